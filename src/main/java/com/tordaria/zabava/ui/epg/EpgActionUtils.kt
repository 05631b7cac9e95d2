/*
 * Builds the ordered list of actions offered for one programme of one channel, each wrapped in a
 * ChannelEpgAction bound to that channel and programme. buildActions picks at most one play-type
 * entry by testing, in this order, whether the channel is blocked, whether the programme is fake,
 * and whether it can be watched now. Then, for non-fake programmes only, it appends reminder,
 * favorite and the optional info actions.
 */
package com.tordaria.zabava.ui.epg

import com.tordaria.zabava.R
import com.tordaria.zabava.ui.epg.tvguide.view.ChannelEpgAction
import com.tordaria.zabava.utils.PurchaseHelper

import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.utils.IResourceResolver

object EpgActionUtils {
    /**
     * Actions are added in display order: at most one play-type group first, then reminder,
     * favorite and info.
     */
    fun buildActions(channel: Channel, epg: Epg, resourceResolver: IResourceResolver, ifContentShowExtraAction: Boolean): List<ChannelEpgAction> {
        val options = mutableListOf<ChannelEpgAction>()

        // play option
        if (channel.isBlocked) {
            // The purchase helper is used only for blocked channels; if it returns no action for
            // id 4, or reports the content as purchased, no play-type action is added.
            val helper = PurchaseHelper(channel.purchaseOptions)

            val bundleOption = helper.createAction(4L)
            if (bundleOption != null && !helper.isPurchased) {
                options.add(ChannelEpgAction(bundleOption, channel, epg))
                // Id 5 is added only after id 4 succeeded, and its title is forced to the play
                // string.
                val buyOption = helper.createActionWithTitle(5L, resourceResolver.getString(R.string.play))
                if (buyOption != null) {
                    options.add(ChannelEpgAction(buyOption, channel, epg))
                }
            }
        } else if (epg.isFake) {
            val noBroadcast = resourceResolver.getString(R.string.details_no_broadcast)
            options.add(ChannelEpgAction(7L, noBroadcast, channel, epg))
        } else if (!epg.isFutureEpg && (channel.isOttDvr && epg.isPastEpg || epg.isCurrentEpg)) {
            val watchText = resourceResolver.getString(R.string.watch)
            options.add(ChannelEpgAction(1L, watchText, channel, epg))
        }

        // reminder action
        if (!epg.isFake) {
            if (epg.isFutureEpg) {
                // The same id 3 covers both adding and deleting a reminder; only the label changes
                // with hasReminder.
                val reminderTextRes = if (epg.hasReminder) R.string.details_action_delete_reminder else R.string.details_action_reminder
                options.add(ChannelEpgAction(3L,
                        resourceResolver.getString(reminderTextRes), channel, epg))
            }

            // favorite action
            val favoriteTextRes = if (epg.isFavorite) R.string.details_action_remove_from_favorites else R.string.details_action_add_to_favorites
            options.add(ChannelEpgAction(2L,
                    resourceResolver.getString(favoriteTextRes), channel, epg))

            if (ifContentShowExtraAction) {
                options.add(ChannelEpgAction(6L,
                        resourceResolver.getString(R.string.details_action_show_info), channel, epg))
            }
        }

        return options
    }
}
