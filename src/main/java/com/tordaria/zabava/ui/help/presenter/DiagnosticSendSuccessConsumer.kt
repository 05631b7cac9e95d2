/*
 * Handles a completed diagnostic send by showing a fixed resource string on the presenter's view,
 * without reading the response.
 */
package com.tordaria.zabava.ui.help.presenter

import io.reactivex.functions.Consumer

import retrofit2.Response

class DiagnosticSendSuccessConsumer(
    private val presenter: HelpPresenter
) : Consumer<Response<*>> {
    override fun accept(t: Response<*>?) {
        presenter.viewState.showSuccess(
            presenter.resourceResolver.getString(2131886448)
        )
    }
}
