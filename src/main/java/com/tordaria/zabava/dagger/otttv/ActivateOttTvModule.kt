/*
 * Assembles the activation presenter from several parts: a profile settings interactor over
 * IRemoteApi, a session interactor resolved from SessionInteractor's own constructor, the shared
 * schedulers, and the two resolvers. The presenter and the settings interactor are new on every
 * injection.
 */
package com.tordaria.zabava.dagger.otttv

import com.tordaria.zabava.ui.otttv.presenter.ActivateOttTvPresenter
import com.tordaria.zabava.utils.ErrorMessageResolver
import dagger.Module
import dagger.Provides
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.profile.api.interactors.auth.ISessionInteractor
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor
import ru.rt.video.app.profile.interactors.auth.SessionInteractor
import ru.rt.video.app.profile.interactors.settings.ProfileSettingsInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@Module
class ActivateOttTvModule {
    /**
     * This repeats the binding in AccountSettingsModule, and the two do not clash because they are
     * installed in different subcomponents.
     */
    @Provides
    fun provideProfileSettingsInteractor(remoteApi: IRemoteApi): IProfileSettingsInteractor = ProfileSettingsInteractor(remoteApi)

    @Provides
    fun provideSessionInteractor(sessionInteractor: SessionInteractor): ISessionInteractor = sessionInteractor

    @Provides
    fun provideActivateOttTvPresenter(
        settingsInteractor: IProfileSettingsInteractor,
        sessionInteractor: ISessionInteractor,
        rxSchedulersAbs: RxSchedulersAbs,
        errorMessageResolver: ErrorMessageResolver,
        resourceResolver: IResourceResolver
    ) = ActivateOttTvPresenter(settingsInteractor, sessionInteractor, rxSchedulersAbs, errorMessageResolver, resourceResolver)
}
