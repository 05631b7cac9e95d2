package ru.rt.video.app.domain.api.mediaitem

import io.reactivex.Single
import ru.rt.video.app.networkdata.data.MediaItemFullInfo

interface IMediaItemInteractor {
    fun getMediaItemFullInfo(mediaItemId: Int): Single<MediaItemFullInfo>

    /** The item's details together with its seasons. */
    fun getMediaItemData(mediaItemId: Int): Single<MediaItemData>
}
