package ru.rt.video.app.networkdata.data

/** What an email code is sent for; the server accepts the code only for the same action. */
enum class SendEmailAction {
    ADD_EMAIL,
    CHANGE_EMAIL,
    RESET_PASSWORD
}
