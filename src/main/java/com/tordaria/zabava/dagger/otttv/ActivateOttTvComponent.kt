/*
 * Subcomponent for the activation screen and its success screen; both are injected from
 * ActivateOttTvModule and the app-wide bindings.
 */
package com.tordaria.zabava.dagger.otttv

import com.tordaria.zabava.ui.otttv.view.ActivateOttTvFragment
import com.tordaria.zabava.ui.otttv.view.ActivateOttTvSuccessFragment
import dagger.Subcomponent

@Subcomponent(modules = [ActivateOttTvModule::class])
interface ActivateOttTvComponent {
    fun inject(fragment: ActivateOttTvFragment)
    fun inject(fragment: ActivateOttTvSuccessFragment)
}
