/*
 * Shows a media item list as two rows filled by hand with leanback card presenters: the filter
 * cards and the item cards. The presenter is injected and handed to Moxy by providePresenter,
 * which first passes it the ids and filter read from the activity's intent. Filter clicks go back
 * to the presenter; item clicks go to the injected ItemViewClickedListener.
 */
package com.tordaria.zabava.ui.mediaitem.list.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.leanback.widget.Presenter

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tordaria.zabava.R
import com.tordaria.zabava.dagger.mediaitem.MediaItemListModule
import com.tordaria.zabava.ui.common.ItemViewClickedListener
import com.tordaria.zabava.ui.mediaitem.list.FilterDataItem
import com.tordaria.zabava.ui.mediaitem.list.FilterItem
import com.tordaria.zabava.ui.mediaitem.list.presenter.MediaItemListPresenter
import com.tordaria.zabava.ui.mediaview.cardpresenters.EpisodeCardPresenter
import com.tordaria.zabava.ui.mediaview.cardpresenters.FilterCardPresenter

import javax.inject.Inject

import ru.rt.video.app.networkdata.data.MediaItem
import ru.rt.video.app.utils.Extras
import ru.rt.video.app.utils.appComponent

/**
 * The screen of MediaItemListActivity: a row of filter cards above the media items as cards,
 * for the collection, category, genre or filter the activity was opened with; an item card opens its item.
 */
class MediaItemListFragment : MvpAppCompatFragment(), MediaItemListView {

    @Inject
    @InjectPresenter
    lateinit var presenter: MediaItemListPresenter

    @Inject
    lateinit var itemViewClickedListener: ItemViewClickedListener

    /**
     * Runs when Moxy creates the presenter, before the view attaches, so the parameters are in
     * place for onFirstViewAttach.
     */
    @ProvidePresenter
    fun providePresenter(): MediaItemListPresenter = presenter.apply {
        val intent = requireActivity().intent
        // Absent extras become null rather than 0, so an id of 0 still counts as set.
        fun intExtra(name: String) = if (intent.hasExtra(name)) intent.getIntExtra(name, 0) else null
        setParams(intExtra("EXTRA_COLLECTION_ID"), intExtra("EXTRA_CATEGORY_ID"), intExtra("EXTRA_GENRE_ID"),
                  intent.getSerializableExtra("EXTRA_FILTER_DATA_ITEM") as FilterDataItem?)
    }

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val filterPresenter by lazy { FilterCardPresenter(requireContext(), FilterCardPresenter.HighlightMode.SINGLE_ITEM) }
    private val itemPresenter by lazy { EpisodeCardPresenter(requireContext()) { Extras() } }
    /**
     * Holders of both rows in one list; fill picks out the ones in its own container.
     */
    private val boundHolders = mutableListOf<Pair<Presenter, Presenter.ViewHolder>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.plus(MediaItemListModule()).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.media_item_list_fragment, container, false)

    override fun onDestroyView() {
        boundHolders.forEach { (presenter, holder) -> presenter.onUnbindViewHolder(holder) }
        boundHolders.clear()
        // The listener is shut down together with the views.
        itemViewClickedListener.onDestroy()
        super.onDestroyView()
    }

    override fun showFilters(filters: List<FilterItem>) {
        filterPresenter.items = filters
        fill(requireView().findViewById(R.id.media_item_list_filters), filterPresenter, filters) {
            presenter.onFilterClicked(it as FilterItem)
        }
    }

    override fun showMediaItems(items: List<MediaItem>) {
        fill(requireView().findViewById(R.id.media_item_list_items), itemPresenter, items) {
            // Item clicks pass an empty completion callback.
            itemViewClickedListener.onMediaItemClicked(it as MediaItem) {}
        }
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun fill(container: ViewGroup, presenter: Presenter, items: List<Any>, onClick: (Any) -> Unit) {
        // Unbinds only holders whose view is a child of this container, matched by identity, so
        // refilling the items row leaves the filter cards bound. Example: with 2 filter and 5 item
        // holders, refilling items unbinds and drops the 5, keeping 2.
        for (i in 0 until container.childCount) {
            boundHolders.firstOrNull { it.second.view === container.getChildAt(i) }?.let {
                it.first.onUnbindViewHolder(it.second)
                boundHolders.remove(it)
            }
        }
        container.removeAllViews()
        items.forEach { item ->
            val holder = presenter.onCreateViewHolder(container)
            presenter.onBindViewHolder(holder, item)
            // Each click reports the item this card was bound to.
            holder.view.setOnClickListener { onClick(item) }
            container.addView(holder.view)
            boundHolders.add(Pair(presenter, holder))
        }
    }
}
