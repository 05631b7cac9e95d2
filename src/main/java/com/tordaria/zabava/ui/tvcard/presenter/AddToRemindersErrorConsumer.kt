/*
 * Handles a failed add-to-reminders call: casts the item to Throwable, shows the resolver's
 * message for it, then reports the failure for the stored int.
 */
package com.tordaria.zabava.ui.tvcard.presenter

import io.reactivex.functions.Consumer

class AddToRemindersErrorConsumer<T>(private val presenter: TvChannelPresenter, private val i: Int) : Consumer<T> {

    override fun accept(t: T) {
        val e = t as Throwable
        presenter.viewState.showError(presenter.errorMessageResolver.getErrorMessage(e, 2131886685))
        presenter.viewState.onReminderAddFailed(i)
    }
}
