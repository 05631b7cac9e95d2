/*
 * The single absent Optional, usable for any type because its type argument is Nothing.
 */
package ru.rt.video.app.utils

object None : Optional<Nothing>()
