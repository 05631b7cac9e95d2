/*
 * Deletes a watched-position entry by turning its content type and id into the API's path
 * segments.
 */
package ru.rt.video.app.domain.interactors.mediapositions

import io.reactivex.Single
import javax.inject.Inject
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.domain.api.mediapositions.IMediaPositionsInteractor
import ru.rt.video.app.networkdata.data.MediaPosition
import ru.rt.video.app.networkdata.data.ServerResponse

class MediaPositionsInteractor @Inject constructor(private val remoteApi: IRemoteApi) : IMediaPositionsInteractor {
    /**
     * Kotlin's lowercase() is locale-independent, so a position of type MEDIA_ITEM with id 42
     * deletes media_positions/media_item/42.
     */
    override fun deleteMediaPosition(mediaPosition: MediaPosition): Single<ServerResponse> =
        remoteApi.deleteMediaPosition(mediaPosition.type.name.lowercase(), mediaPosition.id)
}
