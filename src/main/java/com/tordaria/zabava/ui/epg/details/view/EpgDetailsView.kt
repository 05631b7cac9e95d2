package com.tordaria.zabava.ui.epg.details.view

import com.arellomobile.mvp.MvpView

import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.Epg

interface EpgDetailsView : MvpView {
    /** Shows the programme with the actions its current state allows. */
    fun showEpgDetails(channel: Channel, epg: Epg)

    fun showError(message: String)

    fun showMessage(message: String)
}
