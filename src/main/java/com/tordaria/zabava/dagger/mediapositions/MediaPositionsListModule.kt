/*
 * Binds IMediaPositionsInteractor to MediaPositionsInteractor, which Dagger builds from its own
 * constructor, and creates a new MediaPositionActionsPresenter from it with the shared schedulers
 * on each injection.
 */
package com.tordaria.zabava.dagger.mediapositions

import com.tordaria.zabava.ui.mediapositions.presenter.MediaPositionActionsPresenter
import dagger.Module
import dagger.Provides
import ru.rt.video.app.domain.api.mediapositions.IMediaPositionsInteractor
import ru.rt.video.app.domain.interactors.mediapositions.MediaPositionsInteractor
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@Module
class MediaPositionsListModule {
    @Provides
    fun provideMediaPositionsInteractor(interactor: MediaPositionsInteractor): IMediaPositionsInteractor = interactor

    @Provides
    fun provideMediaPositionActionsPresenter(
        mediaPositionsInteractor: IMediaPositionsInteractor,
        rxSchedulersAbs: RxSchedulersAbs
    ) = MediaPositionActionsPresenter(mediaPositionsInteractor, rxSchedulersAbs)
}
