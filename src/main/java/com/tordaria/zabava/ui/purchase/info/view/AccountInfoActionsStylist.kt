/*
 * Styles the rows of the account info guided step: every row uses the account_info_fragment_item
 * layout and shows an action's title and description. It extends the sticky-header stylist, whose
 * header title the fragment sets once its view is created.
 */
package com.tordaria.zabava.ui.purchase.info.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.GuidedActionsStylistWithStickyHeader
import ru.rt.video.app.utils.inflate

class AccountInfoActionsStylist : GuidedActionsStylistWithStickyHeader() {
    override fun onProvideItemLayoutId(viewType: Int): Int {
        return R.layout.account_info_fragment_item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidedActionsStylist.ViewHolder {
        // inflates the item layout into the parent without attaching it
        val view = parent.inflate(R.layout.account_info_fragment_item)
        return AccountInfoItemViewHolder(view)
    }

    /**
     * The base binding runs first. Title and body are then overwritten only for holders made by
     * onCreateViewHolder, and any other holder keeps the base binding.
     */
    override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
        super.onBindViewHolder(vh, action)
        var impl: AccountInfoItemViewHolder? = null
        if (vh is AccountInfoItemViewHolder) {
            impl = vh
        }
        impl?.itemView?.let {
            it.findViewById<TextView>(R.id.title).text = action.title
            it.findViewById<TextView>(R.id.body).text = action.description
        }
    }

    /**
     * Marker subclass that lets onBindViewHolder recognize its own holders; false is the base
     * holder's isSubAction flag.
     */
    inner class AccountInfoItemViewHolder(view: View) : GuidedActionsStylist.ViewHolder(view, false)
}
