/*
 * Drives the tv guide: loads genres, channels and each channel's programme on air, keeps a
 * selected channel and programme, and pushes channel rows, the day-grouped schedule and the
 * programme's actions to EpgView. A loaded channel list selects a channel (if there is one), which
 * fetches its schedule and selects a programme, which shows the schedule and actions, so the view
 * fills in that order. Favourite and reminder toggles change the Epg first and undo the change if
 * the request fails; a successful purchase reloads the guide.
 */
package com.tordaria.zabava.ui.epg.tvguide.presenter

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.epg.EpgActionUtils
import com.tordaria.zabava.ui.epg.tvguide.view.ChannelEpgAction
import com.tordaria.zabava.ui.epg.tvguide.view.EpgView
import com.tordaria.zabava.ui.epg.tvguide.view.presenter.ChannelsGroupName
import com.tordaria.zabava.utils.ErrorMessageResolver

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import java.util.Calendar
import java.util.Date

import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.AgeLevel
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.ChannelEpgDataPair
import ru.rt.video.app.networkdata.data.ContentData
import ru.rt.video.app.networkdata.data.ContentType
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.networkdata.data.EpgData
import ru.rt.video.app.networkdata.data.EpgGenre
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain
import ru.rt.video.app.utils.timesync.SyncedTime

/**
 * The tv guide: channels (favourites first) with the programme on air, the schedule of the
 * selected channel by day, and the actions of the selected programme.
 */
