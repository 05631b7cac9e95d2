/*
 * Hosts the help screen as the root guided step in the activity's content view.
 */
package com.tordaria.zabava.ui.help

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import com.tordaria.zabava.ui.common.BaseActivity
import com.tordaria.zabava.ui.help.view.HelpFragment

/** Hosts the help screen. */
class HelpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the fragment manager restores the step.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, HelpFragment(), android.R.id.content)
        }
    }
}
