package ru.rt.video.app.networkdata

/** Parameters this client identifies itself with to the backend. */
object AppParams {
    const val platform: String = "androidtv"
    const val deviceType: String = "ANDROIDTV"
}
