package com.tordaria.zabava.ui.common

import android.view.KeyEvent

/** Takes remote-control keys from the activity that hosts it. */
interface DpadKeyListener {
    /** True when the key was used and goes no further. */
    fun handleDpadKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean

    /** True for the keys this listener takes before the focused view does. */
    fun isRemoteControlKey(keyCode: Int, keyEvent: KeyEvent?): Boolean
}
