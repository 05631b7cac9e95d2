/*
 * Shows a Leanback guided-step dialog for one saved watch position, offering to delete or play it.
 * The position travels as a serializable fragment argument set by newInstance and is read lazily
 * on first use. The guidance text is built from the position's content type and timestamp. The two
 * actions are matched by numeric id to either the injected presenter's delete call or the click
 * listener's playback routing, and the presenter reports back through showError or
 * showDeleteSuccess. Injection happens in onViewCreated and both collaborators are released in
 * onDestroy.
 */
package com.tordaria.zabava.ui.mediapositions.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction

import com.tordaria.zabava.R
import com.tordaria.zabava.dagger.mediapositions.MediaPositionsListModule
import com.tordaria.zabava.ui.common.ItemViewClickedListener
import com.tordaria.zabava.ui.mediapositions.presenter.MediaPositionActionsPresenter

import javax.inject.Inject

import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.format
import ru.rt.video.app.utils.loadImage

import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.ContentType
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.networkdata.data.MediaItem
import ru.rt.video.app.networkdata.data.MediaItemType
import ru.rt.video.app.networkdata.data.MediaPosition
import ru.rt.video.app.toasty.Toasty

class MediaPositionActionsFragment : GuidedStepSupportFragment(), MediaPositionActionsView {

    companion object {
        private const val MEDIA_POSITION_ARG = "MEDIA_POSITION_ARG"

        /**
         * Stores the position under the argument key; the lazy mediaPosition relies on this,
         * because it force-unwraps arguments and casts the result.
         */
        fun newInstance(mediaPosition: MediaPosition) = MediaPositionActionsFragment().apply {
            arguments = Bundle().apply {
                putSerializable(MEDIA_POSITION_ARG, mediaPosition)
            }
        }
    }

    private lateinit var icon: ImageView

    @Inject
    lateinit var actionsPresenter: MediaPositionActionsPresenter

    @Inject
    lateinit var itemViewClickedListener: ItemViewClickedListener

    /**
     * Evaluated once, on first access; a fragment created without newInstance has null arguments
     * and throws here.
     */
    private val mediaPosition: MediaPosition by lazy {
        arguments!!.getSerializable(MEDIA_POSITION_ARG) as MediaPosition
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onProvideLayoutId() = R.layout.layout_tv_guided_step_actions
        }
    }

    override fun onProvideTheme(): Int {
        return R.style.Theme_Tordaria_GuidedActionsDialog
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // Chooses the "you watch" phrase by content type; a MEDIA_ITEM position is cast to
        // MediaItem and refined by its item type, and any other content type yields an empty
        // phrase.
        val type = when (mediaPosition.type) {
            ContentType.CHANNEL -> getString(R.string.media_position_you_watch_channel)
            ContentType.EPG -> getString(R.string.media_position_you_watch_epg)
            ContentType.MEDIA_ITEM -> {
                with(mediaPosition.item as MediaItem) {
                    when (type) {
                        MediaItemType.EPISODE -> getString(R.string.media_position_you_watch_episode)
                        MediaItemType.FILM -> getString(R.string.media_position_you_watch_film)
                        MediaItemType.SEASON -> getString(R.string.media_position_you_watch_season)
                        MediaItemType.SERIES -> getString(R.string.media_position_you_watch_series)
                    }
                }
            }
            else -> ""
        }

        // Without a timestamp, the description has no time.
        val watchedTime = mediaPosition.data.timestamp?.let {
            // Gives the day, full month name and 24-hour time, lowercased before it goes into the
            // description.
            it.format("dd MMMM HH:mm").toLowerCase()
        } ?: ""

        // The title is the position name, and the description fills the watched string with the
        // phrase and the time; there is no drawable here because the icon view is loaded in
        // onViewCreated.
        return GuidanceStylist.Guidance(
            mediaPosition.name,
            getString(R.string.media_position_watched_guidance, type, watchedTime),
            "",
            null
        )
    }

    /**
     * Ids 1 and 2 are matched in onGuidedActionClicked, so changing either id here requires the
     * same change there.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(
            GuidedAction.Builder(activity)
            .id(1)
            .title(R.string.mediaposition_actions_delete)
            .build()
        )
        actions.add(
            GuidedAction.Builder(activity)
            .id(2)
            .title(R.string.mediaposition_actions_play)
            .build()
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        if (action.id == 1L) {
            actionsPresenter.deleteMediaPosition(mediaPosition)
        } else if (action.id == 2L) {
            val item = mediaPosition.item
            // Only the Epg and Channel branches pass this start offset; a MediaItem opens without
            // it.
            val startPosition = mediaPosition.data.timepointInMillisec.toInt()
            // Each listener callback closes the guided steps once it has handled the click; items
            // of any other type do nothing.
            when (item) {
                is MediaItem -> itemViewClickedListener.onMediaItemClicked(item) {
                    finishGuidedStepSupportFragments()
                }
                is Epg -> itemViewClickedListener.onEpgClicked(item, startPosition, true) {
                    finishGuidedStepSupportFragments()
                }
                is Channel -> itemViewClickedListener.onChannelClicked(item, startPosition) {
                    finishGuidedStepSupportFragments()
                }
            }
        }
    }

    override fun showError(throwable: Throwable) {
        Toasty.error(requireContext(), throwable.localizedMessage).show()
    }

    override fun showDeleteSuccess() {
        Toasty.success(requireContext(), getString(R.string.media_position_delete_success)).show()
        // Closes the dialog after a successful delete.
        finishGuidedStepSupportFragments()
    }

    /**
     * Releases the presenter and the listener before the framework teardown.
     */
    override fun onDestroy() {
        actionsPresenter.onDestroy()
        itemViewClickedListener.onDestroy()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before attachView and before any action click, since both injected fields are
        // lateinit and throw if read before this point.
        getListComponent().inject(this)

        actionsPresenter.attachView(this)
        icon = view.findViewById(R.id.guidance_icon)
        // Loads the poster at the item's pixel size; the remaining parameters use their defaults
        icon.loadImage(
            mediaPosition.image,
            resources.getDimensionPixelSize(R.dimen.media_position_item_width),
            resources.getDimensionPixelSize(R.dimen.media_position_item_height)
        )
        icon.visibility = View.VISIBLE
    }

    /**
     * Builds a new subcomponent with the list module on each call; it is called once per view
     * creation.
     */
    private fun getListComponent() = appComponent
            .plus(MediaPositionsListModule())
}
