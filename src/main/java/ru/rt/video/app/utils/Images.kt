package ru.rt.video.app.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation

/**
 * Loads the image at url into this view through Glide: resized to width x height when both are
 * set, showing placeholder meanwhile and error on failure, scaled to fit (fitCenter) or to lie
 * inside (centerInside) the view when asked, with the transformations applied.
 */
@Suppress("UNCHECKED_CAST")
fun ImageView.loadImage(
    url: String?,
    width: Int = 0,
    height: Int = 0,
    placeholder: Drawable? = null,
    error: Drawable? = null,
    fitCenter: Boolean = false,
    centerInside: Boolean = false,
    transformations: Array<out Transformation<*>> = emptyArray()
) {
    if (fitCenter) scaleType = ImageView.ScaleType.FIT_CENTER
    if (centerInside) scaleType = ImageView.ScaleType.CENTER_INSIDE
    var request = Glide.with(context).load(url).placeholder(placeholder).error(error)
    if (width > 0 && height > 0) request = request.override(width, height)
    if (transformations.isNotEmpty()) {
        request = request.transform(*(transformations as Array<Transformation<Bitmap>>))
    }
    request.into(this)
}
