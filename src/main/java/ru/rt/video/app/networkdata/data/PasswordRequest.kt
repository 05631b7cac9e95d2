/*
 * The password body posted to account/password/validate.
 */
package ru.rt.video.app.networkdata.data

data class PasswordRequest(val password: String)
