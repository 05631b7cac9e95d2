/*
 * The request body asking for an email code for an action.
 */
package ru.rt.video.app.networkdata.data

data class SendEmailRequest(val email: String, val action: SendEmailAction)
