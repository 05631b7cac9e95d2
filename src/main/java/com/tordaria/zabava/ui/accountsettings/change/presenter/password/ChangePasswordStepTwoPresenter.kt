/*
 * Runs the second step of a password change, taking the new password. Two local checks run before
 * any request: the new text must differ from data.oldPassword, and it must pass isValidPassword.
 * Only then does changePassword run with the old and new values. Success opens a warning screen
 * with a single OK action whose id is 3. Because of that shared id, onActionClick sends ids 2 and
 * 3 back alike.
 */
package com.tordaria.zabava.ui.accountsettings.change.presenter.password

import com.tordaria.zabava.R
import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangeAction
import com.tordaria.zabava.ui.accountsettings.change.common.AccountSettingsChangePresenter
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.ui.common.guided.GuidedStepMultipleActionsFragment
import com.tordaria.zabava.utils.ErrorMessageResolver

import ru.rt.video.app.utils.rx.ioToMain

import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@InjectViewState
class ChangePasswordStepTwoPresenter(
    private val resourceResolver: IResourceResolver,
    private val settingsInteractor: IProfileSettingsInteractor,
    private val loginInteractor: ILoginInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val errorMessageResolver: ErrorMessageResolver,
    private val data: StepInfo.ChangePasswordStepTwo
) : AccountSettingsChangePresenter() {

    override fun onActionClick(actionId: Long) {
        // Id 2 is this screen's back action, and id 3 is the OK action of the success warning, so
        // both go back one step.
        if (actionId == 2L || actionId == 3L) viewState.navigate { router -> router.back() }
    }

    override fun onAcceptClick(text: String) {
        // This check runs first and makes no network call. For example, if data.oldPassword is
        // "abc123" and the text is "abc123", the conflict message is shown and nothing else
        // happens.
        if (text == data.oldPassword) {
            viewState.showError(resourceResolver.getString(R.string.new_password_old_password_conflict))
            return
        }
        // The format check is synchronous through loginInteractor. Text that fails it gets the
        // validation message and never reaches changePassword.
        if (loginInteractor.isValidPassword(text)) {
            addDisposable(withProgress(settingsInteractor.changePassword(data.oldPassword, text).ioToMain(rxSchedulersAbs))
                .subscribe({
                    // Success is reported on a warning screen rather than a notification. Its
                    // single action reuses id 3, which onActionClick above maps to back.
                    val info = GuidedStepMultipleActionsFragment.WarningParams(
                        title = resourceResolver.getString(R.string.change_password_successful),
                        description = resourceResolver.getString(R.string.change_password_successful_description),
                        icon = R.drawable.ic_info_error,
                        actions = listOf(GuidedStepMultipleActionsFragment.GuidedStepAction(3L, R.string.action_ok))
                    )
                    viewState.navigate { router -> router.showWarning(info) }
                }, {
                    viewState.showError(errorMessageResolver.getErrorMessage(it))
                }))
        } else {
            viewState.showError(resourceResolver.getString(R.string.new_password_validation_error))
        }
    }

    override fun initView() {
        viewState.setPasswordInputType()
        viewState.setTitleAndDescription(
            title = resourceResolver.getString(R.string.change_password_new_password_title),
            description = resourceResolver.getString(R.string.change_password_account_description, data.email)
        )
        // Only ids 1 and 2 are listed, and id 1 has no branch in onActionClick.
        viewState.showActions(listOf(
            AccountSettingsChangeAction(id = 1L, descriptionId = R.string.change_account_save_password_action),
            AccountSettingsChangeAction(id = 2L, descriptionId = R.string.auth_back)
        ), 1L)
    }
}
