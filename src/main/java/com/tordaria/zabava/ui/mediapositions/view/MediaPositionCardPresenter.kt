/*
 * Leanback card presenter for watch-history entries. createView builds an ImageCardView with a
 * fixed poster size taken from dimension resources. onBindViewHolder fills the title and poster
 * from a MediaPosition, and unbind clears the image when the card is released.
 */
package com.tordaria.zabava.ui.mediapositions.view

import android.content.Context
import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.common.AbstractCardPresenter
import java.io.Serializable
import ru.rt.video.app.networkdata.data.MediaPosition
import ru.rt.video.app.utils.loadImage

/** A card of the watch history: the poster and the name of what was watched. */
class MediaPositionCardPresenter(context: Context) : AbstractCardPresenter<ImageCardView>(context) {

    override fun createView(parent: ViewGroup): ImageCardView = ImageCardView(context).apply {
        setMainImageDimensions(
            context.resources.getDimensionPixelSize(R.dimen.media_position_item_width),
            context.resources.getDimensionPixelSize(R.dimen.media_position_item_height)
        )
    }

    override fun onBindViewHolder(item: Serializable, cardView: ImageCardView) {
        // The cast throws for any item that is not a MediaPosition, so only media positions may go
        // into an adapter that uses this presenter.
        item as MediaPosition
        cardView.titleText = item.name
        // The poster is set from the entry's image; the title is set first, so it shows while the
        // image is not there yet.
        cardView.mainImageView.loadImage(item.image)
    }

    override fun unbind(cardView: ImageCardView) {
        // Drops the image so a recycled card does not keep the previous entry's poster.
        cardView.mainImage = null
    }
}
