/*
 * Calls a presenter makes on the channel switcher overlay; under AddToEndSingleStrategy the view
 * state keeps and replays only each method's latest call.
 */
package com.tordaria.zabava.ui.tvcard.view

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.rt.video.app.networkdata.data.Channel

/** The overlay that shows the channel being switched to. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ChannelSwitcherView : MvpView {
    fun showChannel(channel: Channel)
    fun showChannelNotFound(channelNumber: String)
    fun showCurrentEpgName(currentEpgName: String)
    fun hideChannelSwitcher()
}
