/*
 * Hosts ServiceListFragment in service_list_content, adding it only on a fresh start, since after
 * recreation the fragment manager restores the existing fragment.
 */
package com.tordaria.zabava.ui.service.list

import android.os.Bundle

import com.tordaria.zabava.R
import com.tordaria.zabava.ui.common.BaseActivity
import com.tordaria.zabava.ui.service.list.view.ServiceListFragment

class ServiceListActivity : BaseActivity() {

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        setContentView(R.layout.service_list_layout)
        if (savedInstance == null) supportFragmentManager.beginTransaction().add(R.id.service_list_content, ServiceListFragment()).commit()
    }
}
