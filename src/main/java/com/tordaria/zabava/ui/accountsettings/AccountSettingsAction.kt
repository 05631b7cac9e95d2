/*
 * Lists the account settings actions, each pairing a title string resource with an icon drawable;
 * the change and attach entries for phone share one icon, as do those for email.
 */
package com.tordaria.zabava.ui.accountsettings

import com.tordaria.zabava.R

enum class AccountSettingsAction(val titleRes: Int, val iconRes: Int) {
    CHANGE_PHONE(R.string.account_settings_change_phone, R.drawable.ic_edit_phone),
    CHANGE_EMAIL(R.string.account_settings_change_email, R.drawable.ic_edit_email),
    CHANGE_PASSWORD(R.string.account_settings_change_password, R.drawable.ic_edit_password),
    ATTACH_PHONE(R.string.account_settings_attach_phone, R.drawable.ic_edit_phone),
    ATTACH_EMAIL(R.string.account_settings_attach_email, R.drawable.ic_edit_email)
}
