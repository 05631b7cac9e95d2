package ru.rt.video.app.billing

/** Tells its listeners of each content the account has bought. */
@javax.inject.Singleton
class BillingEventsManager @javax.inject.Inject constructor() : ru.rt.video.app.billing.api.IBillingEventsManager {
    private val purchased = io.reactivex.subjects.PublishSubject.create<Any>()
    override fun getContentPurchasedObservable(): io.reactivex.Observable<Any> = purchased
    fun notifyContentPurchased(content: Any) = purchased.onNext(content)
}
