/*
 * Builds the help presenter with a new LoginInteractor over the shared IRemoteApi. The system
 * info, schedulers, resources, preferences and config provider come from the app graph. The login
 * binding repeats ErrorModule's because a module's bindings are visible only in the component that
 * installs it.
 */
package com.tordaria.zabava.dagger.help

import com.tordaria.zabava.ui.help.presenter.HelpPresenter
import com.tordaria.zabava.utils.CorePreferences
import dagger.Module
import dagger.Provides
import ru.rt.video.app.SystemInfoLoader
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.profile.interactors.auth.LoginInteractor
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.utils.IConfigProvider
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@Module
class HelpModule {
    @Provides
    fun provideLoginInteractor(remoteApi: IRemoteApi): ILoginInteractor = LoginInteractor(remoteApi)

    /**
     * The parameter order follows HelpPresenter's constructor, which differs from
     * PlayerErrorPresenter's even though the two take the same dependencies.
     */
    @Provides
    fun provideHelpPresenter(
        systemInfoLoader: SystemInfoLoader,
        loginInteractor: ILoginInteractor,
        rxSchedulersAbs: RxSchedulersAbs,
        resourceResolver: IResourceResolver,
        corePreferences: CorePreferences,
        configProvider: IConfigProvider
    ) = HelpPresenter(systemInfoLoader, loginInteractor, rxSchedulersAbs, resourceResolver, corePreferences, configProvider)
}
