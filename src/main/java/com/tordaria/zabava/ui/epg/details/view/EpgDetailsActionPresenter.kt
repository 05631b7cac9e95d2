package com.tordaria.zabava.ui.epg.details.view

import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Action
import androidx.leanback.widget.Presenter

import com.tordaria.zabava.R

import ru.rt.video.app.utils.inflate

/** Shows an action of the programme details row as a button with its label. */
class EpgDetailsActionPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent.inflate(R.layout.epg_details_action))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        (viewHolder.view as TextView).text = (item as Action).label1
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
