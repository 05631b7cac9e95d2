package ru.rt.video.app.utils

/** The position reached, for a progress bar whose max is the duration: the timepoint kept within 0..duration. */
fun progressOf(duration: Int, timepoint: Int): Int = timepoint.coerceIn(0, maxOf(duration, 0))
