/*
 * Maps loaded system info to the result of SupportInfoSender.send. It builds the sender from
 * presenter dependencies and gathers the account name, device UID and login type. An exception
 * thrown here reaches the error consumer of the subscribing chain.
 */
package com.tordaria.zabava.ui.error.player.presenter

import com.tordaria.zabava.utils.SupportInfoSender
import io.reactivex.functions.Function
import ru.rt.video.app.networkdata.data.DeviceType
import ru.rt.video.app.networkdata.data.SystemInfo

class SendReportMapper(val presenter: PlayerErrorPresenter) : Function<SystemInfo, Any> {
    override fun apply(systemInfo: SystemInfo): Any {
        val sender = SupportInfoSender(
            presenter.resourceResolver.getString(2131886862),
            presenter.corePreferences,
            presenter.configProvider
        )
        // A resource string stands in when the loader returns no account name.
        val accountName = presenter.systemInfoLoader.getAccountName()
            ?: presenter.resourceResolver.getString(2131886442)
        // The cast throws if the stored UID is null or not a String.
        val deviceUid = presenter.corePreferences.deviceUid.get() as String
        // Both the default and the elvis make sure getLoginType gets a non-null login.
        val login = presenter.corePreferences.login.getOrDefault("") ?: ""
        return sender.send(
            systemInfo,
            accountName,
            deviceUid,
            "1.0",
            presenter.loginInteractor.getLoginType(login).name,
            DeviceType.ANDROIDTV
        )
    }
}
