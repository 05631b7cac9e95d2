package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** What a purchase that waits for the user's authorization will buy. */
data class PurchaseParam(val purchaseOption: PurchaseOption) : Serializable
