/*
 * An IconTitleAction tagged with an ActionType whose type, not its title, selects the card icon;
 * Serializable lets it travel as a presenter item.
 */
package com.tordaria.zabava.ui.myscreen

import com.tordaria.zabava.ui.common.IconTitleAction
import java.io.Serializable

class MyScreenBottomAction(val type: ActionType,
                           title: String
) : IconTitleAction(title, 2131099737, 2131099737), Serializable {

    /**
     * Each constant needs a branch in MyScreenBottomActionCardPresenter.getIconRes, whose when has
     * no else.
     */
    enum class ActionType {
        LOGIN,
        REMINDERS,
        PAYMENTS,
        PROMO_CODE,
        VIEWS_HISTORY,
        DEVICES,
        TERMS,
        SETTINGS,
        HELP
    }
}
