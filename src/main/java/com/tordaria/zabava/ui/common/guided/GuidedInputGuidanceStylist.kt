/*
 * Replaces the guidance panel's layout and keeps the library's behavior otherwise.
 */
package com.tordaria.zabava.ui.common.guided

import androidx.leanback.widget.GuidanceStylist

class GuidedInputGuidanceStylist : GuidanceStylist() {

    override fun onProvideLayoutId() = 2131624057
}
