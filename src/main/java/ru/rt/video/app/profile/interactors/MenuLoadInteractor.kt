package ru.rt.video.app.profile.interactors

import io.reactivex.Single
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.MenuResponse
import javax.inject.Inject
import javax.inject.Singleton

/** Loads the main menu: the server's items that the app can show. */
@Singleton
class MenuLoadInteractor @Inject constructor(private val remoteApi: IRemoteApi) {

    fun getMenu(): Single<MenuResponse> = remoteApi.getMenu().map(MenuResponseMapper)
}
