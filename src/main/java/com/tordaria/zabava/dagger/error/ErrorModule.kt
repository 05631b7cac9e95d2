/*
 * Builds the player error presenter along with a login interactor over the shared IRemoteApi. This
 * ILoginInteractor binding is visible only inside ErrorComponent, which is why HelpModule and
 * AccountSettingsModule declare their own. Each injection gets a new interactor and presenter,
 * while CorePreferences and IConfigProvider come from AppModule.
 */
package com.tordaria.zabava.dagger.error

import com.tordaria.zabava.ui.error.player.presenter.PlayerErrorPresenter
import com.tordaria.zabava.utils.CorePreferences
import dagger.Module
import dagger.Provides
import ru.rt.video.app.SystemInfoLoader
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.profile.interactors.auth.LoginInteractor
import ru.rt.video.app.utils.IConfigProvider
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@Module
class ErrorModule {

    @Provides
    fun provideLoginInteractor(remoteApi: IRemoteApi): ILoginInteractor = LoginInteractor(remoteApi)

    @Provides
    fun providePlayerErrorPresenter(
        resourceResolver: IResourceResolver,
        corePreferences: CorePreferences,
        configProvider: IConfigProvider,
        systemInfoLoader: SystemInfoLoader,
        loginInteractor: ILoginInteractor,
        rxSchedulersAbs: RxSchedulersAbs
    ) = PlayerErrorPresenter(resourceResolver, corePreferences, configProvider, systemInfoLoader, loginInteractor, rxSchedulersAbs)
}
