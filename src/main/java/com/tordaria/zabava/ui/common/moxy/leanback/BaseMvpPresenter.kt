package com.tordaria.zabava.ui.common.moxy.leanback

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Moxy presenter that disposes its subscriptions when destroyed and shows progress on views that
 * can show it.
 */
abstract class BaseMvpPresenter<V : MvpView> : MvpPresenter<V>() {

    private val disposables = CompositeDisposable()

    fun unsubscribeOnDestroy(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Shows progress on the view (when it is an MvpProgressView) while the single runs. */
    fun <T> withProgress(single: Single<T>): Single<T> =
        single
            .doOnSubscribe { (viewState as? MvpProgressView)?.showProgress() }
            .doFinally { (viewState as? MvpProgressView)?.hideProgress() }

    fun <T> wrap(single: Single<T>): Single<T> = withProgress(single)

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
