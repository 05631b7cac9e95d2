/*
 * Gives action ids 10 to 14 of a leanback guided-action list their own rows and leaves all other
 * actions to the sticky-header base stylist. Each such id becomes the view type with the same
 * number, and that type picks a fixed inflation id and a holder class. Binding runs the base step
 * first and then adds fields according to the holder class.
 */
package com.tordaria.zabava.ui.purchase.history.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.GuidedActionsStylistWithStickyHeader

import ru.rt.video.app.utils.inflate

class PurchaseHistoryActionsStylist : GuidedActionsStylistWithStickyHeader() {

    // View types 10..14 match the ids of the purchase actions
    override fun onProvideItemLayoutId(viewType: Int): Int {
        // Each of types 10..14 gets a fixed id; any other type keeps the base stylist's choice.
        return when (viewType) {
            10 -> 2131624185
            11 -> 2131624186
            12 -> 2131624184
            13 -> 2131624183
            14 -> 2131624187
            else -> super.onProvideItemLayoutId(viewType)
        }
    }

    override fun getItemViewType(action: GuidedAction): Int {
        // This is an identity mapping: for example, action id 12L gives view type 12. Other ids
        // fall back to the base.
        return when (action.id) {
            10L -> 10
            11L -> 11
            12L -> 12
            13L -> 13
            14L -> 14
            else -> super.getItemViewType(action)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        // The base call must come first, because it builds the view that actionsGridView refers
        // to.
        val superView = super.onCreateView(inflater, parent)
        // Focused rows settle at 60 percent of the grid height instead of the default alignment.
        actionsGridView.windowAlignment = BaseGridView.WINDOW_ALIGN_LOW_EDGE
        actionsGridView.windowAlignmentOffsetPercent = 60f
        return superView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidedActionsStylist.ViewHolder {
        val layoutResId = onProvideItemLayoutId(viewType)
        val view = parent.inflate(layoutResId)
        return when (viewType) {
            10 -> ExternalViewHolder(view)
            11 -> InternalViewHolder(view)
            12 -> BankCardViewHolder(view)
            13 -> AddButtonViewHolder(view)
            14 -> RefillButtonViewHolder(view)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
        // The base stylist fills the shared fields first, and the branches below only overwrite or
        // add to them.
        super.onBindViewHolder(vh, action)
        when (vh) {
            is ExternalViewHolder -> {
                vh.itemView.findViewById<TextView>(R.id.purchaseActionMain).visibility =
                        if ((action as PurchaseGuidedAction).isMainVisible) View.VISIBLE else View.GONE
            }
            is InternalViewHolder -> {
                vh.itemView.findViewById<TextView>(R.id.purchaseActionAmount).text = action.getDescription()
                vh.itemView.findViewById<TextView>(R.id.purchaseActionMain).visibility =
                        if ((action as PurchaseGuidedAction).isMainVisible) View.VISIBLE else View.GONE
            }
            is BankCardViewHolder -> {
                // The title fills a format string, and a description of "1234" shows as
                // "****1234".
                val cardText = vh.itemView.context.getString(2131886737, action.getTitle())
                vh.itemView.findViewById<TextView>(R.id.purchaseActionTitle).text = cardText
                val card = action.getDescription()
                vh.itemView.findViewById<TextView>(R.id.purchaseActionCardNumber).text = "****$card"
                vh.itemView.findViewById<TextView>(R.id.purchaseActionMain).visibility =
                        if ((action as PurchaseGuidedAction).isMainVisible) View.VISIBLE else View.GONE
            }
            is AddButtonViewHolder -> {
            }
        }
    }

    /**
     * These holder classes let onBindViewHolder tell row kinds apart. Passing false marks each one
     * as a top-level row rather than a sub-action.
     */
    data class ExternalViewHolder(val view: View) : GuidedActionsStylist.ViewHolder(view, false)

    data class InternalViewHolder(val view: View) : GuidedActionsStylist.ViewHolder(view, false)

    data class BankCardViewHolder(val view: View) : GuidedActionsStylist.ViewHolder(view, false)

    data class AddButtonViewHolder(val view: View) : GuidedActionsStylist.ViewHolder(view, false)

    data class RefillButtonViewHolder(val view: View) : GuidedActionsStylist.ViewHolder(view, false)
}
