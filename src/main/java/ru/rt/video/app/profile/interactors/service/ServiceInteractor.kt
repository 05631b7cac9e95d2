/*
 * Forwards the request for service tabs, each paired with its media views, straight to the remote
 * API, adding no caching, mapping or error handling.
 */
package ru.rt.video.app.profile.interactors.service

import io.reactivex.Single
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.ServiceTabWithMediaView
import ru.rt.video.app.profile.api.interactors.service.IServiceInteractor

class ServiceInteractor(private val remoteApi: IRemoteApi) : IServiceInteractor {

    override fun getServiceTabsWithMediaViews(): Single<List<ServiceTabWithMediaView>> = remoteApi.getServiceTabs()
}
