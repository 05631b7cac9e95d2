package com.tordaria.zabava.ui.common.guided

import androidx.leanback.widget.GuidedAction

/** A row that shows a spinner while something loads (CustomGuidedActionsStylist gives it its layout). */
class GuidedProgressIndicatorAction : GuidedAction()
