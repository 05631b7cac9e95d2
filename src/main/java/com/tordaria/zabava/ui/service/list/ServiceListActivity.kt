package com.tordaria.zabava.ui.service.list

import android.os.Bundle

import com.tordaria.zabava.R
import com.tordaria.zabava.ui.common.BaseActivity

class ServiceListActivity : BaseActivity() {

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        // All screen content comes from this layout; nothing else is set up here.
        setContentView(R.layout.service_list_layout)
    }
}
