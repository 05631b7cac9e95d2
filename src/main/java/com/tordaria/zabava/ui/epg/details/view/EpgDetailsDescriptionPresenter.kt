/*
 * Binds the three texts of an EpgDescription into the epg_details_description layout. The holder
 * keeps no state of its own, so unbinding has nothing to release.
 */
package com.tordaria.zabava.ui.epg.details.view

import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.tordaria.zabava.R

import ru.rt.video.app.utils.inflate

/** Shows an EpgDescription: the programme's name, its time/genre/rating line and its text. */
class EpgDetailsDescriptionPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent.inflate(R.layout.epg_details_description))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Any other item type throws a ClassCastException here.
        val description = item as EpgDescription
        // The views are looked up again on each bind rather than cached in the holder.
        viewHolder.view.findViewById<TextView>(R.id.details_title).text = description.name
        viewHolder.view.findViewById<TextView>(R.id.details_subtitle).text = description.subtitle
        viewHolder.view.findViewById<TextView>(R.id.details_overview_description).text = description.description
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
