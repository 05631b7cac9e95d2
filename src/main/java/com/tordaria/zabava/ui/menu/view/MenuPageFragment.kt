/*
 * Leanback rows page for a menu item. onCreate adds a title row with no cards, then loads the
 * media view by the id argument and appends one row per media block. A presenter selector tells
 * episodes and karaoke items apart, and a failed load appends a row titled with the error message.
 * The nested Factory is what the browse fragment calls to turn a menu row into a page, and it
 * supplies the title and id arguments this fragment reads.
 */
package com.tordaria.zabava.ui.menu.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.common.ItemViewClickedListener
import com.tordaria.zabava.ui.epg.tvguide.view.EpgFragment
import com.tordaria.zabava.ui.mediaview.cardpresenters.EpisodeMiniCardPresenter
import com.tordaria.zabava.ui.mediaview.cardpresenters.KaraokeCardPresenter
import com.tordaria.zabava.ui.myscreen.MyScreenFragment
import com.tordaria.zabava.ui.service.list.view.ServiceListFragment
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.Episode
import ru.rt.video.app.networkdata.data.KaraokeItem
import ru.rt.video.app.networkdata.data.MediaItem
import ru.rt.video.app.networkdata.data.MenuItem
import ru.rt.video.app.networkdata.data.mediaview.TargetScreenName
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain

/**
 * The page of a menu item without a screen of its own: its title, then the rows of the media view
 * the server holds under the item's id; a card opens its item.
 */
class MenuPageFragment : RowsSupportFragment() {

    @Inject lateinit var remoteApi: IRemoteApi
    @Inject lateinit var rxSchedulersAbs: RxSchedulersAbs
    @Inject lateinit var itemViewClickedListener: ItemViewClickedListener

    /**
     * Rows appear in the order they are added: the title row first, then the blocks of the media
     * view.
     */
    private val rows = ArrayObjectAdapter(ListRowPresenter())
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        adapter = rows
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            itemViewClickedListener.onMediaItemClicked(MediaItem(if (item is Episode) item.id else (item as KaraokeItem).id)) {}
        }
        // The title row has no cards and a null presenter selector.
        row(requireArguments().getString(ARG_TITLE), emptyList())
        val cards = object : PresenterSelector() {
            val episodes = EpisodeMiniCardPresenter(requireContext())
            val karaoke = KaraokeCardPresenter(requireContext())
            // Anything that is not an Episode gets the karaoke card.
            override fun getPresenter(item: Any) = if (item is Episode) episodes else karaoke
        }
        // The id argument is the menu row's header id, narrowed to Int by Factory.
        disposable = remoteApi.getMediaView(requireArguments().getInt(ARG_ID))
            .ioToMain(rxSchedulersAbs)
            .subscribe(
                { view -> view.mediaBlocks.forEach { row(it.name, it.episodes + it.karaokeItems, cards) } },
                { row(getString(R.string.loading_data_error_message), emptyList()) }
            )
    }

    /**
     * Builds a row's card adapter and adds the row after the existing ones; the items go in at
     * position 0 as one block, so their order is kept.
     */
    private fun row(title: String?, items: List<Any>, cards: PresenterSelector? = null) =
        rows.add(ListRow(HeaderItem(title), ArrayObjectAdapter(cards).apply { addAll(0, items) }))

    override fun onDestroy() {
        disposable?.dispose()
        // The injected click listener is told that this page is going away.
        itemViewClickedListener.onDestroy()
        super.onDestroy()
    }

    /**
     * Makes the page of the menu item whose id is the row's header id: the TV guide for the TV
     * item, the MY screen for MY, the service list for SERVICES, the item's media view for the others.
     */
    class Factory(private val findMenuItem: (Long) -> MenuItem?) : BrowseSupportFragment.FragmentFactory<Fragment>() {
        override fun createFragment(row: Any): Fragment {
            // Every row given to this factory must be a Row; the cast fails for anything else.
            val header = (row as Row).headerItem
            val menuItem = findMenuItem(header.id)
            // The checks run in the order TV, MY, SERVICES; a null item matches none of them and
            // falls through to a plain page.
            if (menuItem?.isTargetScreen(TargetScreenName.TV) == true) return EpgFragment()
            if (menuItem?.isTargetScreen(TargetScreenName.MY) == true) return MyScreenFragment()
            if (menuItem?.isTargetScreen(TargetScreenName.SERVICES) == true) return ServiceListFragment()
            return MenuPageFragment().apply {
                arguments = Bundle().apply {
                    // Uses the header's name when no menu item has this id.
                    putString(ARG_TITLE, menuItem?.title ?: header.name)
                    putInt(ARG_ID, header.id.toInt())
                }
            }
        }
    }

    private companion object {
        const val ARG_TITLE = "ARG_TITLE"
        const val ARG_ID = "ARG_ID"
    }
}
