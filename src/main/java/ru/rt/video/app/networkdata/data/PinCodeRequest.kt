package ru.rt.video.app.networkdata.data

/** A PIN code the user entered, sent for checking. */
data class PinCodeRequest(val pin: String)
