package com.tordaria.zabava.ui.epg.tvguide.view

import com.arellomobile.mvp.MvpView

import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.Epg

interface EpgView : MvpView {
    /** The channel column: ChannelsGroupName headers and ChannelEpgDataPair rows. */
    fun showChannels(items: List<Any>, selectedChannel: Channel?)

    /** The schedule of the selected channel: Date headers and EpgData rows. */
    fun showEpgs(items: List<Any>)

    /** What can be done with the selected programme. */
    fun showActions(actions: List<ChannelEpgAction>)

    fun openEpgDetails(channel: Channel, epg: Epg)

    fun openPlayer(channel: Channel, epg: Epg)

    fun showError(message: String)
}
