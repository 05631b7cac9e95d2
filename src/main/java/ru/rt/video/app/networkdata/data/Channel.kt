package ru.rt.video.app.networkdata.data

import java.io.Serializable

/** A TV channel as the backend lists it. Passed in intents, hence Serializable. */
data class Channel(
    val id: Int = 0,
    val name: String = "",
    val number: Int = 0,
    val fullLogo: String? = null,
    var isFavorite: Boolean = false,
    val isBlocked: Boolean = false,
    val isOttDvr: Boolean = false,
    val purchaseOptions: ArrayList<PurchaseOption>? = null,
    /** The address of the channel's live stream. */
    val url: String? = null,
    val quality: VodQuality = VodQuality.QUALITY_SD
) : Serializable {
    companion object {
        /** Channel numbers are shown with three digits: 7 -> "007". */
        const val CHANNEL_NUMBER_FORMAT = "%03d"
    }
}
