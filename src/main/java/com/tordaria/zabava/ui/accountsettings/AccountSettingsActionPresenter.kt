/*
 * Adapts the shared icon-and-title presenter to AccountSettingsAction items: the icon and the
 * title come from the item's own resources, while both colors use one fixed resource id.
 */
package com.tordaria.zabava.ui.accountsettings

import android.content.Context
import com.tordaria.zabava.ui.common.IconTitlePresenter
import java.io.Serializable

class AccountSettingsActionPresenter(context: Context) :
    IconTitlePresenter(context, 2131951848) {

    override fun getIconColor(item: Serializable) = 2131099737
    override fun getTitleColor(item: Serializable) = 2131099737
    /**
     * The item is cast without a check, so an item that is not an AccountSettingsAction throws
     * ClassCastException here and in getTitle.
     */
    override fun getIconRes(item: Serializable) = (item as AccountSettingsAction).iconRes
    override fun getTitle(item: Serializable) = context.getString((item as AccountSettingsAction).titleRes)
}
