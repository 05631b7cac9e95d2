/*
 * Confirms an email change with an SMS code sent to the account phone. On first attach the screen
 * is set up for a short numeric entry, and a code is requested at once. The action row appears
 * only after that request finishes, with a resend countdown taken from the response, or zero if
 * the request failed. Accepting validates the code for EDIT_SETTINGS against data.phone and moves
 * to step two with the code as its data. Action 2 requests a fresh code and action 3 leaves the
 * flow.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.email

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

@InjectViewState
class ChangeEmailByPhonePresenter(
    private val resourceResolver: IResourceResolver,
    private val loginInteractor: ILoginInteractor,
    private val settingsInteractor: IProfileSettingsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val data: StepInfo.ChangeEmailByPhone
) : AccountSettingsChangePresenter() {

    override fun onFirstViewAttach() {
        // initView runs before the send is subscribed, so the title and input limits are in place
        // before any result or error reaches the view.
        initView()
        sendSmsCode()
    }

    override fun onAcceptClick(text: String) {
        // Validation uses the same phone and EDIT_SETTINGS action as sendSmsCode. On success the
        // typed code, not the phone, becomes the step-two data.
        val disposable = withProgress(settingsInteractor.validateSmsCode(
            SendSmsAction.EDIT_SETTINGS, text, data.phone
        ).ioToMain(rxSchedulersAbs))
            .subscribe(
                { viewState.navigate { it.navigateTo(StepInfo.ChangeEmailStepTwo(text)) } },
                { viewState.showError(errorMessageResolver.getErrorMessage(it)) }
            )
        addDisposable(disposable)
    }

    override fun onActionClick(actionId: Long) {
        if (actionId == 2L) {
            // Each resend starts a new request and adds another disposable, and the action row is
            // rebuilt once that request completes.
            sendSmsCode()
        } else if (actionId == 3L) {
            viewState.navigate { it.exit() }
        }
    }

    override fun initView() {
        viewState.setTitleAndDescription(
            resourceResolver.getString(2131886174),
            resourceResolver.getString(
                2131886253,
                PhoneFormatter.format(data.phone)
            )
        )
        viewState.setNumberInputType()
        // This caps the numeric entry at 4 characters.
        viewState.setMaxInputLength(4)
    }

    private fun sendSmsCode() {
        val disposable = withProgress(loginInteractor.sendSmsCode(
            data.phone,
            SendSmsAction.EDIT_SETTINGS,
        ).ioToMain(rxSchedulersAbs))
            .subscribe(
                {
                    // resendAfter from the response sets the countdown; for example, 60 makes
                    // action 2 count down from 60.
                    showResendAction(it.resendAfter)
                },
                {
                    viewState.showError(errorMessageResolver.getErrorMessage(it))
                    // Passing 0 means there is nothing to wait out, so after a failed send the
                    // user can request a code again straight away.
                    showResendAction(0)
                }
            )
        addDisposable(disposable)
    }

    // Action 2 counts down resendAfterSeconds before the code can be sent again
    private fun showResendAction(resendAfterSeconds: Int) {
        viewState.showActions(
            listOf(
                AccountSettingsChangeAction(1L, 2131886506),
                AccountSettingsChangeAction(2L, 2131886120, true, resendAfterSeconds),
                AccountSettingsChangeAction(3L, 2131886422),
            ),
            1L
        )
    }
}
