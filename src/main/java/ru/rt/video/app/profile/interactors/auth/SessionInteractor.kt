/*
 * Asks the remote API for a fresh session and, when that Single succeeds, writes the returned
 * session id into the core preferences before the response reaches the subscriber.
 */
package ru.rt.video.app.profile.interactors.auth

import com.tordaria.zabava.utils.CorePreferences
import io.reactivex.Single
import javax.inject.Inject
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.SessionResponse
import ru.rt.video.app.profile.api.interactors.auth.ISessionInteractor

class SessionInteractor @Inject constructor(
    private val remoteApi: IRemoteApi,
    private val corePreferences: CorePreferences
) : ISessionInteractor {

    override fun updateSessionToken(): Single<SessionResponse> =
        remoteApi.refreshSession().doOnSuccess { corePreferences.sessionId.set(it.sessionId) }
}
