package ru.rt.video.app.networkdata.data

/** The code shown on the other screen that links the account's OTT TV to this client. */
data class ActivateOttTvRequest(val code: String)
