package com.tordaria.zabava.ui.accountsettings.change.common

import com.tordaria.zabava.ui.common.moxy.leanback.BaseMvpPresenter

/**
 * The base of the account settings step presenters. The view is set up by [initView] when first
 * attached; [onAcceptClick] gets the entered text, [onActionClick] the id of any other action.
 */
abstract class AccountSettingsChangePresenter : BaseMvpPresenter<AccountSettingsChangeView>() {

    override fun onFirstViewAttach() {
        initView()
    }

    open fun initView() {}

    abstract fun onAcceptClick(text: String)

    abstract fun onActionClick(id: Long)
}
