package com.tordaria.zabava.ui.error

/** Why playback failed: the programme is missing from the archive, or anything else. */
enum class ErrorType {
    NOT_IN_ARCHIVE_ERROR,
    OTHER_ERROR
}
