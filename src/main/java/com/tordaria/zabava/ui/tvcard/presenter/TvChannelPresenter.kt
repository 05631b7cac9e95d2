/*
 * Keeps the channel being played and a list of all channels sorted by number, and sends both to
 * TvChannelView when either one arrives. The list comes on first attach; the channel comes through
 * setChannel. setChannel also fetches the channel's programmes and passes them sorted by start,
 * with the one airing now and the next one to start. Favourite and reminder calls change the flag
 * on the held Channel or Epg only after the server succeeds. Their results go to consumer classes
 * that get this presenter and a row index. Every subscription lasts until the presenter is
 * destroyed.
 */
package com.tordaria.zabava.ui.tvcard.presenter

import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.common.moxy.leanback.BaseMvpPresenter
import com.tordaria.zabava.ui.tvcard.view.TvChannelView
import com.tordaria.zabava.utils.ErrorMessageResolver
import io.reactivex.functions.Consumer
import java.util.Date
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.ContentData
import ru.rt.video.app.networkdata.data.ContentType
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.networkdata.data.ServerResponse
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain
import ru.rt.video.app.utils.timesync.SyncedTime

/**
 * Presenter of the TV player: the channel played, the list of channels, the programme on now and
 * the next one, and the channel's favourite mark and the next programme's reminder.
 */
@InjectViewState
class TvChannelPresenter(
    private val remoteApi: IRemoteApi,
    val errorMessageResolver: ErrorMessageResolver,
    private val rxSchedulersAbs: RxSchedulersAbs
) : BaseMvpPresenter<TvChannelView>() {

    var channel: Channel? = null
        /**
         * Only setChannel changes it. It is null until then, which turns reloadChannel and the
         * favourite calls into no-ops.
         */
        private set
    private var channels: List<Channel> = emptyList()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        unsubscribeOnDestroy(
            remoteApi.getChannels().ioToMain(rxSchedulersAbs).subscribe({
                channels = it.sortedBy { channel -> channel.number }
                // A channel set before the list arrived is shown again now that the list is there.
                channel?.let { current -> viewState.showChannel(current, channels) }
            }, { viewState.showError(errorMessageResolver.getErrorMessage(it)) })
        )
    }

    fun setChannel(channel: Channel) {
        this.channel = channel
        // Shown at once with whatever list is loaded so far, possibly still empty.
        viewState.showChannel(channel, channels)
        // Earlier calls' subscriptions are not cancelled here; each one lasts until destroy.
        unsubscribeOnDestroy(
            remoteApi.getChannelEpgs(channel.id).ioToMain(rxSchedulersAbs).subscribe({ epgs ->
                val now = Date(SyncedTime.currentTimeMillis())
                // The current programme started at or before now and ends after it. The next one
                // is the earliest start after now. On failure, the view gets an empty list and no
                // current or next programme.
                viewState.showEpgs(
                    epgs.sortedBy { it.startTime },
                    epgs.firstOrNull { !it.startTime.after(now) && it.endTime.after(now) },
                    epgs.filter { it.startTime.after(now) }.minByOrNull { it.startTime }
                )
            }, { viewState.showEpgs(emptyList(), null, null) })
        )
    }

    /** Fetches the channel again (its stream may be back) and plays it. */
    fun reloadChannel() {
        val current = channel ?: return
        unsubscribeOnDestroy(
            remoteApi.getChannel(current.id).ioToMain(rxSchedulersAbs)
                .subscribe({ setChannel(it) }, { viewState.showError(errorMessageResolver.getErrorMessage(it)) })
        )
    }

    fun addToFavorites(index: Int) {
        val current = channel ?: return
        unsubscribeOnDestroy(
            remoteApi.addToFavorites(CHANNEL_TYPE, current.id).ioToMain(rxSchedulersAbs)
                .subscribe(Consumer { current.isFavorite = true }, AddToFavoritesErrorConsumer<Throwable>(this, index))
        )
    }

    fun removeFromFavorites(index: Int) {
        val current = channel ?: return
        unsubscribeOnDestroy(
            remoteApi.removeFromFavorites(CHANNEL_TYPE, current.id).ioToMain(rxSchedulersAbs)
                .subscribe(Consumer { current.isFavorite = false }, RemoveFromFavoritesErrorConsumer<Throwable>(this, index))
        )
    }

    fun addToReminders(epg: Epg, index: Int) {
        unsubscribeOnDestroy(
            remoteApi.addToReminders(ContentData(epg.id, ContentType.EPG)).ioToMain(rxSchedulersAbs)
                .doOnSuccess { epg.hasReminder = true }
                .subscribe(AddToRemindersSuccessConsumer<ContentData>(this, index), AddToRemindersErrorConsumer<Throwable>(this, index))
        )
    }

    fun removeFromReminders(epg: Epg, index: Int) {
        unsubscribeOnDestroy(
            remoteApi.removeFromReminders(EPG_TYPE, epg.id).ioToMain(rxSchedulersAbs)
                .doOnSuccess { epg.hasReminder = false }
                .subscribe(RemoveFromRemindersSuccessConsumer<ServerResponse>(this), RemoveFromRemindersErrorConsumer<Throwable>(this, index))
        )
    }

    companion object {
        /**
         * Type strings for the favourites calls and for removing a reminder.
         */
        private const val CHANNEL_TYPE = "channel"
        private const val EPG_TYPE = "epg"
    }
}
