/*
 * Gives GuidedProgressIndicatorAction its own view type and layout, and leaves all other actions
 * to the library defaults. View type 2 links the two: getItemViewType assigns it by class, and
 * onProvideItemLayoutId resolves it to a layout.
 */
package com.tordaria.zabava.ui.common.guided

import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

/**
 * Стилист для отрисовки кастомных вью в списке действий
 */
class CustomGuidedActionsStylist : GuidedActionsStylist() {

    override fun onProvideItemLayoutId(viewType: Int): Int =
        when (viewType) {
            2 -> 2131624060
            else -> super.onProvideItemLayoutId(viewType)
        }

    override fun getItemViewType(action: GuidedAction): Int =
        when (action) {
            is GuidedProgressIndicatorAction -> 2
            else -> super.getItemViewType(action)
        }
}
