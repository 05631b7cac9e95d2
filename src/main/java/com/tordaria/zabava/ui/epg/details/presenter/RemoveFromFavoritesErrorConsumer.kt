/*
 * Handles a failed remove-from-favorites call. Any throwable other than an ApiException whose
 * error response has code 3 is shown as an error and reported through onRemoveFromFavoritesFailed;
 * for that code nothing is shown and the presenter gets no failure callback.
 */
package com.tordaria.zabava.ui.epg.details.presenter

import com.tordaria.zabava.R

import io.reactivex.functions.Consumer

import ru.rt.video.app.exception.ApiException

class RemoveFromFavoritesErrorConsumer(private val presenter: EpgDetailsPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // an API error with code 3 is not reported
        val needShowError = when (throwable) {
            is ApiException -> {
                val error = throwable.errorResponse
                error.errorCode != 3
            }
            else -> true
        }
        if (needShowError) {
            presenter.viewState.showError(presenter.errorMessageResolver.getErrorMessage(throwable, R.string.remove_from_favorites))
            presenter.onRemoveFromFavoritesFailed()
        }
    }
}
