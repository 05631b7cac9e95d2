package ru.rt.video.app.payment.api.data

import java.io.Serializable

/** The personal account: balance in kopecks and its number, each unknown when null. */
data class AccountSummary(
    val ossBalance: Int? = null,
    val ossAccountNumber: String? = null
) : Serializable
