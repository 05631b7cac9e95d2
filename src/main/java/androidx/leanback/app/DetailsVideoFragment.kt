/*
 * Adds a PlayerView and a preview ImageView to the view built by VideoSupportFragment. It then
 * offers helpers to show a preview image, to check whether the preview is showing and to hide the
 * vertical grid. Both lateinit views are set only in onCreateView, so loadPreviewImage,
 * isPreviewImageVisible and any use of playerView must come after it.
 */
package androidx.leanback.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.Transformation
import com.restream.viewrightplayer2.ui.views.PlayerView

import ru.rt.video.app.utils.loadImage

class DetailsVideoFragment : VideoSupportFragment() {

    private lateinit var previewImage: ImageView
    lateinit var playerView: PlayerView

    fun loadPreviewImage(linkImage: String) {
        // A blank link leaves the preview's visibility as it was, so an image shown earlier stays
        // visible.
        if (linkImage.isNotBlank()) {
            previewImage.visibility = View.VISIBLE
            previewImage.loadImage(
                linkImage,
                transformations = arrayOf<Transformation<*>>()
            )
        }
    }

    val isPreviewImageVisible: Boolean
        get() = previewImage.visibility == View.VISIBLE

    fun hideVerticalGridView() {
        // Acts only while the fragment is visible; otherwise the grid keeps its current
        // visibility.
        if (isVisible)
            verticalGridView.visibility = View.INVISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        playerView = inflater.inflate(R.layout.ac_grid_sized_player_view, root, false) as PlayerView
        // Index 1 places the player right after the first existing child in drawing order; the
        // preview image is appended last and draws above the other children.
        root.addView(playerView, 1)
        previewImage = inflater.inflate(R.layout.ac_video_image, container, false) as ImageView
        root.addView(previewImage)
        surfaceView.visibility = View.VISIBLE
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The null-checked call skips the background when the layout has no view with this id.
        view.findViewById<View>(R.id.playback_fragment_root)?.setBackgroundResource(R.drawable.bg_details)
    }
}
