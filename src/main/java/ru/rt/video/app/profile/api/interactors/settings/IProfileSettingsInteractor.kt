package ru.rt.video.app.profile.api.interactors.settings

import io.reactivex.Single
import ru.rt.video.app.networkdata.data.SendCodeResponse
import ru.rt.video.app.networkdata.data.SendEmailAction
import ru.rt.video.app.networkdata.data.SendSmsAction
import ru.rt.video.app.networkdata.data.ServerResponse

/** Changes of the account's email, phone and password, each confirmed by a code or a password. */
interface IProfileSettingsInteractor {
    fun validateSmsCode(action: SendSmsAction, code: String, phone: String): Single<ServerResponse>
    fun validateEmailCode(action: SendEmailAction, code: String, email: String): Single<ServerResponse>
    fun sendEmailCode(action: SendEmailAction, email: String): Single<SendCodeResponse>
    fun validatePassword(password: String): Single<ServerResponse>
    fun updateEmail(code: String, email: String, confirmation: String): Single<ServerResponse>
    fun deleteEmail(code: String): Single<ServerResponse>
    fun updatePhone(code: String, phone: String, password: String): Single<ServerResponse>
    fun changePassword(oldPassword: String, newPassword: String): Single<ServerResponse>
    fun resetPassword(code: String, login: String, newPassword: String): Single<ServerResponse>
    /** Links the account's OTT TV to this client with the code shown elsewhere. */
    fun activateOttTv(code: String): Single<ServerResponse>
}
