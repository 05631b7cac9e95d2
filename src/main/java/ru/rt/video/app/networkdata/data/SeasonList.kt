/*
 * A list of seasons, whose items default to null.
 */
package ru.rt.video.app.networkdata.data

import java.io.Serializable

data class SeasonList(val items: List<Season>? = null) : Serializable
