/*
 * Subscribes on the io scheduler and delivers results on the main-thread one.
 */
package ru.rt.video.app.utils.rx

import io.reactivex.Single

fun <T> Single<T>.ioToMain(schedulers: RxSchedulersAbs): Single<T> =
    subscribeOn(schedulers.ioScheduler).observeOn(schedulers.mainThreadScheduler)
