package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** A device bound to the account; deviceTypeIcon is an image URL. */
data class Device(
    val id: Int = 0,
    val terminalName: String? = null,
    val deviceTypeIcon: String? = null
) : Serializable
