/*
 * Supplies the login and profile settings interactors for the account settings screens, each built
 * on the shared IRemoteApi. The providers are unscoped, so every injection gets a new interactor.
 */
package com.tordaria.zabava.dagger.accountsettings

import dagger.Module
import dagger.Provides
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.profile.interactors.auth.LoginInteractor
import ru.rt.video.app.profile.interactors.settings.ProfileSettingsInteractor

@Module
class AccountSettingsModule {
    @Provides
    fun provideLoginInteractor(remoteApi: IRemoteApi): ILoginInteractor = LoginInteractor(remoteApi)

    @Provides
    fun provideProfileSettingsInteractor(remoteApi: IRemoteApi): IProfileSettingsInteractor =
        ProfileSettingsInteractor(remoteApi)
}
