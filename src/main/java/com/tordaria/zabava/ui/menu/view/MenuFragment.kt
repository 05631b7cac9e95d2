/*
 * Browse fragment whose headers come from the menu the server returns. loadMenu fetches it once in
 * onCreate, and showMenu turns each item into a PageRow with an icon header. The registered
 * factory maps the focused row back to its MenuItem by header id to build the page. menuItems is
 * shared by the factory and selectMenuItem, and a target screen asked for by the launching intent
 * or by selectMenuItem waits in pendingScreen until an item matches it. Icons load in the
 * background into the shared cache and then refresh their header.
 */
package com.tordaria.zabava.ui.menu.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.app.CustomBrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DefaultListRowPresenter
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.SinglePresenterSelector
import androidx.leanback.widget.TitleViewWithSubtitle
import androidx.leanback.widget.TitleViewWithSubtitleAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.BackButtonPressedListener
import com.tordaria.zabava.ui.common.BaseActivity
import com.tordaria.zabava.ui.common.HeaderItemWithIcon
import com.tordaria.zabava.ui.common.HeaderItemWithIconPresenter
import com.tordaria.zabava.utils.ErrorMessageResolver
import io.reactivex.disposables.Disposable
import ru.rt.video.app.networkdata.data.MenuItem
import ru.rt.video.app.networkdata.data.MenuResponse
import ru.rt.video.app.networkdata.data.mediaview.TargetScreen
import ru.rt.video.app.networkdata.data.mediaview.TargetScreenName
import ru.rt.video.app.profile.interactors.MenuLoadInteractor
import ru.rt.video.app.toasty.Toasty
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain
import javax.inject.Inject

/**
 * The main menu: a header with an icon for each menu item the server sends; the page of the
 * focused item shows beside the headers. Back from a page returns to the headers.
 */
class MenuFragment : CustomBrowseSupportFragment(), BackButtonPressedListener {

    @Inject
    lateinit var menuLoadInteractor: MenuLoadInteractor

    @Inject
    lateinit var menuIconsCache: MenuIconsCache

    @Inject
    lateinit var rxSchedulers: RxSchedulersAbs

    @Inject
    lateinit var errorMessageResolver: ErrorMessageResolver

    /**
     * Holds one PageRow per menu item in menu order, so a row's position equals its item's index
     * in menuItems.
     */
    private val rowsAdapter = ArrayObjectAdapter(DefaultListRowPresenter())
    private var menuItems: List<MenuItem> = emptyList()
    /**
     * A screen to select once the menu has an item for it; null when none is waiting.
     */
    private var pendingScreen: TargetScreenName? = null
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity() as BaseActivity).activityComponent.inject(this)
        super.onCreate(savedInstanceState)
        headersState = HEADERS_ENABLED
        // Together with enabled headers, this lets the browse fragment run the transition back to
        // the headers on Back.
        isHeadersTransitionOnBackEnabled = true
        title = getString(R.string.app_name)
        brandColor = ContextCompat.getColor(requireContext(), R.color.menu_headers_background)
        // Every header gets the same presenter, and it is given the cache that loadIcon fills.
        setHeaderPresenterSelector(SinglePresenterSelector(HeaderItemWithIconPresenter(menuIconsCache)))
        // The lookup reads menuItems when a page is built, so it sees the list showMenu set last;
        // an id with no item gives null, and the factory then falls back to a plain page.
        mainFragmentRegistry.registerFragment(PageRow::class.java, MenuPageFragment.Factory { id ->
            menuItems.firstOrNull { it.id.toLong() == id }
        })
        adapter = rowsAdapter
        // MainActivity.createTargetIntent puts the screen to open under this key.
        (requireActivity().intent.getSerializableExtra(ARG_TARGET_SCREEN) as? TargetScreen)?.let {
            // Only stored here; showMenu applies it once the items are known.
            pendingScreen = it.link.screenName
        }
        loadMenu()
    }

    override fun onInflateTitleView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View =
        TitleViewWithSubtitle(inflater.context)

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    private fun loadMenu() {
        // On failure a toast shows the resolved message and the headers stay empty.
        disposable = menuLoadInteractor.getMenu()
            .ioToMain(rxSchedulers)
            .subscribe({ showMenu(it) }, { Toasty.error(requireContext(), errorMessageResolver.getErrorMessage(it)).show() })
    }

    private fun showMenu(menu: MenuResponse) {
        // Set before any row is added, because adding rows can make the factory build a page, and
        // that page looks its item up in this list.
        menuItems = menu.items
        (titleViewAdapter as? TitleViewWithSubtitleAdapter)?.setSubtitle(menu.profile?.name)
        rowsAdapter.clear()
        // Header ids are the items' ids, which the factory uses to find the item again; a missing
        // icon becomes an empty string.
        menu.items.forEach { rowsAdapter.add(PageRow(HeaderItemWithIcon(it.id.toLong(), it.title, it.icon.orEmpty()))) }
        // The index passed matches the row index, since both loops walk menu.items in the same
        // order.
        menu.items.forEachIndexed { index, item -> item.icon?.let { loadIcon(index, it) } }
        // Applies a target screen that was asked for before the menu arrived.
        pendingScreen?.let { selectMenuItem(it) }
    }

    /** Loads an icon not cached yet; its header is shown again once it is there. */
    private fun loadIcon(index: Int, url: String) {
        // Blank URLs and icons already cached start no load; two rows that share a URL not yet
        // cached each start their own load.
        if (url.isBlank() || menuIconsCache[url] != null) return
        Glide.with(requireContext()).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                menuIconsCache.put(url, resource)
                // The check skips the refresh if the row list has since become shorter; with 3
                // rows, index 5 refreshes nothing.
                if (index < rowsAdapter.size()) rowsAdapter.notifyArrayItemRangeChanged(index, 1)
            }

            // Nothing to release here, because the drawable stays in the cache.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Shows the page of the menu item that opens this screen; once the menu is there, if not yet. */
    fun selectMenuItem(screen: TargetScreenName) {
        // The first matching item wins; if none matches, the screen is kept in pendingScreen for
        // the next time showMenu runs.
        val index = menuItems.indexOfFirst { it.isTargetScreen(screen) }
        if (index >= 0) {
            pendingScreen = null
            // Moves the browse selection to that item's row.
            selectedPosition = index
        } else {
            pendingScreen = screen
        }
    }

    private companion object {
        const val ARG_TARGET_SCREEN = "ARG_TARGET_SCREEN"
    }

    /** Back from a page shows the headers again; a step in front of the menu takes Back first. */
    override fun onBackPressed(): Boolean {
        // Acts only while a page is showing and the parent fragment manager's back stack is empty;
        // returning false leaves Back to the caller.
        if (!isShowingHeaders && parentFragmentManager.backStackEntryCount == 0) {
            startHeadersTransition(true)
            return true
        }
        return false
    }
}
