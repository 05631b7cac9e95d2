package ru.rt.video.app.utils

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates a layout with this group's layout params, not attached. */
fun ViewGroup.inflate(layoutId: Int): View = LayoutInflater.from(context).inflate(layoutId, this, false)

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

/** Density-independent pixels to pixels on this device. */
fun Int.dpToPx(): Int = Math.round(this * Resources.getSystem().displayMetrics.density)
