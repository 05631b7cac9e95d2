/*
 * Shows the service details screen: on first creation it sets the activity layout and adds a
 * ServiceDetailsFragment to the content container, while createIntent builds the launching Intent
 * with the Service stored as an extra.
 */
package com.tordaria.zabava.ui.service.details

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tordaria.zabava.R
import com.tordaria.zabava.ui.common.BaseActivity

import ru.rt.video.app.networkdata.data.Service

class ServiceDetailsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131624222)
        // The fragment is added only when there is no saved state, because on recreation the
        // fragment manager restores the existing fragment and adding it again would stack a second
        // copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.service_details_content, ServiceDetailsFragment()).commit()

    }

    companion object {
        fun createIntent(service: Service, context: Context): Intent {
            return Intent(context, ServiceDetailsActivity::class.java).apply {
                // Whatever reads the Service back from this activity's intent must use this same
                // key.
                putExtra("EXTRA_SERVICE_ITEM", service)
            }
        }
    }
}
