/*
 * Shows the account's email and phone and lists the changes that fit them as cards. Each card
 * starts AccountSettingsChangeActivity with the first StepInfo of its change. The settings are
 * fetched on every onResume, so a finished change shows up on return, and the request is dropped
 * in onPause. showAccountSettings rebuilds the cards from scratch each time and focuses the first
 * one.
 */
package com.tordaria.zabava.ui.accountsettings.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tordaria.zabava.R
import com.tordaria.zabava.dagger.accountsettings.AccountSettingsModule
import com.tordaria.zabava.ui.accountsettings.AccountSettingsAction
import com.tordaria.zabava.ui.accountsettings.AccountSettingsActionPresenter
import com.tordaria.zabava.ui.accountsettings.change.AccountSettingsChangeActivity
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver
import com.tordaria.zabava.utils.PhoneFormatter
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import ru.rt.video.app.networkdata.data.AccountSettings
import ru.rt.video.app.profile.api.interactors.IProfileInteractor
import ru.rt.video.app.toasty.Toasty
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain

/**
 * The account's email and phone with the changes that can be made to them, one card each. A card
 * opens the change's first step (a long click on the e-mail's deletes it); the settings are loaded again when the screen comes back.
 */
class AccountSettingsFragment : Fragment() {

    @Inject
    lateinit var profileInteractor: IProfileInteractor

    @Inject
    lateinit var rxSchedulersAbs: RxSchedulersAbs

    @Inject
    lateinit var errorMessageResolver: ErrorMessageResolver

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.plus(AccountSettingsModule()).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.account_settings_fragment, container, false)

    override fun onResume() {
        super.onResume()
        // A load left over from an earlier resume is dropped before a new one starts.
        disposable?.dispose()
        disposable = profileInteractor.getAccountSettings()
            .ioToMain(rxSchedulersAbs)
            .subscribe(
                { showAccountSettings(it) },
                { Toasty.error(requireContext(), errorMessageResolver.getErrorMessage(it)).show() }
            )
    }

    override fun onPause() {
        disposable?.dispose()
        super.onPause()
    }

    private fun showAccountSettings(settings: AccountSettings) {
        // Results that arrive after the view is gone are ignored.
        val root = view ?: return
        val email = settings.email
        val phone = settings.phone
        root.findViewById<TextView>(R.id.account_settings_email).text =
            email ?: getString(R.string.account_settings_not_set)
        root.findViewById<TextView>(R.id.account_settings_phone).text =
            phone?.let { PhoneFormatter.format(it) } ?: getString(R.string.account_settings_not_set)

        // The login handed to AttachPhoneStepOne and ChangeEmailByPassword is the email, else the
        // phone, else an empty string.
        val login = email ?: phone ?: ""
        // The order of insertion is the order of the cards: phone first, then email, then
        // password. With a phone and no email, the cards are CHANGE_PHONE and ATTACH_EMAIL. With
        // an email and no phone, they are ATTACH_PHONE, CHANGE_EMAIL by password and
        // CHANGE_PASSWORD. With neither, there is only ATTACH_PHONE, with an empty login.
        val steps = LinkedHashMap<AccountSettingsAction, StepInfo>()
        if (phone == null) {
            steps[AccountSettingsAction.ATTACH_PHONE] = StepInfo.AttachPhoneStepOne(login)
        } else {
            steps[AccountSettingsAction.CHANGE_PHONE] = StepInfo.AttachPhoneStepOne(login)
        }
        if (email == null) {
            // Attaching an email starts from the phone, so an account without one gets no email
            // card.
            if (phone != null) steps[AccountSettingsAction.ATTACH_EMAIL] = StepInfo.AttachEmailStepOne(phone)
        } else {
            steps[AccountSettingsAction.CHANGE_EMAIL] =
                if (phone != null) StepInfo.ChangeEmailByPhone(phone) else StepInfo.ChangeEmailByPassword(login, email)
            steps[AccountSettingsAction.CHANGE_PASSWORD] = StepInfo.ChangePasswordStepOne(email)
        }

        val cards = root.findViewById<LinearLayout>(R.id.account_settings_actions)
        // The cards from the previous load are removed, because this runs on every resume.
        cards.removeAllViews()
        val presenter = AccountSettingsActionPresenter(requireContext())
        steps.forEach { (action, stepInfo) ->
            val holder = presenter.onCreateViewHolder(cards)
            presenter.onBindViewHolder(holder, action)
            holder.view.setOnClickListener {
                startActivity(AccountSettingsChangeActivity.createIntent(requireContext(), stepInfo))
            }
            // Deleting the email is offered only through a long click, and only when there is a
            // phone to give to DeleteEmail.
            if (action == AccountSettingsAction.CHANGE_EMAIL && phone != null) holder.view.setOnLongClickListener {
                startActivity(AccountSettingsChangeActivity.createIntent(requireContext(), StepInfo.DeleteEmail(phone)))
                true
            }
            cards.addView(holder.view)
        }
        // Focus starts on the first card, which is always the phone card.
        cards.getChildAt(0)?.requestFocus()
    }

    companion object {
        fun create() = AccountSettingsFragment()
    }
}
