package com.tordaria.zabava.ui.mediaitem.details.widget

import androidx.leanback.widget.Action

/** Stands in the actions row while the real actions load: shown as a spinner. */
class ProgressIndicatorAction(id: Long) : Action(id)
