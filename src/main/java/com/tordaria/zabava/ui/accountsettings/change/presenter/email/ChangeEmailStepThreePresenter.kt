/*
 * Final step of the email change: it sends a code to the new address and applies the change once
 * that code is entered. On first attach it caps the input at six characters and at once requests a
 * CHANGE_EMAIL code for data.email. The action row appears when that request completes, with a
 * resend countdown from the response, or zero on failure. Accepting calls updateEmail with the
 * entered code, the new email and the confirmation carried from the earlier steps, then shows the
 * returned notification. Action 2 resends the code, and actions 3 and 4 leave the flow.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.email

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

@InjectViewState
class ChangeEmailStepThreePresenter(
    private val resourceResolver: IResourceResolver,
    private val settingsInteractor: IProfileSettingsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val data: StepInfo.ChangeEmailStepThree
) : AccountSettingsChangePresenter() {

    override fun onFirstViewAttach() {
        initView()
        sendEmailCode()
    }

    override fun onAcceptClick(text: String) {
        // The arguments go in this order: the typed code, the new address from step two, then the
        // confirmation that step two passed along from the password or SMS step.
        val disposable = withProgress(settingsInteractor.updateEmail(
            text,
            data.email,
            data.confirmation
        ).ioToMain(rxSchedulersAbs))
            .subscribe(
                {
                    // Success only shows the notification built from the result; this presenter
                    // does not navigate afterwards.
                    viewState.showNotification(it)
                },
                {
                    viewState.showError(errorMessageResolver.getErrorMessage(it))
                }
            )
        addDisposable(disposable)
    }

    override fun onActionClick(actionId: Long) {
        if (actionId == 2L) {
            // Resending reuses data.email. Each call adds another disposable and rebuilds the
            // actions when it finishes.
            sendEmailCode()
        } else if (actionId == 3L || actionId == 4L) {
            viewState.navigate { it.exit() }
        }
    }

    override fun initView() {
        viewState.setTitleAndDescription(
            resourceResolver.getString(2131886174),
            resourceResolver.getString(
                2131886250,
                data.email
            )
        )
        // Unlike the SMS step, this step does not change the input type; it only caps the length
        // at 6.
        viewState.setMaxInputLength(6)
    }

    private fun sendEmailCode() {
        val disposable = withProgress(settingsInteractor.sendEmailCode(
            SendEmailAction.CHANGE_EMAIL,
            data.email
        ).ioToMain(rxSchedulersAbs))
            .subscribe(
                {
                    showResendAction(it.resendAfter)
                },
                {
                    viewState.showError(errorMessageResolver.getErrorMessage(it))
                    // A countdown of 0 lets the user request a new code at once after a failed
                    // send.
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
