package com.tordaria.zabava.dagger

import com.tordaria.zabava.ui.common.BaseActivity
import dagger.Subcomponent

/** Injects the activities: the fields every BaseActivity has, then each screen's own. */
@Subcomponent
interface ActivityComponent {
    fun inject(activity: BaseActivity)
    fun inject(fragment: com.tordaria.zabava.ui.menu.view.MenuFragment)
    fun inject(activity: com.tordaria.zabava.ui.MainActivity)
    fun inject(activity: com.tordaria.zabava.ui.auth.LoginActivity)
    fun inject(activity: com.tordaria.zabava.system.search.redirect.SearchRedirectActivity)
}
