/*
 * Reports a failed diagnostic send by showing the error with a fixed resource string on the
 * presenter's view.
 */
package com.tordaria.zabava.ui.help.presenter

import io.reactivex.functions.Consumer

class DiagnosticSendErrorConsumer(
    private val presenter: HelpPresenter
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        presenter.viewState.showError(
            e,
            presenter.resourceResolver.getString(2131886447)
        )
    }
}
