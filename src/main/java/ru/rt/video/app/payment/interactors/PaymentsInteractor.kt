/*
 * Implements the account summary lookup by passing it straight to the remote API, with no
 * scheduling, caching or mapping of its own.
 */
package ru.rt.video.app.payment.interactors

import io.reactivex.Single
import javax.inject.Inject
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.payment.api.data.AccountSummary
import ru.rt.video.app.payment.api.interactors.IPaymentsInteractor

class PaymentsInteractor @Inject constructor(private val remoteApi: IRemoteApi) : IPaymentsInteractor {
    override fun getAccountSummary(): Single<AccountSummary> = remoteApi.getAccountSummary()
}
