/*
 * Answers IResourceResolver string lookups from the given context's resources, passing format
 * arguments straight to Context.getString.
 */
package com.tordaria.zabava.utils

import android.content.Context
import ru.rt.video.app.utils.IResourceResolver

class ResourceResolver(val context: Context) : IResourceResolver {

    override fun getString(resId: Int): String = context.getString(resId)

    override fun getString(resId: Int, vararg formatArgs: Any?): String = context.getString(resId, *formatArgs)
}
