package com.tordaria.zabava.dagger

import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(provider: com.tordaria.zabava.system.search.results.SearchResultsProvider)
    fun errorComponent(module: com.tordaria.zabava.dagger.error.ErrorModule): com.tordaria.zabava.dagger.error.ErrorComponent
    fun channelSwitcherComponent(module: com.tordaria.zabava.dagger.channelswitcher.ChannelSwitcherModule): com.tordaria.zabava.dagger.channelswitcher.ChannelSwitcherComponent
    fun plus(module: com.tordaria.zabava.dagger.tvchannel.TvChannelModule): com.tordaria.zabava.dagger.tvchannel.TvChannelComponent
    fun activityComponent(): com.tordaria.zabava.dagger.ActivityComponent
    fun helpComponent(module: com.tordaria.zabava.dagger.help.HelpModule): com.tordaria.zabava.dagger.help.HelpComponent
    fun plus(module: com.tordaria.zabava.dagger.otttv.ActivateOttTvModule): com.tordaria.zabava.dagger.otttv.ActivateOttTvComponent
    fun plus(module: com.tordaria.zabava.dagger.accountinfo.AccountInfoModule): com.tordaria.zabava.dagger.accountinfo.AccountInfoComponent
    fun plus(module: com.tordaria.zabava.dagger.mediapositions.MediaPositionsListModule): com.tordaria.zabava.dagger.mediapositions.MediaPositionsListComponent
    fun plus(module: com.tordaria.zabava.dagger.accountsettings.AccountSettingsModule): com.tordaria.zabava.dagger.accountsettings.AccountSettingsComponent
    fun plus(module: com.tordaria.zabava.dagger.profile.ProfileModule): com.tordaria.zabava.dagger.profile.ProfileComponent
    fun plus(module: com.tordaria.zabava.dagger.epg.EpgDetailsModule): com.tordaria.zabava.dagger.epg.EpgDetailsComponent
    fun plus(module: com.tordaria.zabava.dagger.epg.EpgModule): com.tordaria.zabava.dagger.epg.EpgComponent
    fun plus(module: com.tordaria.zabava.dagger.mediaitem.MediaItemListModule): com.tordaria.zabava.dagger.mediaitem.MediaItemListComponent
    fun inject(fragment: com.tordaria.zabava.ui.myscreen.MyScreenFragment)
    fun inject(fragment: com.tordaria.zabava.ui.menu.view.MenuPageFragment)
    fun inject(activity: com.tordaria.zabava.ui.purchase.history.PurchaseHistoryActivity)
    fun inject(fragment: com.tordaria.zabava.ui.service.list.view.ServiceListFragment)
    fun inject(fragment: com.tordaria.zabava.ui.service.details.ServiceDetailsFragment)
}
