package ru.rt.video.vmxclient.viewrightwebclient.data

/** What the DRM client reports about itself: a status code and its text. */
class ClientStatus(val status: Int, val description: String?)
