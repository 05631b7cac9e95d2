/*
 * Fetches media item data from the remote API, either the details alone or the details and seasons
 * requested together and joined into one MediaItemData.
 */
package ru.rt.video.app.domain.interactors

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.domain.api.mediaitem.IMediaItemInteractor
import ru.rt.video.app.domain.api.mediaitem.MediaItemData
import ru.rt.video.app.networkdata.data.MediaItemFullInfo
import ru.rt.video.app.networkdata.data.SeasonList

class MediaItemInteractor(private val remoteApi: IRemoteApi) : IMediaItemInteractor {

    override fun getMediaItemFullInfo(mediaItemId: Int): Single<MediaItemFullInfo> =
        remoteApi.getMediaItemFullInfo(mediaItemId)

    /**
     * zip subscribes to both requests and emits once both succeed; if either fails, the whole
     * Single fails, so no MediaItemData is ever built without its seasons here.
     */
    override fun getMediaItemData(mediaItemId: Int): Single<MediaItemData> =
        Single.zip(
            remoteApi.getMediaItemFullInfo(mediaItemId),
            remoteApi.getSeasons(mediaItemId),
            BiFunction<MediaItemFullInfo, SeasonList, MediaItemData> { info, seasons -> MediaItemData(info, seasons) }
        )
}
