package com.tordaria.zabava.utils

import com.tordaria.zabava.tv.R
import ru.rt.video.app.exception.ApiException
import ru.rt.video.app.utils.IResourceResolver

/** The text to show for a failed request: the server's own description where it gave one. */
class ErrorMessageResolver(private val resourceResolver: IResourceResolver) {

    fun getErrorMessage(throwable: Throwable, defaultMessageRes: Int = R.string.error_default): String {
        val description = (throwable as? ApiException)?.errorResponse?.description
        return if (description.isNullOrEmpty()) resourceResolver.getString(defaultMessageRes) else description
    }
}
