package ru.rt.video.app.networkdata.data

import ru.rt.video.app.networkdata.data.mediaview.MediaView

/** A tab of the services screen together with the media view it shows. */
data class ServiceTabWithMediaView(val name: String, val mediaView: MediaView)
