/*
 * Shows a plain String as the text of a title row in a leanback list.
 */
package com.tordaria.zabava.ui.purchase.history.widget

import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.tordaria.zabava.tv.R

import ru.rt.video.app.utils.inflate

class TitlePresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = parent.inflate(2131624197)
        return ViewHolder(view)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Any item that is not a String makes this cast throw ClassCastException. Each bind
        // overwrites the text, so unbinding leaves the view untouched.
        val data = item as String
        with(viewHolder.view) {
            findViewById<TextView>(R.id.purchaseHistoryTitle).text = data
        }
    }
}
