/*
 * Collects the new email address for the change flow. The entered text is first classified locally
 * with getLoginType. Only an EMAIL result starts a checkLogin request for the CHANGE action; any
 * other result shows an error string with no request. The loginMode in the response then decides
 * the outcome: CHANGE opens step three with the carried confirmation and the new address, and any
 * other mode shows a different error. Action 2 exits the flow.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.email

import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver

import ru.rt.video.app.utils.rx.ioToMain

import ru.rt.video.app.networkdata.data.auth.ActionType
import ru.rt.video.app.networkdata.data.auth.LoginMode
import ru.rt.video.app.networkdata.data.auth.LoginType
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@InjectViewState
class ChangeEmailStepTwoPresenter(
    private val resourceResolver: IResourceResolver,
    private val loginInteractor: ILoginInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val data: StepInfo.ChangeEmailStepTwo
) : AccountSettingsChangePresenter() {

    override fun initView() {
        viewState.setTitleAndDescription(
            resourceResolver.getString(2131886251),
            "",
        )
        viewState.showActions(
            listOf(
                AccountSettingsChangeAction(1L, 2131886506),
                AccountSettingsChangeAction(2L, 2131886422),
            ),
            1L
        )
    }

    override fun onAcceptClick(text: String) {
        // The local check comes first, so input that getLoginType does not classify as EMAIL never
        // starts a checkLogin request.
        if (loginInteractor.getLoginType(text) == LoginType.EMAIL) {
            val disposable = withProgress(loginInteractor.checkLogin(text, ActionType.CHANGE, LoginType.EMAIL).ioToMain(rxSchedulersAbs))
                .subscribe(
                    {
                        // Inside navigate, it is the navigation target and shadows the response's
                        // it. data.confirmation and text come from the presenter and from the
                        // accepted input.
                        if (it.loginMode == LoginMode.CHANGE) {
                            viewState.navigate { it.navigateTo(StepInfo.ChangeEmailStepThree(data.confirmation, text)) }
                        } else {
                            viewState.showError(resourceResolver.getString(2131886254))
                        }
                    },
                    { viewState.showError(errorMessageResolver.getErrorMessage(it)) }
                )
            addDisposable(disposable)
        } else {
            viewState.showError(resourceResolver.getString(2131886249))
        }
    }

    override fun onActionClick(actionId: Long) {
        // Only id 2 is handled, matching the exit action built in initView.
        if (actionId == 2L) {
            viewState.navigate { it.exit() }
        }
    }
}
