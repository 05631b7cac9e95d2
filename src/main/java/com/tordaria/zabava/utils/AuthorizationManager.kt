/*
 * Keeps one action that has to wait until the user is authorized, along with the data it needs: a
 * media item id and season id, a channel, an EPG entry and its position. Callers first record the
 * action through one of the setters. Later they call handlePendingAction, which clears the action
 * and runs it once. Running it either opens a screen through the router or starts an Rx chain
 * whose results go to the consumer classes in this package. Every chain is added to disposables,
 * so onDestroy can stop them all.
 */
package com.tordaria.zabava.utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.domain.api.mediaitem.IMediaItemInteractor
import ru.rt.video.app.domain.api.tv.ITvInteractor
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.ContentData
import ru.rt.video.app.networkdata.data.ContentType
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.networkdata.data.PurchaseParam
import ru.rt.video.app.networkdata.data.Service
import ru.rt.video.app.pincode.api.utils.IPinCodeHelper
import ru.rt.video.app.profile.api.interactors.IProfileInteractor
import ru.rt.video.app.toasty.Toasty
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain
import com.tordaria.zabava.ui.menu.view.MenuFragment
import io.reactivex.Single
import ru.rt.video.app.networkdata.data.mediaview.TargetScreenName
import timber.log.Timber

