package com.tordaria.zabava.ui.accountsettings.change.presenter.email

import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.utils.ErrorMessageResolver

import io.reactivex.internal.operators.single.SingleInternalHelper

import ru.rt.video.app.networkdata.data.auth.ActionType
import ru.rt.video.app.networkdata.data.auth.LoginMode
import ru.rt.video.app.networkdata.data.auth.LoginType
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

class ChangeEmailStepTwoPresenter(
    private val resourceResolver: IResourceResolver,
    private val loginInteractor: ILoginInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val data: StepInfo.ChangeEmailStepTwo
) : AccountSettingsChangePresenter() {

    override fun initView() {
        // Only the title is shown here, and the description is left empty.
        view.showTitleAndDescription(
            resourceResolver.getString(2131886251),
            "",
        )
        view.showActions(
            listOf(
                AccountSettingsChangeAction(1L, 2131886506),
                AccountSettingsChangeAction(2L, 2131886422),
            ),
            1L
        )
    }

    override fun onAcceptClick(text: String) {
        // The login type is checked locally first, so input that is not an email gets an error
        // without any server call.
        if (loginInteractor.getLoginType(text) == LoginType.EMAIL) {
            val disposable = wrapRequest(SingleInternalHelper.a(
                loginInteractor.checkLogin(text, ActionType.CHANGE, LoginType.EMAIL),
                rxSchedulersAbs
            ))
                .subscribe(
                    {
                        // The address is accepted only when the server answers with CHANGE mode.
                        // Any other mode shows a separate error and stays on this step.
                        if (it.loginMode == LoginMode.CHANGE) {
                            // The confirmation from the earlier step travels with the new address
                            // so that step three can call updateEmail with both.
                            view.navigate { openStep(StepInfo.ChangeEmailStepThree(data.confirmation, text)) }
                        } else {
                            view.showError(resourceResolver.getString(2131886254))
                        }
                    },
                    { view.showError(errorMessageResolver.getErrorMessage(it)) }
                )
            connect(disposable)
        } else {
            view.showError(resourceResolver.getString(2131886249))
        }
    }

    /**
     * Only id 2 is acted on here, and every other id does nothing.
     */
    override fun onActionClick(actionId: Long) {
        if (actionId == 2L) {
            view.navigate { exit() }
        }
    }
}
