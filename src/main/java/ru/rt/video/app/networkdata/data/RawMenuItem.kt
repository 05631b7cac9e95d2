/*
 * A menu item as the server sends it, which map() turns into a MenuItem that opens an app screen.
 */
package ru.rt.video.app.networkdata.data

import ru.rt.video.app.networkdata.data.mediaview.Target
import ru.rt.video.app.networkdata.data.mediaview.TargetLink
import ru.rt.video.app.networkdata.data.mediaview.TargetScreen
import ru.rt.video.app.networkdata.data.mediaview.TargetScreenName

data class RawMenuItem(val id: Int, val title: String?, val icon: String?, val screen: TargetScreenName?) {
    val target: Target<*>?
        get() = screen?.let { TargetScreen(TargetLink.ScreenItem(it)) }

    /**
     * Call only on items that have a screen: target!! throws when screen is null, and a null title
     * becomes empty.
     */
    fun map() = MenuItem(id, title.orEmpty(), icon, target!!)
}
