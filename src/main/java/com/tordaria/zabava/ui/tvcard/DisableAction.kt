package com.tordaria.zabava.ui.tvcard

import android.graphics.drawable.Drawable
import androidx.leanback.widget.Action

/**
 * A player action that can be shown as disabled: SecondaryButtonPresenterSelector tints a
 * disabled one with the accent colour.
 */
open class DisableAction @JvmOverloads constructor(
    id: Long,
    label1: CharSequence? = null,
    label2: CharSequence? = null,
    icon: Drawable? = null
) : Action(id, label1, label2, icon) {
    var isDisabled = false
}
