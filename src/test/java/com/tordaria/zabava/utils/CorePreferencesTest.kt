/*
 * Checks that CorePreferences keeps its values in the "preferences_core" SharedPreferences file
 * with the expected defaults, and which user data its two clearing methods drop. Values are
 * written through one instance and read back after a second call to initialize, which stands for
 * an app restart. Some preferences are reached through the class and others through the instance,
 * and both kinds are checked.
 */
package com.tordaria.zabava.utils

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.rt.video.app.networkdata.data.DiscoverServicesResponse
import ru.rt.video.app.networkdata.data.MediaPositionRequest

@RunWith(RobolectricTestRunner::class)
class CorePreferencesTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var preferences: CorePreferences

    @Before
    fun setUp() {
        // Each test starts from a fresh initialize on the application context.
        preferences = CorePreferences.initialize(context)
    }

    @Test
    fun storesValuesInCoreFileWithTheirDefaults() {
        // These are the defaults before anything has been written.
        assertTrue(CorePreferences.oldRewind.get())
        assertTrue(CorePreferences.eroticAllowed.get())
        assertFalse(CorePreferences.hideReg.get())
        assertEquals(-1, CorePreferences.lastSeenChannelId.get())
        assertEquals(120, preferences.requestTimeoutInSeconds.get())
        assertEquals("android", preferences.getPlatformName())
        assertEquals(DiscoverServicesResponse("", "", ""), preferences.getDiscoverServices())

        CorePreferences.hideSd.set(true)
        CorePreferences.eroticAllowed.set(false)
        CorePreferences.lastSeenChannelId.set(7)
        preferences.platformName.set("androidtv")
        preferences.discoverServicesPreference.set(DiscoverServicesResponse("http://api/", "i", "d"))

        // Reads the raw file directly to show that the value is stored under the key hide_sd.
        val stored = context.getSharedPreferences("preferences_core", Context.MODE_PRIVATE)
        assertTrue(stored.getBoolean("hide_sd", false))
        // a new instance (as after a restart) reads back what the old one stored
        val reloaded = CorePreferences.initialize(context)
        assertTrue(CorePreferences.hideSd.get())
        assertFalse(CorePreferences.eroticAllowed.get())
        assertEquals(7, CorePreferences.lastSeenChannelId.get())
        assertEquals("androidtv", reloaded.getPlatformName())
        assertEquals("http://api/", reloaded.getDiscoverServices().apiUrl)
    }

    @Test
    fun clearingAndResettingUserDataDropOfflinePositions() {
        val positions = arrayListOf(MediaPositionRequest(1, "episode", 30))
        preferences.notSentOfflinePositions.set(positions)
        preferences.sessionId.set("s1")
        preferences.login.set("user")
        // Unsent offline positions survive a fresh initialize.
        assertEquals(positions, CorePreferences.initialize(context).notSentOfflinePositions.get())

        // resetUserData drops the positions and the session but keeps the login, whereas
        // clearUserData below drops the login too.
        preferences.resetUserData()
        assertNull(preferences.notSentOfflinePositions.get())
        assertNull(preferences.sessionId.get())
        assertEquals("user", preferences.login.get())

        preferences.notSentOfflinePositions.set(positions)
        preferences.clearUserData()
        assertNull(preferences.notSentOfflinePositions.get())
        assertNull(preferences.login.get())
    }
}
