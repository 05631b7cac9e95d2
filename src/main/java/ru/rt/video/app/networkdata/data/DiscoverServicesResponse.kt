package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** The addresses of the servers the app talks to. */
data class DiscoverServicesResponse(val apiUrl: String, val imageUrl: String, val drmUrl: String) : Serializable
