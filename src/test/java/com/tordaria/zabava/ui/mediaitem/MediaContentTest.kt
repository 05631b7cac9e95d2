/*
 * Robolectric tests, on a television-sized landscape configuration, of the main screen's media
 * blocks, the media cards, item details with seasons, filtered item lists and the
 * viewing-positions screen. Each runs against a local BackendServer whose lists the test fills
 * before it builds an activity. The server starts when the test instance is created, setUp points
 * the stored service URLs and session at it, and tearDown stops it. Tests drive the UI, then call
 * await to idle the main looper until an asynchronous load lands, and read the result through all
 * and texts, which walk the view tree in pre-order.
 */
package com.tordaria.zabava.ui.mediaitem

import android.app.Activity
import android.content.Intent
import android.graphics.*
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.*
import android.widget.*
import backend.BackendServer
import com.google.gson.Gson
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.mediaitem.details.MediaItemDetailsActivity
import com.tordaria.zabava.ui.mediaitem.list.*
import com.tordaria.zabava.ui.mediaitem.list.MediaItemListActivity.Companion.createIntentForCollection
import com.tordaria.zabava.ui.mediaitem.list.presenter.ResourceStringLambda
import com.tordaria.zabava.ui.mediaitem.list.view.MediaItemListFragment
import com.tordaria.zabava.ui.mediapositions.MediaPositionsActivity
import com.tordaria.zabava.ui.mediapositions.view.MediaPositionActionsFragment
import com.tordaria.zabava.ui.mediaview.cardpresenters.*
import com.tordaria.zabava.ui.mediaview.widget.*
import com.tordaria.zabava.ui.tvcard.TvPlayerActivity
import com.tordaria.zabava.utils.AuthorizationManager.ActionAfterAuthorization
import com.tordaria.zabava.utils.AuthorizationManager.ActionAfterAuthorization.*
import com.tordaria.zabava.utils.CorePreferences
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.rt.video.app.networkdata.data.*
import ru.rt.video.app.utils.Extras

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class MediaContentTest {
    private val server = BackendServer().start()
    private val app = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    /**
     * A 4×3 PNG written to a temp file; its file URI is used as the image URL throughout these
     * tests, so image loads read a local file.
     */
    private val png = java.io.File.createTempFile("shot", ".png").apply {
        outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.toURI().toString()

    @Before
    fun setUp() = CorePreferences.initialize(app).run {
        discoverServicesPreference.set(DiscoverServicesResponse(server.url, server.url, server.url))
        sessionId.set(server.sessionId)
        isLoggedIn.set(true)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls up to 100 times, about 30 ms apart: each round runs pending main-looper work, then
     * returns the value if it is non-null and not false. A Boolean condition therefore passes only
     * on true, any other non-null value is returned as is, and after the last round an
     * AssertionError ends the test.
     */
    private fun <T> await(value: () -> T?): T {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.takeIf { it != false }?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError()
    }

    /**
     * The view and every descendant in pre-order, so a parent always comes before its children.
     */
    private fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { (0 until it.childCount).flatMap { i -> all(it.getChildAt(i)) } } ?: emptyList())

    /**
     * Texts of the shown TextViews under view, in tree order, with blank ones dropped; tests
     * compare these lists exactly, so order matters.
     */
    private fun texts(view: View) = all(view).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.filter { it.isNotBlank() }

    /**
     * Waits for the next activity start recorded by the application and takes it off the queue, so
     * each call sees a different intent.
     */
    private fun started() = await { shadowOf(app).nextStartedActivity }

    @Test
    fun menuItemShowsItsMediaView() {
        // The menu item and the media view share id 4; the blocks shown on the MAIN screen come
        // from that view.
        server.menuItems.add(gson.toJsonTree(mapOf("id" to 4, "title" to "Главная", "screen" to "MAIN")))
        val block = mapOf("name" to "Новинки", "episodes" to listOf(Episode(1, "Серия 1")), "karaokeItems" to listOf(KaraokeItem(2, "Песня")))
        server.mediaViews.add(gson.toJsonTree(mapOf("id" to 4, "mediaBlocks" to listOf(block))))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await { texts(main.window.decorView).containsAll(listOf("Главная", "Новинки", "Серия 1", "Песня")) }
        // With the media view gone from the server, a fresh MainActivity has nothing to load and
        // must show the loading error text instead.
        server.mediaViews.remove(0)
        val failed = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await { app.getString(R.string.loading_data_error_message) in texts(failed.window.decorView) }
    }

    @Test
    fun cardsOpenTheirItems() {
        server.menuItems.add(gson.toJsonTree(mapOf("id" to 4, "screen" to "MAIN")))
        server.mediaViews.add(gson.toJsonTree(mapOf("id" to 4, "mediaBlocks" to listOf(mapOf("episodes" to listOf(Episode(3, "Серия 1")))))))
        server.mediaItems.add(gson.toJsonTree(MediaItemFullInfo(3, "Серия 1")))
        server.mediaItems.add(gson.toJsonTree(MediaItem(4, "Сериал", MediaItemType.SERIES)).asJsonObject.apply {
            addProperty("collection_id", 1)
            add("seasons", gson.toJsonTree(listOf(Season(10, "Сезон 1", 1, listOf(MediaItem(41, "Серия 1"))))))
        })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicks the first clickable view in pre-order whose subtree shows the episode title, then
        // checks that a details screen was started.
        await { all(main.window.decorView).firstOrNull { it.hasOnClickListeners() && "Серия 1" in texts(it) } }.performClick()
        assertEquals(MediaItemDetailsActivity::class.java.name, started().component!!.className)
        // Item 4 is the only server item with collection_id 1; it is a series, so clicking its
        // card starts an intent carrying its seasons.
        val list = Robolectric.buildActivity(MediaItemListActivity::class.java, createIntentForCollection(1, app)).setup().get()
        await { list.findViewById<ViewGroup>(R.id.media_item_list_items).getChildAt(0) }.performClick()
        assertTrue(started().hasExtra("ARG_SEASONS"))
    }

    @Test
    fun cards() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity).also(activity::setContentView)
        fun <V : View> add(card: V) = card.also(parent::addView)
        // The extras lambda gives a label only to item 1 and sets its second argument only for
        // item 2; the asserts below tie that flag to iv_viewed being shown. Progress is 30 for
        // both.
        val episodes = EpisodeCardPresenter(activity) { Extras(Extras.Label("Новая", R.drawable.ic_arrow_right).takeIf { _ -> it.id == 1 }, it.id == 2, 30) }
        val card = episodes.createView(parent).let(::add)
        val marks = listOf(R.id.iv_viewed, R.id.episode_progress, R.id.copyrightHolderIcon).map { card.findViewById<View>(it) }
        episodes.onBindViewHolder(MediaItem(1, "Пилот", screenshots = png, posterBgColor = "#102030", duration = 60, copyrightHolderLogo1 = png), card)
        assertEquals(listOf("Пилот", "Новая"), texts(card))
        assertNotNull(card.findViewById<TextView>(R.id.episode_description).compoundDrawables[0])
        assertEquals(listOf(false, true, true, 30, Color.parseColor("#102030")), marks.map { it.isShown } + (marks[1] as ProgressBar).progress + (card.background as ColorDrawable).color)
        // The screenshot loads asynchronously, so the test waits for the drawable instead of
        // asserting at once.
        await { card.findViewById<ImageView>(R.id.episode_image).drawable }
        // Rebinding the same view with item 2 checks that nothing from item 1 sticks: an
        // unparsable colour falls back to defaultColor, the label's drawable is cleared, and only
        // the viewed mark shows.
        episodes.onBindViewHolder(MediaItem(2, "Финал", posterBgColor = "никакой"), card)
        assertEquals(listOf("Финал", true, false, false, episodes.defaultColor, null),
            texts(card) + marks.map { it.isShown } + (card.background as ColorDrawable).color + card.findViewById<TextView>(R.id.episode_description).compoundDrawables[0])

        val mini = EpisodeMiniCardPresenter(activity)
        val miniCard = mini.createView(parent).let(::add)
        // A coming-soon, viewed episode whose usage model is TVOD but which has a free purchase
        // option.
        mini.onBindViewHolder(Episode(3, "Анонс", purchaseOptions = arrayListOf(PurchaseOption(usageModel = UsageModel.FREE)),
            usageModel = UsageModel.TVOD, mediaPosition = MediaPositionData(isViewed = true), isComingSoon = true), miniCard)
        val overlay = miniCard.findViewById<View>(R.id.episode_foreground_image)
        // Compared as sets, so neither the order of the texts nor the place of the overlay flag
        // matters.
        assertEquals(setOf("Анонс", "Взять напрокат", "Скоро", true), texts(miniCard).toSet() + overlay.isShown)
        mini.onBindViewHolder(Episode(4, "Пятая", mediaPosition = MediaPositionData(20)), miniCard)
        // Rebinding with a plain episode hides the extra texts and the overlay.
        assertEquals(listOf("Пятая", false), texts(miniCard) + overlay.isShown)

        val karaoke = KaraokeCardPresenter(activity)
        val singer = karaoke.createView(parent).let(::add)
        karaoke.onBindViewHolder(KaraokeItem(5, "Певец", png), singer)
        assertEquals(listOf("Певец"), texts(singer))
        assertTrue(singer.run { listOf(viewed, progress, rating, findViewById(R.id.is_favorite), copyrightIcon) }.all { it.visibility == View.GONE })

        val filters = FilterCardPresenter(activity, FilterCardPresenter.HighlightMode.MULTIPLE_ITEMS)
        // The middle item uses EMPTY_FILTER_DATA with a blank title; the year filter shows its
        // selected value, 2020, not its own name.
        filters.items = listOf(FilterData("ALL", "Все"), FilterData(FilterData.EMPTY_FILTER_DATA, ""), FilterData("YEAR", "Год", FilterDataItem(1, "2020"))).map(::FilterItem)
        val filterCards = filters.items.map { item -> add(filters.createView(parent)).also { filters.onBindViewHolder(item, it) } }
        // takeLast(2) keeps only the filter cards' texts, which come last under parent; the empty
        // filter's card is INVISIBLE rather than GONE.
        assertEquals(listOf("Все", "2020", View.INVISIBLE), texts(parent).takeLast(2) + filterCards[1].visibility)
        // Simulates focus landing on the third card while the other two lose it.
        filterCards.forEach { it.onFocusChangeListener.onFocusChange(it, it == filterCards[2]) }
        assertEquals(filters.items[2], filters.focusedItem)
        // With focus on the year card, only the empty filter's title is dimmed, to 0.7.
        assertEquals(listOf(1f, 0.7f, 1f), filterCards.map { it.findViewById<TextView>(R.id.filter_title).alpha })

        // No asserts here: the test fails only if building these views or reading these properties
        // throws.
        BannerInfoCardView(activity).run { listOf(title, content, badge) }
        VideoCardView(activity).run { listOf(progressBar, progressBarVideo, playerView, iconBlock, infoArea, playbackError, title, content, logo) }
        assertTrue(SearchServiceCardView(activity).childCount > 0)
    }

    @Test
    fun detailsAndSeasons() {
        server.mediaItems.add(gson.toJsonTree(MediaItemFullInfo(3, "Фильм", description = "О фильме", posters = png)))
        server.mediaItems.add(gson.toJsonTree(MediaItemFullInfo(4, "Сериал", MediaItemType.SERIES)).asJsonObject.apply {
            add("seasons", gson.toJsonTree((1..2).map { Season(10 + it, "Сезон $it", it, listOf(MediaItem(40 + it, "Серия $it"))) }))
        })
        // Only created and started, not resumed, so the authorization manager's queued action runs
        // on the resume inside open.
        val main = Robolectric.buildActivity(MainActivity::class.java).create().start()
        val manager = main.get().authorizationManager
        // Queues an action for item id with an optional season, resumes MainActivity so it acts on
        // it, then pauses it so the next resume runs again; the started intent then builds the
        // details screen.
        fun open(id: Int, season: Int? = null, action: ActionAfterAuthorization = SHOW_SEASONS_SCREEN): View {
            manager.seasonId = season
            manager.setMediaItemAuthorization(id, action)
            main.resume().pause()
            return Robolectric.buildActivity(MediaItemDetailsActivity::class.java, started()).setup().get().window.decorView
        }
        val details = open(3, action = SHOW_MEDIA_ITEM_DETAILS_SCREEN)
        assertEquals(listOf("Фильм", "О фильме"), texts(details))
        await { all(details.findViewById(R.id.details_preview)).any { (it as? ImageView)?.drawable != null } }

        // Season 12 is the second season, so the screen lists both seasons and only the second
        // one's episode.
        assertEquals(listOf("Сериал", "Сезон 1", "Сезон 2", "Серия 2"), texts(open(4, 12)))
        // Without a season id the first season's episode is shown.
        assertTrue("Серия 1" in texts(open(4)))

        // Item 3 is a film with no seasons on the server: asking for its seasons shows a toast and
        // starts no activity.
        manager.setMediaItemAuthorization(3, SHOW_SEASONS_SCREEN)
        main.resume()
        await { ShadowToast.getLatestToast() }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun lists() {
        // Item ids are the index plus one: 1 is in collection 1; 2 in collection 1 and category 2;
        // 3 in category 2 and genre 5; 4 in category 2 with filter 9.
        listOf(mapOf("collection_id" to 1), mapOf("collection_id" to 1, "category_id" to 2), mapOf("category_id" to 2, "genre_id" to 5),
            mapOf("category_id" to 2, "filter_id" to 9)).forEachIndexed { id, keys ->
            server.mediaItems.add(gson.toJsonTree(MediaItem(id + 1, "Фильм ${id + 1}")).asJsonObject.apply { keys.forEach { (k, v) -> addProperty(k, v) } })
        }
        fun list(intent: Intent) = Robolectric.buildActivity(MediaItemListActivity::class.java, intent).setup().get()
        // Waits until the list shows exactly these items, in this order.
        fun names(activity: Activity, vararg ids: Int) = await { ids.map { "Фильм $it" } == texts(activity.findViewById(R.id.media_item_list_items)) }
        names(list(createIntentForCollection(1, app)), 1, 2)
        names(list(MediaItemListActivity.createIntentForCollectionCategory(app, 1, 2)), 2)
        names(list(MediaItemListActivity.createIntentForGenre(app, 2, 5, false)), 3)
        val filtered = list(MediaItemListActivity.createIntentForFilter(FilterDataItem(9, "2020"), 2, app))
        names(filtered, 4)
        val filters = filtered.findViewById<ViewGroup>(R.id.media_item_list_filters)
        assertEquals(listOf("Весь контент", "2020"), texts(filters))
        // Clicking «Весь контент» drops the filter, leaving every category 2 item: 2, 3 and 4.
        filters.getChildAt(0).performClick()
        names(filtered, 2, 3, 4)

        // Resource strings read through the presenter by index 0 to 6; collection 7 has no items
        // on the server and only serves to build the screen.
        val presenter = (list(createIntentForCollection(7, app)).fragmentManager.findFragmentById(R.id.media_item_list_fragment) as MediaItemListFragment).presenter
        assertEquals(listOf("Готово", "Отмена", "Год от", "Год до", "Рейтинг от", "Рейтинг до", "Весь контент"),
            (0..6).map { ResourceStringLambda(it, presenter).invoke() })
    }

    @Test
    fun viewingPositions() {
        server.mediaItems.add(gson.toJsonTree(MediaItemFullInfo(3, "Фильм")))
        server.channels.add(gson.toJsonTree(Channel(7, "Первый")))
        listOf(MediaPosition(1, "Фильм", png, mediaItem = MediaItem(3, "Фильм")),
            MediaPosition(2, "Новости", type = ContentType.EPG, epg = Epg(5, 7, "Новости"), data = MediaPositionData(90)),
            MediaPosition(3, "Первый", type = ContentType.CHANNEL, channel = Channel(7, "Первый"), data = MediaPositionData(5))
        ).forEach { server.mediaPositions.add(gson.toJsonTree(it)) }
        val activity = Robolectric.buildActivity(MediaPositionsActivity::class.java).setup().get()
        // Clicks the first clickable view showing name, then waits until the actions fragment is
        // resumed.
        fun step(name: String): MediaPositionActionsFragment {
            await { all(activity.window.decorView).firstOrNull { it.hasOnClickListeners() && name in texts(it) } }.performClick()
            return await { activity.fragmentManager.fragments.filterIsInstance<MediaPositionActionsFragment>().firstOrNull()?.takeIf { it.isResumed } }
        }
        // Runs the action with this id as if the user picked it; the asserts below show 2 opens
        // the content and 1 deletes the position.
        fun MediaPositionActionsFragment.click(id: Long) = onGuidedActionClicked(findActionById(id))

        step("Фильм").click(2)
        assertEquals(MediaItemDetailsActivity::class.java.name, started().component!!.className)
        // EPG and channel positions open the player; POSITION_ARG is the stored position times
        // 1000 (90 → 90000, 5 → 5000).
        listOf("Новости" to 90000, "Первый" to 5000).forEach { (name, position) ->
            step(name).click(2)
            val player = started()
            assertEquals(TvPlayerActivity::class.java.name to position, player.component!!.className to player.getIntExtra("POSITION_ARG", -1))
        }

        val gone = step("Новости")
        // Deleting closes the fragment, shows the success toast and removes id 2 on the server.
        gone.click(1)
        await { !gone.isAdded }
        assertEquals(app.getString(R.string.media_position_delete_success), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(1, 3), server.mediaPositions.map { it.asJsonObject["id"].asInt })
        val failed = step("Фильм")
        // After the deletion index 0 is the film (id 1); removing it on the server makes the
        // delete fail, which shows the server's message and leaves the fragment resumed.
        server.mediaPositions.remove(0)
        failed.click(1)
        await { ShadowToast.getTextOfLatestToast() == "Позиция не найдена" }
        assertTrue(failed.isResumed)
    }
}
