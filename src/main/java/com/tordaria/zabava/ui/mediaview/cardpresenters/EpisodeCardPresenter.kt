package com.tordaria.zabava.ui.mediaview.cardpresenters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.AbstractCardPresenter
import com.tordaria.zabava.ui.mediaview.widget.InfoCardView

import ru.rt.video.app.utils.loadImage
import ru.rt.video.app.utils.makeGone
import ru.rt.video.app.utils.makeVisible
import ru.rt.video.app.utils.parseColorOrDefault
import ru.rt.video.app.utils.progressOf

import java.io.Serializable

import ru.rt.video.app.networkdata.data.MediaItem
import ru.rt.video.app.utils.Extras

class EpisodeCardPresenter(
    context: Context,
    var buildExtrasFunc: ((MediaItem) -> Extras)
) : AbstractCardPresenter<InfoCardView>(context, R.style.EpisodeCardStyle) {

    /**
     * Returns the current buildExtrasFunc. Because the property is a var, a replacement takes
     * effect for this getter and for every later bind.
     */
    override fun getExtrasBuilder() = buildExtrasFunc

    override fun unbind(cardView: InfoCardView) {
        cardView.findViewById<ImageView>(R.id.episode_image).setImageDrawable(null)
        // Clearing through Glide cancels any pending load, so a request that finishes late cannot
        // paint into a card that has been rebound to another episode.
        Glide.with(context).clear(cardView.findViewById<ImageView>(R.id.episode_image))
    }

    override fun onBindViewHolder(item: Serializable, cardView: InfoCardView) {
        // The cast throws ClassCastException if this presenter is given anything other than a
        // MediaItem.
        val episode = item as MediaItem
        val image = episode.screenshots

        cardView.findViewById<TextView>(R.id.episode_title).text = episode.name
        // Loads the screenshot into the card image with the default loading options
        cardView.findViewById<ImageView>(R.id.episode_image).loadImage(
            image, transformations = arrayOf<Transformation<Bitmap>>()
        )
        // Uses the episode's poster color, with defaultColor from the base presenter as the
        // fallback.
        cardView.setBackgroundColor(parseColorOrDefault(episode.posterBgColor, defaultColor))

        val extras = buildExtrasFunc(episode)
        // Cleared first, then set only when a label exists. An icon id of 0 means no icon.
        cardView.findViewById<TextView>(R.id.episode_description).text = null
        cardView.findViewById<TextView>(R.id.episode_description).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        extras.label?.let {
            cardView.findViewById<TextView>(R.id.episode_description).apply {
                text = it.text
                if (it.icon != 0) {
                    cardView.findViewById<TextView>(R.id.episode_description).apply {
                        setCompoundDrawablesWithIntrinsicBounds(it.icon, 0, 0, 0)
                    }
                }
            }
        }

        cardView.findViewById<ImageView>(R.id.iv_viewed).visibility =
            if (extras.isViewed) View.VISIBLE else View.GONE
        // The bar shows only for an episode that is started but not finished. With isViewed false
        // and a timepoint of 1200 it is shown, while a timepoint of 0 or a viewed episode hides
        // it. Its max is the duration, and the progress value comes from progressOf.
        if (!extras.isViewed && extras.timepoint != 0) {
            cardView.findViewById<ProgressBar>(R.id.episode_progress).visibility = View.VISIBLE
            cardView.findViewById<ProgressBar>(R.id.episode_progress).max = episode.duration
            cardView.findViewById<ProgressBar>(R.id.episode_progress)
                .setProgress(progressOf(episode.duration, extras.timepoint))
        } else {
            cardView.findViewById<ProgressBar>(R.id.episode_progress).visibility = View.GONE
        }

        // Shows the copyright holder logo when there is one, hides the icon otherwise
        episode.copyrightHolderLogo1?.let {
            cardView.findViewById<ImageView>(R.id.copyrightHolderIcon).makeVisible()
            cardView.findViewById<ImageView>(R.id.copyrightHolderIcon).loadImage(
                episode.copyrightHolderLogo1,
                transformations = arrayOf<Transformation<Bitmap>>()
            )
        } ?: run {
            cardView.findViewById<ImageView>(R.id.copyrightHolderIcon).makeGone()
        }
    }

    override fun createView(parent: ViewGroup): InfoCardView {
        // With attachToRoot false the view is only inflated, and adding it to a parent is left to
        // the caller.
        val newCardView = LayoutInflater.from(context).inflate(R.layout.card_episode, parent, false)
                as InfoCardView
        newCardView.apply {
            // Both focus flags let the card take D-pad focus, and also take focus in touch mode.
            isFocusable = true
            isFocusableInTouchMode = true
            infoArea.background =
                this@EpisodeCardPresenter.context.getDrawable(R.drawable.episode_card_info_area_background_tinted)
        }
        return newCardView
    }
}
