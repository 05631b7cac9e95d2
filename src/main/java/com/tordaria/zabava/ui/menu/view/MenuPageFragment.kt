package com.tordaria.zabava.ui.menu.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.Row
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.epg.tvguide.view.EpgFragment
import ru.rt.video.app.networkdata.data.MenuItem
import ru.rt.video.app.networkdata.data.mediaview.TargetScreenName

/** The page of a menu item without a screen of its own: its title. */
class MenuPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = arguments?.getString(ARG_TITLE)
            textSize = 28f
            gravity = Gravity.CENTER
            isFocusable = true
            setTextColor(ContextCompat.getColor(inflater.context, R.color.white))
        }

    /**
     * Makes the page of the menu item whose id is the row's header id: the TV guide for the TV
     * item, the MY screen for MY, the service list for SERVICES, the item's title page for the others.
     */
    class Factory(private val findMenuItem: (Long) -> MenuItem?) : BrowseSupportFragment.FragmentFactory<Fragment>() {
        override fun createFragment(row: Any): Fragment {
            val header = (row as Row).headerItem
            val menuItem = findMenuItem(header.id)
            if (menuItem?.isTargetScreen(TargetScreenName.TV) == true) return EpgFragment()
            if (menuItem?.isTargetScreen(TargetScreenName.MY) == true) return com.tordaria.zabava.ui.myscreen.MyScreenFragment()
            if (menuItem?.isTargetScreen(TargetScreenName.SERVICES) == true) return com.tordaria.zabava.ui.service.list.view.ServiceListFragment()
            return MenuPageFragment().apply {
                arguments = Bundle().apply { putString(ARG_TITLE, menuItem?.title ?: header.name) }
            }
        }
    }

    private companion object {
        const val ARG_TITLE = "ARG_TITLE"
    }
}
