/*
 * Presenter for the actions on one watch-history entry. A delete goes through the media positions
 * interactor and runs on the io-to-main schedulers, and its result reaches the view state as
 * either a success or the throwable.
 */
package com.tordaria.zabava.ui.mediapositions.presenter

import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.common.moxy.leanback.BaseMvpPresenter
import com.tordaria.zabava.ui.mediapositions.view.MediaPositionActionsView
import ru.rt.video.app.domain.api.mediapositions.IMediaPositionsInteractor
import ru.rt.video.app.networkdata.data.MediaPosition
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain

@InjectViewState
class MediaPositionActionsPresenter(
    private val mediaPositionsInteractor: IMediaPositionsInteractor,
    private val rxSchedulersAbs: RxSchedulersAbs
) : BaseMvpPresenter<MediaPositionActionsView>() {

    fun deleteMediaPosition(mediaPosition: MediaPosition) {
        // Success and failure are the only two outcomes, and each sends one view command.
        val disposable = mediaPositionsInteractor.deleteMediaPosition(mediaPosition)
            .ioToMain(rxSchedulersAbs)
            .subscribe(
                { viewState.showDeleteSuccess() },
                { viewState.showError(it) }
            )
        // Handed to the base presenter, so the delete subscription is tied to the presenter
        // instead of being dropped.
        unsubscribeOnDestroy(disposable)
    }
}
