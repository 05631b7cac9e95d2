/*
 * Defines the programme-guide control as a SingleIconAction with its id, a list icon and a label.
 */
package com.tordaria.zabava.ui.common.glue.actions

import android.content.Context
import com.tordaria.zabava.R

class ChangeEpgAction(context: Context) : SingleIconAction(
    context,
    R.id.action_change_epg,
    R.drawable.ic_format_list_bulleted,
    R.string.action_label_epg
)
