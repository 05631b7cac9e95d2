package com.tordaria.zabava.ui.accountsettings.change.presenter.email

import com.tordaria.zabava.R
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver
import com.tordaria.zabava.utils.PhoneFormatter
import io.reactivex.functions.Consumer
import io.reactivex.internal.operators.single.SingleInternalHelper
import ru.rt.video.app.networkdata.data.SendSmsAction
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import timber.log.Timber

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
         * Ids must match onActionClick: 2 resends the SMS and 3 closes. Id 1 has no handler here.
         * resendAfter is passed into the resend action's template.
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

    override fun showStep() {
        with(viewState) {
            showStepTitle(
                    resourceResolver.getString(R.string.account_settings_step_confirm_number),
                    resourceResolver.getString(R.string.account_settings_phone_message, PhoneFormatter.format(stepInfo.phone))
            )
            prepareInput()
            // SMS codes are four characters long, while step three uses six-character email codes.
            setCodeLength(4)
        }
    }

    /**
     * The code is sent as soon as the step is first shown. After that, only action 2 sends it
     * again.
     */
    override fun onFirstViewAttach() {
        showStep()
        sendSmsCode()
    }

    /**
     * The phone number moves on to step two only after the server accepts the code. On failure the
     * error is shown and the user stays on this step.
     */
    override fun onAcceptClick(text: String) = disposeOnDestroy(
            withProgress(
                    SingleInternalHelper.a(
                            settingsInteractor.validateSmsCode(SendSmsAction.EDIT_SETTINGS, text, stepInfo.phone),
                            rxSchedulersAbs
                    )
            ).subscribe(
                    Consumer {
                        viewState.navigate { showAccountSettingsStep(StepInfo.AttachEmailStepTwo(stepInfo.phone)) }
                    },
                    Consumer {
                        viewState.showError(errorMessageResolver.getErrorMessage(it))
                    }
            )
    )

    override fun onActionClick(id: Long) {
        when (id) {
            3L -> viewState.navigate { close() }
            2L -> sendSmsCode()
        }
    }

    fun sendSmsCode() = disposeOnDestroy(
            withProgress(
                    SingleInternalHelper.a(
                            loginInteractor.sendSmsCode(stepInfo.phone, SendSmsAction.EDIT_SETTINGS),
                            rxSchedulersAbs
                    )
            ).subscribe(
                    Consumer {
                        // The resendAfter value from the response goes into the resend action.
                        showResendActions(this, it.resendAfter)
                    },
                    Consumer {
                        // A failed send is only logged and not shown to the user. The actions are
                        // still offered, with resendAfter 0.
                        Timber.d.b(it)
                        showResendActions(this, 0)
                    }
            )
    )
}
