/*
 * Robolectric tests exercise the TV programme guide in MainActivity, the programme details screen
 * and two row presenters against an in-process BackendServer. setUp seeds three channels, four
 * programmes timed around the current moment, a genre and a TV menu item. The channels are a
 * favourite DVR channel, a blocked channel with a paid option and a channel with no programmes.
 * Helpers find views by their visible text and climb parents to reach a list row or the nearest
 * clickable view. await idles the main looper until a lambda yields a non-null value, which it
 * returns.
 */
package com.tordaria.zabava.ui.epg

import android.os.Looper
import android.view.*
import android.widget.*
import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.epg.details.view.EpgDetailsActivity
import com.tordaria.zabava.ui.epg.tvguide.view.presenter.ChannelPresenter
import com.tordaria.zabava.ui.epg.tvguide.view.presenter.EpgCardPresenter
import com.tordaria.zabava.ui.tvcard.TvPlayerActivity
import com.tordaria.zabava.utils.CorePreferences
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.rt.video.app.networkdata.data.*
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class EpgTest {

    private val server = BackendServer()
    /**
     * One hour in milliseconds.
     */
    private val h = 3600_000L
    /**
     * Drops the milliseconds, for example 1234567 becomes 1234000, so every programme time carries
     * whole seconds only.
     */
    private val now = System.currentTimeMillis() / 1000 * 1000
    private val dvr = Channel(1, "Первый", 1, isFavorite = true, isOttDvr = true)
    /**
     * Starts 24 h ahead and lasts one hour, so it offers a reminder rather than watching.
     */
    private val future = Epg(12, 1, "Завтра", "О завтрашнем", Date(now + 24 * h), Date(now + 25 * h), AgeLevel(1, "16+"), 1)
    private lateinit var root: View

    @Before
    fun setUp() {
        server.start()
        // Channel 2 is blocked with a 99 purchase option, and channel 3 gets no programmes.
        listOf(dvr, Channel(2, "Матч", 2, isBlocked = true, purchaseOptions = arrayListOf(PurchaseOption(1, "Купить за 99 ₽", 99))),
            Channel(3, "Пусто", 3)).forEach { server.channels.add(Gson().toJsonTree(it)) }
        // On channel 1, "Утро" ended an hour ago, "Новости" runs from one hour ago to one hour
        // ahead with genre 1, and "future" comes tomorrow. Channel 2 airs "Футбол" now.
        listOf(Epg(10, 1, "Утро", "", Date(now - 3 * h), Date(now - h)), Epg(11, 1, "Новости", "", Date(now - h), Date(now + h), genre = 1),
            future, Epg(20, 2, "Футбол", "", Date(now - h), Date(now + h))).forEach { server.epgs.add(Gson().toJsonTree(it)) }
        server.epgGenres.add(JsonObject().apply { addProperty("id", 1); addProperty("name", "Новости") })
        // Gives MainActivity a TV menu entry, so the guide is shown.
        server.menuItems.add(JsonObject().apply { addProperty("id", 1); addProperty("title", "ТВ"); addProperty("screen", "TV") })
        CorePreferences.initialize(RuntimeEnvironment.getApplication()).apply {
            discoverServicesPreference.set(DiscoverServicesResponse(server.url, "", "")); sessionId.set("s"); isLoggedIn.set(true)
        }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Up to 300 rounds of idling and 10 ms sleeps, about 3 s in all, before it throws.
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
     * Collects text depth-first from shown views only, so hidden rows and labels are left out.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(id: Int) = texts(root.findViewById(id))

    /**
     * Returns the first TextView whose whole text matches, depth-first. Unlike texts(), it does
     * not skip hidden views.
     */
    private fun find(text: String, v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(text, g.getChildAt(it)) } }

    /**
     * Climbs from the matched text until it reaches the view whose parent has the given id, which
     * is the row itself inside that list.
     */
    private fun row(text: String, id: Int = R.id.epg_channels) =
        generateSequence(await { find(text, root.findViewById(id)) }) { it.parent as View }.first { (it.parent as View).id == id }

    private fun click(text: String, id: Int = R.id.epg_actions) {
        // Clicks the nearest ancestor that has a click listener, then idles so the click's effects
        // run.
        generateSequence(await { find(text, root.findViewById(id)) }) { it.parent as View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns only once channel 1's schedule, which includes "Новости", is on screen.
     */
    private fun guide() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        root = it.window.decorView
        await<Any> { root.findViewById<View>(R.id.epg_programs)?.let(::texts)?.takeIf { "Новости" in it } }
    }

    @Test
    fun guideListsChannelsAndTheSelectedOnesProgrammes() {
        guide()
        assertEquals(listOf("Избранные каналы", "Все каналы"), texts(R.id.epg_channels).filter { it.endsWith("каналы") })
        // The channel "001" row shows its name, the current programme and that programme's start
        // formatted by %tR as hours and minutes.
        assertTrue(texts(row("001")).containsAll(listOf("Первый", "Новости", "%tR".format(now - h))))
        // Results are flattened per channel as favourite then lock: channel 1 is a favourite and
        // unlocked, while "Матч" is locked and not a favourite.
        assertEquals(listOf(true, false, false, true), listOf("001", "Матч").flatMap { n ->
            listOf(R.id.channel_fav_icon, R.id.lock_icon).map { row(n).findViewById<View>(it).isShown } })
        assertTrue("Нет программы передач" in texts(row("Пусто")))
        val p = R.id.epg_programs
        // The current programme started 1 h into a 2 h slot, so its progress is 50.
        assertEquals(50, row("Новости", p).findViewById<ProgressBar>(R.id.epg_progress).progress)
        // Only the running programme carries the live marker.
        assertEquals(listOf(false, true, false), listOf("Утро", "Новости", "Завтра").map { row(it, p).findViewById<View>(R.id.live).isShown })
        // The future programme appears more than three texts after the current one in the list.
        assertTrue(texts(p).let { it.indexOf("Завтра") - it.indexOf("Новости") > 3 })
        click("Футбол", R.id.epg_channels)
        // Selecting channel 2 swaps the programme list to its schedule.
        await { texts(p).takeIf { "Футбол" in it && "Утро" !in it } }
    }

    @Test
    fun actionsFollowProgrammeAndChannel() {
        val activity = guide()
        fun started() = shadowOf(activity).nextStartedActivity.component!!.className
        // Waits until the action texts equal the given titles exactly and in order.
        fun actions(vararg titles: String) = await { texts(R.id.epg_actions).takeIf { it == titles.toList() } }
        // With nothing clicked yet, the actions follow channel 1's current programme.
        actions("Смотреть", "В избранное", "Подробнее")
        click("Утро", R.id.epg_programs)
        // A past programme on the DVR channel can still be watched, and doing so starts the
        // player.
        click("Смотреть")
        assertEquals(TvPlayerActivity::class.java.name, started())
        click("Завтра", R.id.epg_programs)
        actions("Напомнить", "В избранное", "Подробнее")
        click("Напомнить")
        click("В избранное")
        actions("Удалить напоминание", "Удалить из избранного", "Подробнее")
        // The server must now hold exactly one reminder and one favourite.
        await { server.reminders.singleOrNull()?.takeIf { server.favorites.size() == 1 } }
        click("Подробнее")
        assertEquals(EpgDetailsActivity::class.java.name, started())
        click("Футбол", R.id.epg_channels)
        // On the blocked channel, the purchase option comes first.
        actions("Купить за 99 ₽", "Смотреть", "В избранное", "Подробнее")
        click("Пусто", R.id.epg_channels)
        // A channel with no programmes offers a single action.
        actions("Нет трансляции")
    }

    @Test
    fun buyInTheGuideOpensTheBlockedChannel() {
        guide()
        click("Футбол", R.id.epg_channels)
        await { texts(R.id.epg_actions).takeIf { it == listOf("Купить за 99 ₽", "Смотреть", "В избранное", "Подробнее") } }
        // Option 1 is marked paid on the server before the click. After the purchase, the buy
        // action is gone and the lock icon is hidden.
        server.paidOptions.add(1)
        click("Купить за 99 ₽")
        await { texts(R.id.epg_actions).takeIf { it == listOf("Смотреть", "В избранное", "Подробнее") } }
        assertFalse(row("Матч").findViewById<View>(R.id.lock_icon).isShown)
        assertTrue("Футбол" in texts(R.id.epg_programs))
    }

    @Test
    fun buyInDetailsShowsTheErrorThenOpensTheChannel() {
        // Index 1 is the blocked channel 2.
        val blocked = Gson().fromJson(server.channels[1], Channel::class.java)
        root = Robolectric.buildActivity(EpgDetailsActivity::class.java, EpgDetailsActivity.createIntent(blocked,
            Epg(20, 2, "Футбол", "", Date(now - h), Date(now + h)), RuntimeEnvironment.getApplication())).setup().get().window.decorView
        val c = android.R.id.content
        var fail = true
        // Overrides the purchase endpoint: it fails with the given message while fail is true and
        // succeeds afterwards.
        server.route("POST", "purchases/1") { _, _ ->
            if (fail) throw BackendServer.Failure(500, 500, "Оплата недоступна") else JsonObject().apply { addProperty("success", true) }
        }
        // Watching the blocked channel goes through the failing purchase. The error text becomes a
        // toast and the buy button stays.
        click("Смотреть", c)
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Оплата недоступна" } }
        assertTrue("Купить за 99 ₽" in texts(c))
        fail = false
        click("Купить за 99 ₽", c)
        await { texts(c).takeIf { "Купить за 99 ₽" !in it && "Смотреть" in it } }
    }

    @Test
    fun reboundRowAndCardDropTheEndTimeForNoProgramme() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val real = EpgData(Epg(11, 1, "Новости", "", Date(now - h), Date(now + h)))
        // The same programme marked as fake stands for a channel with no schedule.
        val fake = EpgData(real.epg.copy(isFake = true))
        // Each presenter is paired with a function that builds the item it binds. The channel
        // presenter needs a ChannelEpgDataPair, and the card presenter takes the EpgData as is.
        listOf(ChannelPresenter() to { d: EpgData -> ChannelEpgDataPair(dvr, d) }, EpgCardPresenter() to { d: EpgData -> d }).forEach { (presenter, item) ->
            val holder = presenter.onCreateViewHolder(parent)
            presenter.onBindViewHolder(holder, item(real))
            // Rebinding the same holder must clear the time that the real programme had set.
            presenter.onBindViewHolder(holder, item(fake))
            assertEquals("", holder.view.findViewById<TextView>(R.id.epgTime).text.toString())
        }
    }

    @Test
    fun guideStaysShownWhenTvIsNotFirstInTheMenu() {
        // Inserts a main screen in front, so TV becomes the second menu entry.
        server.menuItems.asList().add(0, JsonObject().apply { addProperty("id", 0); addProperty("title", "Главная"); addProperty("screen", "MAIN") })
        root = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        (await { find("ТВ", root) }.parent as View).requestFocus()
        row("Матч").requestFocus()
        click("Матч", R.id.epg_channels)
        await { texts(R.id.epg_programs).takeIf { "Футбол" in it } }
    }

    @Test
    fun watchInDetailsOpensThePlayerOnItsChannel() {
        val activity = Robolectric.buildActivity(EpgDetailsActivity::class.java, EpgDetailsActivity.createIntent(dvr,
            Epg(11, 1, "Новости", "", Date(now - h), Date(now + h)), RuntimeEnvironment.getApplication())).setup().get()
        root = activity.window.decorView
        click("Смотреть", android.R.id.content)
        // The player intent carries the very channel that was passed to the details screen.
        assertEquals(dvr, shadowOf(activity).nextStartedActivity.getSerializableExtra("ARG_CHANNEL"))
    }

    @Test
    fun detailsShowProgrammeAndToggleReminderAndFavourite() {
        // The server state matches the favourite flag passed to the details screen.
        server.favorites.add(12)
        root = Robolectric.buildActivity(EpgDetailsActivity::class.java, EpgDetailsActivity.createIntent(dvr,
            future.copy(isFavorite = true), RuntimeEnvironment.getApplication())).setup().get().window.decorView
        val c = android.R.id.content
        // The header line is built as "start - end   genre   age", using the genre named in setUp
        // and the age level of "future".
        await { texts(c).takeIf { it.containsAll(listOf("%tR - %tR   Новости   16+".format(future.startTime, future.endTime),
            "Завтра", "О завтрашнем", "Напомнить", "Удалить из избранного")) } }
        fun toast(text: String) = await { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }
        // Removes the index 0 element, the 12 added above, so the server agrees with the removal.
        server.favorites.remove(0)
        click("Удалить из избранного", c)
        click("Напомнить", c)
        toast("Напоминание добавлено")
        click("Удалить напоминание", c)
        toast("Напоминание удалено")
        // The reminder already exists on the server, so adding it again yields the already-done
        // toast.
        server.reminders.add(12)
        click("Напомнить", c)
        toast("Запрос уже выполнен")
        // Three toasts come from the reminder add, the reminder removal and the duplicate.
        // Removing the favourite shows none.
        assertEquals(3, ShadowToast.shownToastCount())
        assertTrue(texts(c).containsAll(listOf("Напомнить", "В избранное")))
    }
}
