/*
 * The bare result of a server call: whether it succeeded.
 */
package ru.rt.video.app.networkdata.data

data class ServerResponse(val success: Boolean)
