package com.tordaria.zabava.ui.mediaitem.list

import java.io.Serializable

/** One value a media item list can be filtered by (a genre, a year range ...). */
data class FilterDataItem(val id: Int, val title: String?) : Serializable
