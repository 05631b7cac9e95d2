/*
 * On success, casts the emitted item to ServerResponse (any other type throws on the cast) and
 * shows one fixed message through the presenter's view state.
 */
package com.tordaria.zabava.ui.tvcard.presenter

import io.reactivex.functions.Consumer

import ru.rt.video.app.networkdata.data.ServerResponse

class RemoveFromRemindersSuccessConsumer<T>(private val presenter: TvChannelPresenter) : Consumer<T> {

    override fun accept(t: T) {
        val response = t as ServerResponse
        presenter.viewState.showMessage(2131886635)
    }
}
