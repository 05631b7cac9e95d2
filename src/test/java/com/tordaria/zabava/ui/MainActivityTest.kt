/*
 * Drives MainActivity under Robolectric against a local BackendServer holding five menu items and
 * one account, with the core preferences pointed at that server. The tests cover the signed-in
 * menu, login and sign-in, the forced update alert, restoring the last screen, notifications,
 * actions pending after authorization, back navigation and the app-closed report. Background work
 * is awaited by waitFor, which idles the main looper and polls a condition. signIn only writes a
 * session id and the logged-in flag, without asking the server.
 */
package com.tordaria.zabava.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import backend.BackendServer
import com.google.gson.JsonObject
import com.tordaria.zabava.R
import com.tordaria.zabava.alert.AlertActivity
import com.tordaria.zabava.ui.auth.LoginActivity
import com.restream.viewrightplayer2.ui.views.PlayerView
import com.tordaria.zabava.ui.epg.details.view.EpgDetailsActivity
import com.tordaria.zabava.ui.mediaitem.details.MediaItemDetailsActivity
import com.tordaria.zabava.ui.menu.view.MenuFragment
import com.tordaria.zabava.ui.service.list.view.ServiceListFragment
import ru.rt.video.app.networkdata.data.mediaview.TargetScreenName
import com.tordaria.zabava.ui.tvcard.TvPlayerActivity
import com.tordaria.zabava.ui.accountsettings.AccountSettingsActivity
import com.tordaria.zabava.utils.AuthorizationManager
import com.tordaria.zabava.utils.CorePreferences
import com.tordaria.zabava.utils.TvPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.DiscoverServicesResponse
import ru.rt.video.app.networkdata.data.Epg
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class MainActivityTest {

    private val server = BackendServer()
    private val application = RuntimeEnvironment.getApplication()
    private lateinit var preferences: CorePreferences

    @Before
    fun setUp() {
        server.start()
        // Each title is "Пункт " plus the id, which is how the tests find the items on screen.
        listOf(0 to "MAIN", 5 to "TV", 8 to "SEARCH", 30 to "MY", 40 to "SERVICES").forEach { (id, screen) ->
            server.menuItems.add(JsonObject().apply { addProperty("id", id); addProperty("title", "Пункт $id"); addProperty("screen", screen) })
        }
        // The one account the server accepts; the login test first tries it with a wrong password.
        server.accounts["viewer@mail.ru"] = "secret1"
        preferences = CorePreferences.getInstance()
        preferences.discoverServicesPreference.set(DiscoverServicesResponse(server.url, server.url, server.url))
    }

    @After
    fun tearDown() = server.stop()

    private fun signIn() {
        preferences.sessionId.set("session-1")
        preferences.isLoggedIn.set(true)
    }

    /**
     * Makes up to 200 tries 25 ms apart, about five seconds; on timeout it just returns, so
     * callers assert the condition again afterwards.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (attempt in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
    }

    /**
     * Collects every TextView text depth-first, including hidden and blank ones, so an absence
     * check passes only if no view holds that text at all.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * setup drives the activity through create, start and resume and then makes it visible.
     */
    private fun start(intent: Intent = Intent(application, MainActivity::class.java)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /**
     * Pops the next started intent, so a second call sees the one after it, or null.
     */
    private fun nextStarted(controller: ActivityController<MainActivity>) =
        shadowOf(controller.get()).nextStartedActivity?.component?.className

    @Test
    fun startSignedInShowsMenuAndRereadsFlagsOnEveryResume() {
        signIn()
        val controller = start()
        val root = controller.get().window.decorView
        waitFor { "Пункт 30" in texts(root) }

        assertTrue(texts(root).containsAll(listOf("Пункт 0", "Пункт 5", "Пункт 30")))
        // The server sends a SEARCH item, but the menu must not show it.
        assertFalse("Пункт 8" in texts(root))
        // The icon is looked up in the header view's parent, not in the header itself.
        val header = root.findViewById<View>(R.id.header).parent as ViewGroup
        assertTrue(header.findViewById<ImageView>(R.id.icon).drawable != null)

        val menu = controller.get().supportFragmentManager.findFragmentById(R.id.main_browse_fragment) as MenuFragment
        // Selecting SERVICES in code swaps the main fragment to the service list.
        menu.selectMenuItem(TargetScreenName.SERVICES)
        waitFor { menu.mainFragment is ServiceListFragment }
        assertTrue(menu.mainFragment is ServiceListFragment)

        // These static flags change after start and must reach MainActivity's static fields on the
        // next resume, not only at creation.
        CorePreferences.hideReg.set(true)
        CorePreferences.oldRewind.set(false)
        controller.pause().resume()
        assertTrue(MainActivity.hideReg)
        assertFalse(MainActivity.oldRewind)
    }

    @Test
    fun startSignedOutOpensLoginOnlyAndSigningInShowsMenu() {
        // Set before a signed-out start: only the login opens, and the request is still pending
        // afterwards.
        preferences.forceUpdateRequest.set(true)
        val controller = start()

        assertEquals(LoginActivity::class.java.name, nextStarted(controller))
        assertTrue(preferences.forceUpdateRequest.get())

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_input).setText("viewer@mail.ru")
        login.findViewById<EditText>(R.id.password_input).setText("wrong")
        login.findViewById<Button>(R.id.login_button).performClick()
        waitFor { login.findViewById<TextView>(R.id.login_error).text.isNotEmpty() }
        assertEquals("Неверный логин или пароль", login.findViewById<TextView>(R.id.login_error).text.toString())
        assertFalse(preferences.isLoggedIn.get())

        login.findViewById<EditText>(R.id.password_input).setText("secret1")
        login.findViewById<Button>(R.id.login_button).performClick()
        // After the right password the login finishes, stores the session id the server issued and
        // starts MainActivity.
        waitFor { login.isFinishing }
        assertEquals(server.sessionId, preferences.sessionId.get())
        val menuIntent = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, menuIntent.component!!.className)
        // The first MainActivity is destroyed before a new one starts from the login's intent.
        controller.pause().stop().destroy()
        val menu = start(menuIntent).get()
        waitFor { "Пункт 30" in texts(menu.window.decorView) }
        assertTrue("Пункт 30" in texts(menu.window.decorView))
    }

    @Test
    fun forcedUpdateOpensOnceAndClearsTheRequest() {
        signIn()
        preferences.forceUpdateRequest.set(true)
        val controller = start()

        // When signed in, the alert opens and the request is cleared at once, so the resume below
        // starts nothing.
        assertEquals(AlertActivity::class.java.name, nextStarted(controller))
        assertFalse(preferences.forceUpdateRequest.get())
        controller.pause().resume()
        assertNull(nextStarted(controller))
    }

    @Test
    fun restoresLastScreenOnceAndForgetsOneThatNoLongerResolves() {
        signIn()
        val tvPreferences = TvPreferences(application)
        val channel = Channel(7, "Первый", 1, url = "tv/7")
        // Building and pausing a player for channel 7 lets a restore start reopen it with the same
        // media URL.
        Robolectric.buildActivity(TvPlayerActivity::class.java, TvPlayerActivity.createIntent(channel, application, 0, false)).setup().pause()
        val controller = start(MainActivity.createRestoreIntent(application, true))
        val restored = Robolectric.buildActivity(TvPlayerActivity::class.java, shadowOf(controller.get()).nextStartedActivity).setup().get()
        waitFor { restored.findViewById<PlayerView>(R.id.player_view).mediaUrl == "tv/7" }
        assertEquals("tv/7", restored.findViewById<PlayerView>(R.id.player_view).mediaUrl)
        // The restore happens only once, so resuming again starts nothing.
        controller.pause().resume()
        assertNull(nextStarted(controller))

        // With activity checks on, an intent for a component that does not exist cannot resolve,
        // so the restore must skip that intent and drop it from the preferences.
        shadowOf(application).checkActivities(true)
        tvPreferences.setLastIntent(Intent().setComponent(ComponentName(application, "com.tordaria.zabava.Gone")))
        val second = start(MainActivity.createRestoreIntent(application, true))
        assertNull(nextStarted(second))
        assertNull(TvPreferences(application).getLastIntent())
    }

    @Test
    fun notificationIsHandedOnOnce() {
        signIn()
        val intent = Intent(application, MainActivity::class.java).setAction("action_process_notification")
            .putExtra("extra_title", "Новый фильм")
        // The title must appear as a toast, and only once across a further resume.
        val controller = start(intent)
        assertEquals("Новый фильм", ShadowToast.getTextOfLatestToast())
        controller.pause().resume()
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun pendingActionRunsOnceOnResumeAndAFailedLoadShowsTheError() {
        signIn()
        server.channels.add(JsonObject().apply { addProperty("id", 7); addProperty("name", "Первый") })
        // The activity is only created, so the pending action is set before the first resume runs
        // it.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val manager = controller.get().authorizationManager
        manager.channelId = 7
        manager.setAuthorizationAction(AuthorizationManager.ActionAfterAuthorization.SHOW_CHANNEL_DEMO_SCREEN)
        controller.start().resume()
        waitFor { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertEquals(TvPlayerActivity::class.java.name, nextStarted(controller))
        // Once run, the action is reset to NONE.
        assertEquals(AuthorizationManager.ActionAfterAuthorization.NONE, manager.authorizationAction)

        // Media item 3 exists on the server, so its pending authorization opens the details
        // screen.
        server.mediaItems.add(JsonObject().apply { addProperty("id", 3); addProperty("name", "Фильм") })
        manager.setMediaItemAuthorization(3)
        controller.pause().resume()
        waitFor { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertEquals(MediaItemDetailsActivity::class.java.name, nextStarted(controller))

        // There is no waitFor here, so the settings screen must be started during the resume
        // itself.
        manager.showSettingsScreen()
        controller.pause().resume()
        assertEquals(AccountSettingsActivity::class.java.name, nextStarted(controller))

        // Channel 99 is not on the server, so the load fails: an error toast appears and no
        // activity is started.
        manager.channelId = 99
        manager.setAuthorizationAction(AuthorizationManager.ActionAfterAuthorization.SHOW_CHANNEL_DEMO_SCREEN)
        controller.pause().resume()
        waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals(application.getString(2131886911), ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted(controller))

        val channel = Channel(7, "Первый", 1)
        val epg = Epg(11, 7, "Новости", "", Date(), Date())
        // The 60_000 passed here must arrive in the player intent as POSITION_ARG.
        manager.setTvPlayerAuthorization(channel, epg, 60_000)
        controller.pause().resume()
        val player = shadowOf(controller.get()).nextStartedActivity
        assertEquals(7, (player.getSerializableExtra("ARG_CHANNEL") as Channel).id)
        assertEquals(60_000, player.getIntExtra("POSITION_ARG", 0))
        manager.setChannelEpgAuthorization(channel, epg, AuthorizationManager.ActionAfterAuthorization.SHOW_EPG_DETAILS_SCREEN)
        controller.pause().resume()
        assertEquals(EpgDetailsActivity::class.java.name, nextStarted(controller))
        // Adding to reminders posts the Epg's id 11, not the channel id 7, to the server.
        manager.setChannelEpgAuthorization(channel, epg, AuthorizationManager.ActionAfterAuthorization.ADD_EPG_TO_REMINDERS)
        controller.pause().resume()
        waitFor { server.reminders.size() > 0 }
        assertEquals(11, server.reminders.single().asInt)
    }

    @Test
    fun headerClickShowsThePageBackShowsTheHeadersThenCloses() {
        signIn()
        val controller = start()
        val activity = controller.get()
        waitFor { "Пункт 30" in texts(activity.window.decorView) }
        val menu = activity.supportFragmentManager.findFragmentById(R.id.main_browse_fragment) as MenuFragment
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, "Пункт 40", View.FIND_VIEWS_WITH_TEXT)
        var header = found.single()
        // Climbs from the text view to the first ancestor with a click listener, which is the
        // header to click.
        while (!header.hasOnClickListeners()) header = header.parent as View
        header.performClick()
        waitFor { menu.mainFragment is ServiceListFragment }
        // Opening the page hides the headers, including the clicked one.
        assertFalse(menu.isShowingHeaders)
        assertFalse(header.isShown)

        // The first back press brings the headers back without finishing; only the second one
        // finishes the activity.
        activity.onBackPressed()
        assertTrue(menu.isShowingHeaders && header.isShown)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun closingReportsTheAppClosed() {
        signIn()
        val controller = start()
        // The observer reports the app open while the activity runs, and closed once the finishing
        // activity is paused.
        assertTrue(controller.get().appLifecycleObserver.isAppOpen)
        controller.get().finish()
        controller.pause()
        assertFalse(controller.get().appLifecycleObserver.isAppOpen)
    }
}
