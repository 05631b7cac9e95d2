/*
 * Shows a Date as a header line with the pattern "EEEE, dd MMMM", weekday first. The first letter
 * is raised to upper case because the weekday name can format in lower case. No state is kept, so
 * unbinding does nothing.
 */
package com.tordaria.zabava.ui.epg.tvguide.view.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.tordaria.zabava.tv.R

import ru.rt.video.app.utils.format
import ru.rt.video.app.utils.inflate

import java.util.Date

class EpgDatePresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return DateViewHolder(parent.inflate(R.layout.epg_tv_date_item))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Any item that is not a Date fails this cast with an exception.
        val date = item as Date
        val view = viewHolder.view
        view.findViewById<TextView>(R.id.date).text =
            date.format("EEEE, dd MMMM").capitalize()
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }

    class DateViewHolder(view: View) : ViewHolder(view)
}
