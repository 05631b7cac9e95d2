/*
 * Holds the channel and programme of the details screen, loads the genre name, and turns action
 * clicks into opening the player, favourite and reminder toggles, or a purchase. Every state
 * change goes through change, which applies the edit and then redraws the view from channel and
 * epg. setData must run before the first view attaches, because channel and epg are lateinit.
 */
package com.tordaria.zabava.ui.epg.details.presenter

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.tordaria.zabava.ui.epg.details.view.EpgDetailsView
import com.tordaria.zabava.utils.ErrorMessageResolver
import com.tordaria.zabava.utils.PurchaseHelper
import com.tordaria.zabava.utils.Router

import io.reactivex.disposables.CompositeDisposable

import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.ContentData
import ru.rt.video.app.networkdata.data.ContentType
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.networkdata.data.PurchaseOption
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain

/**
 * The programme details screen. A favourite or reminder change is shown at once and sent to the
 * server; when the request fails, its consumer calls the matching on...Failed method, which puts
 * the previous state back.
 */
@InjectViewState
class EpgDetailsPresenter(
    val errorMessageResolver: ErrorMessageResolver,
    val resourceResolver: IResourceResolver,
    private val remoteApi: IRemoteApi,
    private val rxSchedulers: RxSchedulersAbs,
    private val router: Router
) : MvpPresenter<EpgDetailsView>() {

    lateinit var channel: Channel
    lateinit var epg: Epg
    /**
     * The programme's genre name: empty until the genre list loads, and empty when no genre
     * matches.
     */
    var genre = ""

    private val disposables = CompositeDisposable()

    /**
     * Must run before onFirstViewAttach; EpgDetailsFragment calls it when it provides the
     * presenter.
     */
    fun setData(channel: Channel, epg: Epg) {
        this.channel = channel
        this.epg = epg
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Drawn first without a genre, then again once the genres arrive; if loading fails, the
        // error is ignored and the genre stays empty.
        viewState.showEpgDetails(channel, epg)
        disposables.add(remoteApi.getEpgGenres().ioToMain(rxSchedulers).subscribe({ genres ->
            genre = genres.firstOrNull { it.id == epg.genre }?.name.orEmpty()
            viewState.showEpgDetails(channel, epg)
        }, {}))
    }

    /** Action ids as EpgActionUtils gives them: 1 watch, 2 favourite, 3 reminder, 4 bundle and 5 buy (the cheapest option). */
    fun onActionClicked(actionId: Long) {
        when (actionId) {
            1L -> router.openTvPlayerScreen(channel, epg)
            // Toggles by the current state: a programme already in favourites is removed,
            // otherwise it is added.
            2L -> if (epg.isFavorite) removeFromFavorites() else addToFavorites()
            3L -> if (epg.hasReminder) removeFromReminders() else addToReminders()
            // Ids 4 and 5 go to a PurchaseHelper built from the channel's purchase options, which
            // picks the option to buy.
            4L, 5L -> buy(PurchaseHelper(channel.purchaseOptions).createAction(actionId)!!.purchaseOption)
        }
    }

    private fun addToFavorites() {
        // The flag is flipped before the request is sent, so the screen changes at once without
        // waiting for the server.
        change { epg.isFavorite = true }
        disposables.add(remoteApi.addToFavorites(EPG_TYPE, epg.id).ioToMain(rxSchedulers)
            .subscribe({}, AddToFavoritesErrorConsumer(this)))
    }

    private fun removeFromFavorites() {
        change { epg.isFavorite = false }
        disposables.add(remoteApi.removeFromFavorites(EPG_TYPE, epg.id).ioToMain(rxSchedulers)
            .subscribe({}, RemoveFromFavoritesErrorConsumer(this)))
    }

    private fun addToReminders() {
        change { epg.hasReminder = true }
        // Adding a reminder sends a ContentData of type EPG, while removing one uses the EPG_TYPE
        // string.
        disposables.add(remoteApi.addToReminders(ContentData(epg.id, ContentType.EPG)).ioToMain(rxSchedulers)
            .subscribe(AddToRemindersSuccessConsumer(this), AddToRemindersErrorConsumer(this)))
    }

    private fun removeFromReminders() {
        change { epg.hasReminder = false }
        disposables.add(remoteApi.removeFromReminders(EPG_TYPE, epg.id).ioToMain(rxSchedulers)
            .subscribe(RemoveFromRemindersSuccessConsumer(this), RemoveFromRemindersErrorConsumer(this)))
    }

    private fun buy(option: PurchaseOption) {
        disposables.add(remoteApi.buy(option.id).ioToMain(rxSchedulers).subscribe({
            // Only a reported success replaces channel with an unblocked copy and redraws; a
            // failed request shows the resolved error message instead.
            if (it.success) change { channel = channel.copy(isBlocked = false) }
        }, { viewState.showError(errorMessageResolver.getErrorMessage(it)) }))
    }

    /**
     * Each on...Failed method sets the flag back to its value before the change, then redraws.
     */
    fun onAddToFavoritesFailed() = change { epg.isFavorite = false }

    fun onRemoveFromFavoritesFailed() = change { epg.isFavorite = true }

    fun onAddToRemindersFailed() = change { epg.hasReminder = false }

    fun onRemoveFromRemindersFailed() = change { epg.hasReminder = true }

    /**
     * Runs the edit first, then redraws from the current channel and epg.
     */
    private fun change(block: () -> Unit) {
        block()
        viewState.showEpgDetails(channel, epg)
    }

    override fun onDestroy() {
        // Disposes pending requests, so no late result redraws or reverts anything after destroy.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * Type string sent when favourites are changed or a reminder is removed.
         */
        private const val EPG_TYPE = "epg"
    }
}
