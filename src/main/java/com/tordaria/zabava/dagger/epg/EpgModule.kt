/*
 * Builds a new EpgPresenter for each injection from the shared remote API, schedulers, resource
 * resolver and error message resolver, all of them singletons from AppModule.
 */
package com.tordaria.zabava.dagger.epg

import com.tordaria.zabava.ui.epg.tvguide.presenter.EpgPresenter
import com.tordaria.zabava.utils.ErrorMessageResolver
import dagger.Module
import dagger.Provides
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@Module
class EpgModule {
    @Provides
    fun provideEpgPresenter(
        remoteApi: IRemoteApi,
        rxSchedulersAbs: RxSchedulersAbs,
        resourceResolver: IResourceResolver,
        errorMessageResolver: ErrorMessageResolver
    ) = EpgPresenter(remoteApi, rxSchedulersAbs, resourceResolver, errorMessageResolver)
}
