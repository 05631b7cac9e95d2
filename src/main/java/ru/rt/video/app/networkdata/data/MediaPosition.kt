package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** A watched-position entry of the history: what was watched (item) and where it stopped (data). */
data class MediaPosition(
    val id: Int = 0,
    val name: String = "",
    val image: String? = null,
    val type: ContentType = ContentType.MEDIA_ITEM,
    val mediaItem: MediaItem? = null,
    val epg: Epg? = null,
    val channel: Channel? = null,
    val data: MediaPositionData = MediaPositionData()
) : Serializable {
    val item: Serializable? get() = mediaItem ?: epg ?: channel
}
