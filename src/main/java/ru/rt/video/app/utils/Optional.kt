package ru.rt.video.app.utils

/** A value that may be absent, for streams that cannot carry null. */
sealed class Optional<out T : Any> {
    fun orNull(): T? = (this as? Some)?.value

    inline fun ifExists(block: (T) -> Unit) {
        orNull()?.let(block)
    }
}

fun <T : Any> T?.toOptional(): Optional<T> = if (this == null) None else Some(this)

