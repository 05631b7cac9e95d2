/*
 * Hosts one guided step of an account settings change, chosen by the StepInfo passed in the
 * intent. createIntent stores that StepInfo as a Serializable under the key that onCreate reads
 * back, so both places must use the same key. On first creation the step fragment is added through
 * GuidedStepSupportFragment. Back finishes the activity when one back stack entry remains and
 * otherwise pops normally.
 */
package com.tordaria.zabava.ui.accountsettings.change

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.accountsettings.change.common.StepInfo
import com.tordaria.zabava.ui.accountsettings.change.view.AccountSettingsChangeFragment
import com.tordaria.zabava.ui.common.BaseActivity

class AccountSettingsChangeActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, data: StepInfo) =
                Intent(context, AccountSettingsChangeActivity::class.java).putExtra("EXTRA_CHANGE_ACCOUNT_SETTINGS_DATA", data)
    }

    var lockBack = false

    override fun isBackLocked(): Boolean {
        return lockBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment_container)

        // Runs only on first creation, because the fragment manager restores the step afterwards.
        // If the extra is missing, the cast to StepInfo throws.
        if (savedInstanceState == null) {
            // Opens the step passed in the intent
            GuidedStepSupportFragment.add(
                    supportFragmentManager,
                    AccountSettingsChangeFragment.createInstance(intent.getSerializableExtra("EXTRA_CHANGE_ACCOUNT_SETTINGS_DATA") as StepInfo)
            )
        }
    }

    override fun onBackPressed() {
        supportFragmentManager.apply {
            if (backStackEntryCount == 1) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }
}
