package com.tordaria.zabava.ui.accountsettings.change.common

import java.io.Serializable

/**
 * One step of an account settings change, with what the step needs from the steps before it.
 * AccountSettingsChangeFragment picks the step's presenter by its type.
 */
sealed class StepInfo : Serializable {
    data class AttachEmailStepOne(val phone: String) : StepInfo()
    data class AttachEmailStepTwo(val phone: String) : StepInfo()
    data class AttachEmailStepThree(val phone: String, val email: String) : StepInfo()

    data class ChangeEmailByPassword(val login: String, val email: String) : StepInfo()
    data class ChangeEmailByPhone(val phone: String) : StepInfo()
    /** [confirmation] is the password or SMS code the change was confirmed with. */
    data class ChangeEmailStepTwo(val confirmation: String) : StepInfo()
    data class ChangeEmailStepThree(val confirmation: String, val email: String) : StepInfo()

    data class DeleteEmail(val phone: String) : StepInfo()

    data class AttachPhoneStepOne(val login: String) : StepInfo()
    data class AttachPhoneStepTwo(val password: String) : StepInfo()
    data class AttachPhoneStepThree(val password: String, val phone: String) : StepInfo()

    data class ChangePasswordStepOne(val email: String) : StepInfo()
    data class ChangePasswordStepTwo(val email: String, val oldPassword: String) : StepInfo()

    /** [login] is the email the reset code is sent to. */
    data class ResetPasswordStepOne(val login: String) : StepInfo()
    data class ResetPasswordStepTwo(val login: String, val confirmationCode: String) : StepInfo()
}
