/*
 * A focusable Leanback card that inflates its layout into itself and exposes seven child views,
 * from title and image to progress and rating, for callers to bind.
 */
package com.tordaria.zabava.ui.mediaview.widget

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.leanback.widget.BaseCardView
import com.tordaria.zabava.tv.R
import android.view.LayoutInflater

/**
 * Only a Context constructor exists, so the card is built in code rather than from XML, with a
 * null attribute set and a fixed default style attribute.
 */
class MediaItemCardView(context: Context) : BaseCardView(context, null, 2130968960) {

    lateinit var title: TextView

    lateinit var label: TextView

    lateinit var image: ImageView

    lateinit var viewed: ImageView

    lateinit var progress: ProgressBar

    lateinit var rating: TextView

    lateinit var copyrightIcon: ImageView

    init {
        isFocusable = true
        isFocusableInTouchMode = true

        val inflater = LayoutInflater.from(getContext())
        inflater.inflate(2131624138, this)

        title = findViewById(R.id.media_item_title)
        label = findViewById(R.id.media_item_label)
        image = findViewById(R.id.media_item_image)
        viewed = findViewById(R.id.iv_viewed)
        progress = findViewById(R.id.media_item_progress)
        rating = findViewById(R.id.media_item_rating)
        copyrightIcon = findViewById(R.id.copyrightHolderIcon)
    }
}
