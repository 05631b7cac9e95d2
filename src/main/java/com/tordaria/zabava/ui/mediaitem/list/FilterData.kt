package com.tordaria.zabava.ui.mediaitem.list

import java.io.Serializable

/**
 * A filter of a media item list: its id, its name, and the value chosen for it (null while none
 * is). The id EMPTY_FILTER_DATA marks a placeholder that keeps a place in the row.
 */
data class FilterData(val id: String, private val title: String, val dataItem: FilterDataItem? = null) : Serializable {
    fun name(): String = title

    companion object {
        const val EMPTY_FILTER_DATA = "EMPTY_FILTER_DATA"
    }
}
