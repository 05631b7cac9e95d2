/*
 * Shows the tv guide as three LinearLayout columns filled by hand: channels, schedule and actions.
 * EpgPresenter pushes each list; fill builds one view per item with the leanback Presenter chosen
 * for its type, keeps the bound holders per column and unbinds them on the next fill or in
 * onDestroyView. Clicks on channel, programme and action views go back to the presenter, and
 * navigation goes through the injected router.
 */
package com.tordaria.zabava.ui.epg.tvguide.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.leanback.widget.Presenter

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tordaria.zabava.R
import com.tordaria.zabava.dagger.epg.EpgModule
import com.tordaria.zabava.ui.epg.tvguide.presenter.EpgPresenter
import com.tordaria.zabava.ui.epg.tvguide.view.presenter.ChannelPresenter
import com.tordaria.zabava.ui.epg.tvguide.view.presenter.ChannelsGroupNamePresenter
import com.tordaria.zabava.ui.epg.tvguide.view.presenter.EpgCardPresenter
import com.tordaria.zabava.ui.epg.tvguide.view.presenter.EpgDatePresenter
import com.tordaria.zabava.utils.Router

import javax.inject.Inject

import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.ChannelEpgDataPair
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.networkdata.data.EpgData
import ru.rt.video.app.utils.appComponent
import ru.rt.video.app.utils.inflate

/**
 * The tv guide screen: the channel column, the schedule of the selected channel and the actions
 * of the selected programme, side by side. Each column binds its items with the guide's presenters.
 */
class EpgFragment : MvpAppCompatFragment(), EpgView {

    @Inject
    lateinit var router: Router

    @Inject
    @InjectPresenter
    lateinit var presenter: EpgPresenter

    @ProvidePresenter
    fun providePresenter(): EpgPresenter = presenter

    private val channelPresenter = ChannelPresenter()
    private val groupNamePresenter = ChannelsGroupNamePresenter()
    private val epgCardPresenter = EpgCardPresenter()
    private val datePresenter = EpgDatePresenter()

    /**
     * Bound holders per column id, so refilling one column unbinds only that column's old views.
     */
    private val boundHolders = mutableMapOf<Int, List<Pair<Presenter, Presenter.ViewHolder>>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects before super.onCreate, because Moxy's delegate creates the presenter there
        // through providePresenter, which returns this injected instance.
        appComponent.plus(EpgModule()).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.epg_fragment, container, false)

    override fun onDestroyView() {
        // Unbinds every column before the views are dropped.
        boundHolders.values.flatten().forEach { (presenter, holder) -> presenter.onUnbindViewHolder(holder) }
        boundHolders.clear()
        super.onDestroyView()
    }

    override fun showChannels(items: List<Any>, selectedChannel: Channel?) {
        // Set before fill so the rows are bound knowing the selection.
        channelPresenter.setSelectedChannel(selectedChannel)
        val holders = fill(R.id.epg_channels, items) { item ->
            if (item is ChannelEpgDataPair) channelPresenter else groupNamePresenter
        }
        // Only channel rows get a click handler; group headers get none.
        holders.forEach { (item, view) ->
            if (item is ChannelEpgDataPair) clickable(view) { presenter.onChannelSelected(item.channel) }
        }
        // needToFocus lives in the companion, so it is shared by all instances and outlives a
        // fragment. It turns false only when requestFocus succeeds, so a failed attempt is retried
        // on the next showChannels.
        if (needToFocus) {
            holders.firstOrNull { (item, _) -> item is ChannelEpgDataPair && item.channel == selectedChannel }
                ?.second?.requestFocus()?.let { needToFocus = !it }
        }
    }

    override fun showEpgs(items: List<Any>) {
        // Date headers get no click handler; programme rows select their programme.
        fill(R.id.epg_programs, items) { item -> if (item is EpgData) epgCardPresenter else datePresenter }
            .forEach { (item, view) ->
                if (item is EpgData) clickable(view) { presenter.onEpgSelected(item) }
            }
    }

    override fun showActions(actions: List<ChannelEpgAction>) {
        // Actions are plain inflated TextViews, not presenter-bound, so they are not tracked in
        // boundHolders.
        val column = requireView().findViewById<LinearLayout>(R.id.epg_actions)
        column.removeAllViews()
        actions.forEach { action ->
            val view = column.inflate(R.layout.epg_tv_action_item) as TextView
            view.text = action.title
            clickable(view) { presenter.onActionClicked(action) }
            column.addView(view)
        }
    }

    override fun openEpgDetails(channel: Channel, epg: Epg) {
        router.openEpgDetailsScreen(channel, epg)
    }

    override fun openPlayer(channel: Channel, epg: Epg) {
        router.openTvPlayerScreen(channel, epg)
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /** Replaces a column's items, unbinding the old ones; returns each item with its view. */
    private fun fill(columnId: Int, items: List<Any>, presenterFor: (Any) -> Presenter): List<Pair<Any, View>> {
        val column = requireView().findViewById<LinearLayout>(columnId)
        // Old holders are unbound before their views are removed. Example: refilling the schedule
        // with 3 items unbinds the previous ones and stores 3 new pairs under its id.
        boundHolders.remove(columnId)?.forEach { (presenter, holder) -> presenter.onUnbindViewHolder(holder) }
        column.removeAllViews()
        val holders = items.map { item ->
            val presenter = presenterFor(item)
            val holder = presenter.onCreateViewHolder(column)
            presenter.onBindViewHolder(holder, item)
            column.addView(holder.view)
            Pair(presenter, holder)
        }
        boundHolders[columnId] = holders
        // Items and holders are built in the same order, so zip pairs each item with its own view.
        return items.zip(holders.map { it.second.view })
    }

    private fun clickable(view: View, onClick: () -> Unit) {
        // Made focusable so the remote's D-pad can reach the view and click it.
        view.isFocusable = true
        view.setOnClickListener { onClick() }
    }

    companion object {
        /** Whether the guide should move the focus to the selected channel when it shows the channels. */
        var needToFocus = true
    }
}
