/*
 * A programme genre's id and name, as the backend lists them.
 */
package ru.rt.video.app.networkdata.data

import java.io.Serializable

data class EpgGenre(val id: Int = 0, val name: String = "") : Serializable
