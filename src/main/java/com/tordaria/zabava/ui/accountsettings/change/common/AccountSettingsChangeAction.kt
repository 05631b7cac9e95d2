package com.tordaria.zabava.ui.accountsettings.change.common

/**
 * An action of a settings step: its id (1 accepts the input) and title. With [countdownEnabled]
 * the action stays disabled for [resendAfter] seconds, counting down in its title.
 */
data class AccountSettingsChangeAction(
    val id: Long,
    val descriptionId: Int,
    val countdownEnabled: Boolean = false,
    val resendAfter: Int = 0
)
