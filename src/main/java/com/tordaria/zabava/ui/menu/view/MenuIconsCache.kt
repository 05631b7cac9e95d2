package com.tordaria.zabava.ui.menu.view

import android.graphics.drawable.Drawable
import javax.inject.Inject
import javax.inject.Singleton

/** The menu's icons already loaded, by their URL. */
@Singleton
class MenuIconsCache @Inject constructor() {

    private val icons = HashMap<String, Drawable>()

    operator fun get(url: String): Drawable? = icons[url]

    fun put(url: String, icon: Drawable) {
        icons[url] = icon
    }
}
