/*
 * View of the services screen: the tab buttons, the chosen tab's media view with its services, or
 * an error message.
 */
package com.tordaria.zabava.ui.service.list.view

import com.arellomobile.mvp.MvpView
import ru.rt.video.app.networkdata.data.ServiceTabWithMediaView
import ru.rt.video.app.networkdata.data.mediaview.MediaView

interface ServiceListView : MvpView {
    fun showServiceTabs(tabs: List<ServiceTabWithMediaView>)
    fun showMediaView(mediaView: MediaView)
    fun showError(message: String)
}
