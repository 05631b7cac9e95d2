/*
 * Hosts TV playback, choosing from its intent between a regular channel view and a demo channel
 * view, both placed as fragments in one container. Intents built by createIntent or
 * createEpgIntent carry the channel; onCreate on a fresh start and onNewIntent route them through
 * showChannelFromIntent, while channel selector callbacks call the same show methods directly. The
 * companion holds process-wide state shared with other classes: an update flag set on back
 * navigation and the button views stored by the secondary button presenter.
 */
package com.tordaria.zabava.ui.tvcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.common.BaseActivity
import com.tordaria.zabava.ui.tvcard.channelselect.view.ChannelSelectorFragment
import com.tordaria.zabava.ui.tvcard.demo.view.TvChannelDemoFragment
import com.tordaria.zabava.ui.tvcard.view.TvChannelFragment

import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.Epg

class TvPlayerActivity : BaseActivity(), ChannelSelectorFragment.SelectChannelListener {

    override fun onChannelSelected(channel: Channel) {
        showChannel(channel)
    }

    override fun onDemoChannelSelected(channel: Channel) {
        showDemoChannel(channel.id)
    }

    override fun isNotDemo(): Boolean {
        // Intents from createEpgIntent lack this extra, so they count as not demo.
        return !intent.getBooleanExtra("ARG_IS_DEMO", false)
    }

    override fun onBackPressed() {
        if (MainActivity.tvLoaded) {
            // Set only when MainActivity.tvLoaded is true, and never reset in this class.
            preventUpdate = true
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_player)
        // After recreation the fragment manager restores the fragments itself, so showing again
        // would add duplicates.
        if (savedInstanceState == null) showChannelFromIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come before showChannelFromIntent, which reads extras from the activity's
        // current intent.
        setIntent(intent)
        showChannelFromIntent()
    }

    companion object {
        var preventUpdate = false
        var chanButton: View? = null
        var epgButton: View? = null

        fun createIntent(channel: Channel, packageContext: Context, position: Int, isDemo: Boolean): Intent {
            return Intent(packageContext, TvPlayerActivity::class.java).run {
                putExtra("ARG_CHANNEL", channel)
                putExtra("POSITION_ARG", position)
                putExtra("ARG_IS_DEMO", isDemo)
                this
            }
        }

        fun createEpgIntent(epg: Epg, channel: Channel, packageContext: Context, position: Int, fromHistory: Boolean): Intent {
            return Intent(packageContext, TvPlayerActivity::class.java).run {
                putExtra("ARG_EPG", epg)
                putExtra("ARG_CHANNEL", channel)
                putExtra("POSITION_ARG", position)
                putExtra("EPG_FROM_HISTORY", fromHistory)
                this
            }
        }
    }

    private fun showChannel(channel: Channel) {
        val fragment = supportFragmentManager.findFragmentByTag(TvSurfaceFragment.getTag())
        // The surface fragment is added once, before the channel fragment, and kept across channel
        // changes.
        if (fragment == null) supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, TvSurfaceFragment(), TvSurfaceFragment.getTag())
                .commit()
        val chanFragment = supportFragmentManager.findFragmentByTag("TvPlayerFragment") as? TvChannelFragment
        // A later selection reuses the existing channel fragment through changeChannel instead of
        // adding another one.
        if (chanFragment == null) supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, TvChannelFragment.newInstance(channel), "TvPlayerFragment")
                .commit()
        else chanFragment.changeChannel(channel)
    }

    private fun showDemoChannel(channelId: Int) {
        val fragment = TvChannelDemoFragment.newInstance(channelId)
        val transaction = supportFragmentManager.beginTransaction()
        // The demo shown before is replaced, not stacked under the new one.
        supportFragmentManager.findFragmentByTag("TvChannelDemoFragment")?.let { transaction.remove(it) }
        transaction.add(R.id.fragment_container, fragment, "TvChannelDemoFragment").commit()
    }

    /**
     * Every caller relies on ARG_CHANNEL being present; a missing extra makes this cast throw.
     */
    private fun getChannelFromIntent(): Channel = intent.getSerializableExtra("ARG_CHANNEL") as Channel

    private fun showChannelFromIntent() {
        if (intent.getBooleanExtra("ARG_IS_DEMO", false))
            showDemoChannel(getChannelFromIntent().id)
        else
            showChannel(getChannelFromIntent())
    }

}
