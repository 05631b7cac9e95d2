package ru.rt.video.app.payment.api.data

import java.util.Date

/** A card as typed in: number (digits), expiry, CVV and whether to keep it for later payments. */
data class InputCardData(
    val cardNumber: String,
    val validThru: Date,
    val cvv: String,
    val saveCard: Boolean
)
