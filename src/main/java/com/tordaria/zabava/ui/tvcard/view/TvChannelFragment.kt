/*
 * Joins a Moxy presenter to a leanback player glue that the fragment assembles itself. The
 * argument channel goes to the presenter, which answers through showChannel (action states,
 * switcher index, stream or error step) and showEpgs (title, times, seek position, cards, reminder
 * state). Favourite and reminder clicks flip their action before asking the presenter, and a
 * failure call flips the same index back. While the glue is null both show methods store what they
 * were given but touch no view, and their view state replays them when the view returns.
 */
package com.tordaria.zabava.ui.tvcard.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.Action
import androidx.leanback.widget.CustomPlayerControlsPresenter
import androidx.leanback.widget.PlaybackControlsRow
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.restream.viewrightplayer2.ui.views.PlayerView
import com.restream.viewrightplayer2.util.PlayerException
import com.tordaria.zabava.R
import com.tordaria.zabava.dagger.tvchannel.TvChannelModule
import com.tordaria.zabava.ui.common.DpadKeyEventProvider
import com.tordaria.zabava.ui.common.DpadKeyListener
import com.tordaria.zabava.ui.common.glue.AUTO
import com.tordaria.zabava.ui.common.glue.BasePlayerGlue
import com.tordaria.zabava.ui.common.glue.HIGH
import com.tordaria.zabava.ui.common.glue.LOW
import com.tordaria.zabava.ui.common.glue.MIDDLE
import com.tordaria.zabava.ui.common.glue.actions.ChangeBitrateAction
import com.tordaria.zabava.ui.common.glue.actions.ChangeQualityAction
import com.tordaria.zabava.ui.common.glue.actions.ChangeEpgAction
import com.tordaria.zabava.ui.common.glue.actions.FavChannelAction
import com.tordaria.zabava.ui.common.glue.actions.ReminderEpgAction
import com.tordaria.zabava.ui.common.glue.actions.RestartStreamAction
import com.tordaria.zabava.ui.common.glue.actions.SelectChannelsAction
import com.tordaria.zabava.ui.error.ErrorType
import com.tordaria.zabava.ui.error.player.view.PlayerErrorFragment
import com.tordaria.zabava.ui.tvcard.cardpresenters.EpgTvCardPresenter
import com.tordaria.zabava.ui.tvcard.channelselect.view.ChannelSelectorFragment
import com.tordaria.zabava.ui.tvcard.presenter.TvChannelPresenter
import com.tordaria.zabava.utils.CorePreferences
import java.util.TimeZone
import javax.inject.Inject
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.toasty.Toasty
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.timesync.SyncedTime
import ru.rt.video.app.utils.withArguments

/**
 * Plays a TV channel: the player view, the controls row (seek, channel list, programme guide,
 * favourite, reminder of the next programme, restart), the channel's programmes as cards (shown
 * by the guide action) and the channel switcher overlay. A channel without a stream
 * opens the player error screen. As leanback's playback fragment auto hides them while playing,
 * the controls hide a few seconds after they were shown or used; the centre key shows them again.
 */
