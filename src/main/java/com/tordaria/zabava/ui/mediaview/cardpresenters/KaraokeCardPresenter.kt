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

import io.reactivex.internal.operators.single.SingleInternalHelper

import java.io.Serializable

import ru.rt.video.app.networkdata.data.KaraokeItem

/**
 * Presents a KaraokeItem on a MediaItemCardView that is built in code rather than inflated.
 */
class KaraokeCardPresenter(context: Context) : AbstractCardPresenter<MediaItemCardView>(context) {

    /**
     * Cleanup runs only when the context is an Activity that is not finishing. For any other
     * context the card is left as it is, image included.
     */
    override fun unbind(cardView: MediaItemCardView) {
        val activity = context as? Activity
        if (activity != null && !activity.isFinishing) {
            Glide.with(cardView.context).clear(cardView.image)
        } else return

        // Resets the image, background and label, so a recycled view shows nothing from the
        // previous singer.
        cardView.image.setImageDrawable(null)
        cardView.setBackgroundColor(SingleInternalHelper.a(cardView.context, R.color.black))
        cardView.label.text = ""
    }

    override fun onBindViewHolder(item: Serializable, cardView: MediaItemCardView) {
        val singer = item as KaraokeItem
        val imageUrl = singer.screenshots

        cardView.title.text = singer.name
        // Loads the screenshot into the card image with the default loading options
        SingleInternalHelper.a(
            cardView.image, imageUrl, 0, 0, null, null,
            false, false, false, false, null, null, arrayOf<Transformation<Bitmap>>(), 2046
        )
        // Falls back to the default color when the poster color is rejected
        val backgroundColor = SingleInternalHelper.a(singer.posterBgColor, defaultColor)
            .takeUnless { SingleInternalHelper.d(it) } ?: defaultColor
        cardView.setBackgroundColor(backgroundColor)
        // Adapts the text colors to the card background
        SingleInternalHelper.a(cardView.title, backgroundColor, 0.0f, 2)
        SingleInternalHelper.a(cardView.label, backgroundColor, 0.7f)
        // Transparent so the card's own background color shows through the info area.
        cardView.findViewById<RelativeLayout>(R.id.media_item_info).setBackgroundColor(Color.TRANSPARENT)
        SingleInternalHelper.c(cardView.viewed)
        SingleInternalHelper.c(cardView.progress)
        SingleInternalHelper.c(cardView.rating)
        SingleInternalHelper.c(cardView.findViewById<ImageView>(R.id.is_favorite))
        SingleInternalHelper.c(cardView.copyrightIcon)
    }

    override fun createView(parent: ViewGroup): MediaItemCardView = MediaItemCardView(context)
}
