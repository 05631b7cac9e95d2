package ru.rt.video.app.billing.api

import io.reactivex.Observable

/** Tells who listens when content has been bought. */
interface IBillingEventsManager {
    fun getContentPurchasedObservable(): Observable<Any>
}
