/*
 * Keeps a sorted copy of all channels and a cursor into it, moved by step keys or digits from the
 * view. Each step or matched number shows the channel and its programme on now right away. Every
 * key restarts one timer. When the timer fires, the switcher is hidden, the pending channel (if
 * any) goes to channelSelectedByNumberListener, and the typed number resets. The programme lookup
 * and the timer each keep only their latest subscription.
 */
package com.tordaria.zabava.ui.tvcard.presenter

import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.common.moxy.leanback.BaseMvpPresenter
import com.tordaria.zabava.ui.tvcard.view.ChannelSwitcherFragment
import com.tordaria.zabava.ui.tvcard.view.ChannelSwitcherView
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.concurrent.TimeUnit
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain
import ru.rt.video.app.utils.timesync.SyncedTime

/**
 * Switches channels by stepping (0 = up, the next channel; 1 = down, the previous one) or by a
 * typed number. The channel reached is shown at once and chosen [SELECT_DELAY_MS] after the last
 * key; a number with no channel is reported and dropped.
 */
@InjectViewState
class ChannelSwitcherPresenter(
    private val remoteApi: IRemoteApi,
    private val rxSchedulersAbs: RxSchedulersAbs
) : BaseMvpPresenter<ChannelSwitcherView>() {

    var channelSelectedByNumberListener: ChannelSwitcherFragment.ChannelSelectedByNumberListener? = null
    /**
     * Position in the sorted list, starting at 0, the lowest-numbered channel. Steps and matched
     * numbers move it.
     */
    var currentChannelIndex = 0
    /**
     * Sorted by number on load. It is empty until then or after a failed load, and then steps do
     * nothing.
     */
    private var channels: List<Channel> = emptyList()
    /**
     * The digits typed so far, read as one number and kept below MAX_NUMBER.
     */
    private var inputNumber = 0
    /**
     * The channel to hand on when the timer fires; it is null after a number with no match.
     */
    private var pendingChannel: Channel? = null
    private var selectDisposable: Disposable? = null
    private var epgDisposable: Disposable? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        unsubscribeOnDestroy(
            remoteApi.getChannels().ioToMain(rxSchedulersAbs)
                .subscribe({ channels = it.sortedBy { channel -> channel.number } }, { channels = emptyList() })
        )
    }

    fun switchChannelAndShowResultView(direction: Int) {
        // With no channels, steps are ignored, so the modulo below never divides by zero.
        if (channels.isEmpty()) return
        // A step drops any partly typed number.
        inputNumber = 0
        // Wraps at both ends. With 5 channels, up from index 4 gives (4 + 1) % 5 = 0, and down
        // from 0 gives (0 - 1 + 5) % 5 = 4.
        currentChannelIndex = if (direction == 0) {
            (currentChannelIndex + 1) % channels.size
        } else {
            (currentChannelIndex - 1 + channels.size) % channels.size
        }
        showAndSelectLater(channels[currentChannelIndex])
    }

    fun setInputChannelNumberAndShowResultView(digit: Int) {
        // Keeps the last four digits: after 1234, typing 5 gives 12345 % 10000 = 2345.
        inputNumber = (inputNumber * 10 + digit) % MAX_NUMBER
        // Matches on channel.number, not on position; the first match in sorted order wins.
        val index = channels.indexOfFirst { it.number == inputNumber }
        if (index >= 0) {
            currentChannelIndex = index
            showAndSelectLater(channels[index])
        } else {
            // With no pending channel, the timer only hides the switcher and selects nothing.
            pendingChannel = null
            viewState.showChannelNotFound(inputNumber.toString())
            scheduleSelect()
        }
    }

    private fun showAndSelectLater(channel: Channel) {
        pendingChannel = channel
        viewState.showChannel(channel)
        // Only the last shown channel's lookup stays live, so an earlier reply cannot overwrite
        // its programme name.
        epgDisposable?.dispose()
        epgDisposable = remoteApi.getChannelEpgs(channel.id).ioToMain(rxSchedulersAbs)
            .subscribe({ epgs ->
                val now = Date(SyncedTime.currentTimeMillis())
                // The programme on now started at or before now and ends after it. If none
                // matches, the shown name is left as it was.
                epgs.firstOrNull { !it.startTime.after(now) && it.endTime.after(now) }
                    ?.let { viewState.showCurrentEpgName(it.name) }
            }, { })
        scheduleSelect()
    }

    private fun scheduleSelect() {
        selectDisposable?.dispose()
        // Each key cancels the previous timer, so selection happens SELECT_DELAY_MS (2000 ms)
        // after the last key only.
        selectDisposable = Single.timer(SELECT_DELAY_MS, TimeUnit.MILLISECONDS, rxSchedulersAbs.ioScheduler)
            .observeOn(rxSchedulersAbs.mainThreadScheduler)
            .subscribe { _ ->
                inputNumber = 0
                viewState.hideChannelSwitcher()
                // With no listener set, the channel is dropped; pendingChannel is cleared either
                // way.
                pendingChannel?.let { channelSelectedByNumberListener?.onChannelSelected(it) }
                pendingChannel = null
            }
    }

    override fun onDestroy() {
        selectDisposable?.dispose()
        epgDisposable?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val SELECT_DELAY_MS = 2000L
        private const val MAX_NUMBER = 10000
    }
}
