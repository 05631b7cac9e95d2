package ru.rt.video.vmxclient.viewrightwebclient.exception

/** The last error of the DRM client: its code and text. */
class ViewRightWebClientException(val errorCode: Int, message: String?) : Exception(message)
