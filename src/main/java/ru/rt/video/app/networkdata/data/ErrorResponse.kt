/*
 * ApiErrorInterceptor parses error bodies into this; description becomes the exception message.
 */
package ru.rt.video.app.networkdata.data

data class ErrorResponse(val errorCode: Int, val description: String?)
