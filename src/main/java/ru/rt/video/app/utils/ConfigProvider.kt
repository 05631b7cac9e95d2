package ru.rt.video.app.utils

import android.content.Context
import android.content.pm.PackageManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Reads the build facts from the installed package: the date it was installed or updated, and a
 * "commit_hash" meta-data entry of the manifest (empty when there is none).
 */
class ConfigProvider @Inject constructor(private val context: Context) : IConfigProvider {

    override fun getBuildDate(): String {
        val time = try {
            context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
        } catch (e: PackageManager.NameNotFoundException) {
            0L
        }
        return SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date(time))
    }

    override fun getCommitHash(): String =
        try {
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("commit_hash") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
}
