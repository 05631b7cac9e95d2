/*
 * Styles a purchase info guided step whose rows are told apart by action id. Id 3 becomes a button
 * row, and every other id becomes an element row with a title and a description. Element rows with
 * id 1 or 2 also get a description color and show or hide a canceled-purchase label.
 */
package com.tordaria.zabava.ui.purchase.info.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.GuidedActionsStylistWithStickyHeader
import androidx.core.content.ContextCompat
import ru.rt.video.app.utils.inflate
import ru.rt.video.app.utils.makeGone
import ru.rt.video.app.utils.makeVisible

class PurchaseInfoActionsStylist : GuidedActionsStylistWithStickyHeader() {

    // the action with id 3 is shown as a button item
    override fun getItemViewType(action: GuidedAction): Int {
        // View type 1 or 2 picks both the layout and the holder class. For example, id 1 gives
        // type 2, which uses the element layout and a plain holder.
        return if (action.id == 3L) 1 else 2
    }

    override fun onProvideItemLayoutId(viewType: Int): Int {
        return if (viewType == 1) {
            R.layout.payment_info_fragment_btn_item
        } else {
            R.layout.payment_info_fragment_elt_item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidedActionsStylist.ViewHolder {
        // inflates the item layout into the parent without attaching it
        val view = parent.inflate(onProvideItemLayoutId(viewType))
        // Type 1 gets ButtonItemViewHolder so binding can recognize button rows.
        return if (viewType == 1) {
            ButtonItemViewHolder(view)
        } else {
            GuidedActionsStylist.ViewHolder(view, false)
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, root: ViewGroup?): View {
        val view = super.onCreateView(layoutInflater, root)
        // Set only after super.onCreateView, because actionsGridView exists only once the base
        // view is built.
        actionsGridView.windowAlignment = BaseGridView.WINDOW_ALIGN_LOW_EDGE
        return view
    }

    override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
        super.onBindViewHolder(vh, action)

        if (vh is ButtonItemViewHolder) {
            // Button rows bind only the title.
            vh.itemView.findViewById<TextView>(R.id.payment_info_fragment_item_text).text = action.title
        } else {
            vh.itemView.findViewById<TextView>(R.id.payment_info_fragment_item_text).text = action.title
            vh.itemView.findViewById<TextView>(R.id.payment_info_fragment_sub_item_text).text = action.description

            // Ids other than 1 and 2 return here, so their description keeps the layout's color
            // and the canceled label is left as it is.
            val colorPresent = when (action.id) {
                1L -> R.color.white
                2L -> R.color.primary
                else -> return
            }

            vh.itemView.findViewById<TextView>(R.id.payment_info_fragment_sub_item_text).setTextColor(
                ContextCompat.getColor(vh.itemView.context, colorPresent)
            )

            // toggles visibility of the canceled-purchase label
            if(action.id == 1L) {
                // Id 1, colored white above, shows the label, and id 2, colored primary, hides it.
                vh.itemView.findViewById<TextView>(R.id.payment_info_item_purchase_canceled_text).makeVisible()
            } else if(action.id == 2L) {
                vh.itemView.findViewById<TextView>(R.id.payment_info_item_purchase_canceled_text).makeGone()
            }
        }
    }

    /**
     * Marker subclass that onBindViewHolder checks to tell button rows from element rows.
     */
    inner class ButtonItemViewHolder(view: View) : GuidedActionsStylist.ViewHolder(view, false)

}
