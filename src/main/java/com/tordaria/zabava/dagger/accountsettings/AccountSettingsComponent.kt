/*
 * Subcomponent for the two account settings fragments; both use AccountSettingsModule and the app
 * bindings, through overloads chosen by fragment type.
 */
package com.tordaria.zabava.dagger.accountsettings

import com.tordaria.zabava.ui.accountsettings.change.view.AccountSettingsChangeFragment
import com.tordaria.zabava.ui.accountsettings.view.AccountSettingsFragment
import dagger.Subcomponent

@Subcomponent(modules = [AccountSettingsModule::class])
interface AccountSettingsComponent {
    fun inject(fragment: AccountSettingsFragment)
    fun inject(fragment: AccountSettingsChangeFragment)
}
