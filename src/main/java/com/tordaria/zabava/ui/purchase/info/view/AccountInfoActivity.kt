/*
 * Hosts the account info screen: the activity only inflates account_info_activity, and
 * createIntent builds the explicit intent used to start it.
 */
package com.tordaria.zabava.ui.purchase.info.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.BaseActivity

class AccountInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_info_activity)
    }

    companion object {
        /**
         * The intent carries no extras, so the screen needs nothing from its caller.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AccountInfoActivity::class.java)
        }
    }
}
