package ru.rt.video.app.networkdata.data.mediaview

import ru.rt.video.app.networkdata.data.Episode
import ru.rt.video.app.networkdata.data.KaraokeItem
import ru.rt.video.app.networkdata.data.Service
import java.io.Serializable

/** One row of a media view: its episodes, karaoke items and services. */
data class MediaBlock(
    val name: String = "",
    val episodes: List<Episode> = emptyList(),
    val karaokeItems: List<KaraokeItem> = emptyList(),
    val services: List<Service> = emptyList()
) : Serializable
