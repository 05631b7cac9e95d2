package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** The texts shown before paying: the full description, and the one for a trial period. */
data class PurchaseInfo(
    val fullDescription: String? = null,
    val trialFullDescription: String? = null
) : Serializable
