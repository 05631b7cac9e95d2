package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** An episode of a season, with what it takes to watch it and where the user stopped. */
data class Episode(
    val id: Int = 0,
    val name: String = "",
    val screenshots: String? = null,
    val posterBgColor: String? = null,
    val duration: Int = 0,
    val copyrightHolderLogo1: String? = null,
    val purchaseOptions: ArrayList<PurchaseOption>? = null,
    val usageModel: UsageModel? = null,
    val mediaPosition: MediaPositionData? = null,
    val isComingSoon: Boolean = false
) : Serializable
