/*
 * The stored current profile id, and a way to clear user data.
 */
package ru.rt.video.app.profile.api.preferences

interface IProfilePrefs {
    var currentProfileId: Int?
    fun clearAllUserData()
}
