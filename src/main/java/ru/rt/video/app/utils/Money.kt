package ru.rt.video.app.utils

/** An amount the backend gives in kopecks, in rubles. */
fun Int.kopecksToRubles(): Float = this / 100f
