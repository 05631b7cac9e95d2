/*
 * First step of attaching a phone: the user re-enters the account password, and the server checks
 * it through validatePassword before the flow moves on. A valid password is handed to
 * StepInfo.AttachPhoneStepTwo, which passes it on until step three uses it in updatePhone. A
 * forgotten-password action branches into the password reset flow, using the login from
 * StepInfo.AttachPhoneStepOne.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.phone

import com.tordaria.zabava.R
import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver

import io.reactivex.disposables.Disposable
import ru.rt.video.app.utils.rx.ioToMain

import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@InjectViewState
class AttachPhoneStepOnePresenter(
    private val resourceResolver: IResourceResolver,
    private val settingsInteractor: IProfileSettingsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val stepInfo: StepInfo.AttachPhoneStepOne
) : AccountSettingsChangePresenter() {

    override fun initView() {
        with(viewState) {
            clearInput()
            setTitleAndDescription(
                resourceResolver.getString(R.string.profile_settings_attach_phone_number),
                resourceResolver.getString(R.string.profile_settings_attach_phone_number_description)
            )
            // Actions appear in list order (continue, forgot password, cancel), so their ids are
            // not in order on screen; 1L is the continue id.
            showActions(
                listOf(
                    AccountSettingsChangeAction(1, R.string.profile_settings_action_continue),
                    AccountSettingsChangeAction(3, R.string.profile_settings_action_forgot_password),
                    AccountSettingsChangeAction(2, R.string.profile_settings_action_cancel)
                ), 1L
            )
        }
    }

    override fun onActionClick(id: Long) {
        when (id) {
            2L -> viewState.navigate { it.exit() }
            // Forgot password starts ResetPasswordStepOne for the same login instead of leaving
            // the flow.
            3L -> viewState.navigate { it.navigateTo(StepInfo.ResetPasswordStepOne(stepInfo.login)) }
        }
    }

    override fun onAcceptClick(text: String) {
        val disposable: Disposable = withProgress(settingsInteractor.validatePassword(text).ioToMain(rxSchedulersAbs))
            .subscribe({
                // The entered text itself, not a value from the server, travels forward as the
                // password.
                viewState.navigate { it.navigateTo(StepInfo.AttachPhoneStepTwo(text)) }
            }, {
                // A rejected password or a failed request shows the resolved message and keeps the
                // user here.
                viewState.showError(errorMessageResolver.getErrorMessage(it))
            })

        addDisposable(disposable)
    }
}
