/*
 * Hosts the programme details screen. The activity only inflates its layout, and createIntent is
 * how callers open it, putting the channel and programme into the intent as extras under two fixed
 * keys. Code reading these extras needs the same two key strings.
 */
package com.tordaria.zabava.ui.epg.details.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tordaria.zabava.R
import com.tordaria.zabava.ui.common.BaseActivity

import ru.rt.video.app.networkdata.data.Channel
import ru.rt.video.app.networkdata.data.Epg

class EpgDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.epg_details_activity)
    }

    companion object {
        fun createIntent(channel: Channel, epg: Epg, context: Context): Intent {
            val intent = Intent(context, EpgDetailsActivity::class.java)
            intent.putExtra("EXTRA_CHANNEL_ITEM", channel)
            intent.putExtra("EXTRA_EPG_ITEM", epg)
            return intent
        }
    }
}
