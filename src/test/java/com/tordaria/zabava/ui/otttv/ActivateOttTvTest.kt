/*
 * Robolectric tests of activating a TV code from the MY screen: the «Промокод» card opens
 * ActivateOttTvActivity, Подключить asks for confirmation in AlertActivity, and the alert's result
 * is fed back to the activity before the server is called. The local BackendServer holds TV12345
 * as its one code and records whether activation happened and which session it issued. Helpers
 * find views by exact visible text and click their nearest clickable ancestor, and lastStarted
 * reads what an activity started for a result.
 */
package com.tordaria.zabava.ui.otttv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.google.gson.JsonObject
import com.tordaria.zabava.alert.AlertActivity
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.otttv.view.ActivateOttTvFragment
import com.tordaria.zabava.ui.otttv.view.ActivateOttTvSuccessFragment
import com.tordaria.zabava.utils.CorePreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.rt.video.app.networkdata.data.DiscoverServicesResponse
import ru.rt.video.app.networkdata.data.mediaview.TargetLink
import ru.rt.video.app.networkdata.data.mediaview.TargetScreen
import ru.rt.video.app.networkdata.data.mediaview.TargetScreenName

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class ActivateOttTvTest {

    private val server = BackendServer()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var preferences: CorePreferences

    /**
     * Starts the server, then points the preferences at it; session, login flag and the MY menu
     * item are all set before any activity is built.
     */
    @Before
    fun setUp() {
        server.start()
        server.ottTvCodes.add("TV12345")
        server.menuItems.add(JsonObject().apply { addProperty("id", 30); addProperty("title", "Моё"); addProperty("screen", "MY") })
        preferences = CorePreferences.initialize(app)
        preferences.discoverServicesPreference.set(DiscoverServicesResponse(server.url, server.url, server.url))
        preferences.sessionId.set(server.sessionId)
        preferences.isLoggedIn.set(true)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls up to 100 times, about 30 ms apart, idling the main looper first; the final assertTrue
     * turns a timeout into an assertion failure.
     */
    private fun await(condition: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(30)
        }
        assertTrue(condition())
    }

    /**
     * The first shown TextView in pre-order whose text equals text exactly, or null.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Climbs from the matching text to the first ancestor with a click listener, clicks it, then
     * runs the main-looper work the click queued.
     */
    private fun click(activity: Activity, text: String) {
        var view = find(activity.window.decorView, text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Drains every start-for-result the activity recorded and returns the last one, or null if
     * there is none; earlier ones are discarded.
     */
    private fun lastStarted(from: Activity) = generateSequence { shadowOf(from).nextStartedActivityForResult }.lastOrNull()

    /** MainActivity on the MY screen, as the app opens it for the intent. */
    private fun myScreen(intent: Intent): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        await { find(main.window.decorView, "Промокод") != null }
        return main
    }

    /** The MY screen's code entry, as the user opens it. */
    private fun openActivation(): Activity {
        val main = myScreen(MainActivity.createTargetIntent(app, TargetScreen(TargetLink.ScreenItem(TargetScreenName.MY))))
        click(main, "Промокод")
        val intent = lastStarted(main)!!.intent
        assertEquals(ActivateOttTvActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ActivateOttTvActivity::class.java, intent).setup().get()
    }

    /** Types the code, presses Activate and answers the alert (if one opens) with the button named. */
    private fun submit(activity: Activity, code: String, answer: String?) {
        activity.findViewById<TextView>(R.id.edit_text).text = code
        click(activity, "Подключить")
        val request = lastStarted(activity)
        // No answer means the code must fail before any alert, so nothing may have been started.
        if (answer == null) return assertNull(request)
        assertEquals(AlertActivity::class.java.name, request!!.intent.component!!.className)
        val alert = Robolectric.buildActivity(AlertActivity::class.java, request.intent).setup().get()
        assertTrue(find(alert.window.decorView, "Подключить ТВ?") != null)
        click(alert, answer)
        assertTrue(alert.isFinishing)
        // Delivers the alert's result code and data back to the activation screen, as the system
        // does when the alert finishes.
        shadowOf(activity).receiveResult(request.intent, shadowOf(alert).resultCode, shadowOf(alert).resultIntent)
    }

    /**
     * The fragment now in the content area; it tells the entry step from the success step.
     */
    private fun front(activity: Activity) = activity.fragmentManager.findFragmentById(android.R.id.content)

    /**
     * The wrong-input text if it is shown, else null.
     */
    private fun error(activity: Activity) = activity.findViewById<TextView>(R.id.wrong_input).takeIf { it.isShown }?.text?.toString()

    @Test
    fun activate() {
        val activity = openActivation()
        submit(activity, "TV12345", "Подключить")
        await { front(activity) is ActivateOttTvSuccessFragment }
        assertTrue(server.ottTvActivated)
        // Activation issued a session different from the one set in setUp, and the app stored it.
        assertNotEquals("session-0", server.sessionId)
        assertEquals(server.sessionId, preferences.sessionId.get())

        // Both this button and a back press start MainActivity on the MY screen, and the
        // activation screen does not finish.
        click(activity, "Перейти в раздел «Моё»")
        myScreen(lastStarted(activity)!!.intent)
        activity.onBackPressed()
        myScreen(lastStarted(activity)!!.intent)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun mistakes() {
        val activity = openActivation()
        // Six characters fail on the device with a length message and no alert.
        submit(activity, "TV1234", null)
        assertEquals("Код должен состоять из 7 символов", error(activity))

        // A well-formed but unknown code reaches the server, which returns an error, and the
        // screen stays on the entry step.
        submit(activity, "XX00000", "Подключить")
        await { error(activity) == "Неверный код подключения" }
        assertTrue(front(activity) is ActivateOttTvFragment)

        // Cancelling the alert changes nothing: no activation, the setUp session kept, the code
        // still unused.
        submit(activity, "TV12345", "Отмена")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(server.ottTvActivated)
        assertEquals("session-0", preferences.sessionId.get())
        assertTrue(front(activity) is ActivateOttTvFragment)
        assertTrue(server.ottTvCodes.contains("TV12345"))

        // The screen's own Отмена finishes the activity.
        click(activity, "Отмена")
        assertTrue(activity.isFinishing)
    }
}
