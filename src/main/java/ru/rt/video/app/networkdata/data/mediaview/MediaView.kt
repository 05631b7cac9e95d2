package ru.rt.video.app.networkdata.data.mediaview

import java.io.Serializable

/** A screen of content blocks the backend describes by id. */
data class MediaView(
    val id: Int = 0,
    val name: String = "",
    val mediaBlocks: List<MediaBlock> = emptyList()
) : Serializable
