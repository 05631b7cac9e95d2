/*
 * Runs the middle step of attaching an email: the user types an address, which is checked locally
 * and then against the server before moving on. The screen gets a title, an empty description and
 * two actions, continue as id 1 and cancel as id 2. Accepting first asks the login interactor
 * whether the text counts as an email, and only then calls checkLogin. Only a result whose login
 * mode is ADD leads to step three, which carries the phone from step one and the typed address.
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
import ru.rt.video.app.networkdata.data.auth.ActionType
import ru.rt.video.app.networkdata.data.auth.LoginMode
import ru.rt.video.app.networkdata.data.auth.LoginType
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@InjectViewState
class AttachEmailStepTwoPresenter(
    val resourceResolver: IResourceResolver,
    val loginInteractor: ILoginInteractor,
    val rxSchedulersAbs: RxSchedulersAbs,
    val errorMessageResolver: ErrorMessageResolver,
    val stepInfo: StepInfo.AttachEmailStepTwo
) : AccountSettingsChangePresenter() {

    override fun initView() {
        with(viewState) {
            setTitleAndDescription(
                resourceResolver.getString(R.string.account_settings_step_email),
                ""
            )
            showActions(
                arrayOf(
                    AccountSettingsChangeAction(
                        1L,
                        R.string.profile_title_continue
                    ),
                    AccountSettingsChangeAction(
                        2L,
                        R.string.profile_title_cancel
                    )
                ).toList(),
                1L
            )
        }
    }

    override fun onAcceptClick(text: String) {
        // Any text not classified as EMAIL is rejected here without a network request and gets the
        // incorrect-email message.
        if (loginInteractor.getLoginType(text) == LoginType.EMAIL) {
            addDisposable(
                withProgress(
                    loginInteractor.checkLogin(text, ActionType.ADD, LoginType.EMAIL).ioToMain(rxSchedulersAbs)
                ).subscribe(
                    Consumer {
                        // Only an email that is not registered yet can be attached
                        if (it.loginMode == LoginMode.ADD) {
                            viewState.navigate { it.navigateTo(StepInfo.AttachEmailStepThree(stepInfo.phone, text)) }
                        } else {
                            // Every login mode other than ADD is reported as the address already
                            // existing.
                            viewState.showError(resourceResolver.getString(R.string.email_already_exists))
                        }
                    },
                    Consumer {
                        viewState.showError(errorMessageResolver.getErrorMessage(it))
                    }
                )
            )
        } else {
            viewState.showError(resourceResolver.getString(R.string.incorrect_email_value))
        }
    }

    /**
     * Only cancel, id 2, is handled; id 1 does nothing in this method.
     */
    override fun onActionClick(id: Long) {
        when (id) {
            2L -> viewState.navigate { it.exit() }
        }
    }
}
