/*
 * The destination of a Target; ScreenItem points at an app screen.
 */
package ru.rt.video.app.networkdata.data.mediaview

import java.io.Serializable

/** Where a target leads. */
sealed class TargetLink : Serializable {
    data class ScreenItem(val screenName: TargetScreenName) : TargetLink()
}
