package com.tordaria.zabava.ui.myscreen

import com.tordaria.zabava.ui.common.IconTitleHintAction

/** A big card at the top of the MY screen. */
class MyScreenTopAction(
    val actionType: ActionType,
    title: String,
    startGradient: Int,
    endGradient: Int
) : IconTitleHintAction(title, startGradient, endGradient) {

    enum class ActionType {
        MY_COLLECTION,
        PARENTAL_CONTROL,
        SERVICES_MANAGEMENT
    }
}
