/*
 * Renders MyScreenBottomAction items as icon-title cards. The title is read straight from the
 * action, the icon drawable is chosen by its ActionType, and the icon and title share one colour
 * resource.
 */
package com.tordaria.zabava.ui.myscreen

import android.content.Context
import com.tordaria.zabava.ui.common.IconTitlePresenter
import java.io.Serializable

class MyScreenBottomActionCardPresenter(context: Context) : IconTitlePresenter(context, 2131951848) {
    override fun getIconColor(item: Serializable): Int {
        return 2131099737
    }

    /**
     * Uses the same colour as getIconColor, so the title matches the icon.
     */
    override fun getTitleColor(item: Serializable) = 2131099737

    override fun getTitle(item: Serializable): String? {
        // Casting throws ClassCastException for items of any other type.
        item as MyScreenBottomAction
        return item.title
    }

    override fun getIconRes(item: Serializable): Int {
        item as MyScreenBottomAction
        // The when is exhaustive with no else, so a new ActionType constant without a branch here
        // stops compilation; for example, DEVICES maps to its own drawable id.
        return when (item.type) {
            MyScreenBottomAction.ActionType.LOGIN -> 2131231028
            MyScreenBottomAction.ActionType.REMINDERS -> 2131231032
            MyScreenBottomAction.ActionType.PAYMENTS -> 2131231031
            MyScreenBottomAction.ActionType.VIEWS_HISTORY -> 2131231027
            MyScreenBottomAction.ActionType.PROMO_CODE -> 2131231030
            MyScreenBottomAction.ActionType.TERMS -> 2131231035
            MyScreenBottomAction.ActionType.DEVICES -> 2131231025
            MyScreenBottomAction.ActionType.HELP -> 2131231026
            MyScreenBottomAction.ActionType.SETTINGS -> 2131231034
        }
    }
}
