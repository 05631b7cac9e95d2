/*
 * Builds a scrollable list from the channels in its arguments, one focusable white text row per
 * channel. Each row shows the formatted number and the name. Clicking a row asks the host
 * activity, if it implements SelectChannelListener, whether playback is not a demo. It forwards
 * the channel to the matching callback, then pops this fragment off the back stack.
 */
package com.tordaria.zabava.ui.tvcard.channelselect.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.utils.dpToPx
import ru.rt.video.app.utils.withArguments

/**
 * The list of channels over the player: a chosen channel goes to the host activity (as a demo
 * when the host plays demos), then the list closes.
 */
class ChannelSelectorFragment : Fragment() {

    /** The host of the list. */
    interface SelectChannelListener {
        fun onChannelSelected(channel: Channel)
        fun onDemoChannelSelected(channel: Channel)
        /**
         * Decides which of the two callbacks select uses: true leads to onChannelSelected, false
         * to onDemoChannelSelected.
         */
        fun isNotDemo(): Boolean
    }

    /**
     * The cast is unchecked because the bundle returns a plain Serializable; newInstance puts an
     * ArrayList<Channel> there.
     */
    @Suppress("UNCHECKED_CAST")
    private val channels by lazy { requireArguments().getSerializable(ARG_CHANNELS) as ArrayList<Channel> }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (channel in channels) {
            list.addView(TextView(context).apply {
                // Two spaces separate the number, formatted by Channel.CHANNEL_NUMBER_FORMAT, from
                // the name.
                text = String.format(Channel.CHANNEL_NUMBER_FORMAT, channel.number) + "  " + channel.name
                setTextColor(Color.WHITE)
                textSize = 20f
                setPadding(16.dpToPx(), 8.dpToPx(), 16.dpToPx(), 8.dpToPx())
                isFocusable = true
                setOnClickListener { select(channel) }
            })
        }
        return ScrollView(context).apply {
            // An ARGB colour with a high alpha, so the rows sit on a nearly opaque black.
            setBackgroundColor(0xE0000000.toInt())
            addView(list)
        }
    }

    private fun select(channel: Channel) {
        // If the host does not implement the listener, nothing is forwarded, but the list still
        // closes.
        val listener = activity as? SelectChannelListener
        if (listener != null) {
            if (listener.isNotDemo()) listener.onChannelSelected(channel) else listener.onDemoChannelSelected(channel)
        }
        requireFragmentManager().popBackStack()
    }

    companion object {
        private const val ARG_CHANNELS = "ARG_CHANNELS"

        fun newInstance(channels: ArrayList<Channel>): ChannelSelectorFragment =
            ChannelSelectorFragment().withArguments(ARG_CHANNELS to channels)
    }
}
