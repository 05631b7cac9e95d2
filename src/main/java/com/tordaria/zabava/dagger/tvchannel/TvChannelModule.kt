/*
 * Supplies a new TvChannelPresenter per injection, built on the shared IRemoteApi,
 * ErrorMessageResolver and schedulers.
 */
package com.tordaria.zabava.dagger.tvchannel

import com.tordaria.zabava.ui.tvcard.presenter.TvChannelPresenter
import com.tordaria.zabava.utils.ErrorMessageResolver
import dagger.Module
import dagger.Provides
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@Module
class TvChannelModule {

    @Provides
    fun provideTvChannelPresenter(
        remoteApi: IRemoteApi,
        errorMessageResolver: ErrorMessageResolver,
        rxSchedulersAbs: RxSchedulersAbs
    ) = TvChannelPresenter(remoteApi, errorMessageResolver, rxSchedulersAbs)
}
