package com.tordaria.zabava.ui.tvcard

import androidx.leanback.widget.PlaybackControlsRow

/**
 * A player action with several states that can be shown as disabled.
 */
open class DisableMultiAction(id: Int) : PlaybackControlsRow.MultiAction(id) {
    var isDisabled = false
}
