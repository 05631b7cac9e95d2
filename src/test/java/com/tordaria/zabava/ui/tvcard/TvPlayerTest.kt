/*
 * Exercises TvPlayerActivity under Robolectric against a local BackendServer, which setUp seeds
 * with four channels (one without a URL) and four programmes placed around a shared clock value.
 * Each test opens the activity through open, which also stores it for the view helpers. The test
 * then drives it by clicks, key events or new intents and polls with await until the PlayerView or
 * the screen reaches the expected state. The MainActivity flags for key switching are static, so
 * tests that turn them on rely on tearDown to turn them off again.
 */
package com.tordaria.zabava.ui.tvcard

import android.content.Intent
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.leanback.widget.GuidedAction
import backend.BackendServer
import com.google.gson.Gson
import com.restream.viewrightplayer2.ui.views.PlayerView
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.error.player.view.PlayerErrorFragment
import com.tordaria.zabava.ui.tvcard.channelselect.view.ChannelSelectorFragment
import com.tordaria.zabava.ui.tvcard.demo.view.TvChannelDemoFragment
import com.tordaria.zabava.utils.CorePreferences
import java.time.Duration
import java.util.Date
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.rt.video.app.networkdata.data.*

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvPlayerTest {

    private val server = BackendServer()
    private val app = RuntimeEnvironment.getApplication()
    private val h = 3600_000L
    // The current time, rounded down to a whole second. Every programme time is an offset from it:
    // morning ended an hour ago, Новости on channel 1 and Футбол on channel 2 are running now, and
    // Фильм starts in an hour.
    private val now = System.currentTimeMillis() / 1000 * 1000
    private val first = Channel(1, "Первый", 1, url = "tv/1", quality = VodQuality.QUALITY_4K)
    private val second = Channel(2, "Второй", 2, url = "tv/2")
    // Has no URL, so playing it fails until a test adds one.
    private val broken = Channel(5, "Пятый", 5)
    private val morning = Epg(10, 1, "Утро", "", Date(now - 3 * h), Date(now - h))
    private lateinit var activity: TvPlayerActivity

    @Before
    fun setUp() {
        server.start()
        listOf(first, second, Channel(12, "Двенадцатый", 12, url = "tv/12"), broken).forEach { server.channels.add(Gson().toJsonTree(it)) }
        listOf(morning, Epg(11, 1, "Новости", "", Date(now - h), Date(now + h)), Epg(12, 1, "Фильм", "", Date(now + h), Date(now + 2 * h)),
            Epg(20, 2, "Футбол", "", Date(now - h), Date(now + h)))
            .forEach { server.epgs.add(Gson().toJsonTree(it)) }
        CorePreferences.initialize(app).apply {
            // Only the API URL points at the server; a session id is set as well.
            discoverServicesPreference.set(DiscoverServicesResponse(server.url, "", "")); sessionId.set("s")
        }
    }

    @After
    fun tearDown() {
        server.stop()
        // These static flags outlive the test, so they are reset for the next one.
        MainActivity.upDown = false
        MainActivity.leftRight = false
    }

    // Polls up to 500 times, 10 ms apart, idling the main looper each time, and returns the first
    // non-null value, so callers can both wait for a result and use it.
    private fun <T> await(get: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    // With an EPG entry, the intent starts that programme at 60 000 ms, which watch and the seek
    // test read back as the initial position.
    private fun open(channel: Channel, epg: Epg? = null) = Robolectric.buildActivity(TvPlayerActivity::class.java, intent(channel, epg))
        .setup().also { activity = it.get() }

    private fun intent(channel: Channel, epg: Epg? = null, demo: Boolean = false): Intent =
        epg?.let { TvPlayerActivity.createEpgIntent(it, channel, app, 60_000, false) } ?: TvPlayerActivity.createIntent(channel, app, 0, demo)

    private fun find(v: View = activity.window.decorView, p: (View) -> Boolean): View? =
        if (v.isShown && p(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), p) } }

    // Waits for a shown view whose content description or text equals the label, then clicks the
    // nearest view, itself or an ancestor, that has a click listener.
    private fun click(label: String) = await { find { it.contentDescription == label || (it as? TextView)?.text == label } }
        .let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() }.performClick() }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun player() = activity.findViewById<PlayerView>(R.id.player_view)

    private fun toast(text: String) = await { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }

    private fun key(code: Int) = activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))

    /** A key as a remote sends it: down, then up. */
    private fun remote(code: Int) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { activity.dispatchKeyEvent(KeyEvent(it, code)) }

    /** A key no view took. */
    private fun dpad(code: Int) = activity.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))

    @Test
    fun watch() {
        val controller = open(first)
        val fm = activity.supportFragmentManager
        await { player().takeIf { it.isPlaying && it.mediaUrl == "tv/1" } }
        val fragment = fm.findFragmentByTag("TvPlayerFragment")
        // Switching channels by new intent must keep the same TvPlayerFragment and a single
        // TvSurfaceFragment, which is checked after the programme intent as well.
        controller.newIntent(intent(second))
        await { player().takeIf { it.mediaUrl == "tv/2" } }
        controller.newIntent(intent(first, morning))
        // The programme intent returns to channel 1 at the 60 000 ms start and titles it as
        // channel — programme.
        await { player().takeIf { it.mediaUrl == "tv/1" && it.currentPosition == 60_000L && text(R.id.playback_title) == "Первый — Утро" } }
        assertSame(fragment, fm.findFragmentByTag("TvPlayerFragment"))
        assertEquals(1, fm.fragments.count { it is TvSurfaceFragment })
        // Demo intents show a TvChannelDemoFragment with its own PlayerView, and a second demo
        // intent must still leave only one.
        controller.newIntent(intent(second, demo = true))
        val demo = await { fm.fragments.filterIsInstance<TvChannelDemoFragment>().singleOrNull()?.view }
        await { demo.findViewById<PlayerView>(R.id.player_view).takeIf { it.mediaUrl == "tv/2" } }
        assertEquals("Демо-просмотр: Второй", demo.findViewById<TextView>(R.id.demo_channel_name).text.toString())
        controller.newIntent(intent(first, demo = true))
        await { fm.fragments.filterIsInstance<TvChannelDemoFragment>().singleOrNull()?.view?.findViewById<PlayerView>(R.id.player_view)?.takeIf { it.mediaUrl == "tv/1" } }
    }

    @Test
    fun switchByNumberAndKeys() {
        open(first)
        // Joins the channel number and name overlays, or returns null when no number is shown; a
        // missing name view appears as the text "null".
        fun shown() = find { it.id == R.id.channel_number }?.let { text(it.id) + " " + find { v -> v.id == R.id.channel_name }?.let { text(it.id) } }
        fun playing(url: String) = await { player().takeIf { it.mediaUrl == url && shown() == null } }
        // Repeats page up until the overlay appears, and the test expects channel 2 at that point.
        await { key(KeyEvent.KEYCODE_PAGE_UP); shown() }
        assertEquals("002 Второй", shown())
        playing("tv/2")
        // With upDown on, a DPAD_UP that no view took moves back to channel 1.
        MainActivity.upDown = true
        dpad(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals("001 Первый", shown())
        // Digits build the number, so 1 then 2 gives 012.
        key(KeyEvent.KEYCODE_1)
        key(KeyEvent.KEYCODE_2)
        assertEquals("012 Двенадцатый", shown())
        playing("tv/12")
        // No channel 9 exists, so the not-found view shows and tv/12 keeps playing.
        key(KeyEvent.KEYCODE_9)
        assertEquals("009 null", shown())
        assertTrue(activity.findViewById<View>(R.id.channel_not_found).isShown)
        playing("tv/12")
        // With leftRight on, an unhandled DPAD_LEFT opens the channel selector.
        MainActivity.leftRight = true
        dpad(KeyEvent.KEYCODE_DPAD_LEFT)
        await { activity.supportFragmentManager.fragments.filterIsInstance<ChannelSelectorFragment>().singleOrNull() }
    }

    @Test
    fun channelChosenAfterAProgrammePlaysLive() {
        open(first, morning)
        await { text(R.id.playback_title).takeIf { it == "Первый — Утро" } }
        click(app.getString(R.string.action_label_channel_select))
        // Picking a channel while a past programme plays must switch to that channel live, with
        // its current programme Футбол in the title.
        click("002  Второй")
        await { player().takeIf { it.mediaUrl == "tv/2" && text(R.id.playback_title) == "Второй — Футбол" && text(R.id.current_time) == "Прямой эфир" } }
    }

    @Test
    fun remoteKeysReachTheSwitcherOnceTheControlsHid() {
        open(first)
        val looper = shadowOf(Looper.getMainLooper())
        // Three seconds of looper time pass first. The down key is then resent until a channel
        // name appears, and the test expects Двенадцатый.
        looper.idleFor(Duration.ofSeconds(3))
        await { remote(KeyEvent.KEYCODE_DPAD_DOWN); find { it.id == R.id.channel_name } }
        assertEquals("Двенадцатый", text(R.id.channel_name))
        // Centre and then 2 must end on channel 2, playing with a position above zero.
        remote(KeyEvent.KEYCODE_DPAD_CENTER)
        remote(KeyEvent.KEYCODE_2)
        val position = await { player().takeIf { it.mediaUrl == "tv/2" && it.currentPosition > 0 } }.currentPosition
        // Another three seconds of looper time must leave that position unchanged.
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(position, player().currentPosition)
    }

    @Test
    fun controls() {
        // Set before opening, so the bitrate control shows the low icon next to the 4K quality
        // icon of channel 1.
        CorePreferences.getInstance().tvBitrate.set("LOW")
        open(first)
        await { text(R.id.playback_title).takeIf { it == "Первый — Новости" } }
        // Live playback shows "Прямой эфир" and the end time of Новости, now plus one hour, in the
        // format %tT produces.
        assertEquals(listOf("Прямой эфир", "%tT".format(now + h)), listOf(text(R.id.current_time), text(R.id.total_time)))
        fun icon(label: String) = shadowOf((find { it.contentDescription == label } as ViewGroup).findViewById<ImageView>(R.id.icon).drawable).createdFromResId
        assertEquals(listOf(R.drawable.ic_quality_4k, R.drawable.ic_bitrate_low), listOf(icon("Качество"), icon("Битрейт")))
        val channel = server.channels[0].asJsonObject
        // The server already marks the channel as a favourite, so adding it is answered with
        // "Запрос уже выполнен". Once the flag is cleared, the next click must flip the button and
        // set the flag on the server.
        channel.addProperty("isFavorite", true)
        click("В избранное")
        toast("Запрос уже выполнен")
        channel.addProperty("isFavorite", false)
        click("В избранное")
        await { find { it.contentDescription == "Убрать из избранного" }?.takeIf { channel["isFavorite"].asBoolean } }
        // The reminder goes to programme 12, the next one on channel 1.
        click("Напомнить")
        toast("Напоминание добавлено")
        assertEquals(12, server.reminders.single().asInt)
        // Once the reminder is removed on the server, cancelling is answered with "Запрос уже
        // выполнен" and the button still offers to cancel.
        server.reminders.remove(0)
        click("Отменить напоминание")
        toast("Запрос уже выполнен")
        await { find { it.contentDescription == "Отменить напоминание" } }
    }

    @Test
    fun seekStepsGrowStayInRangeAndApplyAfterTwoSeconds() {
        open(first, morning)
        await { listOf(text(R.id.current_time), text(R.id.total_time)).takeIf { it == listOf("00:01:00", "02:00:00") } }
        val looper = shadowOf(Looper.getMainLooper())
        val forward = app.getString(R.string.lb_playback_controls_fast_forward)
        // Three forwards change nothing until 2000 ms of looper time have passed, then move the
        // position from 60 000 to 120 000.
        repeat(3) { click(forward) }
        looper.idleFor(Duration.ofMillis(1999))
        assertEquals(60_000L, player().currentPosition)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf(120_000L, "00:02:00"), listOf(player().currentPosition, text(R.id.current_time)))
        // Five rewinds and two forwards in one burst move the position from 120 000 to 30 000.
        repeat(5) { click(app.getString(R.string.lb_playback_controls_rewind)) }
        repeat(2) { click(forward) }
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(30_000L, player().currentPosition)
    }

    @Test
    fun playerErrorRetryCloseAndReport() {
        open(broken)
        fun error() = await { activity.supportFragmentManager.fragments.filterIsInstance<PlayerErrorFragment>().singleOrNull() }
        error()
        // Index 3 is the broken channel, and giving it a URL lets retry play it.
        server.channels[3].asJsonObject.addProperty("url", "tv/5")
        click("Повторить")
        await { player().takeIf { it.mediaUrl == "tv/5" } }
        open(broken)
        // Action id 3 sends diagnostics with the device type and uid, after which the activity
        // finishes.
        error().onGuidedActionClicked(GuidedAction.Builder(app).id(3).build())
        toast("Диагностика отправлена")
        assertEquals("ANDROIDTV", server.diagnostics.single().asJsonObject["device_type"].asString)
        assertEquals(CorePreferences.getInstance().deviceUid.get(), server.diagnostics.single().asJsonObject["device_uid"].asString)
        await { activity.takeIf { it.isFinishing } }
        open(broken)
        // A 500 failure from the diagnostics route must show the failure toast and keep the
        // activity open until Закрыть is clicked.
        server.route("POST", "support/diagnostics") { _, _ -> throw BackendServer.Failure(500, 500, "Сбой") }
        error().onGuidedActionClicked(GuidedAction.Builder(app).id(3).build())
        toast("Не удалось отправить диагностику")
        assertFalse(activity.isFinishing)
        click("Закрыть")
        await { activity.takeIf { it.isFinishing } }
    }
}
