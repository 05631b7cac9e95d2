/*
 * Handles a failed add-to-favorites call by showing the resolved error message on the view, then
 * notifying the presenter through onAddToFavoritesFailed.
 */
package com.tordaria.zabava.ui.epg.details.presenter

import com.tordaria.zabava.R

import io.reactivex.functions.Consumer

class AddToFavoritesErrorConsumer(private val presenter: EpgDetailsPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.viewState.showError(presenter.errorMessageResolver.getErrorMessage(throwable, R.string.add_to_favorites))
        presenter.onAddToFavoritesFailed()
    }
}
