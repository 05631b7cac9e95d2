/*
 * Defines the debug-info control as a SwitchAction that passes the platform info icon for both
 * drawables and one label.
 */
package com.tordaria.zabava.ui.common.glue.actions

import android.content.Context
import com.tordaria.zabava.R

class ShowDebugInfoAction(context: Context) : SwitchAction(
    context,
    R.id.show_debug_info_action,
    android.R.drawable.ic_dialog_info,
    android.R.drawable.ic_dialog_info,
    R.string.show_debug_info
)
