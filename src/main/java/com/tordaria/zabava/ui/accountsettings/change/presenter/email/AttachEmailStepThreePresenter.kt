/*
 * Runs the final step of attaching an email: a code is sent to the chosen address and then
 * submitted to update the account's email. On first attach it sets a title and a message naming
 * the email, limits input to six characters, and sends the code. Each send attempt, whether it
 * succeeds or fails, shows three actions with ids 1 to 3, where id 2 carries the resend delay, or
 * 0 after an error. Accepting passes the code, the email and the phone to updateEmail and shows
 * the returned value as a notification. Errors are turned into messages by the error resolver.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.email

import com.tordaria.zabava.R
import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver
import io.reactivex.functions.Consumer
import ru.rt.video.app.utils.rx.ioToMain
import ru.rt.video.app.networkdata.data.SendEmailAction
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@InjectViewState
class AttachEmailStepThreePresenter(
    val resourceResolver: IResourceResolver,
    val settingsInteractor: IProfileSettingsInteractor,
    val rxSchedulersAbs: RxSchedulersAbs,
    val errorMessageResolver: ErrorMessageResolver,
    val stepInfo: StepInfo.AttachEmailStepThree
) : AccountSettingsChangePresenter() {

    companion object {
        /**
         * Ids match those in onActionClick: 2 resends the email code and 3 cancels, while 1 has no
         * handler in this class.
         */
        private fun showResendActions(presenter: AttachEmailStepThreePresenter, resendAfter: Int) {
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
                resourceResolver.getString(R.string.account_settings_email_message, stepInfo.email)
            )
            // The email code is six characters long. Unlike step one, setNumberInputType is not
            // called here.
            setMaxInputLength(6)
        }
    }

    override fun onFirstViewAttach() {
        initView()
        sendEmailCode()
    }

    /**
     * Success only shows a notification and does not navigate, so the screen stays until an action
     * exits it.
     */
    override fun onAcceptClick(text: String) = addDisposable(
        withProgress(
            settingsInteractor.updateEmail(text, stepInfo.email, stepInfo.phone).ioToMain(rxSchedulersAbs)
        ).subscribe(
            Consumer {
                viewState.showNotification(it)
            },
            Consumer {
                viewState.showError(errorMessageResolver.getErrorMessage(it))
            }
        )
    )

    /**
     * Ids 3 and 4 both exit and id 2 resends; id 1 falls through with no effect.
     */
    override fun onActionClick(id: Long) {
        when (id) {
            3L,
            4L -> viewState.navigate { it.exit() }
            2L -> sendEmailCode()
        }
    }

    /**
     * Called on first attach and again for action id 2; each call rebuilds the actions from the
     * result of that call.
     */
    fun sendEmailCode() = addDisposable(
        withProgress(
            settingsInteractor.sendEmailCode(SendEmailAction.ADD_EMAIL, stepInfo.email).ioToMain(rxSchedulersAbs)
        ).subscribe(
            Consumer {
                showResendActions(this, it.resendAfter)
            },
            Consumer {
                viewState.showError(errorMessageResolver.getErrorMessage(it))
                // The actions are still shown after a failed send, with a delay of 0, so resend
                // and cancel stay reachable.
                showResendActions(this, 0)
            }
        )
    )
}
