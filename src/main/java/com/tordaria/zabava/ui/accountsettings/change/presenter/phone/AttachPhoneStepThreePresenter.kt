/*
 * Last step of attaching a phone: it sends an SMS code to the phone from
 * StepInfo.AttachPhoneStepThree and accepts that code to bind the phone. onFirstViewAttach builds
 * the screen and fires the first send. The action list is built only in setResendActions, after
 * the send succeeds or fails, with the resend countdown taken from the server's resendAfter.
 * Accepting calls updatePhone with the code, the phone and the password carried from step one, and
 * its result goes to showNotification. Each request's subscription is kept through addDisposable.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.phone

import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import com.tordaria.zabava.R
import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver

import io.reactivex.disposables.Disposable
import ru.rt.video.app.utils.rx.ioToMain

import ru.rt.video.app.networkdata.data.SendSmsAction
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

import timber.log.Timber

@InjectViewState
class AttachPhoneStepThreePresenter(
    private val resourceResolver: IResourceResolver,
    private val loginInteractor: ILoginInteractor,
    private val settingsInteractor: IProfileSettingsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val stepInfo: StepInfo.AttachPhoneStepThree
) : AccountSettingsChangePresenter() {

    /**
     * Unlike the other steps, this initView neither clears input nor shows actions; the actions
     * arrive later from setResendActions.
     */
    override fun initView() {
        with(viewState) {
            // The phone comes from step two as digits only, so the mask receives a plain digit
            // string.
            setTitleAndDescription(
                resourceResolver.getString(R.string.profile_settings_attach_phone_code_input_title),
                resourceResolver.getString(
                    R.string.profile_settings_attach_phone_code_input_template,
                    // Shows the phone as +X (XXX) XXX-XX-XX
                    Mask("+[0] ([000]) [000]-[00]-[00]", emptyList())
                        .apply(CaretString(stepInfo.phone, stepInfo.phone.length), false).formattedText.string
                )
            )
            setNumberInputType()
            // Codes are entered as numbers and capped at four characters.
            setMaxInputLength(4)
        }
    }

    override fun onFirstViewAttach() {
        initView()
        // Order matters: initView sets up the screen before the send can add its actions.
        sendSmsCode()
    }

    /**
     * Id 1 (use mail) has no branch, so clicking it does nothing here; id 4 also exits, although
     * no action shown here uses it.
     */
    override fun onActionClick(id: Long) {
        when (id) {
            2L -> sendSmsCode()
            3L, 4L -> viewState.navigate { it.exit() }
        }
    }

    /**
     * The entered text is sent as the SMS code, together with the phone and the password from the
     * earlier steps.
     */
    override fun onAcceptClick(text: String) {
        val disposable: Disposable = withProgress(
            settingsInteractor.updatePhone(text, stepInfo.phone, stepInfo.password).ioToMain(rxSchedulersAbs)
        )
            .subscribe({
                viewState.showNotification(it)
            }, {
                viewState.showError(errorMessageResolver.getErrorMessage(it))
            })

        addDisposable(disposable)
    }

    fun sendSmsCode() {
        val disposable: Disposable = withProgress(
            loginInteractor.sendSmsCode(stepInfo.phone, SendSmsAction.ADD_PHONE).ioToMain(rxSchedulersAbs)
        )
            .subscribe({
                // For example, a resendAfter of 60 becomes resendAfter 60 on the resend action,
                // with countdownEnabled set.
                setResendActions(it.resendAfter)
            }, {
                // A failed send is logged and shown. The actions are still set, with resendSeconds 0
                // instead of a server countdown, so the step never stays without actions.
                Timber.e(it)
                viewState.showError(errorMessageResolver.getErrorMessage(it))
                setResendActions()
            })

        addDisposable(disposable)
    }

    /**
     * Both outcomes of sendSmsCode end here, so each resend rebuilds the full three-action list.
     */
    private fun setResendActions(resendSeconds: Int = 0) {
        viewState.showActions(
            listOf(
                AccountSettingsChangeAction(1, R.string.profile_settings_action_attach_phone_use_mail),
                AccountSettingsChangeAction(
                    2, R.string.profile_settings_action_resend_code, countdownEnabled = true, resendAfter = resendSeconds
                ),
                AccountSettingsChangeAction(3, R.string.profile_settings_action_cancel)
            ), 1L
        )
    }
}
