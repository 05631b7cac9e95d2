/*
 * Shows an on-screen channel switcher and turns remote key presses into channel changes. While
 * resumed, it registers with the host activity as a D-pad key listener and passes switch
 * directions and typed digits to ChannelSwitcherPresenter. Its ChannelSwitcherView methods fill
 * the number, name and program rows and show or hide the root view. The host's listener and
 * starting channel index are written straight to the presenter, so they need the injection done in
 * onCreate.
 */
package com.tordaria.zabava.ui.tvcard.view

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tordaria.zabava.dagger.channelswitcher.ChannelSwitcherModule
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.common.DpadKeyEventProvider
import com.tordaria.zabava.ui.common.DpadKeyListener
import com.tordaria.zabava.ui.tvcard.TvPlayerActivity
import com.tordaria.zabava.ui.tvcard.presenter.ChannelSwitcherPresenter
import com.tordaria.zabava.utils.RemoteControls

import javax.inject.Inject

import ru.rt.video.app.utils.appComponent

import ru.rt.video.app.networkdata.data.Channel

class ChannelSwitcherFragment() : MvpAppCompatFragment(), ChannelSwitcherView, DpadKeyListener {
    /**
     * Dagger sets this in onCreate, and providePresenter hands it to the MVP library, so the
     * library uses this injected instance.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: ChannelSwitcherPresenter

    @ProvidePresenter
    fun providePresenter(): ChannelSwitcherPresenter = presenter

    /**
     * The fragment stores no listener itself; setChannelSelectedByNumberListener passes it
     * straight to the presenter.
     */
    interface ChannelSelectedByNumberListener {
        fun onChannelSelected(channel: Channel)
    }

    override fun showChannel(channel: Channel) {
        val channelNumberText = requireView().findViewById(
            R.id.channel_number) as TextView
        // This is the unpadded number text; its length decides how much of the formatted text gets
        // coloured.
        val channelNumber = channel.number.toString()
        val formattedChannelNumberText =
            String.format(Channel.CHANNEL_NUMBER_FORMAT, channelNumber.toInt())
        val span = SpannableString(formattedChannelNumberText)
        // Colours only the trailing digits: if the format pads channel 5 to "005", start is 3 - 1
        // = 2 and end is 3, so only the final "5" is coloured.
        val start = formattedChannelNumberText.length - channelNumber.length
        val end = formattedChannelNumberText.length
        span.setSpan(ForegroundColorSpan(
            ContextCompat.getColor(requireContext(), 2131099853)), start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        channelNumberText.text = span
        requireView().findViewById<TextView>(R.id.channel_name).apply {
            text = channel.name
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.channel_not_found).apply {
            visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.current_epg_name).apply {
            visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.playing_indicator).apply {
            visibility = View.GONE
        }
        // Makes the whole switcher visible again after hideChannelSwitcher set it to GONE.
        view?.visibility = View.VISIBLE
    }

    /**
     * Uses the same number format as showChannel but with no coloured span, and shows the
     * not-found row in place of the name; channelNumber must parse as an Int.
     */
    override fun showChannelNotFound(channelNumber: String) {
        requireView().findViewById<TextView>(R.id.channel_number).text =
            String.format(Channel.CHANNEL_NUMBER_FORMAT, channelNumber.toInt())
        requireView().findViewById<TextView>(R.id.channel_not_found).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.channel_name).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.current_epg_name).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.playing_indicator).visibility = View.GONE
        view?.visibility = View.VISIBLE
    }

    /**
     * Leaves the root's visibility unchanged, so these rows are seen only while the switcher is
     * already visible.
     */
    override fun showCurrentEpgName(currentEpgName: String) {
        requireView().findViewById<TextView>(R.id.current_epg_name).apply {
            text = currentEpgName
            visibility = View.VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.playing_indicator).apply {
            visibility = View.VISIBLE
        }
    }

    override fun hideChannelSwitcher() {
        view?.visibility = View.GONE
    }

    /**
     * Returns true when the key caused a channel switch or a digit entry, and false otherwise.
     */
    override fun handleDpadKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Switch direction for the presenter; -1 means the key does not switch channels
        var direction = -1
        // MainActivity.leftRight swaps which horizontal arrow opens which panel. These clicks do
        // not consume the key, and because the arrow codes lie above KEYCODE_9, the method then
        // returns false for them.
        if (keyCode == if (MainActivity.leftRight) KeyEvent.KEYCODE_DPAD_LEFT else KeyEvent.KEYCODE_DPAD_RIGHT) {
            TvPlayerActivity.chanButton?.performClick()
        }
        if (keyCode == if (MainActivity.leftRight) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT) {
            TvPlayerActivity.epgButton?.performClick()
        }
        // Page up, volume down and the "up" arrow give 0, and the opposite keys give 1;
        // MainActivity.upDown swaps the vertical arrows, so with upDown true DPAD_DOWN gives 0.
        if (keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == if (MainActivity.upDown) KeyEvent.KEYCODE_DPAD_DOWN else KeyEvent.KEYCODE_DPAD_UP) {
            direction = 0
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == if (MainActivity.upDown) KeyEvent.KEYCODE_DPAD_UP else KeyEvent.KEYCODE_DPAD_DOWN) {
            direction = 1
        }
        if (direction != -1) {
            presenter.switchChannelAndShowResultView(direction)
            return true
        } else if (KeyEvent.KEYCODE_0 > keyCode || KeyEvent.KEYCODE_9 < keyCode) {
            return false
        } else {
            // A digit key passes its display label as a number, so KEYCODE_5 labelled "5" gives 5;
            // this relies on a keyEvent being supplied.
            presenter.setInputChannelNumberAndShowResultView(keyEvent?.displayLabel.toString().toInt())
            return true
        }
    }

    /**
     * Decides from the key code alone and ignores keyEvent.
     */
    override fun isRemoteControlKey(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        return RemoteControls.isDigitOrSeekKey(keyCode)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return layoutInflater.inflate(2131623995, viewGroup, false)
    }

    fun setChannelSelectedByNumberListener(channelSelectedByNumberListener: ChannelSelectedByNumberListener?) {
        // This writes to the injected presenter, so it must be called after onCreate; before that,
        // the lateinit field throws.
        presenter.channelSelectedByNumberListener = channelSelectedByNumberListener
    }

    override fun onCreate(bundle: Bundle?) {
        // Injection has to come before super.onCreate, where the MVP delegate asks
        // providePresenter for the presenter; otherwise reading the lateinit field throws.
        appComponent.channelSwitcherComponent(ChannelSwitcherModule()).inject(this)
        super.onCreate(bundle)
    }

    override fun onPause() {
        super.onPause()
        val activity = activity as? DpadKeyEventProvider
        // This mirrors onResume, so keys are handled only while the fragment is resumed; a host
        // that is not a DpadKeyEventProvider is never registered.
        activity?.unregisterDpadKeyListener(this)
    }

    override fun onResume() {
        super.onResume()
        val activity = activity as? DpadKeyEventProvider
        activity?.registerDpadKeyListener(this)
    }

    fun setCurrentChannelIndex(currentChannelIndex: Int) {
        // Like the listener setter, this needs onCreate to have injected the presenter first.
        presenter.currentChannelIndex = currentChannelIndex
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
