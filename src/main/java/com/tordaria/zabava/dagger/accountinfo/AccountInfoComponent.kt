/*
 * Subcomponent that injects AccountInfoFragment from AccountInfoModule and all AppComponent
 * bindings.
 */
package com.tordaria.zabava.dagger.accountinfo

import com.tordaria.zabava.ui.purchase.info.view.AccountInfoFragment
import dagger.Subcomponent

@Subcomponent(modules = [AccountInfoModule::class])
interface AccountInfoComponent {
    fun inject(fragment: AccountInfoFragment)
}
