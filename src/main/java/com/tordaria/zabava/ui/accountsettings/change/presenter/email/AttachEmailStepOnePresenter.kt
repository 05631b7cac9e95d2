/*
 * Runs the first step of attaching an email: confirming the account's phone with an SMS code. When
 * the view first attaches, the screen is set up for a numeric code of up to four characters, and a
 * code is sent at once. Each send attempt, whether it succeeds or fails, shows three actions with
 * ids 1 to 3, where id 2 is the resend action carrying the delay returned by the send. Accepting
 * validates the entered code against the same phone and, on success, moves on to step two with
 * that phone. Every request goes through ioToMain with the injected schedulers, is wrapped by
 * withProgress and is kept through addDisposable.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.email

import com.tordaria.zabava.R
import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver
import com.tordaria.zabava.utils.PhoneFormatter
import io.reactivex.functions.Consumer
import ru.rt.video.app.utils.rx.ioToMain
import ru.rt.video.app.networkdata.data.SendSmsAction
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import timber.log.Timber

@InjectViewState
class AttachEmailStepOnePresenter(
        val resourceResolver: IResourceResolver,
        val loginInteractor: ILoginInteractor,
        val settingsInteractor: IProfileSettingsInteractor,
        val rxSchedulersAbs: RxSchedulersAbs,
        val errorMessageResolver: ErrorMessageResolver,
        val stepInfo: StepInfo.AttachEmailStepOne
) : AccountSettingsChangePresenter() {

    companion object {
        /**
         * Builds the action list shown after every send attempt. The presenter is passed in
         * explicitly because this lives in the companion, and 1L, the id of the first action, goes
         * to showActions alongside the list.
         */
        private fun showResendActions(presenter: AttachEmailStepOnePresenter, resendAfter: Int) {
            presenter.viewState.showActions(
                    arrayOf(
                            AccountSettingsChangeAction(
                                    1L,
                                    R.string.account_settings_phone_step_change
                            ),
                            AccountSettingsChangeAction(
                                    2L,
                                    R.string.account_settings_resend_sms_template,
                                    true,
                                    resendAfter
                            ),
                            AccountSettingsChangeAction(
                                    3L,
                                    R.string.profile_title_cancel
                            )
                    ).toList(),
                    1L
            )
        }
    }

    override fun initView() {
        with(viewState) {
            setTitleAndDescription(
                    resourceResolver.getString(R.string.account_settings_step_confirm_number),
                    resourceResolver.getString(R.string.account_settings_phone_message, PhoneFormatter.format(stepInfo.phone))
            )
            setNumberInputType()
            setMaxInputLength(4)
        }
    }

    override fun onFirstViewAttach() {
        initView()
        sendSmsCode()
    }

    /**
     * The text is sent as entered; apart from the view's numeric type and length limit, nothing
     * checks it before the request.
     */
    override fun onAcceptClick(text: String) = addDisposable(
            withProgress(
                    settingsInteractor.validateSmsCode(SendSmsAction.EDIT_SETTINGS, text, stepInfo.phone).ioToMain(rxSchedulersAbs)
            ).subscribe(
                    Consumer {
                        // Only the phone is carried forward; step two gets no other data from this
                        // step.
                        viewState.navigate { it.navigateTo(StepInfo.AttachEmailStepTwo(stepInfo.phone)) }
                    },
                    Consumer {
                        viewState.showError(errorMessageResolver.getErrorMessage(it))
                    }
            )
    )

    /**
     * Id 3 exits and id 2 sends a fresh code. Id 1 has no branch, so clicking it does nothing in
     * this presenter.
     */
    override fun onActionClick(id: Long) {
        when (id) {
            3L -> viewState.navigate { it.exit() }
            2L -> sendSmsCode()
        }
    }

    /**
     * Also called from onActionClick, so every resend replaces the action list again, with the new
     * delay or with 0.
     */
    fun sendSmsCode() = addDisposable(
            withProgress(
                    loginInteractor.sendSmsCode(stepInfo.phone, SendSmsAction.EDIT_SETTINGS).ioToMain(rxSchedulersAbs)
            ).subscribe(
                    Consumer {
                        showResendActions(this, it.resendAfter)
                    },
                    Consumer {
                        // A failed send is logged and shown to the user. The actions are still
                        // offered, with resendAfter 0.
                        Timber.e(it)
                        viewState.showError(errorMessageResolver.getErrorMessage(it))
                        showResendActions(this, 0)
                    }
            )
    )
}
