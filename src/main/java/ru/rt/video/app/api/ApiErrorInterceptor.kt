/*
 * An OkHttp interceptor that adds the stored session id as an X-Session-Id header and throws
 * ApiException for any non-2xx answer, so callers never receive an error response.
 */
package ru.rt.video.app.api

import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Response
import ru.rt.video.app.exception.ApiException
import ru.rt.video.app.networkdata.data.ErrorResponse
import ru.rt.video.app.preferences.MainPreferences

/** Sends the session with each request and turns an error answer into an ApiException. */
class ApiErrorInterceptor(private val gson: Gson, private val preferences: MainPreferences) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        // While the session id is null, no header is added.
        preferences.sessionId.get()?.let { request.header("X-Session-Id", it) }
        val response = chain.proceed(request.build())
        if (!response.isSuccessful) {
            val body = response.body()?.string()
            // If the body is missing or is not valid ErrorResponse JSON, the HTTP code and message
            // are used instead.
            val error = runCatching { gson.fromJson(body, ErrorResponse::class.java) }.getOrNull()
            throw ApiException(error ?: ErrorResponse(response.code(), response.message()))
        }
        return response
    }
}
