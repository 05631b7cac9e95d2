/*
 * A Moxy view that BaseMvpPresenter.withProgress shows and hides progress on.
 */
package com.tordaria.zabava.ui.common.moxy.leanback

import com.arellomobile.mvp.MvpView

interface MvpProgressView : MvpView {
    fun showProgress()
    fun hideProgress()
}
