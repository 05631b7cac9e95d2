package ru.rt.video.app.profile.api.interactors.auth

import io.reactivex.Single
import ru.rt.video.app.networkdata.data.SendCodeResponse
import ru.rt.video.app.networkdata.data.SendSmsAction
import ru.rt.video.app.networkdata.data.auth.ActionType
import ru.rt.video.app.networkdata.data.auth.CheckLoginResponse
import ru.rt.video.app.networkdata.data.auth.LoginType

/** Logins (phones and emails) and passwords of the account. */
interface ILoginInteractor {
    fun sendSmsCode(phone: String, action: SendSmsAction): Single<SendCodeResponse>
    /** EMAIL for an email address, PHONE for a phone number, UNKNOWN for anything else. */
    fun getLoginType(login: String): LoginType
    fun checkLogin(login: String, actionType: ActionType, loginType: LoginType): Single<CheckLoginResponse>
    fun isValidPassword(password: String): Boolean
}
