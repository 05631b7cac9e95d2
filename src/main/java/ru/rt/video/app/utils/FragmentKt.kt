/*
 * Gets the app component from the fragment's TvApp application, and throws when the fragment is
 * detached.
 */
package ru.rt.video.app.utils

import androidx.fragment.app.Fragment
import com.tordaria.zabava.TvApp
import com.tordaria.zabava.dagger.AppComponent

val Fragment.appComponent: AppComponent
    get() = (requireActivity().application as TvApp).appComponent
