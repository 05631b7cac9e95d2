package ru.rt.video.app.payment.api.data

import ru.rt.video.app.networkdata.data.PaymentMethod
import java.io.Serializable

/** The personal account: balance in kopecks and its number, each unknown when null; outside payment methods. */
data class AccountSummary(
    val ossBalance: Int? = null,
    val ossAccountNumber: String? = null,
    val paymentMethods: List<PaymentMethod>? = null
) : Serializable
