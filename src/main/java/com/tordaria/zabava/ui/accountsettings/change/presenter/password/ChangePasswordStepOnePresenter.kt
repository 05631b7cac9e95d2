/*
 * Runs the first step of a password change, where the user enters the current password. initView
 * sets a password input, names the account by data.email and lists three actions. Accepting the
 * text sends it to validatePassword. On success the flow moves to ChangePasswordStepTwo carrying
 * the email and the same text, and on failure the resolved error is shown. The recall-password
 * action branches into the reset flow instead.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.password

import com.tordaria.zabava.R
import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver

import ru.rt.video.app.utils.rx.ioToMain

import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@InjectViewState
class ChangePasswordStepOnePresenter(
    private val resourceResolver: IResourceResolver,
    private val settingsInteractor: IProfileSettingsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val data: StepInfo.ChangePasswordStepOne
) : AccountSettingsChangePresenter() {

    override fun onActionClick(actionId: Long) {
        when (actionId) {
            2L -> viewState.navigate { router -> router.back() }
            // Id 3 is the recall-password action. It opens ResetPasswordStepOne with data.email as
            // its only argument.
            3L -> viewState.navigate({ router -> router.navigateTo(StepInfo.ResetPasswordStepOne(data.email)) })
        }
    }

    override fun onAcceptClick(text: String) {
        addDisposable(withProgress(settingsInteractor.validatePassword(text).ioToMain(rxSchedulersAbs))
            .subscribe({
                // The accepted text travels on as the old password, so step two can send it to
                // changePassword and reject a new password equal to it.
                viewState.navigate { router -> router.navigateTo(StepInfo.ChangePasswordStepTwo(data.email, text)) }
            }, {
                viewState.showError(errorMessageResolver.getErrorMessage(it))
            }))
    }

    override fun initView() {
        viewState.setPasswordInputType()
        viewState.setTitleAndDescription(
            title = resourceResolver.getString(R.string.change_password_title),
            description = resourceResolver.getString(R.string.change_password_account_description, data.email)
        )
        // The ids are listed in the order 1, 3, 2. onActionClick matches ids, not positions, so
        // reordering the list changes nothing there.
        viewState.showActions(listOf(
            AccountSettingsChangeAction(id = 1L, descriptionId = R.string.enter_value_action),
            AccountSettingsChangeAction(id = 3L, descriptionId = R.string.auth_recall_password),
            AccountSettingsChangeAction(id = 2L, descriptionId = R.string.auth_back)
        ), 1L)
    }
}
