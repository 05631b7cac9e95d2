package ru.rt.video.app.analytic

import com.tordaria.zabava.utils.CorePreferences
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Counts the app's launches (the app-rating prompt reads the count) and notes when the app closes.
 */
@Singleton
class AppLifecycleObserver @Inject constructor(private val corePreferences: CorePreferences) {

    var isAppOpen = false
        private set

    /** Counted once per run of the app, however often the main screen is created. */
    fun onFirstTimeLaunched() {
        if (!isAppOpen) {
            isAppOpen = true
            corePreferences.userOpenedAppCount.set(corePreferences.userOpenedAppCount.get() + 1)
        }
    }

    fun onAppClosed() {
        isAppOpen = false
    }
}
