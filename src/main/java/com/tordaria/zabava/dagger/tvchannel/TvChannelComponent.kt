/*
 * Subcomponent for the channel screen and its demo variant, both injected from TvChannelModule and
 * the app graph.
 */
package com.tordaria.zabava.dagger.tvchannel

import com.tordaria.zabava.ui.tvcard.demo.view.TvChannelDemoFragment
import com.tordaria.zabava.ui.tvcard.view.TvChannelFragment
import dagger.Subcomponent

@Subcomponent(modules = [TvChannelModule::class])
interface TvChannelComponent {
    fun inject(fragment: TvChannelFragment)
    fun inject(fragment: TvChannelDemoFragment)
}
