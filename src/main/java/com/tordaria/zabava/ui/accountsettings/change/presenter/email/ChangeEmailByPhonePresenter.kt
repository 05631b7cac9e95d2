package com.tordaria.zabava.ui.accountsettings.change.presenter.email

import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver
import com.tordaria.zabava.utils.PhoneFormatter

import io.reactivex.internal.operators.single.SingleInternalHelper

import ru.rt.video.app.networkdata.data.SendSmsAction
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

class ChangeEmailByPhonePresenter(
    private val resourceResolver: IResourceResolver,
    private val loginInteractor: ILoginInteractor,
    private val settingsInteractor: IProfileSettingsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val data: StepInfo.ChangeEmailByPhone
) : AccountSettingsChangePresenter() {

    /**
     * initView shows no actions. They appear only after the send request finishes, on success or
     * failure, so the first SMS goes out without user input.
     */
    override fun onFirstViewAttach() {
        initView()
        sendSmsCode()
    }

    /**
     * The code is checked for the same EDIT_SETTINGS action and phone it was sent for. A valid
     * code is carried into ChangeEmailStepTwo as the confirmation.
     */
    override fun onAcceptClick(text: String) {
        val disposable = wrapRequest(SingleInternalHelper.a(settingsInteractor.validateSmsCode(
            SendSmsAction.EDIT_SETTINGS, text, data.phone
        ), rxSchedulersAbs))
            .subscribe(
                { view.navigate { openStep(StepInfo.ChangeEmailStepTwo(text)) } },
                { view.showError(errorMessageResolver.getErrorMessage(it)) }
            )
        connect(disposable)
    }

    override fun onActionClick(actionId: Long) {
        if (actionId == 2L) {
            // Each resend is a new request, and the action list is rebuilt from its reply.
            sendSmsCode()
        } else if (actionId == 3L) {
            view.navigate { exit() }
        }
    }

    override fun initView() {
        view.showTitleAndDescription(
            resourceResolver.getString(2131886174),
            resourceResolver.getString(
                2131886253,
                PhoneFormatter.format(data.phone)
            )
        )
        view.setCodeInputType()
        // SMS codes here are 4 characters long.
        view.setInputLength(4)
    }

    private fun sendSmsCode() {
        val disposable = wrapRequest(SingleInternalHelper.a(loginInteractor.sendSmsCode(
            data.phone,
            SendSmsAction.EDIT_SETTINGS,
        ), rxSchedulersAbs))
            .subscribe(
                {
                    showResendAction(it.resendAfter)
                },
                {
                    view.showError(errorMessageResolver.getErrorMessage(it))
                    // On failure a wait of 0 seconds is used, so resend is offered at once rather
                    // than leaving the screen without actions.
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
