/*
 * Subcomponent for editing and creating profiles; both fragments use ProfileModule and the app
 * graph.
 */
package com.tordaria.zabava.dagger.profile

import com.tordaria.zabava.ui.profile.view.EditProfileFragment
import com.tordaria.zabava.ui.profile.view.NewProfileFragment
import dagger.Subcomponent

@Subcomponent(modules = [ProfileModule::class])
interface ProfileComponent {
    fun inject(fragment: EditProfileFragment)
    fun inject(fragment: NewProfileFragment)
}
