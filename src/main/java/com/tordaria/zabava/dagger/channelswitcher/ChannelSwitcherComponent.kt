/*
 * Subcomponent that injects ChannelSwitcherFragment from ChannelSwitcherModule and the app graph.
 */
package com.tordaria.zabava.dagger.channelswitcher

import com.tordaria.zabava.ui.tvcard.view.ChannelSwitcherFragment
import dagger.Subcomponent

@Subcomponent(modules = [ChannelSwitcherModule::class])
interface ChannelSwitcherComponent {
    fun inject(fragment: ChannelSwitcherFragment)
}
