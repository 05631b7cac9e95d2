/*
 * Defines the aspect-ratio control as a SwitchAction built from its id, two fullscreen icons and
 * one label.
 */
package com.tordaria.zabava.ui.common.glue.actions

import android.content.Context
import com.tordaria.zabava.R

class AspectRatioAction(context: Context) : SwitchAction(
    context,
    R.id.aspect_ratio,
    R.drawable.exo_controls_fullscreen_enter,
    R.drawable.exo_controls_fullscreen_exit,
    R.string.action_label_aspect_ratio
)
