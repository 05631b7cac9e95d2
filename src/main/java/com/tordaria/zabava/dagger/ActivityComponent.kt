/*
 * Declares the subcomponent that fills the @Inject fields of the listed activities and of the menu
 * fragment. It is obtained from AppComponent.activityComponent() and sees every app-wide binding.
 */
package com.tordaria.zabava.dagger

import com.tordaria.zabava.system.search.redirect.SearchRedirectActivity
import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.ui.auth.LoginActivity
import com.tordaria.zabava.ui.common.BaseActivity
import com.tordaria.zabava.ui.menu.view.MenuFragment
import dagger.Subcomponent

/** Injects the activities: the fields every BaseActivity has, then each screen's own. */
@Subcomponent
interface ActivityComponent {
    /**
     * Dagger picks an overload by the argument's static type, so inject(BaseActivity) fills only
     * the members that BaseActivity declares.
     */
    fun inject(activity: BaseActivity)
    fun inject(fragment: MenuFragment)
    fun inject(activity: MainActivity)
    fun inject(activity: LoginActivity)
    fun inject(activity: SearchRedirectActivity)
}
