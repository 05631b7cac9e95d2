/*
 * Renders leanback actions as single-line rows inside ActionViewHolder. Creation inflates the
 * layout and sets the button font once. Binding shows a spinner for ProgressIndicatorAction.
 * Otherwise it shows a labelled button, puts the constructor's background drawable on both the
 * button and the row, and applies the enabled flag from CustomAction. Clicks are wired to the
 * button, not the row.
 */
package com.tordaria.zabava.ui.service.details.widget

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.Action
import androidx.leanback.widget.Presenter

import com.tordaria.zabava.R
import com.tordaria.zabava.ui.mediaitem.details.widget.CustomAction
import com.tordaria.zabava.ui.mediaitem.details.widget.ProgressIndicatorAction

import ru.rt.video.app.utils.inflate

class OneLineActionPresenter(val backgroundRes: Int) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ActionViewHolder(parent.inflate(R.layout.one_line_action_layout)).apply {
            button.typeface = Typeface.SANS_SERIF
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        if (viewHolder is ActionViewHolder) {
            when {
                // Checked first, so a ProgressIndicatorAction gets the spinner even if it would
                // also match the next branch; items matching neither branch keep whatever the
                // recycled holder last showed.
                item is ProgressIndicatorAction -> {
                    viewHolder.run {
                        progressBar.visibility = View.VISIBLE
                        button.visibility = View.GONE
                    }
                }
                item is Action || item is CustomAction -> {
                    viewHolder.run {
                        progressBar.visibility = View.GONE
                        button.visibility = View.VISIBLE
                        item as Action

                        button.text = item.label1
                        button.background = viewHolder.view.context.getDrawable(backgroundRes)
                        viewHolder.view.background = viewHolder.view.context.getDrawable(backgroundRes)

                        // A plain Action leaves isEnabled as the reused button last had it.
                        if (item is CustomAction) {
                            button.isEnabled = item.enabled
                        }
                    }
                }
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        viewHolder as ActionViewHolder
    }

    override fun setOnClickListener(viewHolder: ViewHolder?, listener: View.OnClickListener?) {
        viewHolder as ActionViewHolder
        viewHolder.button.setOnClickListener(listener)
    }
}
