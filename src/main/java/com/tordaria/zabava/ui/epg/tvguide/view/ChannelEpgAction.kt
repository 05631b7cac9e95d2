package com.tordaria.zabava.ui.epg.tvguide.view

import com.tordaria.zabava.utils.PurchaseHelper

import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.networkdata.data.PurchaseOption

/**
 * One action the tv guide offers for a programme: its id (1 watch, 2 favourite, 3 reminder,
 * 4 bundle, 5 buy, 6 info, 7 no broadcast), its title, and the purchase option a buy action is for.
 */
data class ChannelEpgAction(
    val id: Long,
    val title: String,
    val channel: Channel,
    val epg: Epg,
    val purchaseOption: PurchaseOption? = null
) {
    constructor(helperAction: PurchaseHelper.PurchaseAction, channel: Channel, epg: Epg)
            : this(helperAction.id, helperAction.title, channel, epg, helperAction.purchaseOption)
}
