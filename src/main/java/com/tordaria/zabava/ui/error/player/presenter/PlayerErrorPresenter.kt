package com.tordaria.zabava.ui.error.player.presenter

import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.ui.common.moxy.leanback.BaseMvpPresenter
import com.tordaria.zabava.ui.error.player.view.PlayerErrorView
import com.tordaria.zabava.utils.CorePreferences
import ru.rt.video.app.SystemInfoLoader
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.utils.IConfigProvider
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs

/**
 * Presenter of the player error screen; it holds what the support report is built from.
 */
@InjectViewState
class PlayerErrorPresenter(
    val resourceResolver: IResourceResolver,
    val corePreferences: CorePreferences,
    val configProvider: IConfigProvider,
    val systemInfoLoader: SystemInfoLoader,
    val loginInteractor: ILoginInteractor,
    val rxSchedulersAbs: RxSchedulersAbs
) : BaseMvpPresenter<PlayerErrorView>()
