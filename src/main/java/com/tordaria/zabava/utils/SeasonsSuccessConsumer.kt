/*
 * Final step of the seasons chain: opens the seasons screen only when data exists and hasSeasons()
 * is true, with a season preselected from manager.seasonId. Otherwise it shows the fixed error
 * toast.
 */
package com.tordaria.zabava.utils

import io.reactivex.functions.Consumer
import ru.rt.video.app.domain.api.mediaitem.MediaItemData
import ru.rt.video.app.toasty.Toasty

class SeasonsSuccessConsumer(private val manager: AuthorizationManager,
                             private val router: Router) : Consumer<Any?> {

    override fun accept(t: Any?) {
        val mediaItemData = t as MediaItemData?
        if (mediaItemData != null && mediaItemData.hasSeasons()) {
            // For example, with seasonId 7 and listed seasons with ids 5 and 7, season 7 is passed
            // on; with no match or a null season list, null is passed.
            val season = mediaItemData.seasonList?.items?.find { it.id == manager.seasonId }
            router.openSeasonsScreen(mediaItemData, season)
        } else {
            Toasty.error(router.context, manager.resourceResolver.getString(2131886911)).show()
        }
    }
}
