/*
 * Binds the name of a ChannelsGroupName item into the title of the channel group header layout.
 * Binding sets nothing else, so there is nothing to release on unbind.
 */
package com.tordaria.zabava.ui.epg.tvguide.view.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.tordaria.zabava.tv.R

import ru.rt.video.app.utils.inflate

class ChannelsGroupNamePresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ChannelGroupNameViewHolder(parent.inflate(R.layout.epg_tv_channels_group_item))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Any item that is not a ChannelsGroupName fails this cast with an exception.
        val channelsGroupName = item as ChannelsGroupName
        val view = viewHolder.view
        view.findViewById<TextView>(R.id.title).text = channelsGroupName.name
    }

    /**
     * Left empty: binding loads no images and starts nothing that needs clearing.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }

    class ChannelGroupNameViewHolder(view: View) : ViewHolder(view)
}
