/*
 * Subcomponent that injects HelpFragment with HelpModule and the app-wide bindings.
 */
package com.tordaria.zabava.dagger.help

import com.tordaria.zabava.ui.help.view.HelpFragment
import dagger.Subcomponent

@Subcomponent(modules = [HelpModule::class])
interface HelpComponent {
    fun inject(fragment: HelpFragment)
}
