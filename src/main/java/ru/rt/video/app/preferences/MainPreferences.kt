/*
 * Keeps app-wide values as typed preferences over one SharedPreferences, each under its own key.
 * It implements IProfilePrefs by storing the current profile id, with -1 meaning that none is
 * chosen. Sign-out (clearUserData) and reset (resetUserData) both remove the session id and the
 * signed-in flag, then the profile id. Only sign-out also removes the login and the stored string.
 * The session state is not stored; it is derived from the signed-in flag and the session id.
 */
package ru.rt.video.app.preferences

import android.content.SharedPreferences
import ru.rt.video.app.networkdata.data.DiscoverServicesResponse
import ru.rt.video.app.networkdata.data.SessionState
import ru.rt.video.app.profile.api.preferences.IProfilePrefs
import ru.rt.video.app.utils.prefs.BooleanPreference
import ru.rt.video.app.utils.prefs.IntegerPreference
import ru.rt.video.app.utils.prefs.ObjectPreference
import ru.rt.video.app.utils.prefs.Preference
import ru.rt.video.app.utils.prefs.StringPreference

/** The session, device and server settings every part of the app shares. */
open class MainPreferences(preferences: SharedPreferences) : IProfilePrefs {

    val storedStringPreference = StringPreference(preferences, "stored_string")
    val scalingMode = StringPreference(preferences, "scaling_mode")
    val login = StringPreference(preferences, "login")
    val deviceUid = StringPreference(preferences, "device_uid")
    val sessionId = StringPreference(preferences, "session_id")
    val appRatingShownPreference = BooleanPreference(preferences, "app_rating_shown", false)
    val forceUpdateRequest = BooleanPreference(preferences, "force_update_request", false)
    val isLoggedIn = BooleanPreference(preferences, "is_logged_in", false)
    val debugInfoEnabled = BooleanPreference(preferences, "debug_info_enabled", false)
    val discoverServicesPreference = ObjectPreference<DiscoverServicesResponse>(preferences, "discover_services")
    private val currentProfileIdPreference = IntegerPreference(preferences, "current_profile_id", -1)

    /**
     * Null is written as -1 and read back as null, so a real profile id of -1 cannot be kept.
     */
    override var currentProfileId: Int?
        get() = currentProfileIdPreference.get().takeIf { it != -1 }
        set(value) = currentProfileIdPreference.set(value ?: -1)

    fun clearPreferences(vararg preferences: Preference) = preferences.forEach { it.delete() }

    /** Signs out: the session and everything that belongs to the user go. */
    open fun clearUserData() {
        clearPreferences(sessionId, login, isLoggedIn, storedStringPreference)
        clearAllUserData()
    }

    /** Drops the session but keeps the login for the next sign-in. */
    open fun resetUserData() {
        clearPreferences(sessionId, isLoggedIn)
        clearAllUserData()
    }

    /**
     * Here the user data cleared is only the current profile id.
     */
    override fun clearAllUserData() = clearPreferences(currentProfileIdPreference)

    /**
     * AUTHORIZED only when both the flag is set and a session id exists; after resetUserData this
     * returns UNAUTHORIZED. The enum's name is returned.
     */
    fun getSessionState(): String? =
        (if (isLoggedIn.get() && sessionId.get() != null) SessionState.AUTHORIZED else SessionState.UNAUTHORIZED).name

    /** 1 while no scaling mode is chosen. */
    fun getScalingKind(): Int = if (scalingMode.get() == null) 1 else 0
}
