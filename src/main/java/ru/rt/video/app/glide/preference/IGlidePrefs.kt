/*
 * Supplies one stored string, declared non-null to every caller.
 */
package ru.rt.video.app.glide.preference

interface IGlidePrefs {
    fun getStoredString(): String
}
