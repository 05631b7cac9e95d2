/*
 * The server's answer to a login check: the mode it allows.
 */
package ru.rt.video.app.networkdata.data.auth

data class CheckLoginResponse(val loginMode: LoginMode)
