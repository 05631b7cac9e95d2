/*
 * Second step of attaching a phone: the user enters a number, which is reduced to its digits and
 * checked with checkLogin as a phone to be added. When the server answers with LoginMode.ADD, the
 * flow moves to StepInfo.AttachPhoneStepThree with the password from step one and the digits-only
 * phone. Any other mode shows an error and the user stays on this step. Request failures are shown
 * through ErrorMessageResolver.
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

import ru.rt.video.app.networkdata.data.auth.ActionType
import ru.rt.video.app.networkdata.data.auth.LoginMode
import ru.rt.video.app.networkdata.data.auth.LoginType
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@InjectViewState
class AttachPhoneStepTwoPresenter(
    private val resourceResolver: IResourceResolver,
    private val loginInteractor: ILoginInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val stepInfo: StepInfo.AttachPhoneStepTwo
) : AccountSettingsChangePresenter() {

    override fun initView() {
        with(viewState) {
            clearInput()
            setTitleAndDescription(resourceResolver.getString(R.string.profile_settings_attach_phone_code_input_hint), "")
            showActions(
                listOf(
                    AccountSettingsChangeAction(1, R.string.profile_settings_action_continue),
                    AccountSettingsChangeAction(2, R.string.profile_settings_action_cancel)
                ), 1L
            )
        }
    }

    override fun onActionClick(id: Long) {
        when (id) {
            // Only cancel is handled; continue (id 1) reaches the presenter through onAcceptClick.
            2L -> viewState.navigate { it.exit() }
        }
    }

    override fun onAcceptClick(text: String) {
        // Only the digits of the entered phone number are sent
        val phone: String = text.filter { it.isDigit() }
        // For example, "+7 (912) 345-67-89" becomes "79123456789" before the check.
        val disposable: Disposable =
            withProgress(
                this.loginInteractor.checkLogin(phone, ActionType.ADD, LoginType.PHONE).ioToMain(rxSchedulersAbs)
            )
                .subscribe({
                    // LoginMode.ADD is the only answer that lets the step continue; every other
                    // mode ends in the error below.
                    if (it.loginMode == LoginMode.ADD) {
                        // The same digits-only phone that was checked is passed on, so step three
                        // sends the SMS to exactly that number.
                        viewState.navigate { it.navigateTo(StepInfo.AttachPhoneStepThree(stepInfo.password, phone)) }
                    } else {
                        viewState.showError(resourceResolver.getString(R.string.profile_settings_change_password_step_one_error_message))
                    }
                }, {
                    viewState.showError(errorMessageResolver.getErrorMessage(it))
                })

        addDisposable(disposable)
    }
}
