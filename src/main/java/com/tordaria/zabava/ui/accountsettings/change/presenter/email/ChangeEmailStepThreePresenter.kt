package com.tordaria.zabava.ui.accountsettings.change.presenter.email

import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver

import io.reactivex.internal.operators.single.SingleInternalHelper

import ru.rt.video.app.networkdata.data.SendEmailAction
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

class ChangeEmailStepThreePresenter(
    private val resourceResolver: IResourceResolver,
    private val settingsInteractor: IProfileSettingsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val data: StepInfo.ChangeEmailStepThree
) : AccountSettingsChangePresenter() {

    /**
     * No actions are shown until sendEmailCode finishes, so the first code is sent as soon as the
     * view attaches.
     */
    override fun onFirstViewAttach() {
        initView()
        sendEmailCode()
    }

    override fun onAcceptClick(text: String) {
        // updateEmail gets three values: the typed email code, the new address from data, and the
        // confirmation gathered earlier (password or SMS code).
        val disposable = wrapRequest(SingleInternalHelper.a(settingsInteractor.updateEmail(
            text,
            data.email,
            data.confirmation
        ), rxSchedulersAbs))
            .subscribe(
                {
                    view.showNotification(it)
                },
                {
                    view.showError(errorMessageResolver.getErrorMessage(it))
                }
            )
        connect(disposable)
    }

    override fun onActionClick(actionId: Long) {
        if (actionId == 2L) {
            // Resend sends a fresh CHANGE_EMAIL code to data.email, and its reply resets the
            // countdown.
            sendEmailCode()
        } else if (actionId == 3L || actionId == 4L) {
            view.navigate { exit() }
        }
    }

    override fun initView() {
        view.showTitleAndDescription(
            resourceResolver.getString(2131886174),
            resourceResolver.getString(
                2131886250,
                data.email
            )
        )
        // Email codes are 6 characters long, unlike the 4-character SMS code.
        view.setInputLength(6)
    }

    private fun sendEmailCode() {
        val disposable = wrapRequest(SingleInternalHelper.a(settingsInteractor.sendEmailCode(
            SendEmailAction.CHANGE_EMAIL,
            data.email
        ), rxSchedulersAbs))
            .subscribe(
                {
                    showResendAction(it.resendAfter)
                },
                {
                    view.showError(errorMessageResolver.getErrorMessage(it))
                    // On failure a wait of 0 seconds lets the user resend straight away.
                    showResendAction(0)
                }
            )
        connect(disposable)
    }

    // Action 2 counts down resendAfterSeconds before the code can be sent again
    private fun showResendAction(resendAfterSeconds: Int) {
        view.showActions(
            listOf(
                AccountSettingsChangeAction(1L, 2131886506),
                AccountSettingsChangeAction(2L, 2131886120, true, resendAfterSeconds),
                AccountSettingsChangeAction(3L, 2131886422),
            ),
            1L
        )
    }
}
