package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** An epg with its genre and whether the guide shows it selected. */
data class EpgData(val epg: Epg, val epgGenre: EpgGenre? = null, var isSelected: Boolean = false) : Serializable
