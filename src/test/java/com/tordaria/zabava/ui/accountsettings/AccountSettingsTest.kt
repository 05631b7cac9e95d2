/*
 * Robolectric tests drive the account-settings change wizard against an in-process BackendServer
 * on a TV-sized landscape configuration. setUp starts the server, registers an email and a phone
 * that belong to another account, and points CorePreferences at the server with a logged-in
 * session. Each test seeds the account with account(), opens AccountSettingsChangeActivity for a
 * StepInfo and moves through the steps with act(). act() types into the step's input, clicks an
 * action and waits until the front fragment changes, a toast appears or the activity finishes.
 * Verification codes come from server.codes through code(), and results are checked in
 * server.accountSettings and server.accounts.
 */
package com.tordaria.zabava.ui.accountsettings

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.accountsettings.change.AccountSettingsChangeActivity
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.ui.accountsettings.change.view.AccountSettingsChangeFragment
import com.tordaria.zabava.ui.common.guided.GuidedStepMultipleActionsFragment
import com.tordaria.zabava.utils.CorePreferences
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.rt.video.app.networkdata.data.DiscoverServicesResponse

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class AccountSettingsTest {

    private val server = BackendServer()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity
    private val phone = "79991234567"
    private val old = "old@mail.ru"
    private val new = "new@mail.ru"

    @Before
    fun setUp() {
        server.start()
        // Kept small, because the resend and delete-email flows sleep 1100 ms in real time before
        // they act again.
        server.resendDelay = 1
        // These logins already belong to another account, so the taken-email and taken-phone steps
        // are rejected: "+7 (999) 000-00-00" reduces to 79990000000.
        server.accounts["taken@mail.ru"] = "other1"
        server.accounts["79990000000"] = "other1"
        CorePreferences.initialize(app).apply {
            // All three discovered service URLs lead to the same local server.
            discoverServicesPreference.set(DiscoverServicesResponse(server.url, server.url, server.url))
            sessionId.set(server.sessionId)
            isLoggedIn.set(true)
        }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Requires server.accountSettings to be non-null. A null argument is stored as JSON null,
     * which email() reads back as null. Each non-null login gets the password "pass12". A second
     * call overwrites both properties.
     */
    private fun account(email: String?, phone: String?) {
        server.accountSettings!!.addProperty("email", email)
        server.accountSettings!!.addProperty("phone", phone)
        listOfNotNull(email, phone).forEach { server.accounts[it] = "pass12" }
    }

    /**
     * Polls up to 100 times: it idles the main looper, checks, then sleeps 30 ms so server threads
     * can reply. That gives a wait of about 3 s before the final assertTrue fails.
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
     * Resolves the fragment currently in the content container of the framework fragment manager.
     */
    private fun front() = activity.fragmentManager.findFragmentById(android.R.id.content)

    private fun step() = front() as AccountSettingsChangeFragment

    private fun open(info: StepInfo) {
        activity = Robolectric.buildActivity(AccountSettingsChangeActivity::class.java,
            AccountSettingsChangeActivity.createIntent(app, info)).setup().get()
    }

    /**
     * First waits for a step that offers the action, because the previous click may still be
     * loading. It clears toasts so the later wait reacts only to new ones. Returns the new toast
     * text, or null when the step changed or the activity finished without one. For example,
     * act(1, "wrong1") returns the error toast while the same step stays in front.
     */
    private fun act(id: Long, text: String = ""): String? {
        await { (front() as? AccountSettingsChangeFragment)?.findActionById(id) != null }
        val before = step()
        ShadowToast.reset()
        before.view!!.findViewById<TextView>(R.id.account_settings_input).text = text
        before.onGuidedActionClicked(before.findActionById(id))
        // Any of three outcomes ends the wait: a new front fragment, a toast, or a finishing
        // activity.
        await { front() !== before || ShadowToast.getLatestToast() != null || activity.isFinishing }
        return ShadowToast.getTextOfLatestToast()?.toString()
    }

    /**
     * Blocks until the server has issued a code for that login, then returns the value stored at
     * that moment.
     */
    private fun code(login: String): String {
        await { server.codes[login] != null }
        return server.codes[login]!!
    }

    private fun email() = server.accountSettings!!["email"].takeUnless { it.isJsonNull }?.asString

    /**
     * Drains every pending started intent and returns the last one, so each call sees only
     * activities started since the previous call. It throws if nothing was started.
     */
    private fun started(from: Activity) = generateSequence { shadowOf(from).nextStartedActivity }.last()

    @Test
    fun settingsList() {
        account(old, phone)
        val list = Robolectric.buildActivity(AccountSettingsActivity::class.java).setup().get()
        val rows = list.findViewById<ViewGroup>(R.id.account_settings_actions)
        // The rows appear only after the settings have loaded from the server.
        await { rows.childCount == 3 }
        fun opens(i: Int, long: Boolean = false): Any? {
            rows.getChildAt(i).let { if (long) it.performLongClick() else it.performClick() }
            return started(list).getSerializableExtra("EXTRA_CHANGE_ACCOUNT_SETTINGS_DATA")
        }
        assertEquals(StepInfo.AttachPhoneStepOne(old), opens(0))
        assertEquals(StepInfo.ChangeEmailByPhone(phone), opens(1))
        // A long click on the same row opens email deletion instead of email change.
        assertEquals(StepInfo.DeleteEmail(phone), opens(1, true))
        list.onBackPressed()
        assertTrue(list.isFinishing)
    }

    @Test
    fun changeEmailByPassword() {
        account(old, null)
        open(StepInfo.ChangeEmailByPassword(old, old))
        assertEquals("Неверный пароль", act(1, "wrong1"))
        act(1, "pass12")
        // Back from the second step must return to the first step without finishing, so the
        // password is entered again below.
        val second = front()
        activity.onBackPressed()
        await { front() !== second }
        assertFalse(activity.isFinishing)
        act(1, "pass12")
        // A malformed email is rejected before any request and shown with a string resource.
        assertEquals(app.getString(R.string.incorrect_email_value), act(1, "new-mail.ru"))
        assertEquals(app.getString(R.string.account_settings_email_taken), act(1, "taken@mail.ru"))
        act(1, new)
        assertEquals("Неверный код", act(1, "000000"))
        assertEquals(app.getString(R.string.account_settings_change_done), act(1, code(new)))
        assertTrue(activity.isFinishing)
        assertEquals(new, email())
    }

    @Test
    fun changeEmailByPhoneWithResendAndDeleteEmail() {
        account(old, phone)
        open(StepInfo.ChangeEmailByPhone(phone))
        val first = code(phone)
        // Resend (action 2) is disabled right after the first code is sent.
        await { step().findActionById(2)?.isEnabled == false }
        Thread.sleep(1100)
        // Clicked directly rather than through act(), because this stays on the same step.
        step().let { it.onGuidedActionClicked(it.findActionById(2)) }
        // The resend produced a different code and disabled the button again.
        await { server.codes[phone] != first && step().findActionById(2)?.isEnabled == false }
        // After a resend the earlier code no longer works.
        assertEquals("Неверный код", act(1, first))
        act(1, code(phone))
        act(1, new)
        act(1, code(new))
        assertEquals(new, email())

        // Replaces the activity field, so later helpers work on the new screen.
        open(StepInfo.DeleteEmail(phone))
        // code(phone) returns whatever is already stored for the phone, so this pause gives the
        // delete step time to get its own code issued first.
        Thread.sleep(1100)
        act(1, code(phone))
        assertTrue(activity.isFinishing)
        assertNull(email())
    }

    @Test
    fun attachEmailAndPhone() {
        account(null, phone)
        open(StepInfo.AttachEmailStepOne(phone))
        act(1, code(phone))
        act(1, new)
        act(1, code(new))
        assertEquals(new, email())

        // Overwrites both properties: the account now has an email and no phone.
        account(old, null)
        open(StepInfo.AttachPhoneStepOne(old))
        act(1, "pass12")
        assertEquals(app.getString(R.string.profile_settings_change_password_step_one_error_message), act(1, "+7 (999) 000-00-00"))
        // The formatted input is stored as digits only: "+7 (999) 765-43-21" becomes 79997654321,
        // which is also the key of its code.
        act(1, "+7 (999) 765-43-21")
        act(1, code("79997654321"))
        assertEquals("79997654321", server.accountSettings!!["phone"].asString)
    }

    @Test
    fun changeAndResetPassword() {
        account(old, null)
        open(StepInfo.ChangePasswordStepOne(old))
        act(1, "pass12")
        // The first press of action 2 leaves the activity open, and the second press finishes it.
        act(2)
        assertFalse(activity.isFinishing)
        act(2)
        assertTrue(activity.isFinishing)
        open(StepInfo.ChangePasswordStepOne(old))
        act(1, "pass12")
        // A new password equal to the old one is rejected.
        assertEquals(app.getString(R.string.new_password_old_password_conflict), act(1, "pass12"))
        act(1, "newpass7")
        assertEquals("newpass7", server.accounts[old])
        warningOk()
        assertFalse(activity.isFinishing)

        // Action 3 starts the reset path, which sends a code to the email login.
        act(3)
        act(1, code(old))
        act(1, "reset99")
        assertEquals("reset99", server.accounts[old])
        warningOk()
        assertTrue(activity.isFinishing)
    }

    /**
     * Waits for the multi-action warning fragment, then confirms it with action 3.
     */
    private fun warningOk() {
        await { front() is GuidedStepMultipleActionsFragment }
        (front() as GuidedStepMultipleActionsFragment).let { it.onGuidedActionClicked(it.findActionById(3)) }
    }
}
