package ru.rt.video.vmxclient.viewrightwebclient.data

/** How long the stored key of an asset still holds, in seconds. */
class KeyExpirationStatus(val assetId: String, val remainingSeconds: Long)
