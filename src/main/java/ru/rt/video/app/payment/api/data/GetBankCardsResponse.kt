package ru.rt.video.app.payment.api.data

import java.io.Serializable

/** The linked cards; items may be absent from the backend's answer. */
data class GetBankCardsResponse(val items: List<BankCard>? = null) : Serializable {
    val safeItems: List<BankCard>
        get() = items ?: emptyList()
}
