package com.tordaria.zabava.utils

import android.net.Uri
import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import ru.rt.video.app.networkdata.data.DeviceType
import ru.rt.video.app.networkdata.data.SystemInfo
import ru.rt.video.app.utils.IConfigProvider

/**
 * Sends a report to technical support: the system info as the body, the subject, the account,
 * the device and the build as parameters, to the API server the preferences name. [send] blocks,
 * so it runs off the main thread.
 */
class SupportInfoSender(
    private val subject: String,
    private val corePreferences: CorePreferences,
    private val configProvider: IConfigProvider
) {

    /** Returns the server's HTTP status; throws IOException when it is not a success. */
    fun send(
        systemInfo: SystemInfo,
        accountName: String,
        deviceUid: String,
        version: String,
        loginType: String,
        deviceType: DeviceType
    ): Int {
        val url = Uri.parse(corePreferences.getDiscoverServices().apiUrl).buildUpon()
            .appendEncodedPath("support/diagnostics")
            .appendQueryParameter("device_uid", deviceUid)
            .appendQueryParameter("login", accountName)
            .appendQueryParameter("subject", subject)
            .appendQueryParameter("version", version)
            .appendQueryParameter("login_type", loginType)
            .appendQueryParameter("device_type", deviceType.name)
            .appendQueryParameter("build", configProvider.getCommitHash())
            .build().toString()
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            connection.outputStream.use { it.write(Gson().toJson(systemInfo).toByteArray()) }
            val code = connection.responseCode
            if (code !in 200..299) throw IOException("Support report refused: HTTP $code")
            return code
        } finally {
            connection.disconnect()
        }
    }
}
