package ru.rt.video.app.networkdata.data

/**
 * A change of the account's settings, confirmed by [code]. Only the fields the change needs are
 * set: email with its confirmation, phone with the password, or old and new password.
 */
data class AccountSettingsRequest(
    val code: String? = null,
    val email: String? = null,
    val confirmation: String? = null,
    val phone: String? = null,
    val password: String? = null,
    val oldPassword: String? = null,
    val newPassword: String? = null,
    val login: String? = null
)
