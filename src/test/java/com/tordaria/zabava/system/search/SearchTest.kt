/*
 * Checks the search suggestion provider and the search redirect activity against a local
 * BackendServer holding three channels. Each test starts the server and points only the first
 * discovered URL at it. The redirect test polls the main looper until the activity finishes, then
 * checks which activity it started or which toast it showed.
 */
package com.tordaria.zabava.system.search

import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import backend.BackendServer
import com.google.gson.JsonObject
import com.tordaria.zabava.system.search.redirect.SearchRedirectActivity
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.tvcard.TvPlayerActivity
import com.tordaria.zabava.utils.CorePreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.DiscoverServicesResponse

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class SearchTest {

    private val server = BackendServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.start()
        // Channels get ids 1 to 3 in list order, and each gets a logo URL built from its id.
        listOf("Первый канал", "Матч ТВ", "Канал Disney").forEachIndexed { i, name ->
            server.channels.add(JsonObject().apply {
                addProperty("id", i + 1); addProperty("name", name); addProperty("fullLogo", "http://logo/${i + 1}.png")
            })
        }
        CorePreferences.initialize(app).discoverServicesPreference.set(DiscoverServicesResponse(server.url, "", ""))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun queryReturnsOneRowPerMatchingChannelAndNothingWhenNoneMatches() {
        // as the system search asks with the searchable's " ?" selection
        val uri = Uri.parse("content://com.tordaria.zabava.tv.search/search_suggest_query?limit=50")
        val cursor = app.contentResolver.query(uri, null, " ?", arrayOf("кАнал"), null)!!

        // The mixed-case "кАнал" matches "Первый канал" (id 1) and "Канал Disney" (id 3) but not
        // "Матч ТВ", so two rows come back in id order.
        assertEquals(2, cursor.count)
        for (id in listOf(1, 3)) {
            cursor.moveToNext()
            fun column(name: String) = cursor.getString(cursor.getColumnIndexOrThrow(name))
            // Each row must carry the channel id as _id and as intent extra data, along with the
            // name, the partner_tv string, live flag 1, zero year and duration, and the logo URL.
            assertEquals(listOf("$id", server.channels[id - 1].asJsonObject["name"].asString, app.getString(R.string.partner_tv),
                "1", "0", "0", "http://logo/$id.png", "$id"),
                listOf("_id", "suggest_text_1", "suggest_text_2", "suggest_is_live", "suggest_production_year",
                    "suggest_duration", "suggest_result_card_image", "suggest_intent_extra_data").map(::column))
        }
        // A query that matches no name gives an empty cursor, not null.
        assertEquals(0, app.contentResolver.query(uri, null, " ?", arrayOf("Новости"), null)!!.count)
    }

    @Test
    fun pickedResultPlaysItsChannelAndAnUnknownOneShowsTheError() {
        // Id 2 is on the server and id 9 is not, so the same flow must end either in the player or
        // in the not-found toast.
        for (id in listOf(2, 9)) {
            val intent = Intent(Intent.ACTION_VIEW).setClass(app, SearchRedirectActivity::class.java)
                .putExtra(SearchManager.EXTRA_DATA_KEY, SearchRedirectActivity.createIntent(Channel(id = id)))
            val activity = Robolectric.buildActivity(SearchRedirectActivity::class.java, intent).create().get()
            // Runs up to 50 rounds 100 ms apart, about five seconds, and stops as soon as the
            // activity finishes.
            for (i in 0 until 50) {
                shadowOf(Looper.getMainLooper()).idle()
                if (activity.isFinishing) break
                Thread.sleep(100)
            }
            val started = shadowOf(activity).nextStartedActivity
            if (id == 9) {
                assertNull(started)
                assertEquals("Канал не найден", ShadowToast.getTextOfLatestToast())
            } else {
                assertEquals(TvPlayerActivity::class.java.name, started.component!!.className)
                assertEquals("Матч ТВ", (started.getSerializableExtra("ARG_CHANNEL") as Channel).name)
                assertEquals(false, started.getBooleanExtra("ARG_IS_DEMO", true))
                // Building the player from that intent checks that the channel with id 2 reaches
                // TvPlayerFragment's arguments.
                val player = Robolectric.buildActivity(TvPlayerActivity::class.java, started).setup().get()
                assertEquals(2, (player.supportFragmentManager.findFragmentByTag("TvPlayerFragment")!!
                    .arguments!!.getSerializable("ARG_CHANNEL") as Channel).id)
            }
        }
    }
}
