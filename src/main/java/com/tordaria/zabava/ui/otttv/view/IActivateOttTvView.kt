/*
 * Commands the OTT TV activation view takes, besides the progress ones.
 */
package com.tordaria.zabava.ui.otttv.view

import com.tordaria.zabava.ui.common.moxy.leanback.MvpProgressView

interface IActivateOttTvView : MvpProgressView {
    fun showConfirmDialog()
    fun showError(error: String)
    fun showSuccess()
    fun closeScreen()
}
