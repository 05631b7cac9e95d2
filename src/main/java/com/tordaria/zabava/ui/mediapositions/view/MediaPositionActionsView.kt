/*
 * Commands the watch-history actions presenter sends: delete success or the error.
 */
package com.tordaria.zabava.ui.mediapositions.view

import com.arellomobile.mvp.MvpView

interface MediaPositionActionsView : MvpView {
    fun showError(throwable: Throwable)
    fun showDeleteSuccess()
}
