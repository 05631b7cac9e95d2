/*
 * Loads the account summary once, when the first view attaches, and turns it into
 * AccountInfoPortion rows. The rows are passed to IAccountInfoView. The mapping sits before
 * ioToMain, so it runs upstream of the switch back to the main thread. The subscription is tied to
 * the presenter's lifetime through unsubscribeOnDestroy.
 */
package com.tordaria.zabava.ui.purchase.info.presenter

import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.common.moxy.leanback.BaseMvpPresenter
import com.tordaria.zabava.ui.purchase.info.view.IAccountInfoView
import ru.rt.video.app.payment.api.interactors.IPaymentsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain
import timber.log.Timber

/** Loads the personal account and shows it as rows; a failed load opens the error screen. */
@InjectViewState
class AccountInfoPresenter(
    private val paymentsInteractor: IPaymentsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs,
    val resourceResolver: IResourceResolver
) : BaseMvpPresenter<IAccountInfoView>() {

    override fun onFirstViewAttach() {
        val disposable = withProgress(
            paymentsInteractor.getAccountSummary()
                .map(AccountInfoPortionsMapper(this))
                .ioToMain(rxSchedulersAbs)
        ).subscribe(
            { viewState.showAccountInfo(it) },
            {
                // The error is logged before the view is told, so its cause is kept even though
                // the user only sees the error screen.
                Timber.e(it)
                viewState.showErrorScreen()
            }
        )
        unsubscribeOnDestroy(disposable)
    }
}
