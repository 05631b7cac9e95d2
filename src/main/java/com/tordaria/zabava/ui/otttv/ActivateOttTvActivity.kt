package com.tordaria.zabava.ui.otttv

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import com.tordaria.zabava.ui.common.BaseActivity
import com.tordaria.zabava.ui.otttv.view.ActivateOttTvFragment

/** Hosts the OTT TV activation steps (code entry, then success). */
class ActivateOttTvActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The code step is on the back stack so that its Cancel (a pop) closes the screen.
        fragmentManager.addOnBackStackChangedListener { if (fragmentManager.backStackEntryCount == 0) finish() }
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.add(supportFragmentManager, ActivateOttTvFragment())
        }
    }
}
