package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** An age rating: name is what is shown ("16+"), age the years it stands for. */
data class AgeLevel(val id: Int = 0, val name: String = "", val age: Int = 0) : Serializable
