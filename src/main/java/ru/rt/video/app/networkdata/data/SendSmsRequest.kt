/*
 * The request body asking for an SMS code for an action.
 */
package ru.rt.video.app.networkdata.data

data class SendSmsRequest(val phone: String, val action: SendSmsAction)
