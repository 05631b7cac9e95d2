/*
 * Defines the app-wide Dagger graph built from AppModule. It injects a few screens directly and
 * creates subcomponents, each made with its screen module and able to use every AppModule binding.
 * A @Singleton provider gives one instance for this component, so that instance is shared by all
 * screens for as long as TvApp holds the component.
 */
package com.tordaria.zabava.dagger

import com.tordaria.zabava.dagger.accountinfo.AccountInfoComponent
import com.tordaria.zabava.dagger.accountinfo.AccountInfoModule
import com.tordaria.zabava.dagger.accountsettings.AccountSettingsComponent
import com.tordaria.zabava.dagger.accountsettings.AccountSettingsModule
import com.tordaria.zabava.dagger.channelswitcher.ChannelSwitcherComponent
import com.tordaria.zabava.dagger.channelswitcher.ChannelSwitcherModule
import com.tordaria.zabava.dagger.epg.EpgComponent
import com.tordaria.zabava.dagger.epg.EpgDetailsComponent
import com.tordaria.zabava.dagger.epg.EpgDetailsModule
import com.tordaria.zabava.dagger.epg.EpgModule
import com.tordaria.zabava.dagger.error.ErrorComponent
import com.tordaria.zabava.dagger.error.ErrorModule
import com.tordaria.zabava.dagger.help.HelpComponent
import com.tordaria.zabava.dagger.help.HelpModule
import com.tordaria.zabava.dagger.mediaitem.MediaItemListComponent
import com.tordaria.zabava.dagger.mediaitem.MediaItemListModule
import com.tordaria.zabava.dagger.mediapositions.MediaPositionsListComponent
import com.tordaria.zabava.dagger.mediapositions.MediaPositionsListModule
import com.tordaria.zabava.dagger.otttv.ActivateOttTvComponent
import com.tordaria.zabava.dagger.otttv.ActivateOttTvModule
import com.tordaria.zabava.dagger.profile.ProfileComponent
import com.tordaria.zabava.dagger.profile.ProfileModule
import com.tordaria.zabava.dagger.tvchannel.TvChannelComponent
import com.tordaria.zabava.dagger.tvchannel.TvChannelModule
import com.tordaria.zabava.system.search.results.SearchResultsProvider
import com.tordaria.zabava.ui.menu.view.MenuPageFragment
import com.tordaria.zabava.ui.myscreen.MyScreenFragment
import com.tordaria.zabava.ui.purchase.history.PurchaseHistoryActivity
import com.tordaria.zabava.ui.service.details.ServiceDetailsFragment
import com.tordaria.zabava.ui.service.list.view.ServiceListFragment
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(provider: SearchResultsProvider)
    /**
     * Some factories are named per feature and the others are plus overloads; Dagger tells the
     * plus overloads apart by the type of their module parameter.
     */
    fun errorComponent(module: ErrorModule): ErrorComponent
    fun channelSwitcherComponent(module: ChannelSwitcherModule): ChannelSwitcherComponent
    fun plus(module: TvChannelModule): TvChannelComponent
    /**
     * It takes no module because ActivityComponent installs none.
     */
    fun activityComponent(): ActivityComponent
    fun helpComponent(module: HelpModule): HelpComponent
    fun plus(module: ActivateOttTvModule): ActivateOttTvComponent
    fun plus(module: AccountInfoModule): AccountInfoComponent
    fun plus(module: MediaPositionsListModule): MediaPositionsListComponent
    fun plus(module: AccountSettingsModule): AccountSettingsComponent
    fun plus(module: ProfileModule): ProfileComponent
    fun plus(module: EpgDetailsModule): EpgDetailsComponent
    fun plus(module: EpgModule): EpgComponent
    fun plus(module: MediaItemListModule): MediaItemListComponent
    fun inject(fragment: MyScreenFragment)
    fun inject(fragment: MenuPageFragment)
    fun inject(activity: PurchaseHistoryActivity)
    fun inject(fragment: ServiceListFragment)
    fun inject(fragment: ServiceDetailsFragment)
}
