package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** How to reach technical support: footer text holding the contact, an email and a QR code image URL. */
data class TechSupportInfo(
    val footer: String? = null,
    val contact: String? = null,
    val email: String? = null,
    val qrcode: String? = null
) : Serializable
