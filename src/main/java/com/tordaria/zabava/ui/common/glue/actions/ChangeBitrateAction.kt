/*
 * Builds the bitrate control as a leanback MultiAction whose index picks one of four icons, and
 * maps a TvBitrate value onto that index.
 */
package com.tordaria.zabava.ui.common.glue.actions

import android.content.Context
import androidx.leanback.widget.PlaybackControlsRow
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.common.glue.AUTO
import com.tordaria.zabava.ui.common.glue.HIGH
import com.tordaria.zabava.ui.common.glue.LOW
import com.tordaria.zabava.ui.common.glue.MIDDLE
import com.tordaria.zabava.ui.common.glue.TvBitrate

class ChangeBitrateAction(context: Context) : PlaybackControlsRow.MultiAction(R.id.change_bitrate) {
    init {
        // The drawable order must match the indices in setBitrate (auto 0, high 1, middle 2, low
        // 3); reordering only one side shows the wrong icon.
        setDrawables(arrayOf(
            context.getDrawable(R.drawable.ic_bitrate_auto),
            context.getDrawable(R.drawable.ic_bitrate_high),
            context.getDrawable(R.drawable.ic_bitrate_middle),
            context.getDrawable(R.drawable.ic_bitrate_low)
        ))
        // Starts on the auto icon until setBitrate is called.
        setIndex(0)
        label1 = context.getString(R.string.action_label_change_bitrate)
    }

    fun setBitrate(bitrate: TvBitrate) {
        // The when has no else branch, so it compiles only while these four cases cover every
        // TvBitrate; for example, MIDDLE selects index 2.
        setIndex(
            when (bitrate) {
                is AUTO -> 0
                is HIGH -> 1
                is MIDDLE -> 2
                is LOW -> 3
            }
        )
    }
}
