/*
 * Rx error handler for sending a report: shows the error on the presenter's view with a message
 * resolved from a string resource.
 */
package com.tordaria.zabava.ui.error.player.presenter

import io.reactivex.functions.Consumer

class SendReportErrorConsumer(val presenter: PlayerErrorPresenter) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        presenter.viewState.showError(error, presenter.resourceResolver.getString(2131886447))
    }
}
