package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** A subscription service (a package of channels and films). */
data class Service(
    val id: Int = 0,
    val name: String = "",
    val purchaseOptions: List<PurchaseOption>? = null
) : Serializable
