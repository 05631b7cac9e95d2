package ru.rt.video.app.networkdata.data

import java.io.Serializable
import java.util.Date

import ru.rt.video.app.utils.timesync.SyncedTime

/**
 * One programme of a channel's schedule. A fake epg stands for a gap with no programme.
 * The past/current/future state and the progress follow the synced clock.
 */
data class Epg(
    val id: Int = 0,
    val channelId: Int = 0,
    val name: String = "",
    val description: String = "",
    val startTime: Date = Date(0),
    val endTime: Date = Date(0),
    val ageLevel: AgeLevel = AgeLevel(),
    val genre: Int? = null,
    val logo: String? = null,
    val isFake: Boolean = false,
    var isFavorite: Boolean = false,
    var hasReminder: Boolean = false
) : Serializable {

    val isPastEpg: Boolean
        get() = endTime.time <= SyncedTime.currentTimeMillis()

    val isFutureEpg: Boolean
        get() = startTime.time > SyncedTime.currentTimeMillis()

    val isCurrentEpg: Boolean
        get() = !isPastEpg && !isFutureEpg

    /** Percent of the programme already shown, 0..100. */
    val currentProgress: Int
        get() {
            val length = endTime.time - startTime.time
            if (length <= 0) return 0
            val done = SyncedTime.currentTimeMillis() - startTime.time
            return (done * 100 / length).coerceIn(0, 100).toInt()
        }
}
