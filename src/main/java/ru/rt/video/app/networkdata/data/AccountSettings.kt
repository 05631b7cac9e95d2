package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** The account's contact settings. */
data class AccountSettings(val email: String?, val phone: String?) : Serializable
