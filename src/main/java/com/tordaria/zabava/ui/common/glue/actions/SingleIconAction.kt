package com.tordaria.zabava.ui.common.glue.actions

import android.content.Context
import com.tordaria.zabava.ui.tvcard.DisableAction

/**
 * A player action with one icon and one label.
 */
open class SingleIconAction(context: Context, id: Int, iconId: Int, labelId: Int) :
    DisableAction(id.toLong(), context.getString(labelId), null, context.getDrawable(iconId))
