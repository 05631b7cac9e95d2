/*
 * Builds a new EpgDetailsPresenter on each injection from app-wide singletons. Router has no
 * provider in these modules, so Dagger creates it through its @Inject constructor.
 */
package com.tordaria.zabava.dagger.epg

import com.tordaria.zabava.ui.epg.details.presenter.EpgDetailsPresenter
import com.tordaria.zabava.utils.ErrorMessageResolver
import com.tordaria.zabava.utils.Router
import dagger.Module
import dagger.Provides
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@Module
class EpgDetailsModule {
    @Provides
    fun provideEpgDetailsPresenter(
        errorMessageResolver: ErrorMessageResolver,
        resourceResolver: IResourceResolver,
        remoteApi: IRemoteApi,
        rxSchedulersAbs: RxSchedulersAbs,
        router: Router
    ) = EpgDetailsPresenter(errorMessageResolver, resourceResolver, remoteApi, rxSchedulersAbs, router)
}
