package com.tordaria.zabava.ui.mediaview.cardpresenters

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.AbstractCardPresenter
import com.tordaria.zabava.ui.mediaview.widget.MediaItemCardView

import ru.rt.video.app.utils.loadImage
import androidx.core.content.ContextCompat
import ru.rt.video.app.utils.adaptTextColorTo
import ru.rt.video.app.utils.isTransparentColor
import ru.rt.video.app.utils.makeGone
import ru.rt.video.app.utils.parseColorOrDefault

import java.io.Serializable

import ru.rt.video.app.networkdata.data.KaraokeItem

class KaraokeCardPresenter(context: Context) : AbstractCardPresenter<MediaItemCardView>(context) {

    override fun unbind(cardView: MediaItemCardView) {
        // If the context is not an Activity, or the activity is finishing, unbind returns before
        // clearing anything, leaving the image, color and label as they were.
        val activity = context as? Activity
        if (activity != null && !activity.isFinishing) {
            Glide.with(cardView.context).clear(cardView.image)
        } else return

        cardView.image.setImageDrawable(null)
        cardView.setBackgroundColor(ContextCompat.getColor(cardView.context, R.color.black))
        cardView.label.text = ""
    }

    override fun onBindViewHolder(item: Serializable, cardView: MediaItemCardView) {
        val singer = item as KaraokeItem
        val imageUrl = singer.screenshots

        cardView.title.text = singer.name
        // Loads the screenshot into the card image with the default loading options
        cardView.image.loadImage(
            imageUrl, transformations = arrayOf<Transformation<Bitmap>>()
        )
        // Falls back to the default color when the poster color is rejected
        val backgroundColor = parseColorOrDefault(singer.posterBgColor, defaultColor)
            .takeUnless { isTransparentColor(it) } ?: defaultColor
        cardView.setBackgroundColor(backgroundColor)
        // Adapts the text colors to the card background
        cardView.title.adaptTextColorTo(backgroundColor)
        cardView.label.adaptTextColorTo(backgroundColor, 0.7f)
        // A transparent info area lets the card's background color show behind the title and
        // label.
        cardView.findViewById<RelativeLayout>(R.id.media_item_info).setBackgroundColor(Color.TRANSPARENT)
        cardView.viewed.makeGone()
        cardView.progress.makeGone()
        cardView.rating.makeGone()
        cardView.findViewById<ImageView>(R.id.is_favorite).makeGone()
        cardView.copyrightIcon.makeGone()
    }

    /**
     * The card is built in code rather than inflated, so no layout file or parent layout
     * parameters are involved.
     */
    override fun createView(parent: ViewGroup): MediaItemCardView = MediaItemCardView(context)
}
