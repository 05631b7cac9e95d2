/*
 * Runs the first step of a password reset on this screen. On first attach the title and a
 * 6-character limit are set, and then the code request for data.login is sent with the
 * RESET_PASSWORD action. As on the SMS screens, the actions appear only after that request
 * completes, with the countdown from its response or 0 after a failure. Accepting the text
 * validates it with the same action and login. On success the flow moves to ResetPasswordStepTwo
 * with the login and the code.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.password

import com.tordaria.zabava.R
import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver

import ru.rt.video.app.utils.rx.ioToMain

import ru.rt.video.app.networkdata.data.SendEmailAction
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

/**
 * First step of a password reset. A code is emailed to data.login, and the user must enter it to
 * continue.
 */
@InjectViewState
class ResetPasswordStepOnePresenter(
    private val resourceResolver: IResourceResolver,
    private val settingsInteractor: IProfileSettingsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val data: StepInfo.ResetPasswordStepOne
) : AccountSettingsChangePresenter() {

    override fun onActionClick(actionId: Long) {
        when (actionId) {
            3L -> viewState.navigate { router -> router.back() }
            // Id 2 sends a new code and rebuilds the actions with a fresh countdown.
            2L -> sendEmailCode()
        }
    }

    override fun onAcceptClick(text: String) {
        // The validation uses the same RESET_PASSWORD action and data.login that sendEmailCode
        // used for the request.
        addDisposable(withProgress(settingsInteractor.validateEmailCode(SendEmailAction.RESET_PASSWORD, text, data.login).ioToMain(rxSchedulersAbs))
            .subscribe({
                // The validated code is passed on with the login, so step two receives both.
                viewState.navigate { router -> router.navigateTo(StepInfo.ResetPasswordStepTwo(data.login, text)) }
            }, {
                viewState.showError(errorMessageResolver.getErrorMessage(it))
            }))
    }

    override fun onFirstViewAttach() {
        initView()
        sendEmailCode()
    }

    override fun initView() {
        // Only a 6-character limit is set here; unlike the SMS code screen, no numeric input type
        // is chosen.
        viewState.setMaxInputLength(6)
        viewState.setTitleAndDescription(resourceResolver.getString(R.string.enter_code_title), resourceResolver.getString(R.string.enter_code_sent_on_email_address))
    }

    private fun sendEmailCode() {
        addDisposable(withProgress(settingsInteractor.sendEmailCode(SendEmailAction.RESET_PASSWORD, data.login).ioToMain(rxSchedulersAbs))
            .subscribe({
                showActionsWithResend(it.resendAfter)
            }, {
                viewState.showError(errorMessageResolver.getErrorMessage(it))
                // The actions are rebuilt with a resendAfter of 0, so resend and back stay
                // available after a failed send.
                showActionsWithResend(0)
            }))
    }

    private fun showActionsWithResend(resendAfter: Int) {
        viewState.showActions(listOf(
            AccountSettingsChangeAction(id = 1L, descriptionId = R.string.enter_value_action),
            AccountSettingsChangeAction(id = 2L, descriptionId = R.string.send_code_action, resendAfter = resendAfter, countdownEnabled = true),
            AccountSettingsChangeAction(id = 3L, descriptionId = R.string.back_action)
        ), 1L)
    }
}
