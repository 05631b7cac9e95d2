/*
 * Profile and account settings calls, each returned as an RxJava Single. The current profile comes
 * as an Optional, which may hold no profile. getAccountData pairs that Optional with the account
 * settings, and patchProfile applies a patch to a given profile.
 */
package ru.rt.video.app.profile.api.interactors

import io.reactivex.Single
import ru.rt.video.app.networkdata.data.AccountSettings
import ru.rt.video.app.networkdata.data.Profile
import ru.rt.video.app.networkdata.data.ProfileListResponse
import ru.rt.video.app.networkdata.data.ProfilePatch
import ru.rt.video.app.networkdata.data.ServerResponse
import ru.rt.video.app.utils.Optional

interface IProfileInteractor {
    fun getProfiles(): Single<ProfileListResponse>
    fun getCurrentProfile(): Single<Optional<Profile>>
    fun patchProfile(profile: Profile, profilePatch: ProfilePatch): Single<ServerResponse>
    fun getAccountSettings(): Single<AccountSettings>
    fun getAccountData(): Single<Pair<Optional<Profile>, AccountSettings>>
}
