/*
 * Robolectric tests of the MY screen's cards, the PIN check in front of payments, the service tab
 * list and the service details purchase flow, each against a local BackendServer. Native graphics
 * mode makes bitmaps decode for real, so tests can read image sizes and pixels. setUp also
 * registers a MY menu item before any activity is built, and await idles the main looper between
 * polls so server responses get delivered.
 */
package com.tordaria.zabava.ui.myscreen

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.leanback.widget.ImageCardView
import backend.BackendServer
import com.google.gson.JsonObject
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.service.details.*
import com.tordaria.zabava.ui.service.list.*
import com.tordaria.zabava.ui.service.list.view.ServiceListFragment
import com.tordaria.zabava.utils.CorePreferences
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import ru.rt.video.app.networkdata.data.*
import ru.rt.video.app.networkdata.data.mediaview.*

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyScreenTest {
    private val server = BackendServer().start()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = CorePreferences.initialize(app).run {
        discoverServicesPreference.set(DiscoverServicesResponse(server.url, server.url, server.url))
        sessionId.set(server.sessionId)
        isLoggedIn.set(true)
        server.menuItems.add(JsonObject().apply { addProperty("id", 30); addProperty("screen", "MY") })
    }

    @After
    fun tearDown() = server.stop()

    // Polls up to 100 times, about 30 ms apart, running pending main-looper work before each
    // check; fails the test if the condition never holds.
    private fun await(condition: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(30)
        }
        fail()
    }

    // Shown views of the given type under view, in pre-order; since isShown also checks ancestors,
    // nothing below a hidden parent is returned.
    private fun <T : View> views(activity: android.app.Activity, type: Class<T>, view: View = activity.window.decorView): List<T> =
        listOfNotNull(view.takeIf { type.isInstance(it) && it.isShown }?.let(type::cast)) +
            ((view as? ViewGroup)?.let { (0 until it.childCount).flatMap { i -> views(activity, type, it.getChildAt(i)) } } ?: emptyList())

    // Clicks the nearest view with a click listener, starting at view itself and walking up
    // through its parents.
    private fun click(view: View): Unit = if (view.hasOnClickListeners()) view.performClick().let {} else click(view.parent as View)

    // Texts of the shown views of type, defaulting to all TextViews; passing Button reads only
    // button labels.
    private fun texts(activity: android.app.Activity, type: Class<out TextView> = TextView::class.java) = views(activity, type).map { it.text.toString() }

    @Test
    fun myScreen() {
        val icon = java.io.File.createTempFile("device", ".png")
        icon.outputStream().use { android.graphics.Bitmap.createBitmap(7, 5, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Both devices use the 7×5 icon, so the width check below tells these loaded bitmaps from
        // any other image.
        listOf("Гостиная", "Кухня").forEach { server.devices.add(JsonObject().apply { addProperty("terminalName", it); addProperty("deviceTypeIcon", icon.toURI().toString()) }) }
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTargetIntent(app, TargetScreen(TargetLink.ScreenItem(TargetScreenName.MY)))).setup().get()
        // Shown image cards with a loaded main image, keyed by title; rebuilt on each call because
        // the rows fill in asynchronously.
        val cards = { views(main, ImageCardView::class.java).filter { it.mainImage != null }.associateBy { it.titleText.toString() } }
        // Waits for 14 such cards, the two device cards among them, and for both device icons to
        // be the 7-pixel-wide bitmap.
        await { cards().size == 3 + 2 + 9 && listOf("Гостиная", "Кухня").all { (cards()[it]!!.mainImage as BitmapDrawable).bitmap.width == 7 } }
        listOf("Моя коллекция", "Родительский контроль", "Управление услугами").forEach {
            val background = (cards()[it]!!.background as BitmapDrawable).bitmap
            // The top-left and top-right pixels differ, so these cards' backgrounds are not one
            // flat colour.
            assertNotEquals(background.getPixel(0, 0), background.getPixel(background.width - 1, 0))
        }
        // nextStartedActivity takes each start off the queue, so each click is checked on its own;
        // «Моя коллекция» starts no activity.
        listOf("Настройки" to "accountsettings.AccountSettings", "Помощь" to "help.Help", "Моя коллекция" to null).forEach { (title, screen) ->
            click(cards()[title]!!)
            assertEquals(screen?.let { "com.tordaria.zabava.ui.${it}Activity" }, shadowOf(main).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun paymentsAskForThePin() {
        server.profiles.add(JsonObject().apply { addProperty("id", 1) })
        server.currentProfileId = 1
        server.pinCodes[1] = "1234"
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createTargetIntent(app, TargetScreen(TargetLink.ScreenItem(TargetScreenName.MY)))).setup().get()
        // Waits for the PIN field, types pin and presses the confirm button.
        fun enter(pin: String) {
            await { views(main, EditText::class.java).isNotEmpty() }
            views(main, EditText::class.java)[0].setText(pin)
            click(views(main, Button::class.java).first { it.text == app.getString(R.string.pin_code_confirm) })
        }
        val payments = { views(main, ImageCardView::class.java).firstOrNull { it.titleText.toString() == "Платежи" } }
        await { payments() != null }
        click(payments()!!)
        // A wrong PIN shows the error text and opens nothing; the right one then opens purchase
        // history.
        enter("0000")
        await { app.getString(R.string.pin_code_wrong) in texts(main) }
        assertNull(shadowOf(main).nextStartedActivity)
        enter("1234")
        await { shadowOf(main).nextStartedActivity?.component?.className == "com.tordaria.zabava.ui.purchase.history.PurchaseHistoryActivity" }
    }

    // A service tab whose media view has the given id and is named «<name>: подборка»; tests look
    // for that name to see which tab is open.
    private fun tab(id: Int, name: String) = JsonObject().apply {
        addProperty("name", name)
        add("mediaView", JsonObject().apply { addProperty("id", id); addProperty("name", "$name: подборка") })
    }

    @Test
    fun services() {
        server.serviceTabs!!.apply { add(tab(1, "Кино")); add(tab(2, "Спорт")) }
        val activity = Robolectric.buildActivity(ServiceListActivity::class.java).setup().get()
        await { views(activity, Button::class.java).size == 2 }
        views(activity, Button::class.java)[1].performClick()
        val fragment = activity.fragmentManager.findFragmentById(R.id.service_list_content) as ServiceListFragment
        // Selecting a tab id the server does not have leaves «Спорт» on screen.
        fragment.presenter.onServiceTabSelected(ServiceTabItem(99, "Нет"))
        assertTrue("Спорт: подборка" in texts(activity))

        server.serviceTabs!!.add(tab(3, "Детям"))
        // A purchase event makes the fragment reload its tabs, picking up the third one just added
        // to the server.
        fragment.billingEventsManager.notifyContentPurchased(Service(3))
        await { texts(activity, Button::class.java) == listOf("Кино", "Спорт", "Детям") }

        val block = com.google.gson.Gson().toJsonTree(listOf(MediaBlock(services = listOf(Service(5, "Пакет «Кино»")))))
        // A single tab whose media view holds one block with one service.
        server.serviceTabs = com.google.gson.JsonArray().apply { add(tab(4, "Пакеты").apply { getAsJsonObject("mediaView").add("mediaBlocks", block) }) }
        val packages = Robolectric.buildActivity(ServiceListActivity::class.java).setup().get()
        await { views(packages, Button::class.java).size == 1 }
        views(packages, Button::class.java)[0].performClick()
        // The second press on the first button is what starts the service details screen.
        views(packages, Button::class.java)[0].performClick()
        assertEquals(ServiceDetailsActivity::class.java.name, shadowOf(packages).nextStartedActivity.component!!.className)

        // With no tabs on the server the list fails to load and shows the error text.
        server.serviceTabs = null
        val failed = Robolectric.buildActivity(ServiceListActivity::class.java).setup().get()
        await { "Не удалось загрузить данные" in texts(failed) }
    }

    @Test
    fun serviceDetails() {
        val service = Service(5, "Пакет «Кино»", purchaseOptions = listOf(PurchaseOption(11, "Месяц"), PurchaseOption(12, "Год")))
        val activity = Robolectric.buildActivity(ServiceDetailsActivity::class.java, ServiceDetailsActivity.createIntent(service, app)).setup().get()
        // An RxJava test subscriber on the fragment's purchase events, counting what the purchases
        // below emit.
        val purchases = (activity.fragmentManager.findFragmentById(R.id.service_details_content) as ServiceDetailsFragment).billingEventsManager.getContentPurchasedObservable().test()
        val buttons = { views(activity, Button::class.java) }
        val label = activity.findViewById<TextView>(R.id.serviceStatusLabel)
        assertTrue("Пакет «Кино»" in texts(activity) && !label.isShown)
        assertEquals(listOf("Месяц", "Год"), texts(activity, Button::class.java))

        // «Месяц» (option 11) is not in the server's paid options: while the request runs, the
        // pressed button gives way to one progress bar; then both buttons return, the status label
        // stays hidden and no purchase event is sent.
        buttons()[0].performClick()
        assertEquals(listOf("Год"), texts(activity, Button::class.java))
        assertEquals(1, views(activity, ProgressBar::class.java).size)
        await { buttons().size == 2 }
        assertFalse(label.isShown)
        purchases.assertNoValues()

        // Marking option 12 as paid makes buying «Год» succeed: the label shows, that option's
        // button is disabled and one purchase event arrives.
        server.paidOptions.add(12)
        buttons()[1].performClick()
        await { label.isShown }
        assertEquals(listOf(true, false), buttons().map { it.isEnabled })
        purchases.assertValueCount(1)
    }
}
