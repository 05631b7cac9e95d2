/*
 * Robolectric tests cover the help screen: its diagnostic rows, sending a diagnostic report and a
 * set of switch preferences. setUp seeds a "MY" menu item and server system info, including tech
 * support data whose QR code is a PNG written to a temporary file. It also logs the preferences in
 * as "ivan". Helpers gather only shown TextViews, join their texts with "|" so adjacent label and
 * value pairs can be matched in one string, and click a text by climbing to its nearest clickable
 * ancestor.
 */
package com.tordaria.zabava.ui.help

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import backend.BackendServer
import com.google.gson.JsonObject
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.help.view.HelpFragment
import com.tordaria.zabava.utils.CorePreferences
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.rt.video.app.networkdata.data.DiscoverServicesResponse
import ru.rt.video.app.networkdata.data.mediaview.TargetLink
import ru.rt.video.app.networkdata.data.mediaview.TargetScreen
import ru.rt.video.app.networkdata.data.mediaview.TargetScreenName
import ru.rt.video.app.utils.prefs.BooleanPreference

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class HelpTest {

    private val server = BackendServer()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var preferences: CorePreferences

    @Before
    fun setUp() {
        server.start()
        server.menuItems.add(JsonObject().apply { addProperty("id", 30); addProperty("title", "Моё"); addProperty("screen", "MY") })
        // A real 8×8 PNG is written so the QR image can be loaded from its file URI.
        val qr = File.createTempFile("qrcode", ".png")
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, qr.outputStream())
        server.systemInfo.apply {
            addProperty("san", "SAN-77"); addProperty("homeMrf", "Центр"); addProperty("currentMrf", "Юг"); addProperty("clientIp", "10.1.2.3")
            add("techsupportInfo", JsonObject().apply {
                // The footer text is "Звоните: " followed by the contact, so the contact starts at
                // offset 9.
                addProperty("footer", "Звоните: 8-800-1 круглосуточно"); addProperty("contact", "8-800-1")
                addProperty("email", "help@tv.ru"); addProperty("qrcode", qr.toURI().toString())
            })
        }
        preferences = CorePreferences.initialize(app)
        preferences.discoverServicesPreference.set(DiscoverServicesResponse(server.url, server.url, server.url))
        preferences.sessionId.set(server.sessionId)
        preferences.isLoggedIn.set(true)
        preferences.login.set("ivan")
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Same polling as elsewhere: 100 rounds of idling and 30 ms sleeps, then a final assertTrue.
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
     * isShown includes ancestors, so text inside hidden containers is skipped.
     */
    private fun shown(view: View): List<TextView> = when {
        view is TextView && view.isShown -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(activity: Activity) = shown(activity.window.decorView).joinToString("|") { it.text }

    private fun click(activity: Activity, text: String) {
        // Throws if no shown text matches. It climbs to the first ancestor with a click listener.
        var view: View = shown(activity.window.decorView).first { it.text.toString() == text }
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    private fun help() = Robolectric.buildActivity(HelpActivity::class.java).setup().get()

    @Test
    fun diagnostics() {
        // Opens MainActivity targeted at the MY screen, which holds the help entry.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.createTargetIntent(app, TargetScreen(TargetLink.ScreenItem(TargetScreenName.MY)))).setup().get()
        await { texts(main).contains("Помощь") }
        click(main, "Помощь")
        val intent = shadowOf(main).nextStartedActivity
        // Starts HelpActivity from the intent the click produced.
        val activity = Robolectric.buildActivity(HelpActivity::class.java, intent).setup().get()
        assertEquals(HelpActivity::class.java.name, intent.component!!.className)
        // Rows alternate label and value. The server row shows the local server's host.
        await { texts(activity).contains("Версия приложения|1.0|Логин|ivan|Версия ОС|${android.os.Build.VERSION.RELEASE}|Сервер|127.0.0.1|" +
            "Идентификатор устройства|${preferences.deviceUid.get()}|Лицевой счёт|SAN-77|Домашний филиал|Центр|Текущий филиал|Юг|IP-адрес|10.1.2.3") }
        // The platform row is absent unless debug info is enabled.
        assertFalse(texts(activity).contains("Платформа"))
        val footer = activity.findViewById<TextView>(R.id.guidance_breadcrumb).text as Spanned
        // The single colour span starts at 9, where the contact begins after the "Звоните: "
        // prefix.
        assertEquals(9, footer.getSpanStart(footer.getSpans(0, footer.length, ForegroundColorSpan::class.java).single()))
        assertEquals("help@tv.ru", activity.findViewById<TextView>(R.id.email).text.toString())
        assertTrue(activity.findViewById<ImageView>(R.id.qrCode).drawable != null)

        // When logged out with debug enabled, the platform row appears and the login value is
        // replaced by the not-logged-in text.
        preferences.isLoggedIn.set(false)
        preferences.debugInfoEnabled.set(true)
        val debug = help()
        await { texts(debug).contains("SAN-77") }
        assertTrue(texts(debug).contains(Regex("Платформа\\|.*Логин\\|Вход не выполнен\\|")))
    }

    @Test
    fun sendReport() {
        val activity = help()
        await { texts(activity).contains("SAN-77") }
        // Action 1 is the send button, held so its enabled state can be checked.
        val send = (activity.fragmentManager.findFragmentById(android.R.id.content) as HelpFragment).findActionById(1)
        click(activity, "Отправить диагностику")
        // The button is disabled as soon as it is clicked and re-enabled when the request
        // completes.
        assertFalse(send.isEnabled)
        await { send.isEnabled }
        assertEquals("Диагностика отправлена", ShadowToast.getTextOfLatestToast())
        val report = server.diagnostics.single().asJsonObject
        assertEquals("SAN-77", report["systemInfo"].asJsonObject["san"].asString)
        assertFalse(preferences.deviceUid.get().isNullOrEmpty())
        assertEquals(preferences.deviceUid.get(), report["device_uid"].asString)
        assertEquals("ivan", report["login"].asString)

        // With the server stopped, the second send fails with the failure toast, and the report
        // count stays at 1.
        server.stop()
        click(activity, "Отправить диагностику")
        assertFalse(send.isEnabled)
        await { send.isEnabled }
        assertEquals("Не удалось отправить диагностику", ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.diagnostics.size())
    }

    @Test
    fun switches() {
        // Each name is a static boolean on MainActivity, a BooleanPreference on CorePreferences
        // and, in snake case, a switch id.
        val names = "hideReg hideFed hideSd noPreview autoPreview leaveFav leftRight upDown lastFullscreen askExit hideErrors oldRewind".split(' ')
        fun flag(name: String) = MainActivity::class.java.getField(name).getBoolean(null)
        fun pref(name: String) = CorePreferences::class.java.getField(name).get(null) as BooleanPreference
        // Even indices start true and odd indices start false, in both the preference and the
        // static flag.
        names.forEachIndexed { i, name -> pref(name).set(i % 2 == 0); MainActivity::class.java.getField(name).setBoolean(null, i % 2 == 0) }
        MainActivity.favorites = null
        MainActivity.restartWithNewCats = false
        val activity = help()
        // Maps camelCase to the resource id, for example hideReg becomes R.id.hide_reg.
        fun switch(name: String) = activity.findViewById<Switch>(R.id::class.java.getField(name.replace(Regex("[A-Z]")) { "_" + it.value.lowercase() }).getInt(null))
        // Initially every switch mirrors its preference, and no restart is requested.
        names.forEachIndexed { i, name -> assertEquals(name, listOf(i % 2 == 0, i % 2 == 0, false), listOf(switch(name).isChecked, pref(name).get(), MainActivity.restartWithNewCats)) }

        MainActivity.favorites = listOf(1)
        for ((i, name) in names.withIndex()) {
            MainActivity.restartWithNewCats = false
            switch(name).performClick()
            // Each click inverts both flag and preference. With a non-empty favourites list, a
            // restart is requested only for indices 0–2 (hideReg, hideFed, hideSd) and 5
            // (leaveFav).
            assertEquals(name, listOf(i % 2 != 0, i % 2 != 0, i < 3 || i == 5), listOf(flag(name), pref(name).get(), MainActivity.restartWithNewCats))
        }
        MainActivity.favorites = emptyList<Any>()
        MainActivity.restartWithNewCats = false
        // With an empty favourites list, clicking leaveFav leaves flag and preference true and
        // requests no restart.
        switch("leaveFav").performClick()
        assertEquals(listOf(true, true, false), listOf(flag("leaveFav"), pref("leaveFav").get(), MainActivity.restartWithNewCats))
    }
}
