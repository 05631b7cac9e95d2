/*
 * A season of a series: its name, order number and episodes.
 */
package ru.rt.video.app.networkdata.data

import java.io.Serializable

data class Season(val id: Int = 0, val name: String = "", val orderNumber: Int = 0, val episodes: List<MediaItem>? = null) : Serializable
