/*
 * Broadcasts purchased content through a PublishSubject: notifyContentPurchased pushes a value to
 * every current subscriber, and later subscribers get no earlier values.
 */
package ru.rt.video.app.billing

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import ru.rt.video.app.billing.api.IBillingEventsManager

/** Tells its listeners of each content the account has bought. */
@Singleton
class BillingEventsManager @Inject constructor() : IBillingEventsManager {
    private val purchased = PublishSubject.create<Any>()
    override fun getContentPurchasedObservable(): Observable<Any> = purchased
    fun notifyContentPurchased(content: Any) = purchased.onNext(content)
}
