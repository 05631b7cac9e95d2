package ru.rt.video.app.utils.timesync

/**
 * The clock the schedule is measured against: the device clock corrected by the offset to the
 * server's time, once the server told it.
 */
object SyncedTime {
    @Volatile
    var offsetMillis: Long = 0L

    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis() + offsetMillis
}
