package ru.rt.video.app.utils.timesync

/** The clock the schedule is measured against: the device clock (no server offset is known). */
object SyncedTime {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
