/*
 * The body of a login check, built by LoginInteractor.checkLogin.
 */
package ru.rt.video.app.networkdata.data.auth

data class CheckLoginRequest(val login: String, val actionType: ActionType, val loginType: LoginType)
