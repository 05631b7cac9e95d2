/*
 * Defines the stream-restart control as a SingleIconAction with its id, a replay icon and a label.
 */
package com.tordaria.zabava.ui.common.glue.actions

import android.content.Context
import com.tordaria.zabava.R

class RestartStreamAction(context: Context) : SingleIconAction(
    context,
    R.id.action_start_stream,
    R.drawable.ic_replay,
    R.string.action_start_stream
)
