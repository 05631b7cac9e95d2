package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** A karaoke song card: the singer's name, image and card colour. */
data class KaraokeItem(
    val id: Int = 0,
    val name: String = "",
    val screenshots: String? = null,
    val posterBgColor: String? = null
) : Serializable
