/*
 * On a successful remove-reminder call, shows the reminder_remove message on the presenter's view;
 * the ServerResponse content is ignored and no presenter callback is made.
 */
package com.tordaria.zabava.ui.epg.details.presenter

import com.tordaria.zabava.R

import io.reactivex.functions.Consumer

import ru.rt.video.app.networkdata.data.ServerResponse

class RemoveFromRemindersSuccessConsumer(private val presenter: EpgDetailsPresenter) : Consumer<ServerResponse> {
    override fun accept(response: ServerResponse) {
        presenter.viewState.showMessage(presenter.resourceResolver.getString(R.string.reminder_remove))
    }
}
