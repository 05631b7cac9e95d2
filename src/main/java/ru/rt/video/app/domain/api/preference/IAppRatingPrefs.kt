/*
 * Read-only access to launch and watch counts and the rating flag.
 */
package ru.rt.video.app.domain.api.preference

interface IAppRatingPrefs {
    fun getUserOpenedAppCount(): Int
    fun getUserWatchedContentCount(): Int
    fun isAppRatingShown(): Boolean
}
