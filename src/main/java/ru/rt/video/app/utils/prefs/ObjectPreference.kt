/*
 * Keeps one value as Gson JSON under a SharedPreferences key and decodes it with the stored Type,
 * so generic element types survive; all instances share one Gson.
 */
package ru.rt.video.app.utils.prefs

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** A value stored as JSON; the type is taken from the type argument at the call site. */
class ObjectPreference<T>(
    private val preferences: SharedPreferences,
    val key: String,
    private val type: Type
) : Preference {

    companion object {
        private val gson = Gson()

        inline operator fun <reified T> invoke(preferences: SharedPreferences, key: String) =
            ObjectPreference<T>(preferences, key, object : TypeToken<T>() {}.type)
    }

    fun get(): T? = preferences.getString(key, null)?.let { gson.fromJson<T>(it, type) }

    fun getOrDefault(value: T): T? = get() ?: value

    /**
     * Setting null writes a null string, which removes the entry, so the next get returns null.
     */
    fun set(value: T?) = preferences.edit().putString(key, value?.let { gson.toJson(it, type) }).apply()

    override fun delete() = preferences.edit().remove(key).apply()
}
