/*
 * Defines the channel-selection control as a SingleIconAction with its id, a numbered-list icon
 * and a label.
 */
package com.tordaria.zabava.ui.common.glue.actions

import android.content.Context
import com.tordaria.zabava.R

class SelectChannelsAction(context: Context) : SingleIconAction(
    context,
    R.id.action_select_channel,
    R.drawable.ic_format_list_numbers,
    R.string.action_label_channel_select
)
