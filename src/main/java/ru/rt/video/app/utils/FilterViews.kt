package ru.rt.video.app.utils

import android.graphics.Typeface
import android.widget.TextView

/**
 * Styles the title of a filter card for focus: bold and opaque while focused, plain and dimmed
 * otherwise. index is the card's place in its row and removeIndex the place of the card that
 * clears the filters, which is never dimmed.
 */
fun TextView.applyFilterFocusStyle(hasFocus: Boolean, index: Int, removeIndex: Int) {
    setTypeface(null, if (hasFocus) Typeface.BOLD else Typeface.NORMAL)
    alpha = if (hasFocus || index == removeIndex) 1f else 0.7f
}
