/*
 * Checks a code the user typed, keeps it until the user confirms, then activates it through the
 * profile settings interactor and refreshes the session token before telling the view it succeeded
 * or failed. confirmCode must run first, because onConfirmed sends whatever code it has stored.
 */
package com.tordaria.zabava.ui.otttv.presenter

import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.common.moxy.leanback.BaseMvpPresenter
import com.tordaria.zabava.ui.otttv.view.IActivateOttTvView
import com.tordaria.zabava.utils.ErrorMessageResolver
import ru.rt.video.app.profile.api.interactors.auth.ISessionInteractor
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain

@InjectViewState
class ActivateOttTvPresenter(
    val settingsInteractor: IProfileSettingsInteractor,
    val sessionInteractor: ISessionInteractor,
    val rxSchedulersAbs: RxSchedulersAbs,
    val errorMessageResolver: ErrorMessageResolver,
    val resourceResolver: IResourceResolver
) : BaseMvpPresenter<IActivateOttTvView>() {

    /**
     * Stays empty until confirmCode accepts a code, so onConfirmed sends an empty string if called
     * first.
     */
    var code: String = ""

    fun confirmCode(code: String) {
        // Only a seven-character code is accepted
        if (code.length == 7) {
            this.code = code
            viewState.showConfirmDialog()
        } else {
            // A code of any other length, for example six characters, shows an error from a string
            // resource and stores nothing.
            viewState.showError(resourceResolver.getString(2131886641))
        }
    }

    // Sends the stored code and reports the result to the view
    fun onConfirmed() {
        // The token update starts only after activation emits, and an error from either step goes
        // to the error callback.
        val disposable = withProgress(
            (
                settingsInteractor.activateOttTv(code)
                    .flatMap { sessionInteractor.updateSessionToken() }
            ).ioToMain(
                rxSchedulersAbs
            )
        ).subscribe(
            { viewState.showSuccess() },
            { viewState.showError(errorMessageResolver.getErrorMessage(it)) }
        )
        // The subscription is disposed when the presenter is destroyed.
        unsubscribeOnDestroy(disposable)
    }

    fun closeScreen() {
        viewState.closeScreen()
    }
}
