/*
 * View of the account info screen: either the mapped rows or the error screen, with progress
 * handling from MvpProgressView.
 */
package com.tordaria.zabava.ui.purchase.info.view

import com.tordaria.zabava.ui.common.moxy.leanback.MvpProgressView

interface IAccountInfoView : MvpProgressView {
    fun showErrorScreen()
    fun showAccountInfo(accountInfo: List<AccountInfoPortion>)
}
