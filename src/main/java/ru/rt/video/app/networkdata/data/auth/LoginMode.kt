package ru.rt.video.app.networkdata.data.auth

/**
 * The server's answer to a login check: the requested mode (ADD or CHANGE) when the login is free
 * for it, LOGIN when the login already belongs to an account.
 */
enum class LoginMode {
    ADD,
    CHANGE,
    LOGIN
}
