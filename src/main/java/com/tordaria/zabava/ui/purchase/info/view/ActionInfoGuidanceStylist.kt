/*
 * Swaps leanback's default guidance layout for account_info_fragment_guidance and leaves the rest
 * of GuidanceStylist unchanged.
 */
package com.tordaria.zabava.ui.purchase.info.view

import androidx.leanback.widget.GuidanceStylist
import com.tordaria.zabava.tv.R

class ActionInfoGuidanceStylist : GuidanceStylist() {
    override fun onProvideLayoutId(): Int {
        return R.layout.account_info_fragment_guidance
    }
}
