/*
 * Stores one Intent in private shared preferences and rebuilds it later. setLastIntent writes the
 * Intent into a Parcel, marshals the bytes and saves them as a single-line Base64 string under one
 * key. getLastIntent reverses those steps without removing the entry, and resetLastIntent deletes
 * it.
 */
package com.tordaria.zabava.utils

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.util.Base64
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Remembers the intent of the screen shown last, with its extras, so the app can reopen it on the
 * next start.
 */
@Singleton
class TvPreferences @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences("tv_preferences", Context.MODE_PRIVATE)

    fun setLastIntent(intent: Intent) {
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        preferences.edit().putString(KEY_LAST_INTENT, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).apply()
        parcel.recycle()
    }

    fun getLastIntent(): Intent? {
        // With nothing stored, the elvis returns null before any decoding is tried.
        val bytes = Base64.decode(preferences.getString(KEY_LAST_INTENT, null) ?: return null, Base64.NO_WRAP)
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // Unmarshalling leaves the read position at the end, so it is moved back to 0 before the
        // Intent is read.
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    fun resetLastIntent() {
        preferences.edit().remove(KEY_LAST_INTENT).apply()
    }

    private companion object {
        const val KEY_LAST_INTENT = "last_intent"
    }
}
