package ru.rt.video.app.profile.api.interactors.auth

import io.reactivex.Single
import ru.rt.video.app.networkdata.data.SessionResponse

interface ISessionInteractor {
    /** Asks the server for a fresh session (its rights change after an activation) and keeps it. */
    fun updateSessionToken(): Single<SessionResponse>
}
