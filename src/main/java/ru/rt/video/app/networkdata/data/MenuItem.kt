/*
 * A menu entry whose target says where selecting it leads.
 */
package ru.rt.video.app.networkdata.data

import ru.rt.video.app.networkdata.data.mediaview.Target
import ru.rt.video.app.networkdata.data.mediaview.TargetLink
import ru.rt.video.app.networkdata.data.mediaview.TargetScreenName
import java.io.Serializable

data class MenuItem(val id: Int, val title: String, val icon: String?, val target: Target<*>) : Serializable {
    /**
     * Returns false for any link that is not a screen item, so such a link matches no screen name.
     */
    fun isTargetScreen(screenName: TargetScreenName) =
        (target.link as? TargetLink.ScreenItem)?.screenName == screenName
}
