/*
 * Renders one program card from EpgData. A fake epg shows a no-program notice with an attention
 * icon. Otherwise the card shows start and end times, name and genre, and for the current program
 * also a live badge and a progress bar. After either branch, the name's color follows isFutureEpg
 * and the background follows isSelected. Cards are reused, so each branch resets the margins,
 * visibility and compound drawable that the other branch changes.
 */
package com.tordaria.zabava.ui.epg.tvguide.view.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.leanback.widget.Presenter

import com.tordaria.zabava.tv.R

import androidx.core.content.ContextCompat
import ru.rt.video.app.utils.dpToPx
import ru.rt.video.app.utils.format
import ru.rt.video.app.utils.inflate

import ru.rt.video.app.networkdata.data.EpgData

class EpgCardPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return EpgViewHolder(parent.inflate(R.layout.epg_tv_epg_item))
    }

    /**
     * Parameters are nullable, but a null item or holder fails the casts below with an exception.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val epgDataItem = item as EpgData
        val epg = epgDataItem.epg
        val genre = epgDataItem.epgGenre
        val selected = epgDataItem.isSelected

        val view = (viewHolder as EpgViewHolder).view

        // Hidden on every bind and shown again only for a current, non-fake program, so a reused
        // card never keeps the badge.
        view.findViewById<TextView>(R.id.live).isGone = true

        if (epg.isFake) {
            // isGone removes the start time from the layout. The 18dp top margin set on the name
            // here must be set back to 1dp in the other branch.
            view.findViewById<TextView>(R.id.epg_start_time).isGone = true
            view.findViewById<TextView>(R.id.epgTime).text = null
            view.findViewById<TextView>(R.id.epg_name).text =
                view.context.getString(R.string.epg_tv_no_broadcasting_program)
            (view.findViewById<TextView>(R.id.epg_name).layoutParams as ViewGroup.MarginLayoutParams)
                .topMargin = 18.dpToPx()
            view.findViewById<TextView>(R.id.epg_name).setCompoundDrawablesWithIntrinsicBounds(
                view.context.getDrawable(R.drawable.ic_attention), null, null, null
            )
            view.findViewById<TextView>(R.id.epg_type).text =
                view.context.getString(R.string.epg_channel_dash_sign)
            (view.findViewById<TextView>(R.id.epg_type).layoutParams as ViewGroup.MarginLayoutParams)
                .bottomMargin = 12.dpToPx()
            // Gone here, and made visible again only in the current-program case.
            view.findViewById<ProgressBar>(R.id.epg_progress).isGone = true
        } else {
            view.findViewById<TextView>(R.id.epg_start_time).isVisible = true
            view.findViewById<TextView>(R.id.epg_start_time).text =
                epg.startTime.format("HH:mm")
            view.findViewById<TextView>(R.id.epgTime).text =
                epg.endTime.format("HH:mm")
            view.findViewById<TextView>(R.id.epg_name).text = epg.name
            // Removes the attention icon a fake-epg bind may have left.
            view.findViewById<TextView>(R.id.epg_name)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            (view.findViewById<TextView>(R.id.epg_name).layoutParams as ViewGroup.MarginLayoutParams)
                .topMargin = 1.dpToPx()
            // A null genre leaves the line blank. The bottom margin goes back from 12dp to 2dp.
            view.findViewById<TextView>(R.id.epg_type).text = genre?.name
            (view.findViewById<TextView>(R.id.epg_type).layoutParams as ViewGroup.MarginLayoutParams)
                .bottomMargin = 2.dpToPx()
            // Only the program airing now gets the live badge and progress; past and future
            // programs hide the bar.
            if (epg.isCurrentEpg) {
                view.findViewById<TextView>(R.id.live).isVisible = true
                view.findViewById<ProgressBar>(R.id.epg_progress).isVisible = true
                view.findViewById<ProgressBar>(R.id.epg_progress).progress = epg.currentProgress
            } else view.findViewById<ProgressBar>(R.id.epg_progress).isGone = true
        }

        // Also applied to fake entries: future programs get epg_not_selected_text_color and all
        // others get epg_selected_text_color.
        view.findViewById<TextView>(R.id.epg_name).setTextColor(
            ContextCompat.getColor(
                view.context,
                if (epg.isFutureEpg) R.color.epg_not_selected_text_color else R.color.epg_selected_text_color
            )
        )
        // The selection look comes only from isSelected on the data item, so a change in selection
        // shows only after the card is bound again.
        view.background = view.context.getDrawable(if (selected) R.drawable.bg_g_epg_selected_30_dp else R.drawable.bg_g_epg_not_selected_30_dp)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}

    class EpgViewHolder(view: View) : ViewHolder(view)
}
