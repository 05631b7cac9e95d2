/*
 * On a successful add-reminder call, shows the reminder_add message on the presenter's view; the
 * returned ContentData is ignored and no presenter callback is made.
 */
package com.tordaria.zabava.ui.epg.details.presenter

import com.tordaria.zabava.R

import io.reactivex.functions.Consumer

import ru.rt.video.app.networkdata.data.ContentData

class AddToRemindersSuccessConsumer(private val presenter: EpgDetailsPresenter) : Consumer<ContentData> {
    override fun accept(contentData: ContentData) {
        presenter.viewState.showMessage(presenter.resourceResolver.getString(R.string.reminder_add))
    }
}
