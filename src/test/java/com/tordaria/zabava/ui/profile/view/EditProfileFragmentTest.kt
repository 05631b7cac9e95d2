/*
 * Robolectric tests of EditProfileFragment, the guided-step screen reached from the MY screen's
 * «Родительский контроль» card, against a local BackendServer holding one profile (id 2) and three
 * age levels. setUp builds MainActivity once per test; open clicks the card and waits for the
 * fragment, after which tests click options by their visible text and read the profile stored on
 * the server to see what was patched. Because await returns any non-null value, conditions are
 * written with takeIf, so an unmet one yields null and polling goes on.
 */
package com.tordaria.zabava.ui.profile.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.google.gson.JsonObject
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.utils.CorePreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.rt.video.app.networkdata.data.DiscoverServicesResponse

/** The current profile's settings, opened from the MY screen's parental control card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class EditProfileFragmentTest {

    private val server = BackendServer()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server.start()
        // Profile «Дети» starts at age level 3 (12+) for both default and maximum, with adult
        // content allowed and PIN 1111.
        server.profiles.add(JsonObject().apply {
            addProperty("id", 2); addProperty("name", "Дети"); addProperty("isEroticAllowed", true)
            addProperty("defaultAgeLimitId", 3); addProperty("maxAgeLimitId", 3)
        })
        server.currentProfileId = 2
        server.pinCodes[2] = "1111"
        // Age levels: id 1 is 0+, id 3 is 12+, id 5 is 18+.
        listOf(1 to 0, 3 to 12, 5 to 18).forEach { (id, age) ->
            server.ageLevels.add(JsonObject().apply { addProperty("id", id); addProperty("age", age); addProperty("name", "$age+") })
        }
        server.menuItems.add(JsonObject().apply { addProperty("id", 30); addProperty("title", "Моё"); addProperty("screen", "MY") })
        val preferences = CorePreferences.getInstance()
        preferences.discoverServicesPreference.set(DiscoverServicesResponse(server.url, server.url, server.url))
        preferences.sessionId.set("session")
        preferences.isLoggedIn.set(true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Up to 300 polls about 10 ms apart, idling the main looper first; returns the first non-null
     * result. A false Boolean is non-null and would return at once, hence the takeIf calls in the
     * tests.
     */
    private fun <T> await(get: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Texts of visible TextViews in tree order; a view that is not VISIBLE hides its whole
     * subtree. Blank texts are kept.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The last match in pre-order rather than the first, so a match in a later sibling subtree,
     * such as a step added on top, wins over an earlier one.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.lastOrNull()
        else -> null
    }

    private fun click(text: String) {
        val view = await { find(activity.window.decorView, text) }
        // Walks up to the first ancestor with a click listener, focuses it and clicks it, then
        // runs the queued main-looper work.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.apply { requestFocus() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun front() = activity.fragmentManager.findFragmentById(android.R.id.content)

    private fun open(): EditProfileFragment {
        click("Родительский контроль")
        return await { front() as? EditProfileFragment }
    }

    private fun serverProfile() = server.profile(2)

    @Test
    fun showsTheProfilesSettings() {
        val fragment = open()
        val shown = texts(fragment.requireView())
        listOf("Профиль «Дети»", "Имя профиля", "Дети", "Возрастное ограничение", "12+", "Доступ к контенту 18+ по PIN-коду",
            "Изменить PIN-код", "Эротический контент", "Разрешён").forEach { assertTrue(it, it in shown) }
        assertEquals("Профиль «Дети»", fragment.guidanceStylist.breadcrumbView.text.toString())
        // Action 1 holds the age levels as sub-actions; only 12+, the profile's default, is
        // checked.
        val levels = fragment.findActionById(1).subActions
        assertEquals(listOf("0+", "12+", "18+"), levels.map { it.title })
        assertEquals(listOf(false, true, false), levels.map { it.isChecked })
        assertFalse(fragment.findActionById(4).isChecked)
    }

    @Test
    fun ageLimitIsPatchedOnlyWhenChangedAndMaxFollowsTheBox() {
        val fragment = open()
        // changed behind the app's back: a patch would overwrite it
        serverProfile().addProperty("name", "Сервер")
        click("Возрастное ограничение")
        click("12+")
        assertEquals("Сервер", serverProfile()["name"].asString)

        // Turning the 18+ PIN access on raises the maximum level to id 5 (18+).
        click("Доступ к контенту 18+ по PIN-коду")
        await { serverProfile()["maxAgeLimitId"].asInt.takeIf { it == 5 } }
        click("Возрастное ограничение")
        // Lowering the default to 0+ leaves the maximum at 5 while the box stays on.
        click("0+")
        await { fragment.findActionById(1).description?.takeIf { it == "0+" } }
        assertEquals(1, serverProfile()["defaultAgeLimitId"].asInt)
        assertEquals(5, serverProfile()["maxAgeLimitId"].asInt)
        assertTrue("0+" in texts(fragment.requireView()))

        // Turning the box off brings the maximum down to the default, now id 1.
        click("Доступ к контенту 18+ по PIN-коду")
        await { serverProfile()["maxAgeLimitId"].asInt.takeIf { it == 1 } }
    }

    @Test
    fun deniedAdultContentPatchesTheProfile() {
        val fragment = open()
        click("Эротический контент")
        click("Запрещён")
        // Action 9's description follows the chosen value, and the guidance panel shows the option
        // name with that value.
        await { fragment.findActionById(9).description?.takeIf { it == "Запрещён" } }
        assertFalse(serverProfile()["isEroticAllowed"].asBoolean)
        assertEquals("Эротический контент", fragment.guidanceStylist.titleView.text.toString())
        assertEquals("Запрещён", fragment.guidanceStylist.descriptionView.text.toString())
    }

    @Test
    fun nameStepRenamesTheProfile() {
        open()
        click("Имя профиля")
        await { find(activity.window.decorView, "Сохранить") }
        activity.findViewById<EditText>(R.id.account_settings_input).setText("Школьники")
        click("Сохранить")
        val fragment = await { front() as? EditProfileFragment }
        assertEquals("Школьники", serverProfile()["name"].asString)
        await { find(fragment.requireView(), "Школьники") }
        // After the rename the list still has exactly one action with id 3, so the refresh did not
        // add a duplicate.
        assertEquals(1, fragment.actions.count { it.id == 3L })
    }

    @Test
    fun pinChangeShowsSuccessAndFailedPatchShowsError() {
        open()
        click("Изменить PIN-код")
        await { find(activity.window.decorView, "Продолжить") }
        fun enter(pin: String) {
            // The PIN input is the EditText held directly by the nearest ancestor of «Продолжить»
            // that has one.
            val input = generateSequence(find(activity.window.decorView, "Продолжить")) { it.parent as? View }
                .mapNotNull { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt).filterIsInstance<EditText>().firstOrNull() } }.first()
            input.setText(pin)
            click("Продолжить")
        }
        // First the current PIN, then the new one.
        enter("1111")
        await { find(activity.window.decorView, "Введите новый PIN-код") }
        enter("2222")
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "PIN-код изменён" } }
        assertEquals("2222", server.pinCodes[2])

        // With the profile gone from the server, the next patch fails and the server's message is
        // shown.
        server.profiles.remove(0)
        click("Эротический контент")
        click("Запрещён")
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Профиль не найден" } }
    }

    @Test
    fun backWithChangesMakesTheAppFollowTheProfile() {
        open()
        click("Эротический контент")
        click("Запрещён")
        await { serverProfile()["isEroticAllowed"].asBoolean.takeIf { !it } }
        // The app-wide preference still allows adult content while the fragment is open.
        assertTrue(CorePreferences.eroticAllowed.get())
        activity.onBackPressed()
        // the presenter got the changed profile: the app-wide flag follows it
        await { true.takeIf { !CorePreferences.eroticAllowed.get() && !MainActivity.eroticAllowed } }
        // Back closes only the profile screen, not MainActivity.
        assertFalse(activity.isFinishing || front() is EditProfileFragment)
    }
}
