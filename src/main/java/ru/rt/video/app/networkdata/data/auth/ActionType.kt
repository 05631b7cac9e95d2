package ru.rt.video.app.networkdata.data.auth

/** What a login is checked for: to be added to the account or to replace the current one. */
enum class ActionType {
    ADD,
    CHANGE
}
