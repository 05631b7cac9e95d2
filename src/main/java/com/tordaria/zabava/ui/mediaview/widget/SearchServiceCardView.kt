/*
 * A focusable Leanback card that only inflates its fixed layout into itself. It keeps no
 * references to the inflated views, so callers cannot reach them through fields.
 */
package com.tordaria.zabava.ui.mediaview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.leanback.widget.BaseCardView

class SearchServiceCardView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 2130968960
) : BaseCardView(context, attrs, defStyleAttr) {

    init {
        isFocusable = true
        isFocusableInTouchMode = true

        val inflater = LayoutInflater.from(getContext())
        inflater.inflate(2131624215, this)
    }
}
