package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** The age ratings a profile's limits can be set to. */
data class AgeLevelList(val items: List<AgeLevel>) : Serializable {
    fun findForId(id: Int?): AgeLevel? = items.find { it.id == id }
}
