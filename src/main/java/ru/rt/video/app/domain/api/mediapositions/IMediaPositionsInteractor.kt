/*
 * Declares the one operation of deleting a watched-position entry on the server.
 */
package ru.rt.video.app.domain.api.mediapositions

import io.reactivex.Single
import ru.rt.video.app.networkdata.data.MediaPosition
import ru.rt.video.app.networkdata.data.ServerResponse

interface IMediaPositionsInteractor {
    fun deleteMediaPosition(mediaPosition: MediaPosition): Single<ServerResponse>
}
