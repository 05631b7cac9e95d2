/*
 * Fills one leanback row per Purchase with the amount, a payment-method icon, the title, a
 * date-and-method line and a rejected flag. Binding writes every field each time, and unbinding
 * drops only the icon drawable.
 */
package com.tordaria.zabava.ui.purchase.history.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter

import com.tordaria.zabava.tv.R

import ru.rt.video.app.utils.format
import ru.rt.video.app.utils.inflate
import ru.rt.video.app.utils.makeGone
import ru.rt.video.app.utils.makeVisible

import ru.rt.video.app.networkdata.data.PaymentName
import ru.rt.video.app.networkdata.data.Purchase
import ru.rt.video.app.networkdata.data.PurchaseStatus

class PurchasePresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = parent.inflate(2131624193)
        return PurchaseViewHolder(view)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        viewHolder?.view?.findViewById<ImageView>(R.id.purchaseIcon)?.setImageDrawable(null)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // The item must be a Purchase, otherwise this cast throws ClassCastException.
        val data = item as Purchase
        with(viewHolder.view) {
            findViewById<TextView>(R.id.purchaseAmount).text = data.textAmount

            // PREPAID and ACCOUNT_CREDIT share one icon, the three card names share a second, and
            // any other name gets a third.
            val icon = when (data.paymentMethod.name) {
                PaymentName.PREPAID,
                PaymentName.ACCOUNT_CREDIT -> 2131231074
                PaymentName.ANY_CARD,
                PaymentName.LINKED_CARD,
                PaymentName.RECURRENT_LINKED_CARD -> 2131230830
                else -> 2131231103
            }
            findViewById<ImageView>(R.id.purchaseIcon).setImageDrawable(context.getDrawable(icon))

            findViewById<TextView>(R.id.purchaseTitle).text = data.description

            // The format string takes the timestamp as day.month.year, then two spaces, then
            // 24-hour hours:minutes, followed by the payment method's description.
            findViewById<TextView>(R.id.purchaseDescription).text =
                    context.getString(2131886774,
                            data.timestamp.format("dd.MM.yyyy  HH:mm"),
                            data.paymentMethod.description)

            // Both branches set the visibility and the color, so a row reused after a REJECTED
            // purchase is reset for an ordinary one.
            if (data.status == PurchaseStatus.REJECTED) {
                findViewById<TextView>(R.id.purchaseStatusText).makeVisible()
                findViewById<TextView>(R.id.purchaseAmount).setTextColor(ContextCompat.getColor(context, 2131099733))
            } else {
                findViewById<TextView>(R.id.purchaseStatusText).makeGone()
                findViewById<TextView>(R.id.purchaseAmount).setTextColor(ContextCompat.getColor(context, 2131099968))
            }
        }
    }

    class PurchaseViewHolder(view: View) : ViewHolder(view)
}
