package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** A viewing position to send to the server. */
data class MediaPositionRequest(val contentId: Int, val contentType: String, val timepoint: Int) : Serializable