@InjectViewState
class EpgPresenter(
    private val remoteApi: IRemoteApi,
    private val rxSchedulers: RxSchedulersAbs,
    private val resourceResolver: IResourceResolver,
    private val errorMessageResolver: ErrorMessageResolver
) : MvpPresenter<EpgView>() {

    /**
     * Cancelled in onDestroy so pending callbacks no longer reach the view.
     */
    private val disposables = CompositeDisposable()
    /**
     * Stays empty when the genre request fails; EpgData then carries no genre.
     */
    private var genres: Map<Int, EpgGenre> = emptyMap()
    private var rows: List<ChannelEpgDataPair> = emptyList()
    private var schedule: List<EpgData> = emptyList()
    /**
     * Kept across reloads, so loadChannels can reselect the same channel by id.
     */
    private var selectedChannel: Channel? = null
    private var selectedEpg: Epg? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadChannels()
    }

    /** Loads the channels with their programmes on air, then selects the selected channel again, or the first. */
    private fun loadChannels() {
        // A failing getChannels reaches the error callback, but a failing channel's programmes
        // become an empty list and so a fake programme. concatMapSingle fetches the channels one
        // at a time, keeping their order.
        disposables.add(
            remoteApi.getEpgGenres().onErrorReturnItem(emptyList())
                .flatMap { loadedGenres ->
                    genres = loadedGenres.associateBy { it.id }
                    remoteApi.getChannels()
                }
                .flatMap { channels ->
                    Observable.fromIterable(channels)
                        .concatMapSingle { channel ->
                            remoteApi.getChannelEpgs(channel.id).onErrorReturnItem(emptyList())
                                .map { epgs -> ChannelEpgDataPair(channel, epgData(currentEpg(channel, epgs))) }
                        }
                        .toList()
                }
                .ioToMain(rxSchedulers)
                .subscribe({ loaded ->
                    rows = loaded
                    // Reselects the previous channel by id, or the first row; with no channels
                    // nothing is selected.
                    showChannels()
                    (loaded.firstOrNull { it.channel.id == selectedChannel?.id } ?: loaded.firstOrNull())?.let { onChannelSelected(it.channel) }
                }, { viewState.showError(errorMessageResolver.getErrorMessage(it)) })
        )
    }

    /**
     * Redraws the rows at once so the highlight moves before the schedule arrives. An empty answer
     * becomes a one-item schedule with a fake current programme, so schedule.first() cannot throw;
     * otherwise the programme on air is picked, or the earliest.
     */
    fun onChannelSelected(channel: Channel) {
        selectedChannel = channel
        showChannels()
        disposables.add(
            remoteApi.getChannelEpgs(channel.id)
                .ioToMain(rxSchedulers)
                .subscribe({ epgs ->
                    schedule = epgs.sortedBy { it.startTime }.ifEmpty { listOf(currentEpg(channel, epgs)) }.map { epgData(it) }
                    onEpgSelected(schedule.firstOrNull { it.epg.isCurrentEpg } ?: schedule.first())
                }, { viewState.showError(errorMessageResolver.getErrorMessage(it)) })
        )
    }

    fun onEpgSelected(epgData: EpgData) {
        // Marks by identity: only the exact instance passed in is selected.
        schedule.forEach { it.isSelected = it === epgData }
        selectedEpg = epgData.epg
        showSchedule()
        showActions()
    }

    /**
     * 1 opens the player, 2 and 3 toggle, 4 and 5 buy the action's purchase option (which must be
     * set) and reload on success, 6 opens details; other ids, such as 7, do nothing.
     */
    fun onActionClicked(action: ChannelEpgAction) {
        when (action.id) {
            1L -> viewState.openPlayer(action.channel, action.epg)
            2L -> toggleFavorite(action.epg)
            3L -> toggleReminder(action.epg)
            4L, 5L -> disposables.add(remoteApi.buy(action.purchaseOption!!.id).ioToMain(rxSchedulers)
                .subscribe({ if (it.success) loadChannels() }, { viewState.showError(errorMessageResolver.getErrorMessage(it)) }))
            6L -> viewState.openEpgDetails(action.channel, action.epg)
        }
    }

    /**
     * Example: isFavorite false gives add true, the flag and actions update at once,
     * addToFavorites is sent, and on error isFavorite returns to false and the message is built
     * with add_to_favorites.
     */
    private fun toggleFavorite(epg: Epg) {
        val add = !epg.isFavorite
        epg.isFavorite = add
        showActions()
        val request = if (add) remoteApi.addToFavorites(EPG_TYPE, epg.id) else remoteApi.removeFromFavorites(EPG_TYPE, epg.id)
        disposables.add(request.ioToMain(rxSchedulers).subscribe({}, {
            epg.isFavorite = !add
            showActions()
            viewState.showError(errorMessageResolver.getErrorMessage(it,
                if (add) R.string.add_to_favorites else R.string.remove_from_favorites))
        }))
    }

    private fun toggleReminder(epg: Epg) {
        val add = !epg.hasReminder
        epg.hasReminder = add
        showActions()
        // The two calls return different types; mapping both to Single<Any> lets one subscription
        // serve them.
        val request: Single<Any> =
            if (add) remoteApi.addToReminders(ContentData(epg.id, ContentType.EPG)).map<Any> { it }
            else remoteApi.removeFromReminders(EPG_TYPE, epg.id).map<Any> { it }
        disposables.add(request.ioToMain(rxSchedulers).subscribe({}, {
            epg.hasReminder = !add
            showActions()
            viewState.showError(errorMessageResolver.getErrorMessage(it,
                if (add) R.string.reminder_add_error else R.string.reminder_remove_error))
        }))
    }

    /**
     * Favourites appear twice: rows A (favourite) and B give [favourites header, A, all header, A,
     * B]; without favourites only [all header, A, B].
     */
    private fun showChannels() {
        val favorites = rows.filter { it.channel.isFavorite }
        val items = mutableListOf<Any>()
        if (favorites.isNotEmpty()) {
            items.add(ChannelsGroupName(resourceResolver.getString(R.string.epg_tv_group_favorites)))
            items.addAll(favorites)
        }
        items.add(ChannelsGroupName(resourceResolver.getString(R.string.epg_tv_group_all)))
        items.addAll(rows)
        viewState.showChannels(items, selectedChannel)
    }

    /**
     * Adds a Date header when an item's day differs from the previous one; with sorted input each
     * day appears once, e.g. 23:00 on day 1 and 01:00 on day 2 give [day 1, first, day 2, second].
     */
    private fun showSchedule() {
        val items = mutableListOf<Any>()
        var day: Date? = null
        schedule.forEach {
            val start = startOfDay(it.epg.startTime)
            if (start != day) {
                day = start
                items.add(start)
            }
            items.add(it)
        }
        viewState.showEpgs(items)
    }

    /**
     * Draws nothing until both a channel and a programme are selected.
     */
    private fun showActions() {
        val channel = selectedChannel ?: return
        val epg = selectedEpg ?: return
        viewState.showActions(EpgActionUtils.buildActions(channel, epg, resourceResolver, true))
    }

    private fun epgData(epg: Epg) = EpgData(epg, epg.genre?.let { genres[it] })

    /** The programme on air, or a fake one standing for the gap when there is none. */
    private fun currentEpg(channel: Channel, epgs: List<Epg>): Epg =
        epgs.firstOrNull { it.isCurrentEpg } ?: SyncedTime.currentTimeMillis().let { now ->
            Epg(id = -1, channelId = channel.id, name = "", startTime = Date(now),
                endTime = Date(now + HOUR_MILLIS), ageLevel = AgeLevel(0, ""), isFake = true)
        }

    /**
     * Midnight of the same day in the default time zone, e.g. 14:35:10.250 becomes 00:00:00.000.
     */
    private fun startOfDay(date: Date): Date = Calendar.getInstance().run {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        time
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val EPG_TYPE = "epg"
        private const val HOUR_MILLIS = 60 * 60 * 1000L
    }
}
