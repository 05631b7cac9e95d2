package ru.rt.video.app.networkdata.data

import java.io.Serializable
import java.util.Date

/** Where the user stopped watching: timepoint in seconds, when, and whether it was watched to the end. */
data class MediaPositionData(
    val timepoint: Int = 0,
    val isViewed: Boolean = false,
    val timestamp: Date? = null
) : Serializable {
    val timepointInMillisec: Long
        get() = timepoint * 1000L
}
