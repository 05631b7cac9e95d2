/*
 * Drives the payment screens end to end under Robolectric against a local BackendServer, whose
 * account summary, purchases and bank cards each test edits before it launches an activity. The
 * view helpers read the live view tree of the activity that launch stored, so launch must run
 * before texts, all or click are used with their defaults. Screens that load asynchronously are
 * waited for with await, while click idles the main looper itself after each performClick.
 */
package com.tordaria.zabava.ui.purchase

import android.app.Activity
import android.content.ClipboardManager
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.leanback.app.GuidedStepSupportFragment
import backend.BackendServer
import com.google.gson.Gson
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.purchase.card.view.addcard.*
import com.tordaria.zabava.ui.purchase.card.view.choose.ChooseCardFragment
import com.tordaria.zabava.ui.purchase.history.*
import com.tordaria.zabava.ui.purchase.info.view.AccountInfoActivity
import com.tordaria.zabava.utils.*
import java.util.Date
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.rt.video.app.networkdata.data.*
import ru.rt.video.app.payment.api.data.*

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class PaymentsTest {
    // The server starts while the instance is built, and JUnit builds a new instance for every
    // test, so each test gets its own server, which tearDown stops.
    private val server = BackendServer().start()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var screen: Activity

    // Points all three discovered service URLs at the local server before any activity is
    // launched.
    @Before
    fun setUp() = CorePreferences.initialize(app).discoverServicesPreference.set(DiscoverServicesResponse(server.url, server.url, server.url))

    @After
    fun tearDown() = server.stop()

    // Polls up to 100 times, idling the main looper before each check and sleeping 30 ms after
    // each miss, so a condition gets about three seconds before the assertion fails.
    private fun await(condition: () -> Boolean) =
        assertTrue((0..99).any { shadowOf(Looper.getMainLooper()).idle(); condition() || run { Thread.sleep(30); false } })

    // Pre-order walk that returns the view itself followed by every descendant, hidden ones
    // included.
    private fun all(view: View = screen.window.decorView): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { (0 until it.childCount).flatMap { i -> all(it.getChildAt(i)) } } ?: emptyList())

    private val texts get() = all().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    // The default view is the first shown text view whose text equals the argument. If that view
    // has no click listener, the click climbs to its parent and repeats until a clickable ancestor
    // is found. Passing null together with an explicit view skips the text lookup.
    private fun click(text: String?, view: View = all().first { it is TextView && it.isShown && it.text.toString() == text }): Unit =
        if (view.hasOnClickListeners()) view.performClick().let { shadowOf(Looper.getMainLooper()).idle() } else click(null, view.parent as View)

    private fun <T : Activity> launch(type: Class<T>): T = Robolectric.buildActivity(type).setup().get().also { screen = it }

    @Test
    fun accountInfo() {
        // The test expects a balance of 12345 to appear on screen as 123.45 rubles.
        server.accountSummary!!.addProperty("ossBalance", 12345)
        launch(AccountInfoActivity::class.java)
        await { app.getString(R.string.value_rubles, 123.45f) in texts }
        val phone = "8-800-000-00-00"
        assertTrue(texts.containsAll(listOf("Номер не найден", phone)))
        click(phone)
        assertEquals(phone, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("Скопировано: $phone", ShadowToast.getTextOfLatestToast())
        // With no account summary on the server, a relaunch is expected to start AlertActivity
        // instead of showing the data.
        server.accountSummary = null
        launch(AccountInfoActivity::class.java)
        await { shadowOf(app).nextStartedActivity?.component?.className == com.tordaria.zabava.alert.AlertActivity::class.java.name }
    }

    @Test
    fun purchaseHistory() {
        server.accountSummary!!.addProperty("ossBalance", 5000)
        server.accountSummary!!.add("paymentMethods", Gson().toJsonTree(listOf(PaymentMethod(description = "Мобильный счёт"))))
        // Adds one purchase per status, each named after its status, so the visible name
        // "REJECTED" marks that the list has loaded.
        PurchaseStatus.values().forEach { server.purchases.add(Gson().toJsonTree(Purchase(1, "9", it.name, Date(), it))) }
        launch(PurchaseHistoryActivity::class.java)
        await { "REJECTED" in texts }
        assertTrue(texts.containsAll(listOf("Мобильный счёт", "Платежи", "Лицевой счёт", app.getString(R.string.value_rubles, 50f), "Пополнить")))
        // The test expects the last amount view in tree order to carry the rejected colour, and
        // the "Отклонено" label to appear exactly once.
        assertEquals(app.getColor(R.color.purchase_amount_rejected), (all().last { it.id == R.id.purchaseAmount } as TextView).currentTextColor)
        assertEquals(1, texts.count { it == "Отклонено" })
    }

    @Test
    fun addCard() {
        val activity = launch(PurchaseHistoryActivity::class.java)
        await { "Новая карта" in texts }
        click("Новая карта")
        val step = { activity.fragmentManager.findFragmentById(R.id.guided_content) as GuidedStepSupportFragment }
        // Sets the given EditText of the current guided step, then fires its focus-loss listener
        // so the step reacts as it does when the user leaves the field.
        fun type(field: Int, text: String) = all(step().view!!).filterIsInstance<EditText>()[field].run {
            setText(text)
            onFocusChangeListener.onFocusChange(this, false)
        }
        // Each prefix is padded with 1s to 16 digits and must switch the icon of action 1. "4"
        // runs last, so the number left in the field is 4111111111111111.
        mapOf("6759" to R.drawable.ic_payment_maestro, "2200" to R.drawable.ic_payment_mir, "5500" to R.drawable.ic_payment_mastercard,
            "4" to R.drawable.ic_payment_visa).forEach { (prefix, icon) ->
            type(0, prefix.padEnd(16, '1'))
            assertEquals(icon, shadowOf(step().findActionById(1).icon).createdFromResId)
        }
        type(1, "0731")
        type(2, "12")
        // A two-digit code keeps action 4 disabled; three digits enable it.
        assertFalse(step().findButtonActionById(4).isEnabled)
        type(2, "123")
        assertTrue(texts.containsAll(listOf("4111 1111 1111 1111", "07/31")) && step().findButtonActionById(4).isEnabled)
        click("Далее")
        await { texts.containsAll(listOf("****1111", "Карта VISA")) }
        val sent = server.bankCards[0].asJsonObject
        assertEquals("************1111", sent["cardNumber"].asString)
        // java.util.Date counts years from 1900 and months from zero, so 131, 6 and 1 give the
        // first day of the 07/31 that was typed.
        assertEquals(listOf(131, 6, 1), Gson().fromJson(sent["validThru"], Date::class.java).run { listOf(year, month, date) })

        // Each params type, pushed onto the same guided container, must show its own title and
        // button texts; the buy params also show the PurchaseInfo text "T".
        listOf(AddCardBeforeRefillParams(1) to listOf("Пополнение счёта картой", "Пополнить"),
            AddCardBeforeBuyParams(PurchaseOption(isTrial = true, serviceId = 3, purchaseInfo = PurchaseInfo("F", "T"))) to listOf("Оплата картой", "T", "Подписаться")
        ).forEach { (params, shown) ->
            activity.router.addGuidedStep(AddCardBeforeBuyFragment.newInstance(params), R.id.guided_content)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(texts.containsAll(shown))
        }
        // Ticking the checkbox on the buy step reveals the other PurchaseInfo text, "F".
        click(null, all(step().view!!).first { it is CheckBox })
        assertTrue("F" in texts)
        click("Назад")
        assertTrue("Пополнить" in texts)
    }

    @Test
    fun chooseCard() {
        // Cards are added in the order 5, 1, 3 and must come back as actions sorted by number.
        val cards = listOf("5", "1", "3").map { BankCard(cardNumber = it) }
        cards.forEach { server.bankCards.add(Gson().toJsonTree(it)) }
        // Launches a fresh activity on each call so the chooser reloads the server state, then
        // waits until its action titles equal the given list exactly.
        fun refill(vararg titles: String) {
            val activity = launch(PurchaseHistoryActivity::class.java)
            await { "Пополнить" in texts }
            click("Пополнить")
            await { (activity.fragmentManager.findFragmentById(R.id.guided_content) as? ChooseCardFragment)?.actions?.map { it.title } == titles.toList() }
        }
        refill("1", "3", "5")
        // A payment method in the summary adds one more action after the cards.
        server.accountSummary!!.add("paymentMethods", Gson().toJsonTree(listOf(PaymentMethod(description = "Мобильный счёт"))))
        refill("1", "3", "5", "Другой способ оплаты")
    }
}
