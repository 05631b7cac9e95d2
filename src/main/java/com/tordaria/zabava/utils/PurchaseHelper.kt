package com.tordaria.zabava.utils

import ru.rt.video.app.networkdata.data.PurchaseOption

/**
 * Reads a content's purchase options: whether one is already bought, and the action that offers
 * the cheapest option not bought yet. Nothing here buys anything.
 */
class PurchaseHelper(private val purchaseOptions: List<PurchaseOption>?) {

    /** An offer to buy: the action id, its title and the option it buys. */
    data class PurchaseAction(val id: Long, val title: String, val purchaseOption: PurchaseOption)

    /** A label over a content telling its purchase state; hidden when isVisible is false. */
    data class StatusLabel(val isVisible: Boolean, val text: String)

    val isPurchased: Boolean
        get() = purchaseOptions.orEmpty().any { it.isPurchased }

    private val cheapestOption: PurchaseOption?
        get() = purchaseOptions.orEmpty().filter { !it.isPurchased }.minByOrNull { it.amount }

    /** The offer of the cheapest option, titled with the option's own title; null without options. */
    fun createAction(id: Long): PurchaseAction? {
        val option = cheapestOption ?: return null
        return PurchaseAction(id, option.title ?: "", option)
    }

    /** The same offer under the given title. */
    fun createActionWithTitle(id: Long, title: String): PurchaseAction? {
        val option = cheapestOption ?: return null
        return PurchaseAction(id, title, option)
    }
}
