package com.tordaria.zabava.ui.accountsettings.change.common

import com.tordaria.zabava.ui.common.guided.GuidedStepMultipleActionsFragment

/** Moves between the steps of an account settings change. */
interface AccountSettingsChangeRouter {
    /** Opens the next step over the current one. */
    fun navigateTo(stepInfo: StepInfo)

    /** Returns to the step before; leaves the change from its first step. */
    fun back()

    /** Leaves the change. */
    fun exit()

    /** Shows a message with actions; a chosen action's id goes to the step's onActionClick. */
    fun showWarning(params: GuidedStepMultipleActionsFragment.WarningParams)
}
