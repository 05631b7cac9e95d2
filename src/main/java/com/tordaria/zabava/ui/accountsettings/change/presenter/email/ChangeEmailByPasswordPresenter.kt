/*
 * Confirms the current password as the first step of an email change. initView puts the account
 * email into the description, switches the input to password mode and builds three actions.
 * Accepting validates the entered text through the settings interactor. On success it opens step
 * two with that text as the step data; on failure it shows a resolved error message. The other two
 * actions either leave the flow or start a password reset for data.login.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.email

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
class ChangeEmailByPasswordPresenter(
    private val resourceResolver: IResourceResolver,
    private val settingsInteractor: IProfileSettingsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val data: StepInfo.ChangeEmailByPassword
) : AccountSettingsChangePresenter() {

    override fun onAcceptClick(text: String) {
        // ioToMain applies the scheduler pair from rxSchedulersAbs so that the subscribe callbacks
        // can call viewState. The accepted password becomes the ChangeEmailStepTwo data, which
        // step two later forwards as its confirmation.
        val disposable = withProgress(settingsInteractor.validatePassword(text).ioToMain(rxSchedulersAbs))
            .subscribe(
                { viewState.navigate { it.navigateTo(StepInfo.ChangeEmailStepTwo(text)) } },
                { viewState.showError(errorMessageResolver.getErrorMessage(it)) }
            )
        addDisposable(disposable)
    }

    override fun onActionClick(actionId: Long) {
        // The ids match those built in initView: 2 exits and 3 starts a reset with the stored
        // login. Id 1 and any other id do nothing here.
        if (actionId == 2L) {
            viewState.navigate { it.exit() }
        } else if (actionId == 3L) {
            viewState.navigate { it.navigateTo(StepInfo.ResetPasswordStepOne(data.login)) }
        }
    }

    override fun initView() {
        viewState.setTitleAndDescription(
            resourceResolver.getString(2131886252),
            resourceResolver.getString(2131886260, data.email)
        )
        viewState.setPasswordInputType()
        // The list order is accept (1), reset (3), exit (2), so the order on screen differs from
        // the id order. The trailing 1L is passed to showActions as a separate argument.
        viewState.showActions(
            listOf(
                AccountSettingsChangeAction(1L, 2131886506),
                AccountSettingsChangeAction(3L, 2131886811),
                AccountSettingsChangeAction(2L, 2131886422)
            ),
            1L
        )
    }
}
