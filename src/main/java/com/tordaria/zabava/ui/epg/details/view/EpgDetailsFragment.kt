/*
 * Gets its presenter from Dagger, hands it the channel and programme from the activity's intent,
 * and rebuilds the whole details row on each showEpgDetails call. The row is drawn by hand into a
 * plain FrameLayout. The presenter's genre and resource resolver feed the description and the
 * action list, and action clicks go back to the presenter by id.
 */
package com.tordaria.zabava.ui.epg.details.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DetailsOverviewLogoPresenter
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.Action
import androidx.leanback.widget.OnActionClickedListener

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tordaria.zabava.dagger.epg.EpgDetailsModule
import com.tordaria.zabava.ui.epg.EpgActionUtils
import com.tordaria.zabava.ui.epg.details.presenter.EpgDetailsOverviewRowPresenter
import com.tordaria.zabava.ui.epg.details.presenter.EpgDetailsPresenter

import javax.inject.Inject

import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.Epg
import ru.rt.video.app.utils.appComponent

/**
 * The programme details screen of EpgDetailsActivity: one details row with the programme's
 * description and the actions EpgActionUtils allows for it.
 */
class EpgDetailsFragment : MvpAppCompatFragment(), EpgDetailsView {

    /**
     * Dagger builds the instance, and Moxy takes it through providePresenter when it needs a new
     * presenter.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: EpgDetailsPresenter

    @ProvidePresenter
    fun providePresenter(): EpgDetailsPresenter = presenter.apply {
        val intent = requireActivity().intent
        // Both extras must be present under these keys with these types, or the casts throw.
        setData(intent.getSerializableExtra("EXTRA_CHANNEL_ITEM") as Channel,
                intent.getSerializableExtra("EXTRA_EPG_ITEM") as Epg)
    }

    /**
     * Created once and reused on every redraw, so the click listener is set only once.
     */
    private val rowPresenter by lazy {
        EpgDetailsOverviewRowPresenter(EpgDetailsDescriptionPresenter(), DetailsOverviewLogoPresenter()).apply {
            setOnActionClickedListener(OnActionClickedListener { presenter.onActionClicked(it.id) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, where Moxy asks providePresenter for the
        // presenter.
        appComponent.plus(EpgDetailsModule()).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun showEpgDetails(channel: Channel, epg: Epg) {
        // Before the view exists there is nothing to draw into, so the call is skipped.
        val root = view as? ViewGroup ?: return
        val row = DetailsOverviewRow(EpgDescription.create(requireContext(), epg, presenter.genre))
        val actions = ArrayObjectAdapter(EpgDetailsActionPresenter())
        // Each leanback Action keeps only the id and title; that id is what onActionClicked
        // receives.
        EpgActionUtils.buildActions(channel, epg, presenter.resourceResolver, false)
            .forEach { actions.add(Action(it.id, it.title)) }
        row.actionsAdapter = actions
        val holder = rowPresenter.onCreateViewHolder(root)
        rowPresenter.onBindViewHolder(holder, row)
        // The old row is removed only once the new one is built; focus then moves to the new row
        // so the remote reaches its actions.
        root.removeAllViews()
        root.addView(holder.view)
        holder.view.requestFocus()
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Errors and messages are both shown as short toasts.
     */
    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
