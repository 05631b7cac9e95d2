package ru.rt.video.app.networkdata.data

/** What an SMS code is sent for; the server accepts the code only for the same action. */
enum class SendSmsAction {
    EDIT_SETTINGS,
    ADD_PHONE
}
