package com.tordaria.zabava.ui.otttv

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import com.tordaria.zabava.ui.common.BaseActivity
import com.tordaria.zabava.ui.otttv.view.ActivateOttTvFragment

/** Hosts the OTT TV activation steps (code entry, then success). */
class ActivateOttTvActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, ActivateOttTvFragment(), android.R.id.content)
        }
    }
}
