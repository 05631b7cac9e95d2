/*
 * Runs the first step of deleting the account email, where the user confirms by an SMS code. On
 * first attach the screen gets its title and input limits, then an SMS code is requested for
 * data.phone with the EDIT_SETTINGS action. The action list appears only once that request
 * finishes, with success or failure, and its resend countdown is taken from the response.
 * Accepting the typed code calls deleteEmail, and either the emitted result or a resolved error
 * message is shown.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.email

import com.tordaria.zabava.R
import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver
import com.tordaria.zabava.utils.PhoneFormatter

import ru.rt.video.app.utils.rx.ioToMain

import ru.rt.video.app.networkdata.data.SendSmsAction
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

import timber.log.Timber

@InjectViewState
class DeleteEmailStepOnePresenter(
    private val resourceResolver: IResourceResolver,
    private val loginInteractor: ILoginInteractor,
    private val settingsInteractor: IProfileSettingsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val data: StepInfo.DeleteEmail
) : AccountSettingsChangePresenter() {

    override fun onActionClick(actionId: Long) {
        when (actionId) {
            // Id 2 is the resend action built in showActionsWithResend; it requests a new code and
            // replaces the action list with a new countdown.
            2L -> sendSmsCode()
            3L -> viewState.navigate { router -> router.back() }
        }
    }

    override fun onAcceptClick(text: String) {
        // The typed text goes to deleteEmail unchanged. On success the emitted value is passed
        // straight to showNotification, and on failure errorMessageResolver turns the throwable
        // into the shown text.
        addDisposable(withProgress(settingsInteractor.deleteEmail(text).ioToMain(rxSchedulersAbs))
            .subscribe({
                viewState.showNotification(it)
            }, {
                viewState.showError(errorMessageResolver.getErrorMessage(it))
            }))
    }

    override fun onFirstViewAttach() {
        // initView puts no actions on screen, so the screen has no actions until the code request
        // below completes.
        initView()
        sendSmsCode()
    }

    override fun initView() {
        viewState.setTitleAndDescription(
            title = resourceResolver.getString(R.string.enter_code_title),
            description = resourceResolver.getString(R.string.enter_code_sent_to_phone, PhoneFormatter.format(data.phone))
        )
        // The input is numeric and capped at 4 characters.
        viewState.setNumberInputType()
        viewState.setMaxInputLength(4)
    }

    private fun sendSmsCode() {
        addDisposable(withProgress(loginInteractor.sendSmsCode(data.phone, SendSmsAction.EDIT_SETTINGS).ioToMain(rxSchedulersAbs))
            .subscribe({
                // resendAfter comes from the send response and seeds the countdown on the resend
                // action.
                showActionsWithResend(it.resendAfter)
            }, {
                // A failed send is logged and shown to the user.
                Timber.e(it)
                viewState.showError(errorMessageResolver.getErrorMessage(it))
                // The actions are rebuilt with a resendAfter of 0, so the user still gets the
                // resend and back actions after a failed send.
                showActionsWithResend(0)
            }))
    }

    private fun showActionsWithResend(resendAfter: Int) {
        // Only id 2 carries a countdown. 1L is passed to showActions as its second argument, next
        // to the list.
        viewState.showActions(listOf(
            AccountSettingsChangeAction(id = 1L, descriptionId = R.string.add_email_enter_code_action),
            AccountSettingsChangeAction(id = 2L, descriptionId = R.string.send_code_action, resendAfter = resendAfter, countdownEnabled = true),
            AccountSettingsChangeAction(id = 3L, descriptionId = R.string.back_action)
        ), 1L)
    }
}