class TvChannelFragment : MvpAppCompatFragment(), TvChannelView,
    ChannelSwitcherFragment.ChannelSelectedByNumberListener, PlayerErrorFragment.PlayerErrorCallback, DpadKeyListener {

    @Inject
    @InjectPresenter
    lateinit var presenter: TvChannelPresenter

    /**
     * Moxy takes the presenter from here, so the instance Dagger put into the field in onCreate is
     * the one in use.
     */
    @ProvidePresenter
    fun providePresenter(): TvChannelPresenter = presenter

    /**
     * Set from onViewCreated to onDestroyView; each method needing the player checks it for null
     * and does nothing without it.
     */
    private var glue: BasePlayerGlue? = null
    /**
     * The list from the last showChannel; the switcher index and the channel selector read it, so
     * both are empty before that call.
     */
    private var channels: List<Channel> = emptyList()
    /**
     * The reminder action always targets this next programme; while it is null a reminder click
     * does nothing.
     */
    private var nextEpg: Epg? = null
    private var timesPresenter: CustomPlayerControlsPresenter? = null
    /** The programme an EPG intent asked for; null plays the channel live. */
    private var programme: Epg? = null
    /**
     * One shared Runnable, so removeCallbacks in showControlsOverlay can cancel a hide still
     * pending from an earlier show.
     */
    private val hideControlsOverlay = Runnable {
        view?.findViewById<View>(R.id.tv_controls_overlay)?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must precede super.onCreate: Moxy's delegate creates the presenter there
        // through providePresenter, which reads the lateinit field and would throw if it were
        // still unset.
        appComponent.plus(TvChannelModule()).inject(this)
        super.onCreate(savedInstanceState)
        // Only a first creation sets the channel, from the argument newInstance stores; after
        // recreation the view state replays showChannel and showEpgs instead.
        if (savedInstanceState == null) changeChannel(arguments!!.getSerializable(ARG_CHANNEL) as Channel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.tv_channel_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Every click first shows the controls and restarts their hide timer; actions not handled
        // here, such as quality and bitrate, go to the base glue.
        val playerGlue = object : BasePlayerGlue(context, view.findViewById<PlayerView>(R.id.player_view)) {
            override fun onActionClicked(action: Action) {
                showControlsOverlay()
                when (action) {
                    is SelectChannelsAction -> showChannelSelector()
                    is ChangeEpgAction -> toggleEpgRow()
                    is FavChannelAction -> toggleFavorite(action)
                    is ReminderEpgAction -> toggleReminder(action)
                    is RestartStreamAction -> seekTo(0)
                    else -> super.onActionClicked(action)
                }
            }
        }
        // An action's position in this adapter is the index the presenter's failure calls carry
        // back, so reordering the actions changes those indices.
        playerGlue.secondaryActionsAdapter.add(SelectChannelsAction(context))
        playerGlue.secondaryActionsAdapter.add(ChangeEpgAction(context))
        playerGlue.secondaryActionsAdapter.add(FavChannelAction(context))
        playerGlue.secondaryActionsAdapter.add(ReminderEpgAction(context))
        playerGlue.secondaryActionsAdapter.add(RestartStreamAction(context))
        playerGlue.secondaryActionsAdapter.add(ChangeQualityAction(context))
        // The saved bitrate is matched against each option's simple class name; a stored name
        // matching none of them falls back to AUTO.
        playerGlue.secondaryActionsAdapter.add(ChangeBitrateAction(context).apply {
            setBitrate(listOf(AUTO, HIGH, MIDDLE, LOW).firstOrNull { it.javaClass.simpleName == CorePreferences.getInstance().tvBitrate.get() } ?: AUTO)
        })
        // With no playback fragment, the row presenter is driven by hand: create it, make a view
        // holder in the container, add its view, then bind it to the controls row.
        val controls = view.findViewById<ViewGroup>(R.id.tv_controls_container)
        val rowPresenter = playerGlue.onCreateRowPresenter()
        timesPresenter = rowPresenter.playerControlsPresenter.apply { liveLabel = getString(R.string.action_live_stream) }
        val rowViewHolder = rowPresenter.onCreateViewHolder(controls)
        controls.addView(rowViewHolder.view)
        rowPresenter.onBindViewHolder(rowViewHolder, playerGlue.controlsRow)
        glue = playerGlue
        // On recreation the child manager restores the switcher itself, so it is added only when
        // missing; commitNow lets switcher() find it in onStart.
        if (childFragmentManager.findFragmentById(R.id.channel_switcher_container) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.channel_switcher_container, ChannelSwitcherFragment())
                .commitNow()
        }
    }

    override fun onStart() {
        super.onStart()
        switcher()?.setChannelSelectedByNumberListener(this)
        updateSwitcherIndex()
    }

    override fun onResume() {
        super.onResume()
        (activity as? DpadKeyEventProvider)?.registerDpadKeyListener(this)
        showControlsOverlay()?.requestFocus()
    }

    override fun onPause() {
        (activity as? DpadKeyEventProvider)?.unregisterDpadKeyListener(this)
        super.onPause()
    }

    /** Keys no view took: the other D-pad keys are the channel switcher's. */
    override fun handleDpadKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) return false
        showControlsOverlay()?.requestFocus()
        return true
    }

    override fun isRemoteControlKey(keyCode: Int, keyEvent: KeyEvent?) = false

    override fun onDestroyView() {
        // The player is paused before the glue is dropped; show calls after this return early.
        glue?.pause()
        glue = null
        super.onDestroyView()
    }

    fun changeChannel(channel: Channel) {
        // An intent programme is kept only for its own channel and only when it is not on air.
        // Example: an intent programme of channel 5 on a switch to channel 7 gives null, so
        // channel 7 plays live.
        programme = (requireActivity().intent.getSerializableExtra("ARG_EPG") as? Epg)?.takeIf { it.channelId == channel.id && !it.isCurrentEpg }
        presenter.setChannel(channel)
    }

    override fun onChannelSelected(channel: Channel) {
        programme = null
        presenter.setChannel(channel)
    }

    override fun showChannel(channel: Channel, channels: List<Channel>) {
        this.channels = channels
        val playerGlue = glue ?: return
        // Index 1 marks a favourite; the whole adapter is notified afterwards because both actions
        // may have changed.
        action<FavChannelAction>()?.setIndex(if (channel.isFavorite) 1 else 0)
        action<ChangeQualityAction>()?.setQuality(channel.quality)
        playerGlue.secondaryActionsAdapter.notifyItemRangeChanged(0, playerGlue.secondaryActionsAdapter.size())
        updateSwitcherIndex()
        val url = channel.url
        // No stream opens the error step; a URL equal to the one playing leaves the player alone,
        // so a replayed or repeated showChannel does not restart the stream.
        if (url == null) {
            showPlayerError()
        } else if (url != playerGlue.playerView.mediaUrl) {
            playerGlue.play(url)
        }
    }

    override fun showEpgs(epgs: List<Epg>, currentEpg: Epg?, nextEpg: Epg?) {
        this.nextEpg = nextEpg
        val playerGlue = glue ?: return
        // A programme named by the intent wins over the one on air.
        val shown = programme ?: currentEpg
        showEpgCards(epgs)
        view?.findViewById<TextView>(R.id.playback_title)?.text =
            listOfNotNull(presenter.channel?.name, shown?.name).joinToString(" — ")
        // Live, the times are clock times: the offset is the time of day the programme starts.
        val start = shown?.startTime?.time ?: 0
        // Example: in a zone at UTC+3 a programme starting 07:30 UTC gives 27,000,000 + 10,800,000
        // = 37,800,000, which is 10:30 local; an archive programme or no programme gives -1.
        timesPresenter?.timeOffset = if (shown != null && programme == null) (start + TimeZone.getDefault().getOffset(start)) % 86_400_000 else -1
        // The row redraws only values it did not have, so a new offset at the same times is drawn too.
        playerGlue.controlsRow.duration = -1
        playerGlue.controlsRow.currentPosition = -1
        // Duration is the programme length: 19:00 to 20:00 gives 3,600,000 ms; with no programme
        // it is -1.
        playerGlue.duration = if (shown == null) -1 else shown.endTime.time - start
        // Live playback seeks to the time already aired by the synced clock: started 10:30, now
        // 10:45, seek 900,000 ms. An archive programme resumes at POSITION_ARG from the intent, 0
        // when absent.
        if (shown != null) playerGlue.seekTo(if (programme == null) (SyncedTime.currentTimeMillis() - start).toInt() else requireActivity().intent.getIntExtra("POSITION_ARG", 0))
        action<ReminderEpgAction>()?.setIndex(if (nextEpg?.hasReminder == true) 1 else 0)
        playerGlue.secondaryActionsAdapter.notifyItemRangeChanged(0, playerGlue.secondaryActionsAdapter.size())
    }

    override fun showError(message: String) {
        Toasty.error(requireContext(), message).show()
    }

    override fun showMessage(messageId: Int) {
        Toasty.success(requireContext(), getString(messageId)).show()
    }

    /**
     * Each failure flips back the action at the index the click reported, undoing the flip made
     * before the request.
     */
    override fun onFavoriteAddFailed(index: Int) = turnBack(index)

    override fun onFavoriteRemoveFailed(index: Int) = turnBack(index)

    override fun onReminderAddFailed(index: Int) = turnBack(index)

    override fun onReminderRemoveFailed(index: Int) = turnBack(index)

    override fun onRetryRequested(errorType: ErrorType) {
        presenter.reloadChannel()
    }

    override fun onCloseRequested(shouldRetry: Boolean) {
        activity?.finish()
    }

    private fun toggleFavorite(action: FavChannelAction) {
        val index = indexOf(action)
        // This turnBack performs the click's own flip before the request: not a favourite, index 0
        // becomes 1, so the channel is added under this index; a failure flips it back to 0.
        turnBack(index)
        if (action.index == 1) presenter.addToFavorites(index) else presenter.removeFromFavorites(index)
    }

    private fun toggleReminder(action: ReminderEpgAction) {
        val epg = nextEpg ?: return
        val index = indexOf(action)
        turnBack(index)
        if (action.index == 1) presenter.addToReminders(epg, index) else presenter.removeFromReminders(epg, index)
    }

    /** Turns the two-state action at the index over: on a click, and back after its request failed. */
    private fun turnBack(index: Int) {
        // Nothing happens without the glue; an action that is not a MultiAction is not flipped,
        // only redrawn.
        val adapter = glue?.secondaryActionsAdapter ?: return
        (adapter.get(index) as? PlaybackControlsRow.MultiAction)?.nextIndex()
        adapter.notifyItemRangeChanged(index, 1)
    }

    /** Shows the controls and hides them again [AUTO_HIDE_MS] later. */
    private fun showControlsOverlay(): View? {
        val overlay = view?.findViewById<View>(R.id.tv_controls_overlay) ?: return null
        overlay.visibility = View.VISIBLE
        // Removing the pending hide before posting restarts the timer, so each click or centre
        // press keeps the controls up another AUTO_HIDE_MS.
        overlay.removeCallbacks(hideControlsOverlay)
        overlay.postDelayed(hideControlsOverlay, AUTO_HIDE_MS)
        return overlay
    }

    /** Shows or hides the row of the channel's programmes. */
    private fun toggleEpgRow() {
        val row = view?.findViewById<View>(R.id.tv_epg_scroll) ?: return
        row.visibility = if (row.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun showEpgCards(epgs: List<Epg>) {
        val row = view?.findViewById<ViewGroup>(R.id.tv_epg_row) ?: return
        row.removeAllViews()
        val cardPresenter = EpgTvCardPresenter(requireContext())
        for (epg in epgs) {
            val holder = cardPresenter.onCreateViewHolder(row)
            cardPresenter.onBindViewHolder(holder, epg)
            row.addView(holder.view)
        }
    }

    private fun showChannelSelector() {
        // Added over the player with a back stack entry, so Back returns to it; the selector gets
        // a copy of the current list.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, ChannelSelectorFragment.newInstance(ArrayList(channels)))
            .addToBackStack(null)
            .commit()
    }

    /** Shown once: the channel is shown again when the channel list arrives. */
    private fun showPlayerError() {
        // The check spans all the activity's fragments, so a second showChannel without a stream
        // does not stack another error step.
        if (requireActivity().supportFragmentManager.fragments.any { it is PlayerErrorFragment }) return
        val fragment = PlayerErrorFragment.newInstance(
            PlayerException(getString(R.string.cant_start_playback), true), ErrorType.OTHER_ERROR
        )
        fragment.setTargetFragment(this, 0)
        GuidedStepSupportFragment.add(requireActivity().supportFragmentManager, fragment)
    }

    /**
     * Reified so filterIsInstance can test the type at run time; null without a glue or a matching
     * action.
     */
    private inline fun <reified T> action(): T? {
        val adapter = glue?.secondaryActionsAdapter ?: return null
        return (0 until adapter.size()).map { adapter.get(it) }.filterIsInstance<T>().firstOrNull()
    }

    /**
     * Compares by identity; -1 without a glue, and first throws NoSuchElementException when the
     * action is not in the adapter.
     */
    private fun indexOf(action: Action): Int {
        val adapter = glue?.secondaryActionsAdapter ?: return -1
        return (0 until adapter.size()).first { adapter.get(it) === action }
    }

    private fun switcher() = childFragmentManager.findFragmentById(R.id.channel_switcher_container) as? ChannelSwitcherFragment

    private fun updateSwitcherIndex() {
        // Example: the current channel at position 3 of the list sets index 3; a channel not in
        // the list gives -1 and leaves the switcher unchanged.
        val current = presenter.channel ?: return
        val index = channels.indexOfFirst { it.id == current.id }
        if (index >= 0 && switcher()?.isAdded == true) switcher()?.setCurrentChannelIndex(index)
    }

    companion object {
        private const val ARG_CHANNEL = "ARG_CHANNEL"
        private const val AUTO_HIDE_MS = 3000L

        fun newInstance(channel: Channel): TvChannelFragment = TvChannelFragment().withArguments(ARG_CHANNEL to channel)
    }
}
