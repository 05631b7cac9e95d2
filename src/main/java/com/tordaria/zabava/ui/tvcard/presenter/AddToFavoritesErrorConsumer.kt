/*
 * Handles a failed add-to-favorites call: casts the item to Throwable, shows the resolver's
 * message for it, then reports the failure for the stored int.
 */
package com.tordaria.zabava.ui.tvcard.presenter

import io.reactivex.functions.Consumer

class AddToFavoritesErrorConsumer<T>(private val presenter: TvChannelPresenter, private val i: Int) : Consumer<T> {

    override fun accept(t: T) {
        val e = t as Throwable
        presenter.viewState.showError(presenter.errorMessageResolver.getErrorMessage(e, 2131886684))
        presenter.viewState.onFavoriteAddFailed(i)
    }
}
