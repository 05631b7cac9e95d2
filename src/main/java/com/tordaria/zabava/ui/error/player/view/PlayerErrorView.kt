package com.tordaria.zabava.ui.error.player.view

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/** The player error screen: each command runs once, never replayed on re-attach. */
@StateStrategyType(OneExecutionStateStrategy::class)
interface PlayerErrorView : MvpView {
    fun showMessage(message: String)
    fun showError(error: Throwable, message: String)
    fun close()
    fun onRetry()
}
