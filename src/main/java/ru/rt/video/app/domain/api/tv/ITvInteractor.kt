package ru.rt.video.app.domain.api.tv

import io.reactivex.Single
import ru.rt.video.app.networkdata.data.Channel

interface ITvInteractor {
    fun getChannel(channelId: Int): Single<Channel>

    /** The channels whose names contain the query. */
    fun searchChannels(query: String): Single<List<Channel>>
}
