/*
 * Hosts the account settings screen in a fragment container and sets how back navigation behaves.
 * On first creation it adds the settings fragment and puts it on the back stack, so the stack
 * holds at least one entry. onBackPressed finishes the activity when only that entry remains and
 * otherwise pops normally.
 */
package com.tordaria.zabava.ui.accountsettings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.accountsettings.view.AccountSettingsFragment
import com.tordaria.zabava.ui.common.BaseActivity

class AccountSettingsActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, AccountSettingsActivity::class.java)
    }

    /**
     * Value reported by isBackLocked; nothing in this class changes it.
     */
    var lockBack = false

    override fun isBackLocked(): Boolean {
        return lockBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)

        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would put a second copy on the stack.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.container, AccountSettingsFragment.create())
                addToBackStack(AccountSettingsFragment::class
                    .java.name)
                commit()
            }
        }
    }

    override fun onBackPressed() {
        supportFragmentManager.apply {
            // The last entry is the settings screen itself, so leave the activity
            if (backStackEntryCount == 1) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }
}
