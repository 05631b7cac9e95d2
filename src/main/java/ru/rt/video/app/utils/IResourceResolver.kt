/*
 * Declares string lookup by resource id, either plain or with format arguments.
 */
package ru.rt.video.app.utils

interface IResourceResolver {
    fun getString(resId: Int): String
    fun getString(resId: Int, vararg formatArgs: Any?): String
}
