/*
 * Subcomponent for the media position screens. Both fragments share MediaPositionsListModule, but
 * its unscoped providers are called again for every injection.
 */
package com.tordaria.zabava.dagger.mediapositions

import com.tordaria.zabava.ui.mediapositions.view.MediaPositionActionsFragment
import com.tordaria.zabava.ui.mediapositions.view.MediaPositionsFragment
import dagger.Subcomponent

@Subcomponent(modules = [MediaPositionsListModule::class])
interface MediaPositionsListComponent {
    fun inject(fragment: MediaPositionActionsFragment)
    fun inject(fragment: MediaPositionsFragment)
}
