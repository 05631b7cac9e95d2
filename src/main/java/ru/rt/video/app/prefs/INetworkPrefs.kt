/*
 * Network settings: the platform name and the discovered service list.
 */
package ru.rt.video.app.prefs

import ru.rt.video.app.networkdata.data.DiscoverServicesResponse

interface INetworkPrefs {
    fun getPlatformName(): String
    fun getDiscoverServices(): DiscoverServicesResponse
}
