/*
 * Binds Epg items into ImageCardView cards showing program name, start time, logo and progress,
 * and clears the image on unbind so recycled cards drop the old picture.
 */
package com.tordaria.zabava.ui.tvcard.cardpresenters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.ImageCardView

import com.bumptech.glide.load.Transformation
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.AbstractCardPresenter

import ru.rt.video.app.utils.format
import ru.rt.video.app.utils.isSameDay
import ru.rt.video.app.utils.loadImage

import java.io.Serializable
import java.util.Date

import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.utils.timesync.SyncedTime

class EpgTvCardPresenter(context: Context)
    : AbstractCardPresenter<BaseCardView>(context, R.style.PhoneGridCardTheme) {

    override fun createView(parent: ViewGroup): BaseCardView {
        val card = LayoutInflater.from(context)
                .inflate(R.layout.tv_epg_card, parent, false) as ImageCardView
        return card
    }

    override fun onBindViewHolder(item: Serializable, cardView: BaseCardView) {
        val card = cardView as ImageCardView
        // Items must be Epg; any other type throws ClassCastException.
        item as Epg

        // The day check below uses SyncedTime rather than the device clock, so a program at 21:30
        // today shows "21:30", while one tomorrow also gets the weekday name in the default
        // locale.
        card.titleText = item.name

        // Programs starting today show only the time, others also the weekday
        if (item.startTime.isSameDay(Date(SyncedTime.currentTimeMillis()))) card.contentText = item.startTime.format("HH:mm")
        else card.contentText = item.startTime.format("HH:mm EEEE")

        val image = item.logo

        with(card.mainImageView) {
            // Loads the logo into the image view with default options
            loadImage(image,
                    transformations = arrayOf<Transformation<Bitmap>>())
        }

        val progressBar: ProgressBar = card.findViewById(R.id.epg_progress)
        // currentProgress is assigned unchanged, so its range must fit the maximum the bar has in
        // the card layout.
        progressBar.progress = item.currentProgress
    }

    override fun unbind(cardView: BaseCardView) {
        val card = cardView as ImageCardView
        val imgView = card.mainImageView
        // Only the image is cleared; title, time text and progress are overwritten on the next
        // bind.
        imgView.setImageDrawable(null)
    }
}
