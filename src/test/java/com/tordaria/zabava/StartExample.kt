/*
 * Starts the local BackendServer and fills it with one master profile, five menu items and a main
 * media view. It then points the core preferences at the server and marks the viewer signed in,
 * all before MainActivity is built. After letting the main looper run, it prints each visible
 * non-blank text in the window and saves a PNG of the window to target/start.png. The server stops
 * even when a step throws.
 */
package com.tordaria.zabava

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.google.gson.JsonObject
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.utils.CorePreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.rt.video.app.networkdata.data.DiscoverServicesResponse
import java.io.File

/** The start example: the app as a signed-in viewer opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
class StartExample {

    @Test
    fun start() {
        val server = BackendServer().start()
        try {
            server.profiles.add(JsonObject().apply { addProperty("id", 1); addProperty("name", "Семья"); addProperty("isMaster", true) })
            server.currentProfileId = 1
            listOf(Triple(0, "Главная", "MAIN"), Triple(77, "ТВ", "TV"), Triple(30, "Моё", "MY"),
                Triple(40, "Услуги", "SERVICES"), Triple(8, "Поиск", "SEARCH")).forEach { (id, title, screen) ->
                server.menuItems.add(JsonObject().apply {
                    addProperty("id", id)
                    addProperty("title", title)
                    addProperty("screen", screen)
                })
            }
            // Its id 0 is the id given to the MAIN menu item above.
            server.mediaViews.add(com.google.gson.JsonParser.parseString("""{"id": 0, "mediaBlocks": [{"name": "Новинки",
                "episodes": [{"id": 1, "name": "Серия 1"}], "karaokeItems": [{"id": 2, "name": "Песня"}]}]}"""))
            val preferences = CorePreferences.getInstance()
            // All three discovered URLs lead to the local server.
            preferences.discoverServicesPreference.set(DiscoverServicesResponse(server.url, server.url, server.url))
            preferences.sessionId.set("example-session")
            preferences.isLoggedIn.set(true)

            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Forty rounds of a 25 ms sleep plus idling give background responses about a second
            // to reach the main looper.
            repeat(40) {
                Thread.sleep(25)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val root = activity.window.decorView
            println("On screen:")
            texts(root).forEach { println("  $it") }
            // The bitmap takes the decor view's laid-out size, and a zero width or height would
            // make createBitmap throw.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: target/start.png (${root.width}x${root.height})")
        } finally {
            server.stop()
        }
    }

    /**
     * Leaves out hidden views together with all their children, and also blank texts; the order is
     * depth-first in child order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
