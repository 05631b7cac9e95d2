/*
 * Subcomponent that injects EpgDetailsFragment using EpgDetailsModule plus the app-wide bindings.
 */
package com.tordaria.zabava.dagger.epg

import com.tordaria.zabava.ui.epg.details.view.EpgDetailsFragment
import dagger.Subcomponent

@Subcomponent(modules = [EpgDetailsModule::class])
interface EpgDetailsComponent {
    fun inject(fragment: EpgDetailsFragment)
}
