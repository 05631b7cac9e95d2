package com.tordaria.zabava.ui.tvcard.view

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.Epg

/**
 * The TV player screen. The index the failure calls carry is the position of the action in the
 * player's secondary actions, so the view can turn it back.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface TvChannelView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showChannel(channel: Channel, channels: List<Channel>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEpgs(epgs: List<Epg>, currentEpg: Epg?, nextEpg: Epg?)

    fun showError(message: String)
    fun showMessage(messageId: Int)
    fun onFavoriteAddFailed(index: Int)
    fun onFavoriteRemoveFailed(index: Int)
    fun onReminderAddFailed(index: Int)
    fun onReminderRemoveFailed(index: Int)
}
