package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** One way to buy or watch a content item; isPurchased is what the backend says for the account. */
data class PurchaseOption(
    val id: Int = 0,
    val title: String? = null,
    val amount: Int = 0,
    val usageModel: UsageModel? = null,
    val isPurchased: Boolean = false,
    val isTrial: Boolean? = null,
    val contentName: String? = null,
    val serviceId: Int? = null,
    val purchaseInfo: PurchaseInfo = PurchaseInfo()
) : Serializable {
    /** A subscription to a service rather than the purchase of one item. */
    val isServicePurchase: Boolean
        get() = serviceId != null
}

/** Watchable when one option is already bought or free of charge. */
fun List<PurchaseOption>.isAvailableToWatch(): Boolean =
    any { it.isPurchased || it.usageModel == UsageModel.FREE }
