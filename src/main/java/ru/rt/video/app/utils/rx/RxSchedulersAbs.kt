/*
 * Declares the two schedulers that ioToMain takes from its argument.
 */
package ru.rt.video.app.utils.rx

import io.reactivex.Scheduler

abstract class RxSchedulersAbs {
    abstract val ioScheduler: Scheduler
    abstract val mainThreadScheduler: Scheduler
}
