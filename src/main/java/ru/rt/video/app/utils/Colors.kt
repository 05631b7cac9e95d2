package ru.rt.video.app.utils

import android.graphics.Color
import android.widget.TextView

/** "#RRGGBB" or "#AARRGGBB" as a colour; the default when missing or unreadable. */
fun parseColorOrDefault(color: String?, defaultColor: Int): Int {
    if (color.isNullOrBlank()) return defaultColor
    return try {
        Color.parseColor(if (color.startsWith("#")) color else "#$color")
    } catch (e: IllegalArgumentException) {
        defaultColor
    }
}

/** A colour a card cannot use as its background: fully transparent. */
fun isTransparentColor(color: Int): Boolean = Color.alpha(color) == 0

/**
 * Makes the text readable on the given background: white on a dark one, black on a light one,
 * at the given opacity (1 = opaque).
 */
fun TextView.adaptTextColorTo(backgroundColor: Int, alpha: Float = 1f) {
    val luminance = (0.299 * Color.red(backgroundColor) + 0.587 * Color.green(backgroundColor) +
            0.114 * Color.blue(backgroundColor)) / 255
    val base = if (luminance < 0.5) Color.WHITE else Color.BLACK
    val a = Math.round(alpha.coerceIn(0f, 1f) * 255)
    setTextColor(Color.argb(a, Color.red(base), Color.green(base), Color.blue(base)))
}
