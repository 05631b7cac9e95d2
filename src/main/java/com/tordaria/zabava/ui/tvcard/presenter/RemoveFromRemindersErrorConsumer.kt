/*
 * Handles a failed remove-from-reminders call: casts the item to Throwable, shows the resolver's
 * message for it, then reports the removal failure for the stored int.
 */
package com.tordaria.zabava.ui.tvcard.presenter

import io.reactivex.functions.Consumer

class RemoveFromRemindersErrorConsumer<T>(private val presenter: TvChannelPresenter, private val i: Int) : Consumer<T> {

    override fun accept(t: T) {
        val e = t as Throwable
        presenter.viewState.showError(presenter.errorMessageResolver.getErrorMessage(e, 2131886701))
        presenter.viewState.onReminderRemoveFailed(i)
    }
}
