package ru.rt.video.vmxclient.viewrightwebclient.exception

/** Thrown by the DRM client's calls when they fail. */
class VmxException(val errorCode: Int, message: String?) : Exception(message)
