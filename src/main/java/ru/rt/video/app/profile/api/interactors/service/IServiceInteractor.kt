/*
 * Loads the services screen's tabs, each paired with the media view it shows.
 */
package ru.rt.video.app.profile.api.interactors.service

import io.reactivex.Single
import ru.rt.video.app.networkdata.data.ServiceTabWithMediaView

interface IServiceInteractor {
    fun getServiceTabsWithMediaViews(): Single<List<ServiceTabWithMediaView>>
}
