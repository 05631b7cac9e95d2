package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** What the backend knows about this client: account (SAN), home and current branch, IP, support contacts. */
data class SystemInfo(
    val san: String? = null,
    val homeMrf: String? = null,
    val currentMrf: String? = null,
    val clientIp: String? = null,
    val techsupportInfo: TechSupportInfo? = null
) : Serializable
