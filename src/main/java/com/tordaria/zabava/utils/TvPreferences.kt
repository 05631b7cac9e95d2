package com.tordaria.zabava.utils

import android.content.Context
import android.content.Intent
import java.net.URISyntaxException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Remembers the intent of the screen shown last, so the app can reopen it on the next start.
 */
@Singleton
class TvPreferences @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences("tv_preferences", Context.MODE_PRIVATE)

    fun setLastIntent(intent: Intent) {
        preferences.edit().putString(KEY_LAST_INTENT, intent.toUri(Intent.URI_INTENT_SCHEME)).apply()
    }

    fun getLastIntent(): Intent? {
        val uri = preferences.getString(KEY_LAST_INTENT, null) ?: return null
        return try {
            Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            null
        }
    }

    fun resetLastIntent() {
        preferences.edit().remove(KEY_LAST_INTENT).apply()
    }

    private companion object {
        const val KEY_LAST_INTENT = "last_intent"
    }
}
