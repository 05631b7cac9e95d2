/*
 * Finishes a password reset: the user types a new password, which is checked locally and then sent
 * with the confirmation code and login carried in StepInfo.ResetPasswordStepTwo. The request is
 * wrapped by the base presenter's withProgress, and its subscription is registered with
 * addDisposable. On success the view navigates to a success warning whose single action has id 3,
 * and onActionClick treats that id like cancel, so either one leaves the flow. Any request error
 * is shown through ErrorMessageResolver.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.password

import com.tordaria.zabava.R
import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.ui.common.guided.GuidedStepMultipleActionsFragment
import com.tordaria.zabava.utils.ErrorMessageResolver

import io.reactivex.disposables.Disposable
import ru.rt.video.app.utils.rx.ioToMain

import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@InjectViewState
class ResetPasswordStepTwoPresenter(
    private val resourceResolver: IResourceResolver,
    private val loginInteractor: ILoginInteractor,
    private val settingsInteractor: IProfileSettingsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val stepInfo: StepInfo.ResetPasswordStepTwo
) : AccountSettingsChangePresenter() {

    /**
     * Input is cleared first so text from an earlier step does not carry over; the description is
     * empty, and the trailing 1L is the id of the continue action.
     */
    override fun initView() {
        with(viewState) {
            clearInput()
            setTitleAndDescription(resourceResolver.getString(R.string.profile_settings_change_password_code_input_hint), "")
            showActions(
                listOf(
                    AccountSettingsChangeAction(1, R.string.profile_settings_action_continue),
                    AccountSettingsChangeAction(2, R.string.profile_settings_action_cancel)
                ), 1L
            )
        }
    }

    /**
     * Id 1 (continue) has no branch here; the entered text reaches the presenter through
     * onAcceptClick instead.
     */
    override fun onActionClick(id: Long) {
        when (id) {
            // Id 2 is cancel from initView and id 3 is the action of the success warning below, so
            // both exit.
            2L, 3L -> viewState.navigate { it.exit() }
        }
    }

    override fun onAcceptClick(text: String) {
        // A password that fails isValidPassword stops here, and no request is made.
        if (!loginInteractor.isValidPassword(text)) {
            viewState.showError(resourceResolver.getString(R.string.profile_settings_change_password_code_error_message))
            return
        } else {
            // The reset sends the code and login from the earlier step, with the entered text as
            // the new password.
            val disposable: Disposable = withProgress(
                settingsInteractor.resetPassword(stepInfo.confirmationCode, stepInfo.login, text).ioToMain(rxSchedulersAbs)
            )
                .subscribe({
                    viewState.navigate {
                        it.showWarning(
                            GuidedStepMultipleActionsFragment.WarningParams(
                                title = resourceResolver.getString(R.string.profile_settings_reset_password_guide_success_title),
                                description = resourceResolver.getString(R.string.profile_settings_reset_password_guide_success_description),
                                icon = R.drawable.ic_rt_id_success,
                                actions = listOf(
                                    GuidedStepMultipleActionsFragment.GuidedStepAction(
                                        3,
                                        R.string.profile_settings_reset_password_guide_success_action
                                    )
                                )
                            )
                        )
                    }
                }, {
                    // A server or network failure leaves the user on this step with the resolved
                    // message.
                    viewState.showError(errorMessageResolver.getErrorMessage(it))
                })

            // The subscription is handed to the base presenter rather than kept in a field.
            addDisposable(disposable)
        }
    }
}
