/*
 * Wraps a present non-null value, and equality compares the wrapped values.
 */
package ru.rt.video.app.utils

data class Some<out T : Any>(val value: T) : Optional<T>()
