/*
 * Rx success handler for sending a report: shows a confirmation message, then closes the error
 * screen.
 */
package com.tordaria.zabava.ui.error.player.presenter

import io.reactivex.functions.Consumer

class SendReportSuccessConsumer(val presenter: PlayerErrorPresenter) : Consumer<Any> {
    override fun accept(result: Any) {
        presenter.viewState.showMessage(presenter.resourceResolver.getString(2131886448))
        presenter.viewState.close()
    }
}
