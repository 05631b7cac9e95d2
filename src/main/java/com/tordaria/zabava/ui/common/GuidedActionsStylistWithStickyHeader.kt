/*
 * Wraps the leanback actions list in a vertical layout with a title row on top, and keeps that
 * row's text and visibility in step with the title, whenever it is set.
 */
package com.tordaria.zabava.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.GuidedActionsStylist

/** An actions list with a title row above it that stays put while the list scrolls. */
open class GuidedActionsStylistWithStickyHeader : GuidedActionsStylist() {

    /**
     * Kept apart from the view, so a title set before onCreateView is still shown once the view
     * exists.
     */
    private var headerTitle: String? = null
    private var headerView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val actionsView = super.onCreateView(inflater, container)
        val header = TextView(inflater.context)
        // Stored before showHeaderTitle runs, so a title set earlier appears at once.
        headerView = header
        showHeaderTitle()
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Height 0 with weight 1 gives the list the space left under the header; the list
            // scrolls while the header stays.
            addView(actionsView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onDestroyView() {
        // Cleared so a later setHeaderTitle does not write to a view that is gone.
        headerView = null
        super.onDestroyView()
    }

    fun setHeaderTitle(title: String) {
        headerTitle = title
        showHeaderTitle()
    }

    private fun showHeaderTitle() {
        headerView?.apply {
            text = headerTitle
            // A null or empty title hides the whole row.
            visibility = if (headerTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
