package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** How a purchase is paid: the kind and a text for the user. */
data class PaymentMethod(
    val name: PaymentName = PaymentName.OTHER,
    val description: String = ""
) : Serializable
