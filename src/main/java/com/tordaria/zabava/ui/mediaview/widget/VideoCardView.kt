/*
 * A focusable Leanback card holding a player view, two progress bars, an icon, an error group and
 * an info area, all found after inflating its layout into itself. A second layout holding a title,
 * a description and a logo is inflated separately and appended to the info area, and its views are
 * exposed as fields too.
 */
package com.tordaria.zabava.ui.mediaview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.leanback.widget.BaseCardView
import com.restream.viewrightplayer2.ui.views.PlayerView
import com.tordaria.zabava.tv.R

class VideoCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 2130968960
) : BaseCardView(context, attrs, defStyleAttr) {
    lateinit var progressBar: ContentLoadingProgressBar

    lateinit var progressBarVideo: ProgressBar

    lateinit var playerView: PlayerView

    lateinit var iconBlock: ImageView

    lateinit var infoArea: ViewGroup

    lateinit var playbackError: View

    lateinit var title: TextView

    lateinit var content: TextView

    lateinit var logo: ImageView

    init {
        isFocusable = true
        isFocusableInTouchMode = true

        val inflater = LayoutInflater.from(getContext())
        inflater.inflate(2131624245, this)

        progressBar = findViewById(R.id.progress_bar)
        progressBarVideo = findViewById(R.id.progress_bar_video)
        playerView = findViewById(R.id.playerView)
        iconBlock = findViewById(R.id.iv_lock)
        infoArea = findViewById(R.id.info_field)
        playbackError = findViewById(R.id.playback_error_group)

        // The view is inflated without attaching, so the lookups below run on this detached
        // subtree. The card's own findViewById could not see these views until the addView call.
        val contentDescription = inflater.inflate(2131624244, infoArea, false)
        title = contentDescription.findViewById(R.id.tv_title)
        content = contentDescription.findViewById(R.id.tv_description)
        logo = contentDescription.findViewById(R.id.iv_logo)

        // The subtree is appended after any children the info area already holds.
        infoArea.addView(contentDescription)
    }
}
