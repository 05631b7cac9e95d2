/*
 * Wraps the "preferences_core" SharedPreferences file and serves it through the network,
 * analytics, app rating and Glide preference interfaces. initialize must run first. It builds the
 * single instance that getInstance returns, and constructing CorePreferences also rebinds the
 * companion's shared preference objects to that file. Instance fields hold launch and watch
 * counters, offline positions and platform settings. The overridden clear and reset methods drop
 * the offline positions after the inherited cleanup.
 */
package com.tordaria.zabava.utils

import android.content.Context
import android.content.SharedPreferences
import ru.rt.video.app.analytic.prefs.IAnalyticPrefs
import ru.rt.video.app.domain.api.preference.IAppRatingPrefs
import ru.rt.video.app.glide.preference.IGlidePrefs
import ru.rt.video.app.networkdata.data.DiscoverServicesResponse
import ru.rt.video.app.networkdata.data.MediaPositionRequest
import ru.rt.video.app.networkdata.data.Platform
import ru.rt.video.app.preferences.MainPreferences
import ru.rt.video.app.prefs.INetworkPrefs
import ru.rt.video.app.utils.prefs.BooleanPreference
import ru.rt.video.app.utils.prefs.IntegerPreference
import ru.rt.video.app.utils.prefs.ObjectPreference
import ru.rt.video.app.utils.prefs.StringPreference

open class CorePreferences(preferences: SharedPreferences) : MainPreferences(preferences), INetworkPrefs, IAnalyticPrefs, IAppRatingPrefs,
    IGlidePrefs {

    companion object {
        /**
         * Set only by initialize; calling getInstance earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var shadowedInstance: CorePreferences

        fun getInstance(): CorePreferences {
            return shadowedInstance
        }

        /**
         * These live on the companion so callers reach them without an instance, but they stay
         * uninitialized until the init block runs, and every new instance replaces them.
         */
        lateinit var lastSeenChannelId: IntegerPreference
        lateinit var favoriteChannels: StringPreference
        lateinit var activeThemes: StringPreference
        lateinit var hideReg: BooleanPreference
        lateinit var hideFed: BooleanPreference
        lateinit var hideSd: BooleanPreference
        lateinit var noPreview: BooleanPreference
        lateinit var autoPreview: BooleanPreference
        lateinit var leaveFav: BooleanPreference
        lateinit var leftRight: BooleanPreference
        lateinit var upDown: BooleanPreference
        lateinit var lastFullscreen: BooleanPreference
        lateinit var askExit: BooleanPreference
        lateinit var hideErrors: BooleanPreference
        lateinit var oldRewind: BooleanPreference
        lateinit var eroticAllowed: BooleanPreference

        fun initialize(context: Context): CorePreferences {
            // Uses the application context so the file is not tied to one activity; MODE_PRIVATE
            // keeps the file to this app.
            val prefs = context.applicationContext
                .getSharedPreferences("preferences_core", Context.MODE_PRIVATE)
            // Calling initialize again replaces the instance and, through init, every companion
            // preference.
            shadowedInstance = CorePreferences(prefs)
            return getInstance()
        }
    }

    /*
    * Позиции просмотра, ещё не отправленные в офлайн режиме
    * */
    val notSentOfflinePositions = ObjectPreference<ArrayList<MediaPositionRequest>>(preferences, "not_sent_offline_positions")

    /*
    * Нужно ли показывать туториал
    * */
    val needToShowTutorial = BooleanPreference(preferences, "needToShowTutorial", false)

    /**
     * Exposed to Java as plain fields; the interface getters below read the same two counters.
     */
    @JvmField
    val userOpenedAppCount = IntegerPreference(preferences, "user_opened_app_count", 0)
    @JvmField
    val userWatchedContentCount = IntegerPreference(preferences, "user_watched_content_count", 0)
    val userSubmittedPreference = BooleanPreference(preferences, "user_submitted_preference", false)

    val appHasCrashedBefore = BooleanPreference(preferences, "app_has_crashed_before", false)

    /**
     * Defaults to 120 when nothing is stored.
     */
    val requestTimeoutInSeconds = IntegerPreference(preferences, "requestTimeoutInSeconds", 120)

    /**
     * Stays null until a value is stored; getPlatformName supplies the fallback.
     */
    @JvmField
    val platformName = StringPreference(preferences, "platform_name")

    val tvBitrate = StringPreference(preferences, "tv_bitrate")

    /**
     * Runs on every construction, so the companion fields point at the file of the most recently
     * built instance. Every flag defaults to false except oldRewind and eroticAllowed, which
     * default to true, and lastSeenChannelId defaults to -1.
     */
    init {
        lastSeenChannelId = IntegerPreference(preferences, "last_seen_channel_id", -1)
        favoriteChannels = StringPreference(preferences, "favorite_channels")
        activeThemes = StringPreference(preferences, "active_themes")
        hideReg = BooleanPreference(preferences, "hide_reg", false)
        hideFed = BooleanPreference(preferences, "hide_fed", false)
        hideSd = BooleanPreference(preferences, "hide_sd", false)
        noPreview = BooleanPreference(preferences, "no_preview", false)
        autoPreview = BooleanPreference(preferences, "auto_preview", false)
        leaveFav = BooleanPreference(preferences, "leave_fav", false)
        leftRight = BooleanPreference(preferences, "left_right", false)
        upDown = BooleanPreference(preferences, "up_down", false)
        lastFullscreen = BooleanPreference(preferences, "last_fullscreen", false)
        askExit = BooleanPreference(preferences, "ask_exit", false)
        hideErrors = BooleanPreference(preferences, "hide_errors", false)
        oldRewind = BooleanPreference(preferences, "old_rewind", true)
        eroticAllowed = BooleanPreference(preferences, "erotic_allowed", true)
    }

    /**
     * Runs the inherited cleanup first, then passes notSentOfflinePositions to clearPreferences.
     */
    override fun clearUserData() {
        super.clearUserData()
        clearPreferences(notSentOfflinePositions)
    }

    fun setWatchedContentCount(count: Int) {
        userWatchedContentCount.set(count)
    }

    /**
     * Adds the same extra step as clearUserData, after the inherited reset.
     */
    override fun resetUserData() {
        super.resetUserData()
        clearPreferences(notSentOfflinePositions)
    }

    override fun getStoredString(): String {
        return storedStringPreference.getOrDefault("")!!
    }

    /**
     * The elvis covers the whole right side, so a stored value, even an empty one, is returned
     * unchanged and not lowercased. Only a missing value falls back, giving "android".
     */
    override fun getPlatformName(): String {
        // без сохранённого значения используется имя платформы Android в нижнем регистре
        return (platformName.get() ?: "".ifEmpty { Platform.ANDROID.name }.toLowerCase())
    }

    override fun getDiscoverServices(): DiscoverServicesResponse {
        // With nothing stored, the fallback is a response built from three empty strings.
        return discoverServicesPreference.getOrDefault(DiscoverServicesResponse("", "", ""))!!
    }

    override fun getUserOpenedAppCount(): Int {
        return userOpenedAppCount.get()
    }

    override fun getUserWatchedContentCount(): Int {
        return userWatchedContentCount.get()
    }

    /**
     * Reads appRatingShownPreference, which is inherited from MainPreferences.
     */
    override fun isAppRatingShown(): Boolean {
        return appRatingShownPreference.get()
    }
}
