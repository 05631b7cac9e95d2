package ru.rt.video.app.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The date written by a SimpleDateFormat pattern, in Russian ("EEEE, dd MMMM" -> "среда, 16 декабря"). */
fun Date.format(pattern: String): String = SimpleDateFormat(pattern, Locale("ru")).format(this)

/** True when both dates fall on the same calendar day in this device's time zone. */
fun Date.isSameDay(other: Date): Boolean {
    val first = Calendar.getInstance().apply { time = this@isSameDay }
    val second = Calendar.getInstance().apply { time = other }
    return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
        first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
}
