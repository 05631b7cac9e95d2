/*
 * A focusable Leanback card that inflates its frame, then fills the info area with separately
 * inflated title and content text views, which it exposes as fields.
 */
package com.tordaria.zabava.ui.mediaview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.BaseCardView
import com.tordaria.zabava.tv.R

class InfoCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 2130968960
) : BaseCardView(context, attrs, defStyleAttr) {
    lateinit var infoArea: ViewGroup

    lateinit var title: TextView

    lateinit var content: TextView

    init {
        isFocusable = true
        isFocusableInTouchMode = true

        val inflater = LayoutInflater.from(getContext())
        inflater.inflate(2131624068, this)
        infoArea = findViewById(R.id.info_field)

        // title and content views are inflated separately and placed into the info area
        title = inflater.inflate(2131624098, infoArea, false) as TextView
        // The false flag only takes infoArea's layout params without attaching. addView does the
        // attaching, so the title comes before the content among the area's children.
        infoArea.addView(title)
        // The cast needs the root of this layout to be a TextView.
        content = inflater.inflate(2131624097, infoArea,
                                   false) as TextView
        infoArea.addView(content)
    }
}
