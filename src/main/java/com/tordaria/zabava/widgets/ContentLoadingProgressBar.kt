/*
 * A ProgressBar whose show and hide methods set its visibility directly.
 */
package com.tordaria.zabava.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/** A progress indicator shown while content loads. */
class ContentLoadingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs) {

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        visibility = View.GONE
    }
}
