package com.tordaria.zabava.ui.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.tordaria.zabava.ui.tvcard.TvPlayerActivity
import com.tordaria.zabava.utils.AuthorizationManager
import com.tordaria.zabava.utils.Router
import com.tordaria.zabava.utils.SeasonsErrorConsumer
import com.tordaria.zabava.utils.SeasonsFunction
import com.tordaria.zabava.utils.SeasonsSuccessConsumer
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.domain.api.mediaitem.IMediaItemInteractor
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.networkdata.data.MediaItem
import ru.rt.video.app.networkdata.data.MediaItemType
import ru.rt.video.app.pincode.api.utils.IPinCodeHelper
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain

/**
 * Opens what a card stands for: a channel, or a programme on its channel, in the TV player from a
 * given position (milliseconds); a media item on its details screen, a series on its seasons (after
 * the PIN where its age level needs it). onOpened runs once the screen is started.
 */
class ItemViewClickedListener @Inject constructor(
    private val router: Router,
    private val remoteApi: IRemoteApi,
    private val rxSchedulersAbs: RxSchedulersAbs,
    private val mediaItemInteractor: IMediaItemInteractor,
    private val authorizationManager: AuthorizationManager,
    private val pinCodeHelper: IPinCodeHelper
) {

    private val disposables = CompositeDisposable()

    fun onMediaItemClicked(item: MediaItem, onOpened: () -> Unit) {
        disposables.add(
            if (item.type == MediaItemType.SERIES) mediaItemInteractor.getMediaItemData(item.id)
                .flatMap { SeasonsFunction(pinCodeHelper).apply(it) as Single<*> }
                .ioToMain(rxSchedulersAbs)
                .subscribe(
                    {
                        SeasonsSuccessConsumer(authorizationManager, router).accept(it)
                        onOpened()
                    },
                    SeasonsErrorConsumer(authorizationManager, router)
                )
            else remoteApi.getMediaItemFullInfo(item.id)
                .ioToMain(rxSchedulersAbs)
                .subscribe(
                    {
                        router.openMediaItemDetailsScreen(it, null)
                        onOpened()
                    },
                    { router.openErrorScreen() }
                )
        )
    }

    /** The programme's channel is loaded first: the player needs both. */
    fun onEpgClicked(epg: Epg, startPosition: Int, fromHistory: Boolean, onOpened: () -> Unit) {
        disposables.add(
            remoteApi.getChannel(epg.channelId)
                .ioToMain(rxSchedulersAbs)
                .subscribe(
                    { channel ->
                        start(TvPlayerActivity.createEpgIntent(epg, channel, router.context, startPosition, fromHistory))
                        onOpened()
                    },
                    { router.openErrorScreen() }
                )
        )
    }

    fun onChannelClicked(channel: Channel, startPosition: Int, onOpened: () -> Unit) {
        start(TvPlayerActivity.createIntent(channel, router.context, startPosition, false))
        onOpened()
    }

    private fun start(intent: Intent) {
        val context = router.context
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            router.openErrorScreen()
        }
    }

    /** Drops a channel load still running, so its screen does not open after the caller is gone. */
    fun onDestroy() {
        disposables.clear()
    }
}