class AuthorizationManager(
    val mediaItemInteractor: IMediaItemInteractor,
    val tvInteractor: ITvInteractor,
    val rxSchedulersAbs: RxSchedulersAbs,
    val resourceResolver: IResourceResolver,
    val profileInteractor: IProfileInteractor,
    val errorMessageResolver: ErrorMessageResolver,
    val remoteApi: IRemoteApi
) {

    /**
     * Each action carries an Int, but several actions share the same one and only NONE has -1, so
     * the value cannot tell actions apart.
     */
    enum class ActionAfterAuthorization(val resId: Int) {
        SHOW_MEDIA_ITEM_DETAILS_SCREEN(2131886180),
        ADD_MEDIA_ITEM_TO_MY_COLLECTION(2131886178),
        SHOW_SEASONS_SCREEN(2131886182),
        SHOW_CHANNEL_DEMO_SCREEN(2131886181),
        SHOW_BUY_CHANNEL_SCREEN(2131886181),
        SHOW_PURCHASE_OPTIONS_SCREEN(2131886180),
        SHOW_SERVICE_SCREEN(2131886190),
        SHOW_EPG_SCREEN(2131886181),
        ADD_EPG_TO_MY_COLLECTION(2131886178),
        ADD_EPG_TO_REMINDERS(2131886179),
        SHOW_EPG_DETAILS_SCREEN(2131886181),
        ADD_EPG_TO_MY_COLLECTION_FROM_DETAILS_SCREEN(2131886178),
        ADD_EPG_TO_REMINDERS_FROM_DETAILS_SCREEN(2131886179),
        SHOW_TV_PLAYER_SCREEN(2131886180),
        SHOW_MY_COLLECTION_SCREEN(2131886185),
        SHOW_HISTORY_SCREEN(2131886184),
        SHOW_REMINDERS_SCREEN(2131886189),
        SHOW_PROFILES_SCREEN(2131886187),
        SHOW_SETTINGS_SCREEN(2131886191),
        SHOW_PAYMENTS_SCREEN(2131886186),
        SHOW_MY_SCREEN(2131886180),
        SHOW_ACTIVATE_PROMO_CODE_SCREEN(2131886188),
        NONE(-1);
    }

    /**
     * Holds every subscription started here through unsubscribeOnDestroy until onDestroy clears
     * it.
     */
    val disposables = CompositeDisposable()

    /**
     * Adds the receiver to disposables and, through apply, returns the same disposable so it can
     * end a call chain.
     */
    fun Disposable.unsubscribeOnDestroy() = apply { disposables.add(this) }

    /**
     * Exposed to Java as a plain field; NONE means nothing is pending, and handlePendingAction
     * resets it to NONE before acting.
     */
    @JvmField
    var authorizationAction: ActionAfterAuthorization = ActionAfterAuthorization.NONE

    /**
     * Read by the details and seasons branches; when it is null, those actions do nothing.
     */
    var mediaItemId: Int? = null
    /**
     * SeasonsSuccessConsumer compares this with the listed season ids to preselect a season; with
     * no match, the season passed on is null.
     */
    var seasonId: Int? = null

    /**
     * Used by the channel demo branch only when channel is null, to load the channel through
     * tvInteractor.
     */
    var channelId: Int? = null
    var channel: Channel? = null
    var epg: Epg? = null
    /**
     * Passed to openTvPlayerScreen together with epg; setChannelEpgAuthorization does not touch
     * it, so an earlier value stays in place.
     */
    var epgPosition = 0

    var service: Service? = null
    var purchaseParam: PurchaseParam? = null

    var showMyScreenFlag = false

    /**
     * Records both the flag and SHOW_MY_SCREEN, which handlePendingAction turns into selecting the
     * MY menu item.
     */
    fun showMyScreenAfterAuthorization() {
        showMyScreenFlag = true
        authorizationAction = ActionAfterAuthorization.SHOW_MY_SCREEN
    }

    /**
     * Defaults to the details screen; pass SHOW_SEASONS_SCREEN to have the same id drive the
     * seasons chain instead.
     */
    fun setMediaItemAuthorization(mediaItemId: Int,
                                  authorizationAction: ActionAfterAuthorization = ActionAfterAuthorization.SHOW_MEDIA_ITEM_DETAILS_SCREEN) {
        this.mediaItemId = mediaItemId
        this.authorizationAction = authorizationAction
    }

    fun setAuthorizationAction(authorizationAction: ActionAfterAuthorization) {
        this.authorizationAction = authorizationAction
    }

    /**
     * Loads the current profile and asks for the PIN with the profile's master flag, which is null
     * when there is no profile. The purchase history screen opens only once a PIN result arrives.
     * retry(1L) resubscribes once after an error, so the profile load and PIN request can run
     * twice; a second error is logged and shown as a toast with the resolved message.
     */
    fun showPurchaseHistoryScreen(router: Router, pinCodeHelper: IPinCodeHelper) {
        profileInteractor.getCurrentProfile().ioToMain(rxSchedulersAbs)
                .flatMap {
                    val profile = it.orNull()
                    // запрос пин-кода с параметрами по умолчанию
                    pinCodeHelper.requestPinCode(2131427693, profile?.isMaster, true)
                }
                .retry(1L)
                .subscribe(
                        { router.openPurchaseHistoryScreen() },
                        {
                            Timber.e(it)
                            Toasty.error(router.context, errorMessageResolver.getErrorMessage(it)).show()
                        }
                )
                .unsubscribeOnDestroy()
    }

    /**
     * Leaves epgPosition untouched; the action chosen here decides which EPG branch, if any,
     * handlePendingAction runs.
     */
    fun setChannelEpgAuthorization(channel: Channel,
                                   epg: Epg,
                                   authorizationAction: ActionAfterAuthorization) {
        this.channel = channel
        this.epg = epg
        this.authorizationAction = authorizationAction
    }

    /**
     * Either argument may be null: without a channel the pending action later does nothing, and
     * without an EPG entry the plain player opens for the channel.
     */
    fun setTvPlayerAuthorization(channel: Channel?, epg: Epg?, epgPosition: Int) {
        this.channel = channel
        this.epg = epg
        this.epgPosition = epgPosition
        this.authorizationAction = ActionAfterAuthorization.SHOW_TV_PLAYER_SCREEN
    }

    fun showSettingsScreen() {
        authorizationAction = ActionAfterAuthorization.SHOW_SETTINGS_SCREEN
    }

    /**
     * Runs the action that waited for the user's authorization, then clears it. Details and
     * seasons ask for the PIN when the item's age level needs it; the channel demo does not.
     */
    fun handlePendingAction(router: Router, pinCodeHelper: IPinCodeHelper, menuFragment: MenuFragment) {
        // The action is read and reset before dispatch, so a second call does nothing, even when
        // the branch below throws, as the EPG details branch does when channel or epg is null.
        val action = authorizationAction
        authorizationAction = ActionAfterAuthorization.NONE
        // Any action without a branch here, NONE included, is dropped without doing anything.
        when (action) {
            // Loads the full info, then MediaItemDetailsFunction asks for the PIN and passes the
            // info on; the cast to Single<*> is needed because the function is declared to return
            // Any.
            ActionAfterAuthorization.SHOW_MEDIA_ITEM_DETAILS_SCREEN -> mediaItemId?.let { id ->
                mediaItemInteractor.getMediaItemFullInfo(id)
                    .flatMap { MediaItemDetailsFunction(pinCodeHelper).apply(it) as Single<*> }
                    .ioToMain(rxSchedulersAbs)
                    .subscribe(MediaItemDetailsSuccessConsumer(this, router), MediaItemDetailsErrorConsumer(this, router))
                    .unsubscribeOnDestroy()
            }
            // Follows the same pattern as details, but starts from MediaItemData, which also
            // carries the season list that SeasonsSuccessConsumer searches.
            ActionAfterAuthorization.SHOW_SEASONS_SCREEN -> mediaItemId?.let { id ->
                mediaItemInteractor.getMediaItemData(id)
                    .flatMap { SeasonsFunction(pinCodeHelper).apply(it) as Single<*> }
                    .ioToMain(rxSchedulersAbs)
                    .subscribe(SeasonsSuccessConsumer(this, router), SeasonsErrorConsumer(this, router))
                    .unsubscribeOnDestroy()
            }
            ActionAfterAuthorization.SHOW_CHANNEL_DEMO_SCREEN -> {
                // A held channel is wrapped in a Single; otherwise the channel is loaded by
                // channelId; with neither, demoChannel is null and the safe calls below skip the
                // subscription.
                val demoChannel = channel?.let { Single.just(it) } ?: channelId?.let { tvInteractor.getChannel(it) }
                demoChannel?.ioToMain(rxSchedulersAbs)
                    ?.subscribe(ChannelDemoSuccessConsumer(this, router), ChannelDemoErrorConsumer(this, router))
                    ?.unsubscribeOnDestroy()
            }
            ActionAfterAuthorization.SHOW_PAYMENTS_SCREEN -> showPurchaseHistoryScreen(router, pinCodeHelper)
            ActionAfterAuthorization.SHOW_MY_SCREEN -> menuFragment.selectMenuItem(TargetScreenName.MY)
            ActionAfterAuthorization.SHOW_SETTINGS_SCREEN -> router.openAccountSettingsScreen()
            // With an EPG entry, the player screen opens at epgPosition; without one, openTvPlayer
            // gets the channel alone; with no channel, nothing happens.
            ActionAfterAuthorization.SHOW_TV_PLAYER_SCREEN -> channel?.let { channel ->
                epg?.let { router.openTvPlayerScreen(channel, it, epgPosition) } ?: router.openTvPlayer(channel)
            }
            // Needs both channel and epg; the !! throws NullPointerException if either is missing.
            ActionAfterAuthorization.SHOW_EPG_DETAILS_SCREEN -> router.openEpgDetailsScreen(channel!!, epg!!)
            // Both reminder actions share this branch; on success the held Epg object's
            // hasReminder is set to true, and on failure a toast shows the resolved error message.
            ActionAfterAuthorization.ADD_EPG_TO_REMINDERS, ActionAfterAuthorization.ADD_EPG_TO_REMINDERS_FROM_DETAILS_SCREEN -> epg?.let { epg ->
                remoteApi.addToReminders(ContentData(epg.id, ContentType.EPG)).ioToMain(rxSchedulersAbs)
                    .subscribe({ epg.hasReminder = true }, { Toasty.error(router.context, errorMessageResolver.getErrorMessage(it)).show() })
                    .unsubscribeOnDestroy()
            }
            else -> Unit
        }
    }

    /** Stops the running requests; the manager itself lives on for the next screen. */
    fun onDestroy() {
        // clear() disposes the current subscriptions but keeps the composite usable, whereas
        // dispose() would also dispose every later addition at once.
        disposables.clear()
    }
}
