/*
 * Turns each account-settings operation into a single request object and forwards it to the
 * matching remote API call, returning that call's Single unchanged. It keeps no state and enforces
 * no order, so sending codes, validating them and using them in updates are separate calls that a
 * caller must sequence.
 */
package ru.rt.video.app.profile.interactors.settings

import io.reactivex.Single
import ru.rt.video.app.api.IRemoteApi
import ru.rt.video.app.networkdata.data.AccountSettingsRequest
import ru.rt.video.app.networkdata.data.ActivateOttTvRequest
import ru.rt.video.app.networkdata.data.PasswordRequest
import ru.rt.video.app.networkdata.data.SendCodeResponse
import ru.rt.video.app.networkdata.data.SendEmailAction
import ru.rt.video.app.networkdata.data.SendEmailRequest
import ru.rt.video.app.networkdata.data.SendSmsAction
import ru.rt.video.app.networkdata.data.ServerResponse
import ru.rt.video.app.networkdata.data.ValidateCodeRequest
import ru.rt.video.app.profile.api.interactors.settings.IProfileSettingsInteractor

class ProfileSettingsInteractor(private val remoteApi: IRemoteApi) : IProfileSettingsInteractor {

    /**
     * The action travels as its name string, and the phone fills the same request slot that
     * validateEmailCode fills with the e-mail address.
     */
    override fun validateSmsCode(action: SendSmsAction, code: String, phone: String): Single<ServerResponse> =
        remoteApi.validateSmsCode(ValidateCodeRequest(action.name, code, phone))

    override fun validateEmailCode(action: SendEmailAction, code: String, email: String): Single<ServerResponse> =
        remoteApi.validateEmailCode(ValidateCodeRequest(action.name, code, email))

    /**
     * Unlike the validate calls, this request carries the action object itself rather than its
     * name.
     */
    override fun sendEmailCode(action: SendEmailAction, email: String): Single<SendCodeResponse> =
        remoteApi.sendEmailCode(SendEmailRequest(email, action))

    override fun validatePassword(password: String): Single<ServerResponse> =
        remoteApi.validatePassword(PasswordRequest(password))

    /**
     * Named arguments choose the fields that are set, and every field left out keeps the default
     * that AccountSettingsRequest declares for it.
     */
    override fun updateEmail(code: String, email: String, confirmation: String): Single<ServerResponse> =
        remoteApi.updateEmail(AccountSettingsRequest(code = code, email = email, confirmation = confirmation))

    override fun deleteEmail(code: String): Single<ServerResponse> =
        remoteApi.deleteEmail(AccountSettingsRequest(code = code))

    override fun updatePhone(code: String, phone: String, password: String): Single<ServerResponse> =
        remoteApi.updatePhone(AccountSettingsRequest(code = code, phone = phone, password = password))

    /**
     * No code is sent here, only the old and the new password.
     */
    override fun changePassword(oldPassword: String, newPassword: String): Single<ServerResponse> =
        remoteApi.changePassword(AccountSettingsRequest(oldPassword = oldPassword, newPassword = newPassword))

    override fun resetPassword(code: String, login: String, newPassword: String): Single<ServerResponse> =
        remoteApi.resetPassword(AccountSettingsRequest(code = code, login = login, newPassword = newPassword))

    override fun activateOttTv(code: String): Single<ServerResponse> =
        remoteApi.activateOttTv(ActivateOttTvRequest(code))
}
