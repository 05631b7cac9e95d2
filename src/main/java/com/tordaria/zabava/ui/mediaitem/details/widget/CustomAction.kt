package com.tordaria.zabava.ui.mediaitem.details.widget

import androidx.leanback.widget.Action

/** A details-screen action that can be shown disabled. */
open class CustomAction(id: Long, label: CharSequence, var enabled: Boolean = true) : Action(id, label)
