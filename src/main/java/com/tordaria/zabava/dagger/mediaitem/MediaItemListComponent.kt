/*
 * Subcomponent that injects MediaItemListFragment from MediaItemListModule and everything
 * AppComponent binds.
 */
package com.tordaria.zabava.dagger.mediaitem

import com.tordaria.zabava.ui.mediaitem.list.view.MediaItemListFragment
import dagger.Subcomponent

@Subcomponent(modules = [MediaItemListModule::class])
interface MediaItemListComponent {
    fun inject(fragment: MediaItemListFragment)
}
