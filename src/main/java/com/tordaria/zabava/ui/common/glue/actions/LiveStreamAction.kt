/*
 * Defines the live-stream control as a SingleIconAction with its id, a tower icon and a label.
 */
package com.tordaria.zabava.ui.common.glue.actions

import android.content.Context
import com.tordaria.zabava.R

class LiveStreamAction(context: Context) : SingleIconAction(
    context,
    R.id.action_live_stream,
    R.drawable.ic_radio_tower,
    R.string.action_live_stream
)
