/*
 * Wraps one string SharedPreferences entry whose absence reads as null; getOrDefault substitutes
 * its argument in that case, and setting null removes the entry.
 */
package ru.rt.video.app.utils.prefs

import android.content.SharedPreferences

class StringPreference(private val preferences: SharedPreferences, val key: String) : Preference {

    fun get(): String? = preferences.getString(key, null)

    fun getOrDefault(value: String): String? = get() ?: value

    fun set(value: String?) = preferences.edit().putString(key, value).apply()

    override fun delete() = preferences.edit().remove(key).apply()
}
