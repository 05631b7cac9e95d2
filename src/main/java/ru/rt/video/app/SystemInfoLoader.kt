package ru.rt.video.app

import android.net.Uri
import com.tordaria.zabava.utils.CorePreferences
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.Response
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.SystemInfo

/** What the help and error screens tell about this client and the server it talks to. */
class SystemInfoLoader @Inject constructor(
    private val remoteApi: IRemoteApi,
    private val corePreferences: CorePreferences
) {
    /** The host of the API server, or null when no server is known. */
    fun getServerHost(): String? =
        try {
            Uri.parse(corePreferences.getDiscoverServices().apiUrl).host
        } catch (e: Exception) {
            null
        }

    fun loadSystemInfo(): Single<SystemInfo> = remoteApi.getSystemInfo()

    /** Hands the system info, with this device's id and login, to technical support. */
    fun sendDiagnosticInfo(systemInfo: SystemInfo): Single<Response<Void>> =
        remoteApi.sendDiagnosticInfo(systemInfo, corePreferences.deviceUid.get(), getAccountName())

    /** The signed-in login, or null when nobody is signed in. */
    fun getAccountName(): String? =
        if (corePreferences.isLoggedIn.get()) corePreferences.login.get() else null
}
