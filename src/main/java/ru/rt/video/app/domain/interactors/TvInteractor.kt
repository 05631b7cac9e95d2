/*
 * Passes channel lookups and channel searches straight to the remote API, with no caching or
 * filtering of its own.
 */
package ru.rt.video.app.domain.interactors

import io.reactivex.Single
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.domain.api.tv.ITvInteractor
import ru.rt.video.app.networkdata.data.Channel

class TvInteractor(private val remoteApi: IRemoteApi) : ITvInteractor {

    override fun getChannel(channelId: Int): Single<Channel> = remoteApi.getChannel(channelId)

    override fun searchChannels(query: String): Single<List<Channel>> = remoteApi.searchChannels(query)
}
