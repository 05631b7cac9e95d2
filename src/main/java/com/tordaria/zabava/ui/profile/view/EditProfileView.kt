package com.tordaria.zabava.ui.profile.view

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.arellomobile.mvp.MvpView
import com.tordaria.zabava.utils.Router
import ru.rt.video.app.networkdata.data.ProfilePatch

/**
 * A profile's settings: one action per setting, added in the order the presenter asks. The step
 * keeps its actions when its view is rebuilt, so no command is replayed.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface EditProfileView : MvpView {
    fun addEditNameAction(currentName: String)
    fun setPinRequired(isPinRequired: Boolean)
    fun addEditPinAction()
    fun addAgeLimitAction()
    fun addEroticSettingAction(eroticAllowed: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onPatchApproved(patch: ProfilePatch)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun withRouter(action: Router.() -> Unit)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPinChangedMessage()
}
