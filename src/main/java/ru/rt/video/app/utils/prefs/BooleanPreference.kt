/*
 * Wraps one boolean SharedPreferences entry: get falls back to the constructor default,
 * getOrDefault uses its argument instead when the key is absent, and writes apply asynchronously.
 */
package ru.rt.video.app.utils.prefs

import android.content.SharedPreferences

class BooleanPreference(
    private val preferences: SharedPreferences,
    val key: String,
    private val defaultValue: Boolean
) : Preference {

    fun get(): Boolean = preferences.getBoolean(key, defaultValue)

    fun getOrDefault(value: Boolean): Boolean = if (preferences.contains(key)) get() else value

    fun set(value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun delete() = preferences.edit().remove(key).apply()
}
