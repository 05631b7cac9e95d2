package com.tordaria.zabava.ui

/** A screen that handles Back itself; true means handled. */
interface BackButtonPressedListener {
    fun onBackPressed(): Boolean
}
