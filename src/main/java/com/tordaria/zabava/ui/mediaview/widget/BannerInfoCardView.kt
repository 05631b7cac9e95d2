/*
 * A focusable Leanback card that inflates its layout into itself and exposes its title, content
 * and badge views for callers to fill.
 */
package com.tordaria.zabava.ui.mediaview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.BaseCardView
import com.tordaria.zabava.tv.R

class BannerInfoCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 2130968960
) : BaseCardView(context, attrs, defStyleAttr) {
    lateinit var title: TextView

    lateinit var content: TextView

    lateinit var badge: ImageView

    init {
        // Both flags let the card take focus, including while the device is in touch mode.
        isFocusable = true
        isFocusableInTouchMode = true

        val inflater = LayoutInflater.from(getContext())
        // Inflating with this as the root attaches the views to the card, so the lookups below can
        // find them.
        inflater.inflate(2131623973, this)

        title = findViewById(R.id.banner_info_title)
        content = findViewById(R.id.banner_info_content)
        badge = findViewById(R.id.banner_info_badge)
    }
}
