package ru.rt.video.app.payment.api.data

import java.io.Serializable

/** A card linked to the account; cardNumber is its masked number. */
data class BankCard(
    val id: Int = 0,
    val cardNumber: String = "",
    val bankName: String = "",
    val type: BankCardType = BankCardType.UNKNOWN
) : Serializable
