/*
 * The account's profiles with the current one's id; a null or unlisted id gives an empty Optional.
 */
package ru.rt.video.app.networkdata.data

import ru.rt.video.app.utils.Optional
import ru.rt.video.app.utils.toOptional

data class ProfileListResponse(val items: List<Profile>, val currentProfileId: Int?) {
    fun getCurrentProfile(): Optional<Profile> = items.firstOrNull { it.id == currentProfileId }.toOptional()
}
