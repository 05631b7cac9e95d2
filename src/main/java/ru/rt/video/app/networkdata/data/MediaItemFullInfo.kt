package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** The details of one media item, as its details screen shows them. */
data class MediaItemFullInfo(
    val id: Int = 0,
    val name: String = "",
    val type: MediaItemType = MediaItemType.FILM,
    val ageLevel: AgeLevel = AgeLevel(),
    val description: String = "",
    val posters: String? = null,
    val purchaseOptions: ArrayList<PurchaseOption>? = null
) : Serializable
