package ru.rt.video.app.networkdata.data

import java.io.Serializable

/**
 * A film, series, season or episode as the media views list it. screenshots is the card image,
 * posterBgColor the card's colour as "#RRGGBB", duration in seconds.
 */
data class MediaItem(
    val id: Int = 0,
    val name: String = "",
    val type: MediaItemType = MediaItemType.FILM,
    val screenshots: String? = null,
    val posterBgColor: String? = null,
    val duration: Int = 0,
    val copyrightHolderLogo1: String? = null
) : Serializable
