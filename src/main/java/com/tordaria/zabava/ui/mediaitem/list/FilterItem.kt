package com.tordaria.zabava.ui.mediaitem.list

import java.io.Serializable

/** A filter card of a media item list. */
data class FilterItem(val data: FilterData) : Serializable
