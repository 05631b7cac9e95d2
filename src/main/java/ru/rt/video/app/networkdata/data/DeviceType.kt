package ru.rt.video.app.networkdata.data

/** The kind of device the client runs on, as the backend names it. */
enum class DeviceType {
    ANDROIDTV
}
