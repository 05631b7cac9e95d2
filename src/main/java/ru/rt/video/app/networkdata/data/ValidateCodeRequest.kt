package ru.rt.video.app.networkdata.data

/** A code to check: [login] is the phone or email it was sent to, [action] what it was sent for. */
data class ValidateCodeRequest(val action: String, val code: String, val login: String)
