/*
 * Builds a new account info presenter on each injection. IPaymentsInteractor is bound to
 * PaymentsInteractor, which Dagger creates through its own @Inject constructor, and is combined
 * with the app-wide schedulers and resource resolver.
 */
package com.tordaria.zabava.dagger.accountinfo

import com.tordaria.zabava.ui.purchase.info.presenter.AccountInfoPresenter
import dagger.Module
import dagger.Provides
import ru.rt.video.app.payment.api.interactors.IPaymentsInteractor
import ru.rt.video.app.payment.interactors.PaymentsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@Module
class AccountInfoModule {
    @Provides
    fun providePaymentsInteractor(paymentsInteractor: PaymentsInteractor): IPaymentsInteractor = paymentsInteractor

    @Provides
    fun provideAccountInfoPresenter(
        paymentsInteractor: IPaymentsInteractor,
        rxSchedulersAbs: RxSchedulersAbs,
        resourceResolver: IResourceResolver
    ) = AccountInfoPresenter(paymentsInteractor, rxSchedulersAbs, resourceResolver)
}
