package com.tordaria.zabava.ui.common.glue.actions

import android.content.Context
import androidx.leanback.widget.PlaybackControlsRow

/**
 * A two-state player action: index 0 shows the first icon and label, index 1 the second ones
 * (the same label twice when no second label is given).
 */
open class SwitchAction(
    context: Context,
    id: Int,
    firstIconId: Int,
    secondIconId: Int,
    labelId: Int,
    secondLabelId: Int = labelId
) : PlaybackControlsRow.MultiAction(id) {
    init {
        setDrawables(arrayOf(context.getDrawable(firstIconId), context.getDrawable(secondIconId)))
        setLabels(arrayOf(context.getString(labelId), context.getString(secondLabelId)))
    }
}
