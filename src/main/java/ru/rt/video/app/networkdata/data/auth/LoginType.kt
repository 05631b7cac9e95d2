/*
 * The kind of a login string, as LoginInteractor.getLoginType chooses it.
 */
package ru.rt.video.app.networkdata.data.auth

enum class LoginType {
    EMAIL,
    PHONE,
    UNKNOWN
}
