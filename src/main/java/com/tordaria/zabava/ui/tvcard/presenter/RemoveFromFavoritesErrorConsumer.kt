/*
 * Handles a failed remove-from-favorites call: unless the error is an ApiException whose error
 * code is 3, it shows the resolved message and reports the failure for the stored int. That one
 * case is dropped with no view update.
 */
package com.tordaria.zabava.ui.tvcard.presenter

import io.reactivex.functions.Consumer

import ru.rt.video.app.exception.ApiException

class RemoveFromFavoritesErrorConsumer<T>(private val presenter: TvChannelPresenter, private val i: Int) : Consumer<T> {

    override fun accept(t: T) {
        val e = t as Throwable
        if (e !is ApiException || e.errorResponse.errorCode != 3) {
            presenter.viewState.showError(presenter.errorMessageResolver.getErrorMessage(e, 2131886700))
            presenter.viewState.onFavoriteRemoveFailed(i)
        }
    }
}
