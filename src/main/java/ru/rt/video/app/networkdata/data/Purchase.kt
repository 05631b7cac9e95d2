package ru.rt.video.app.networkdata.data

import java.io.Serializable
import java.util.Date

/** One entry of the purchase history. */
data class Purchase(
    val id: Int = 0,
    val textAmount: String = "",
    val description: String = "",
    val timestamp: Date = Date(0),
    val status: PurchaseStatus = PurchaseStatus.SUCCESS,
    val paymentMethod: PaymentMethod = PaymentMethod()
) : Serializable
