package ru.rt.video.app.utils

/** Holds the caches to drop together, e.g. when the profile changes. */
class CacheManager {

    interface Clearable {
        fun clear()
    }

    private val clearables = mutableListOf<Clearable>()

    fun add(clearable: Clearable) {
        clearables.add(clearable)
    }

    fun clear() = clearables.forEach { it.clear() }
}
