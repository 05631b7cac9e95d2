/*
 * Styles the help screen's Leanback guided actions. The action with id 1 uses one layout and a
 * plain ViewHolder, and every other action uses a second layout and DiagnosticItemViewHolder.
 * Binding runs the base bind first, then copies each diagnostic row's title and description into
 * its two TextViews.
 */
package com.tordaria.zabava.ui.help.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.GuidedAction

import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.GuidedActionsStylistWithStickyHeader

class HelpActionsStylist : GuidedActionsStylistWithStickyHeader() {
    companion object {
        /**
         * Only TYPE_HEADER is matched by value. Any other type, including TYPE_OTHER, falls to the
         * item layout and holder.
         */
        private const val TYPE_HEADER = 1
        private const val TYPE_OTHER = 2
    }

    override fun onProvideItemLayoutId(viewType: Int): Int {
        return when (viewType) {
            TYPE_HEADER -> 2131624066
            else -> 2131624065
        }
    }

    override fun getItemViewType(action: GuidedAction): Int {
        // The action with id 1 gets its own layout
        return when {
            action.id == 1L -> TYPE_HEADER
            else -> TYPE_OTHER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(onProvideItemLayoutId(viewType), parent, false)

        return when (viewType) {
            // The false argument marks the holder as not being a sub-action.
            TYPE_HEADER -> ViewHolder(view, false)
            else -> DiagnosticItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
        super.onBindViewHolder(vh, action)
        // Only holders created for non-header types pass this check, so the header row keeps the
        // base binding alone.
        if (vh is DiagnosticItemViewHolder) {
            with(vh.itemView) {
                val title = findViewById<TextView>(R.id.help_fragment_item_text)
                title.text = action.title

                val description = findViewById<TextView>(R.id.help_fragment_sub_item_text)
                description.text = action.description
            }
        }
    }

    inner class DiagnosticItemViewHolder(v: View) : ViewHolder(v, false)
}
