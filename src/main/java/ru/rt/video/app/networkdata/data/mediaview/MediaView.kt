package ru.rt.video.app.networkdata.data.mediaview

import ru.rt.video.app.networkdata.data.Episode
import ru.rt.video.app.networkdata.data.KaraokeItem
import java.io.Serializable

/** A screen of content blocks the backend describes by id. */
data class MediaView(
    val id: Int = 0,
    val name: String = "",
    val mediaBlocks: List<MediaBlock> = emptyList()
) : Serializable

/** One row of a media view: its episodes and karaoke items. */
data class MediaBlock(
    val name: String = "",
    val episodes: List<Episode> = emptyList(),
    val karaokeItems: List<KaraokeItem> = emptyList()
) : Serializable
