/*
 * Shows the guidance panel with its own layout and makes the title shrink to fit, between 16 and
 * 36 sp in 1 sp steps.
 */
package com.tordaria.zabava.ui.common.guided

import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.AutoSizeableTextView
import androidx.core.widget.TextViewCompat
import androidx.leanback.widget.GuidanceStylist

class GuidedMessageGuidanceStylist : GuidanceStylist() {

    override fun onProvideLayoutId() = 2131624058

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, guidance: Guidance?): View {
        val view = super.onCreateView(inflater, container, guidance)
        with(titleView) {
            // From API 27 the platform auto-size is used through TextViewCompat. On older devices
            // the title auto-sizes only if its view implements AutoSizeableTextView, as AppCompat
            // text views do, and otherwise it keeps a fixed size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this,
                        16,
                        36,
                        1,
                        TypedValue.COMPLEX_UNIT_SP)
            } else if (this is AutoSizeableTextView) {
                (this as AutoSizeableTextView).setAutoSizeTextTypeUniformWithConfiguration(16,
                        36,
                        1,
                        TypedValue.COMPLEX_UNIT_SP)
            }
        }
        return view
    }
}
