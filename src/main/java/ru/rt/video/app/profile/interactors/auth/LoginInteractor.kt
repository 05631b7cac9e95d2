/*
 * Implements login handling: two remote calls and two local checks. sendSmsCode and checkLogin
 * wrap their arguments into request bodies for the remote API. getLoginType and isValidPassword
 * are decided locally from the patterns and length rule below.
 */
package ru.rt.video.app.profile.interactors.auth

import io.reactivex.Single
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.SendCodeResponse
import ru.rt.video.app.networkdata.data.SendSmsAction
import ru.rt.video.app.networkdata.data.SendSmsRequest
import ru.rt.video.app.networkdata.data.auth.ActionType
import ru.rt.video.app.networkdata.data.auth.CheckLoginRequest
import ru.rt.video.app.networkdata.data.auth.CheckLoginResponse
import ru.rt.video.app.networkdata.data.auth.LoginType
import ru.rt.video.app.profile.api.interactors.auth.ILoginInteractor

class LoginInteractor(private val remoteApi: IRemoteApi) : ILoginInteractor {

    override fun sendSmsCode(phone: String, action: SendSmsAction): Single<SendCodeResponse> =
        remoteApi.sendSmsCode(SendSmsRequest(phone, action))

    override fun getLoginType(login: String): LoginType = when {
        EMAIL.matches(login.trim()) -> LoginType.EMAIL
        PHONE.matches(login.trim()) -> LoginType.PHONE
        else -> LoginType.UNKNOWN
    }

    override fun checkLogin(login: String, actionType: ActionType, loginType: LoginType): Single<CheckLoginResponse> =
        remoteApi.checkLogin(CheckLoginRequest(login, actionType, loginType))

    /** At least [MIN_PASSWORD_LENGTH] characters, with a letter and a digit. */
    override fun isValidPassword(password: String): Boolean =
        password.length >= MIN_PASSWORD_LENGTH && password.any { it.isLetter() } && password.any { it.isDigit() }

    companion object {
        /**
         * With this minimum, "abc123" passes, while "abcdef" fails because it has no digit.
         */
        private const val MIN_PASSWORD_LENGTH = 6
        /**
         * Must match whole: one @, no whitespace, and a dot after the @ with text on both sides.
         */
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        /**
         * Ten or more digits, brackets, hyphens or spaces after an optional plus; the separators
         * count toward the ten.
         */
        private val PHONE = Regex("\\+?[0-9()\\- ]{10,}")
    }
}
