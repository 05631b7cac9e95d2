/*
 * Wraps one int SharedPreferences entry, read with the constructor default when absent and written
 * or removed through asynchronous apply.
 */
package ru.rt.video.app.utils.prefs

import android.content.SharedPreferences

class IntegerPreference(
    private val preferences: SharedPreferences,
    val key: String,
    private val defaultValue: Int
) : Preference {

    fun get(): Int = preferences.getInt(key, defaultValue)

    fun set(value: Int) = preferences.edit().putInt(key, value).apply()

    override fun delete() = preferences.edit().remove(key).apply()
}
