/*
 * On success, casts the emitted item to ContentData (any other type throws on the cast) and shows
 * one fixed message through the presenter's view state.
 */
package com.tordaria.zabava.ui.tvcard.presenter

import io.reactivex.functions.Consumer

import ru.rt.video.app.networkdata.data.ContentData

class AddToRemindersSuccessConsumer<T>(private val presenter: TvChannelPresenter, i: Int) : Consumer<T> {

    override fun accept(t: T) {
        val data = t as ContentData
        presenter.viewState.showMessage(2131886629)
    }
}
