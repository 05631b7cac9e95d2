/*
 * Builds the help screen's diagnostic list and sends diagnostic data to support. On first attach,
 * label and value pairs come from preferences, the OS release, the server host and the device uid.
 * Debug-only entries are added when the build or a preference enables them, and the list is shown
 * at once. System info is then loaded and passed to two HelpSystemInfoConsumer instances, and load
 * failures go to the view. sendDiagnosticInfo uploads freshly loaded system info, and its outcome
 * reaches the view through the two send consumers, which read viewState and resourceResolver from
 * this presenter.
 */
package com.tordaria.zabava.ui.help.presenter

import android.os.Build

import com.arellomobile.mvp.InjectViewState
import com.tordaria.zabava.tv.BuildConfig
import com.tordaria.zabava.ui.common.moxy.leanback.BaseMvpPresenter
import com.tordaria.zabava.ui.help.view.IHelpView
import com.tordaria.zabava.utils.CorePreferences
import com.tordaria.zabava.utils.sessionStateText

import ru.rt.video.app.SystemInfoLoader
import ru.rt.video.app.networkdata.AppParams
import ru.rt.video.app.networkdata.data.DiagnosticInfo
import ru.rt.video.app.networkdata.data.SystemInfo
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor
import ru.rt.video.app.utils.IConfigProvider
import ru.rt.video.app.utils.IResourceResolver
import ru.rt.video.app.utils.rx.RxSchedulersAbs
import ru.rt.video.app.utils.rx.ioToMain

@InjectViewState
class HelpPresenter(
    val systemInfoLoader: SystemInfoLoader,
    val loginInteractor: ILoginInteractor,
    val rxSchedulersAbs: RxSchedulersAbs,
    val resourceResolver: IResourceResolver,
    val corePreferences: CorePreferences,
    val configProvider: IConfigProvider
) : BaseMvpPresenter<IHelpView>() {

    var systemInfo: SystemInfo? = null

    override fun onFirstViewAttach() {
        // These five entries are always present, in this order. The login value is used only when
        // isLoggedIn is true, and a missing flag counts as false. If the debug branch below runs,
        // the list ends with 6 + 5 + 1 = 12 entries.
        val diagnosticInfo = mutableListOf(
            DiagnosticInfo(resourceResolver.getString(2131886427), "1.0"),
            DiagnosticInfo(resourceResolver.getString(2131886426),
                    if (corePreferences.isLoggedIn.getOrDefault(false)) corePreferences.login.getOrDefault("") else resourceResolver.getString(2131886441)),
            DiagnosticInfo(resourceResolver.getString(2131886443),
                    Build.VERSION.RELEASE),
            DiagnosticInfo(resourceResolver.getString(2131886429),
                    systemInfoLoader.getServerHost() ?: resourceResolver.getString(2131886442)),
            DiagnosticInfo(resourceResolver.getString(2131886450),
                           corePreferences.deviceUid.get())
        )

        // A release build still shows debug entries when the debugInfoEnabled preference is true;
        // an unset preference counts as false.
        if (BuildConfig.DEBUG || corePreferences.debugInfoEnabled.getOrDefault(false)) {
            // Inserting at index 0 puts these six entries ahead of the five base ones and keeps
            // their own order.
            diagnosticInfo.addAll(
                0,
                listOf(
                    DiagnosticInfo(
                        resourceResolver.getString(2131886445),
                        AppParams.platform
                    ),
                    DiagnosticInfo(
                            resourceResolver.getString(2131886431),
                            AppParams.deviceType
                    ),
                    DiagnosticInfo(
                        resourceResolver.getString(2131886428),
                        configProvider.getBuildDate()
                    ),
                    DiagnosticInfo(
                        resourceResolver.getString(2131886435),
                        configProvider.getCommitHash()
                    ),
                    DiagnosticInfo(
                        resourceResolver.getString(2131886837),
                        corePreferences.sessionStateText(resourceResolver)
                    ),
                    DiagnosticInfo(
                        resourceResolver.getString(2131886449),
                        corePreferences.sessionId.get()
                    )
                )
            )
            // Appended after the device uid entry, so this becomes the last row.
            diagnosticInfo.add(
                DiagnosticInfo(
                    resourceResolver.getString(2131886452),
                    ""
                )
            )
        }

        // The list is shown before system info is requested, so it never waits on that load.
        viewState.showDiagnosticInfo(diagnosticInfo)

        // The consumer built with 0 runs through doOnSuccess inside the chain, before ioToMain.
        // The one built with 1 gets the same value in subscribe.
        val systemInfoDisposable = (
                systemInfoLoader.loadSystemInfo()
                        .doOnSuccess(HelpSystemInfoConsumer<SystemInfo>(0, this))
        ).ioToMain(
                rxSchedulersAbs
        )
                .subscribe(
                        HelpSystemInfoConsumer<SystemInfo>(1, this),
                        {
                            // On a load failure, the view first gets null tech support info and
                            // then the error message.
                            viewState.showTechSupportInfo(null)
                            viewState.showError(
                                it,
                                resourceResolver.getString(2131886434)
                            )
                        }
                )

        unsubscribeOnDestroy(systemInfoDisposable)
    }

    /** Sends the system info to support; the view hears the outcome through the two consumers. */
    fun sendDiagnosticInfo() {
        // System info is loaded again here rather than read from systemInfo. An error from either
        // the load or the send reaches DiagnosticSendErrorConsumer.
        val disposable = systemInfoLoader.loadSystemInfo()
            .flatMap { systemInfoLoader.sendDiagnosticInfo(it) }
            .ioToMain(rxSchedulersAbs)
            .subscribe(DiagnosticSendSuccessConsumer(this), DiagnosticSendErrorConsumer(this))
        unsubscribeOnDestroy(disposable)
    }

}
