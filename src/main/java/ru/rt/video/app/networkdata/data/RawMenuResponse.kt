package ru.rt.video.app.networkdata.data

/** The menu as the server sends it: items may be null or lack a screen. */
data class RawMenuResponse(val items: List<RawMenuItem?>, val profile: Profile?)
