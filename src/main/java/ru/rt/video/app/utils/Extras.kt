package ru.rt.video.app.utils

/**
 * What a card shows beside its item: an optional label (text and an icon drawable id, 0 for
 * none), whether the item was watched to the end and the position reached, in seconds.
 */
data class Extras(
    val label: Label? = null,
    val isViewed: Boolean = false,
    val timepoint: Int = 0
) {
    data class Label(val text: String, val icon: Int = 0)
}
