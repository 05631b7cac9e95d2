package ru.rt.video.app.utils.prefs

/** A stored value that MainPreferences.clearPreferences can remove. */
interface Preference {
    fun delete()
}
