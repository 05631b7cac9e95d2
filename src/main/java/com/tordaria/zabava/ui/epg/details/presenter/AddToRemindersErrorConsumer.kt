/*
 * Handles a failed add-reminder call by showing the resolved error message, keyed with
 * reminder_add_error, then notifying the presenter through onAddToRemindersFailed.
 */
package com.tordaria.zabava.ui.epg.details.presenter

import com.tordaria.zabava.R

import io.reactivex.functions.Consumer

class AddToRemindersErrorConsumer(private val presenter: EpgDetailsPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.viewState.showError(presenter.errorMessageResolver.getErrorMessage(throwable, R.string.reminder_add_error))
        presenter.onAddToRemindersFailed()
    }
}
