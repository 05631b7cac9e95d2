package com.tordaria.zabava.ui.accountsettings.change.common

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.tordaria.zabava.ui.common.moxy.leanback.MvpProgressView
import ru.rt.video.app.networkdata.data.ServerResponse

/** A step of an account settings change: a title, an input field and actions under it. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AccountSettingsChangeView : MvpProgressView {
    fun setTitleAndDescription(title: String, description: String)

    /** Shows the actions, focusing the one with [selectedActionId]. */
    fun showActions(actions: List<AccountSettingsChangeAction>, selectedActionId: Long)

    fun setNumberInputType()

    fun setPasswordInputType()

    fun setMaxInputLength(length: Int)

    fun clearInput()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    /** Tells the user the change is done and leaves it. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNotification(response: ServerResponse)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigate(action: (AccountSettingsChangeRouter) -> Unit)
}
