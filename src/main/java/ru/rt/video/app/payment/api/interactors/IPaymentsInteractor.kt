/*
 * Loads the personal account's balance, number and payment methods.
 */
package ru.rt.video.app.payment.api.interactors

import io.reactivex.Single
import ru.rt.video.app.payment.api.data.AccountSummary

interface IPaymentsInteractor {
    fun getAccountSummary(): Single<AccountSummary>
}
