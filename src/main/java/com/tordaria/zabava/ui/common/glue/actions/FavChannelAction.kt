/*
 * Defines the favourite-channel control as a SwitchAction with two icons and separate add and
 * remove labels.
 */
package com.tordaria.zabava.ui.common.glue.actions

import android.content.Context
import com.tordaria.zabava.R

class FavChannelAction(context: Context) : SwitchAction(
    context,
    R.id.action_chanell_fav,
    R.drawable.ic_fav_false,
    R.drawable.ic_fav_true,
    R.string.action_label_channel_fav_add,
    R.string.action_label_channel_fav_del
)
