package ru.rt.video.app.utils.rx

import android.os.Handler
import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** Work on the io pool, results on the main thread. */
class RxSchedulers : RxSchedulersAbs() {
    private val mainHandler = Handler(Looper.getMainLooper())
    override val ioScheduler: Scheduler = Schedulers.io()
    override val mainThreadScheduler: Scheduler = Schedulers.from { mainHandler.post(it) }
}
