/*
 * Makes a new ChannelSwitcherPresenter for each injection from the shared IRemoteApi and
 * schedulers; its binding key is the inferred concrete presenter type.
 */
package com.tordaria.zabava.dagger.channelswitcher

import com.tordaria.zabava.ui.tvcard.presenter.ChannelSwitcherPresenter
import dagger.Module
import dagger.Provides
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@Module
class ChannelSwitcherModule {

    @Provides
    fun provideChannelSwitcherPresenter(remoteApi: IRemoteApi, rxSchedulersAbs: RxSchedulersAbs) =
        ChannelSwitcherPresenter(remoteApi, rxSchedulersAbs)
}
