/*
 * Loads, caches, switches and patches the user profile, wrapping remote calls in RxJava Singles
 * and Completables. The current profile is held in a ClearableProfile that is registered with the
 * cache manager, so a cache clear empties it. After that, getCurrentProfile fetches the profile
 * list again. Fetching profiles also stores the current profile id and the erotic flag, and a
 * profile switch clears caches, user data and reminders before it announces the new profile.
 */
package ru.rt.video.app.profile.interactors

import com.tordaria.zabava.ui.MainActivity
import com.tordaria.zabava.utils.CorePreferences

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

import kotlin.Pair

import ru.rt.video.app.analytic.AnalyticManager
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.AccountSettings
import ru.rt.video.app.networkdata.data.Profile
import ru.rt.video.app.networkdata.data.ProfileListResponse
import ru.rt.video.app.networkdata.data.ProfilePatch
import ru.rt.video.app.networkdata.data.ServerResponse
import ru.rt.video.app.profile.api.interactors.IAgeLimitsInteractor
import ru.rt.video.app.profile.api.interactors.IProfileInteractor
import ru.rt.video.app.profile.api.preferences.IProfilePrefs
import ru.rt.video.app.push.api.events.IProfileEvents
import ru.rt.video.app.reminders.api.IRemindersInteractor
import ru.rt.video.app.utils.CacheManager
import ru.rt.video.app.utils.None
import ru.rt.video.app.utils.Optional
import ru.rt.video.app.utils.toOptional

/**
 * Интерактор профиля для работы с ним и настройками аккаунта.
 */
internal class ProfileInteractor(
    private val remoteApi: IRemoteApi,
    private val cacheManager: CacheManager,
    private val preferences: IProfilePrefs,
    private val remindersInteractor: IRemindersInteractor,
    private val analyticManager: AnalyticManager,
    private val ageLimitsInteractor: IAgeLimitsInteractor
) : IProfileInteractor, IProfileEvents {

    /**
     * These PublishSubjects keep no replay, so a subscriber only sees profiles emitted after it
     * subscribes.
     */
    private val profileSubject: PublishSubject<Profile> = PublishSubject.create()
    private val patchedProfileSubject: PublishSubject<Profile> = PublishSubject.create()
    private val switchedProfileSubject: PublishSubject<Profile> = PublishSubject.create()

    private val clearableProfile = ClearableProfile(None)

    /**
     * Holds the cached current profile. clear() resets it to None, and the instance is added to
     * the cache manager in init.
     */
    class ClearableProfile(var profile: Optional<Profile>) : CacheManager.Clearable {
        override fun clear() {
            profile = None
        }
    }

    init {
        cacheManager.add(clearableProfile)
    }

    override fun getProfiles(): Single<ProfileListResponse> {
        return remoteApi.getProfiles()
                .doOnSuccess { response ->
                    val currentProfileId = response.currentProfileId
                    preferences.currentProfileId = currentProfileId
                    val currentProfile = response.getCurrentProfile()
                    currentProfile.ifExists { profile ->
                        val eroticAllowed = profile.isEroticAllowed
                        CorePreferences.eroticAllowed.set(eroticAllowed)
                        MainActivity.eroticAllowed = eroticAllowed
                    }
                    clearableProfile.profile = currentProfile
                }
    }

    /**
     * Deferred, so nothing runs until subscription. Caches and user data are cleared first, so the
     * profile and id stored afterwards survive; the switch subject then emits while that state
     * already points at the new profile, and reminders are reloaded last.
     */
    private fun setCurrentProfile(profile: Profile): Completable {
        return Completable.fromCallable {
            cacheManager.clear()
            preferences.clearAllUserData()
            clearableProfile.profile = profile.toOptional()
            preferences.currentProfileId = profile.id
            switchedProfileSubject.onNext(profile)
            remindersInteractor.clear()
            remindersInteractor.refreshReminders()
            Unit
        }
    }

    /**
     * Returns the cached profile without a network call when present. Otherwise it falls back to
     * getProfiles, whose success handler refills the cache.
     */
    override fun getCurrentProfile(): Single<Optional<Profile>> {
        return clearableProfile.profile.let { optionalProfile ->
            if (optionalProfile != None) {
                Single.just(optionalProfile)
            } else {
                getProfiles().map { it.getCurrentProfile() }
            }
        }
    }

    override fun patchProfile(profile: Profile, profilePatch: ProfilePatch): Single<ServerResponse> {
        return remoteApi.patchProfile(profile.id, profilePatch)
                .doOnSuccess {
                    cacheManager.clear()
                    profile.applyPatch(profilePatch)
                    patchedProfileSubject.onNext(profile)
                }
    }

    override fun getAccountSettings(): Single<AccountSettings> {
        return remoteApi.getAccountSettings()
    }

    override fun getAccountData(): Single<Pair<Optional<Profile>, AccountSettings>> {
        // Both requests are subscribed together, and if either fails, the zipped Single fails.
        return Single.zip(getCurrentProfile(), getAccountSettings(), BiFunction { optionalProfile, settings ->
            optionalProfile to settings
        })
    }
}
