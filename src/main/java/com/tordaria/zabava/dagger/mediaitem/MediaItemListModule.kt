/*
 * Makes a new MediaItemListPresenter per injection. The presenter gets IRemoteApi directly, not
 * the singleton IMediaItemInteractor that AppModule provides.
 */
package com.tordaria.zabava.dagger.mediaitem

import com.tordaria.zabava.ui.mediaitem.list.presenter.MediaItemListPresenter
import com.tordaria.zabava.utils.ErrorMessageResolver
import dagger.Module
import dagger.Provides
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@Module
class MediaItemListModule {
    @Provides
    fun provideMediaItemListPresenter(
        resourceResolver: IResourceResolver,
        remoteApi: IRemoteApi,
        rxSchedulersAbs: RxSchedulersAbs,
        errorMessageResolver: ErrorMessageResolver
    ) = MediaItemListPresenter(resourceResolver, remoteApi, rxSchedulersAbs, errorMessageResolver)
}
