package ru.rt.video.app.exception

import ru.rt.video.app.networkdata.data.ErrorResponse
import java.io.IOException

/** The server answered a request with an error. */
class ApiException(val errorResponse: ErrorResponse) : IOException(errorResponse.description)
