/*
 * Builds a new EditProfilePresenter per injection over the singleton IProfileInteractor from
 * AppModule, so every profile screen uses the same interactor instance.
 */
package com.tordaria.zabava.dagger.profile

import com.tordaria.zabava.ui.profile.presenter.EditProfilePresenter
import com.tordaria.zabava.utils.ErrorMessageResolver
import dagger.Module
import dagger.Provides
import ru.rt.video.app.profile.api.interactors.IProfileInteractor
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

@Module
class ProfileModule {
    @Provides
    fun provideEditProfilePresenter(
        profileInteractor: IProfileInteractor,
        rxSchedulersAbs: RxSchedulersAbs,
        errorMessageResolver: ErrorMessageResolver,
        resourceResolver: IResourceResolver
    ) = EditProfilePresenter(profileInteractor, rxSchedulersAbs, errorMessageResolver, resourceResolver)
}
