/*
 * Customizes the Leanback full-width details row for programme details. It supplies its own
 * layout, and when each row view holder is created it recolors the frame and actions area and
 * makes the description text scroll vertically. On every layout pass of the overview frame, after
 * the base class has laid it out, it switches clipping of the actions background according to the
 * row's current state.
 */
package com.tordaria.zabava.ui.epg.details.presenter

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.leanback.widget.DetailsOverviewLogoPresenter
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter

import com.tordaria.zabava.R

import androidx.core.content.ContextCompat

class EpgDetailsOverviewRowPresenter(presenter: Presenter, logoPresenter: DetailsOverviewLogoPresenter)
    : FullWidthDetailsOverviewRowPresenter(presenter, logoPresenter) {
    /**
     * This layout must still contain details_frame and details_overview_actions_background,
     * because the lookups below use non-null types and would fail if either id were missing.
     */
    override fun getLayoutResourceId(): Int = R.layout.epg_details

    override fun onLayoutOverviewFrame(viewHolder: FullWidthDetailsOverviewRowPresenter.ViewHolder, oldState: Int, logoChanged: Boolean) {
        // The base layout runs first so the clipping flags are applied to views already placed for
        // the new state.
        super.onLayoutOverviewFrame(viewHolder, oldState, logoChanged)
        val containerList: LinearLayout = viewHolder.view.findViewById(R.id.details_overview_actions_background)
        // clip the actions background only in the full state
        containerList.clipToPadding = viewHolder.state == 1
        containerList.clipChildren = viewHolder.state == 1
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val vh = super.createRowViewHolder(parent) as FullWidthDetailsOverviewRowPresenter.ViewHolder
        val context = parent.context
        // Both backgrounds are set once per view holder, so recycled rows keep these colors
        // without being recolored on bind.
        vh.overviewView.findViewById<View>(R.id.details_frame).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_background))
        vh.overviewView.findViewById<View>(R.id.details_overview_actions_background).setBackgroundColor(ContextCompat.getColor(context, R.color.card_selected_background))
        val textView = vh.detailsDescriptionViewHolder.view.findViewById<TextView>(R.id.details_overview_description)

        textView.isVerticalScrollBarEnabled = true
        // A movement method is needed for the text view to take scroll input; without it long
        // descriptions are cut off even with the scroll bar enabled.
        textView.movementMethod = ScrollingMovementMethod()
        return vh
    }
}
