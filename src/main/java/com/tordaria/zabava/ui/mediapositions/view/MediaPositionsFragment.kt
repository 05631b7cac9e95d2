/*
 * Leanback rows fragment that shows the watch history as a single row. onCreate injects
 * dependencies, wraps the positions adapter in one titled row and opens a guided actions step for
 * a clicked position. onResume fetches the list from the remote API each time the screen shows.
 * The disposable holds the one running load, so each new load and onDestroy can cancel it.
 */
package com.tordaria.zabava.ui.mediapositions.view

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import com.tordaria.zabava.R
import com.tordaria.zabava.dagger.mediapositions.MediaPositionsListModule
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.MediaPosition
import ru.rt.video.app.toasty.Toasty
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain

/** The watch history: one row of what was watched; a card opens its actions (play, delete). */
class MediaPositionsFragment : RowsSupportFragment() {

    @Inject lateinit var remoteApi: IRemoteApi
    @Inject lateinit var rxSchedulersAbs: RxSchedulersAbs

    /**
     * Lazy because requireContext works only once the fragment is attached; the first read happens
     * in onCreate, when building the row.
     */
    private val positions by lazy { ArrayObjectAdapter(MediaPositionCardPresenter(requireContext())) }
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit fields are set before any later
        // step of creation reads them.
        appComponent.plus(MediaPositionsListModule()).inject(this)
        super.onCreate(savedInstanceState)
        adapter = ArrayObjectAdapter(ListRowPresenter()).apply {
            add(ListRow(HeaderItem(getString(R.string.media_positions_title)), positions))
        }
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            if (item is MediaPosition) {
                // The actions step is added over this screen; when it leaves, onResume runs again
                // and reloads the row.
                GuidedStepSupportFragment.add(requireFragmentManager(), MediaPositionActionsFragment.newInstance(item))
            }
        }
    }

    /** Reloaded each time the list shows, so a position deleted in its actions step is gone. */
    override fun onResume() {
        super.onResume()
        // Cancels a load from an earlier resume that is still running, so two results cannot both
        // fill the row.
        disposable?.dispose()
        // On failure the row keeps what it showed last and a toast reports the error.
        disposable = remoteApi.getMediaPositions()
            .ioToMain(rxSchedulersAbs)
            .subscribe(
                { list ->
                    positions.clear()
                    // The row is cleared just before this, so it ends up holding only the new
                    // list; an empty list leaves an empty row.
                    list.forEach { positions.add(it) }
                },
                { Toasty.error(requireContext(), getString(R.string.loading_data_error_message)).show() }
            )
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
