package com.tordaria.zabava.ui.common.glue

import android.content.Context
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ControlButtonPresenterSelector
import androidx.leanback.widget.CustomPlaybackControlsRowPresenter
import androidx.leanback.widget.DisablePlaybackControlsRow
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.PlaybackControlsRow
import com.restream.viewrightplayer2.ui.views.PlayerView
import com.tordaria.zabava.ui.tvcard.SecondaryButtonPresenterSelector
import java.lang.ref.WeakReference

/**
 * Joins a [PlayerView] to a controls row: rewind and fast forward as primary actions (stepped
 * through a [SeekHandler]), the screen's own actions as secondary ones.
 */
open class BasePlayerGlue(val context: Context, val playerView: PlayerView) : SeekHandler.Callback {

    val primaryActionsAdapter = ArrayObjectAdapter(ControlButtonPresenterSelector())
    val secondaryActionsAdapter = ArrayObjectAdapter(SecondaryButtonPresenterSelector())
    val controlsRow = PlaybackControlsRow(this)
    private val rewindAction = DisablePlaybackControlsRow.RewindAction(context, 1)
    private val fastForwardAction = DisablePlaybackControlsRow.FastForwardAction(context, 1)
    private val seekHandler = SeekHandler(WeakReference<SeekHandler.Callback>(this))

    /** The length of the programme played, known from its schedule; -1 while unknown. */
    var duration = -1L
        set(value) {
            field = value
            updateProgress()
        }

    init {
        primaryActionsAdapter.add(rewindAction)
        primaryActionsAdapter.add(fastForwardAction)
        controlsRow.primaryActionsAdapter = primaryActionsAdapter
        controlsRow.secondaryActionsAdapter = secondaryActionsAdapter
    }

    /** The presenter of [controlsRow]; its clicks come to [onActionClicked]. */
    open fun onCreateRowPresenter(): CustomPlaybackControlsRowPresenter =
        CustomPlaybackControlsRowPresenter(null).apply {
            actionClickedListener = OnActionClickedListener { onActionClicked(it) }
        }

    open fun onActionClicked(action: Action) {
        when (action) {
            rewindAction -> rewind()
            fastForwardAction -> fastForward()
        }
    }

    fun fastForward() = seekHandler.seekStep(SeekHandler.Direction.FAST_FORWARD)

    fun rewind() = seekHandler.seekStep(SeekHandler.Direction.REWIND)

    /** Starts the stream at the url and shows it in the controls row from its start. */
    fun play(url: String) {
        playerView.play(url)
        updateProgress()
    }

    fun play() {
        playerView.resume()
    }

    fun pause() {
        playerView.pause()
    }

    fun seekTo(position: Int) {
        playerView.seekTo(position.toLong())
        updateProgress()
    }

    fun updateProgress() {
        controlsRow.duration = duration
        controlsRow.currentPosition = playerView.currentPosition
    }

    override fun getCurrentPosition(): Int = playerView.currentPosition.toInt()

    /** From the start to the end of the stream; a stream of unknown length has no range. */
    override fun getSeekRange(): IntRange = 0..maxOf(controlsRow.duration.toInt(), 0)

    /** Steps past the range are pulled to its edge and applied; seeking never pauses. */
    override fun shouldPauseSeek(direction: SeekHandler.Direction): Boolean = false
}
