/*
 * Subcomponent that injects EpgFragment using EpgModule and the app-wide bindings.
 */
package com.tordaria.zabava.dagger.epg

import com.tordaria.zabava.ui.epg.tvguide.view.EpgFragment
import dagger.Subcomponent

@Subcomponent(modules = [EpgModule::class])
interface EpgComponent {
    fun inject(fragment: EpgFragment)
}
