/*
 * The login and password posted to auth/login as the body.
 */
package ru.rt.video.app.networkdata.data

data class LoginRequest(val login: String, val password: String)
