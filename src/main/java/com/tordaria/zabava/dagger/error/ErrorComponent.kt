/*
 * Subcomponent that injects PlayerErrorFragment using ErrorModule and the app-wide bindings.
 */
package com.tordaria.zabava.dagger.error

import com.tordaria.zabava.ui.error.player.view.PlayerErrorFragment
import dagger.Subcomponent

@Subcomponent(modules = [ErrorModule::class])
interface ErrorComponent {
    fun inject(fragment: PlayerErrorFragment)
}
