/*
 * Binds Episode objects to compact InfoCardView cards, taking every badge directly from the
 * episode rather than from separate extras. The content line shows a usage-model label with an
 * arrow only when the purchase options allow watching. The title and other texts take colors
 * adapted to the poster background. The mediaPosition decides both the progress bar and the
 * watched overlay. createView fixes the title at exactly three lines, and unbind only empties the
 * screenshot.
 */
package com.tordaria.zabava.ui.mediaview.cardpresenters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.Transformation
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.AbstractCardPresenter
import com.tordaria.zabava.ui.mediaview.widget.InfoCardView

import ru.rt.video.app.utils.loadImage
import ru.rt.video.app.utils.adaptTextColorTo
import ru.rt.video.app.utils.makeGone
import ru.rt.video.app.utils.makeVisible
import ru.rt.video.app.utils.parseColorOrDefault
import ru.rt.video.app.utils.progressOf

import java.io.Serializable

import ru.rt.video.app.networkdata.data.Episode
import ru.rt.video.app.networkdata.data.UsageModel
import ru.rt.video.app.networkdata.data.isAvailableToWatch

/**
 * No style id is passed to AbstractCardPresenter, unlike the other episode presenter.
 */
class EpisodeMiniCardPresenter constructor(
    context: Context
) : AbstractCardPresenter<InfoCardView>(context) {

    override fun unbind(cardView: InfoCardView) {
        // Only the screenshot drawable is reset here, since every other view is rewritten on each
        // bind.
        cardView.findViewById<ImageView>(R.id.episode_image).setImageDrawable(null)
    }

    override fun onBindViewHolder(item: Serializable, cardView: InfoCardView) {
        val episode = item as Episode
        val image = episode.screenshots
        cardView.title.text = episode.name
        // A null purchaseOptions makes the comparison false, so the card then gets an empty
        // content line and no icon.
        if (episode.purchaseOptions?.isAvailableToWatch() == true) {
            cardView.content.compoundDrawablePadding =
                cardView.context.resources.getDimensionPixelSize(R.dimen.card_body1_margin_top)
            // SERVICE, TVOD, FREE and EST each have their own string, and any other usage model
            // falls through to the SVOD text.
            cardView.content.text = when (episode.usageModel) {
                UsageModel.SERVICE -> cardView.context.getString(R.string.card_episode_service)
                UsageModel.TVOD -> cardView.context.getString(R.string.card_episode_tvod)
                UsageModel.FREE -> cardView.context.getString(R.string.card_episode_free)
                UsageModel.EST -> cardView.context.getString(R.string.card_episode_est)
                else -> cardView.context.getString(R.string.card_episode_svod)
            }
            cardView.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_right, 0, 0, 0)
        } else {
            cardView.content.text = ""
            // Zero ids remove any drawable left over from an earlier bind of this recycled card.
            cardView.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // Loads the screenshot into the card image with the default loading options
        cardView.findViewById<ImageView>(R.id.episode_image).loadImage(
            image, transformations = arrayOf<Transformation<Bitmap>>()
        )
        // The final visibility of the bar is set by the isViewed check further down, which runs
        // after this line.
        cardView.findViewById<ProgressBar>(R.id.episode_progress).visibility =
            if (episode.mediaPosition?.timepoint != null) View.VISIBLE else View.GONE
        cardView.findViewById<ProgressBar>(R.id.episode_progress).max = episode.duration

        val cardBackgroundColor = parseColorOrDefault(episode.posterBgColor, defaultColor)
        cardView.setBackgroundColor(cardBackgroundColor)
        // Adapts the text colors to the card background
        cardView.title.adaptTextColorTo(cardBackgroundColor)
        cardView.findViewById<TextView>(R.id.comingSoonTitle).adaptTextColorTo(cardBackgroundColor)
        cardView.content.adaptTextColorTo(cardBackgroundColor, 0.7f)

        if (episode.isComingSoon) {
            // The title color is set after adaptTextColorTo, so in both branches this fixed color
            // replaces the adapted title color.
            cardView.title.setTextColor(cardView.resources.getColor(R.color.colorPrimary))
            cardView.findViewById<TextView>(R.id.comingSoonTitle).makeVisible()
        } else {
            cardView.title.setTextColor(cardView.resources.getColor(R.color.tv_text_black))
            cardView.findViewById<TextView>(R.id.comingSoonTitle).makeGone()
        }

        // A missing mediaPosition counts as viewed, but only for the progress bar. A null position
        // hides the bar. A position with isViewed false and a null timepoint shows the bar at
        // progressOf(duration, 0). The overlay below still requires isViewed to be true.
        val isViewed = episode.mediaPosition?.isViewed == true || episode.mediaPosition == null

        if (isViewed) {
            cardView.findViewById<ProgressBar>(R.id.episode_progress).visibility = View.GONE
        } else {
            cardView.findViewById<ProgressBar>(R.id.episode_progress).visibility = View.VISIBLE
            cardView.findViewById<ProgressBar>(R.id.episode_progress)
                .setProgress(progressOf(episode.duration, episode.mediaPosition?.timepoint ?: 0))
        }

        // Only an explicitly viewed position draws the semi-transparent black backing and the
        // watched icon, so a null mediaPosition leaves the overlay hidden.
        if (episode.mediaPosition?.isViewed == true) {
            cardView.findViewById<ImageView>(R.id.episode_foreground_image).visibility = View.VISIBLE
            cardView.findViewById<ImageView>(R.id.episode_foreground_image).setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.semi_transparent_black
                )
            )
            cardView.findViewById<ImageView>(R.id.episode_foreground_image)
                .setImageDrawable(context.resources.getDrawable(R.drawable.ic_episode_watched, null))
        } else {
            cardView.findViewById<ImageView>(R.id.episode_foreground_image).background?.clearColorFilter()
            cardView.findViewById<ImageView>(R.id.episode_foreground_image).visibility = View.GONE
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
        val newCardView = LayoutInflater.from(context)
            .inflate(R.layout.card_episode_mini, parent, false)
                as InfoCardView
        // Setting both min and max to three lines gives every mini card the same title height,
        // whatever the length of the name.
        newCardView.title.apply {
            maxLines = 3
            minLines = 3
        }
        return newCardView
    }
}
