/*
 * Renders one channel row of the TV guide from a ChannelEpgDataPair: name, number, logo, favorite
 * and lock icons, and either the program's name, genre, times and progress or a no-program notice
 * when the epg is fake. A shared selectedChannel fades every other row and raises the selected
 * one. It is read only while binding, so a change shows only when rows are bound again. Because
 * leanback reuses views, each bind sets every visibility, margin, alpha and compound drawable in
 * both branches. onUnbindViewHolder clears the logo so the next bind loads a fresh one.
 */
package com.tordaria.zabava.ui.epg.tvguide.view.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.leanback.widget.Presenter

import com.tordaria.zabava.tv.R

import ru.rt.video.app.utils.loadImage
import com.bumptech.glide.Glide
import ru.rt.video.app.utils.dpToPx
import ru.rt.video.app.utils.format
import ru.rt.video.app.utils.inflate

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.ChannelEpgDataPair

class ChannelPresenter : Presenter() {

    /**
     * Null means nothing is selected, so no row fades and none is raised; rows are matched with
     * equals, not identity.
     */
    @JvmField
    var selectedChannel: Channel? = null

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ChannelViewHolder(parent.inflate(R.layout.epg_tv_channel_item))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val view = (viewHolder as ChannelViewHolder).view

        val channelItem = item as ChannelEpgDataPair
        val channel = channelItem.channel
        val epg = channelItem.epgData.epg
        val genre = channelItem.epgData.epgGenre
        // Example: with channel A selected, B's row gets true and A's own row false; with nothing
        // selected every row gets false.
        val isFading = selectedChannel != null && selectedChannel != channel

        view.findViewById<TextView>(R.id.channel_name).text = channel.name
        view.findViewById<TextView>(R.id.channel_number).text =
            String.format(Channel.CHANNEL_NUMBER_FORMAT, channel.number)

        // Логотип загружается, только если он ещё не отображается
        if (view.findViewById<ImageView>(R.id.channel_logo).drawable == null) {
            // onUnbindViewHolder nulls this drawable, so a recycled view loads the new channel's
            // logo, while rebinding a still-bound view keeps the logo already shown.
            view.findViewById<ImageView>(R.id.channel_logo).loadImage(
                channel.fullLogo,
                placeholder = view.context.getDrawable(R.drawable.stub_logo_channel_card),
                error = view.context.getDrawable(R.drawable.stub_logo_channel_card),
                fitCenter = true,
                transformations = arrayOf(RoundedCornersTransformation(2.dpToPx(), 0))
            )
        }

        // imageAlpha runs from 0 to 255, so 60 leaves the logo at about 24% opacity, close to the
        // 0.4 used for the texts below.
        view.findViewById<ImageView>(R.id.channel_logo).imageAlpha = if (isFading) 60 else 255
        view.findViewById<TextView>(R.id.channel_number).alpha = if (isFading) 0.4f else 1f
        view.findViewById<TextView>(R.id.channel_name).alpha = if (isFading) 0.4f else 1f

        // The favorite icon's alpha is set only while it is visible, and a hidden icon keeps its
        // last value.
        if (channel.isFavorite) {
            view.findViewById<ImageView>(R.id.channel_fav_icon).isVisible = true
            view.findViewById<ImageView>(R.id.channel_fav_icon).alpha = if (isFading) 0.4f else 1f
        } else {
            view.findViewById<ImageView>(R.id.channel_fav_icon).isVisible = false
        }

        if (!epg.isFake) {

            // An empty program name falls back to the channel name.
            view.findViewById<TextView>(R.id.program_name).text =
                epg.name.ifEmpty { channel.name }
            // Removes the attention icon that a fake-epg bind may have left on this reused view.
            view.findViewById<TextView>(R.id.program_name).setCompoundDrawablesWithIntrinsicBounds(
                null, null, null, null
            )
            // A null genre leaves the line blank. The 2dp bottom margin is set again because the
            // fake branch widens it to 10dp.
            view.findViewById<TextView>(R.id.program_type).text = genre?.name
            (view.findViewById<TextView>(R.id.program_type).layoutParams as ViewGroup.MarginLayoutParams)
                .bottomMargin = 2.dpToPx()

            // Shown again because the fake branch hides it with isInvisible, which keeps its space
            // in the layout.
            view.findViewById<TextView>(R.id.program_start_time).isVisible = true
            view.findViewById<TextView>(R.id.program_start_time).text =
                epg.startTime.format("HH:mm")
            view.findViewById<TextView>(R.id.epgTime).text =
                epg.endTime.format("HH:mm")
            view.findViewById<ProgressBar>(R.id.program_progress).isVisible = true
            view.findViewById<ProgressBar>(R.id.program_progress).progress = epg.currentProgress

        } else {
            view.findViewById<TextView>(R.id.program_name).text =
                view.context.getString(R.string.epg_tv_no_broadcasting_program)
            view.findViewById<TextView>(R.id.program_name).setCompoundDrawablesWithIntrinsicBounds(
                view.context.getDrawable(R.drawable.ic_attention), null, null, null
            )
            view.findViewById<TextView>(R.id.program_type).text =
                view.context.getString(R.string.epg_channel_dash_sign)
            view.findViewById<TextView>(R.id.program_type).text =
                view.context.getString(R.string.epg_channel_dash_sign)
            (view.findViewById<TextView>(R.id.program_type).layoutParams as ViewGroup.MarginLayoutParams)
                .bottomMargin = 10.dpToPx()
            // Clears any end time left from an earlier bind.
            view.findViewById<TextView>(R.id.epgTime).text = null

            view.findViewById<TextView>(R.id.program_start_time).isInvisible = true
            view.findViewById<ProgressBar>(R.id.program_progress).isInvisible = true
        }

        view.findViewById<ImageView>(R.id.lock_icon).isVisible = channel.isBlocked

        // Only the selected channel's row is raised; all other rows get 0, so a reused row drops
        // any earlier elevation.
        view.findViewById<ConstraintLayout>(R.id.channel_info_container).elevation =
            if (selectedChannel == channel)
                view.context.resources.getDimension(R.dimen.leanback_details_backdrop_elevation)
            else 0f
    }

    /**
     * Glide.clear cancels any pending logo load so it cannot land on the view after reuse. Nulling
     * the drawable makes the check in onBindViewHolder load the next channel's logo.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val context = viewHolder.view.findViewById<ImageView>(R.id.channel_logo).context
        Glide.with(context).clear(viewHolder.view.findViewById<ImageView>(R.id.channel_logo))

        viewHolder.view.findViewById<ImageView>(R.id.channel_logo).setImageDrawable(null)
    }

    /**
     * Affects only later binds; rows already on screen keep their look until they are bound again.
     */
    fun setSelectedChannel(channel: Channel?) {
        selectedChannel = channel
    }

    class ChannelViewHolder(view: View) : ViewHolder(view)
}
