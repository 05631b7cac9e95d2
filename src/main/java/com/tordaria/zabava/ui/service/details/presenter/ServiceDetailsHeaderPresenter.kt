/*
 * Leanback presenter for the service details header: it inflates the header view and connects its
 * horizontal actions grid to the given actions adapter through an inner bridge adapter, whose
 * click listeners pass each clicked Action to the optional OnActionClickedListener. The most
 * recently created view holder is kept in rowViewHolder, and setStatusLabel updates that view
 * directly, so it must run after onCreateViewHolder. Binding and unbinding do nothing, so the
 * header's content comes from the actions adapter and setStatusLabel.
 */
package com.tordaria.zabava.ui.service.details.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Action
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.Presenter

import com.tordaria.zabava.tv.R
import com.tordaria.zabava.utils.PurchaseHelper

import ru.rt.video.app.utils.makeGone
import ru.rt.video.app.utils.makeVisible

class ServiceDetailsHeaderPresenter(
        private val actionsAdapter: ObjectAdapter,
        private val actionsListener: OnActionClickedListener?
) : Presenter() {
    /**
     * One bridge adapter serves every view holder this presenter creates.
     */
    private var itemBridgeAdapter: ActionsItemBridgeAdapter = ActionsItemBridgeAdapter()
    /**
     * Each onCreateViewHolder call replaces this value, and reading it before the first call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var rowViewHolder: ViewHolder

    override fun onCreateViewHolder(viewGroup: ViewGroup): ViewHolder {
        rowViewHolder = ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.service_details_header, viewGroup, false))
        val actionsGrid: HorizontalGridView = rowViewHolder.view.findViewById(R.id.serviceActions)
        actionsGrid.setHasOverlappingRendering(false)
        with(actionsGrid.rootView) {
            // Both edges use the same fade length in pixels.
            resources.getDimensionPixelSize(R.dimen.service_details_meals_space).also { dimension ->
                actionsGrid.setFadingRightEdgeLength(dimension)
                actionsGrid.setFadingLeftEdgeLength(dimension)
            }
        }

        itemBridgeAdapter.setAdapter(actionsAdapter)
        actionsGrid.adapter = itemBridgeAdapter
        actionsGrid.requestFocus()

        return rowViewHolder
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {

    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {

    }

    /**
     * A hidden label is set to gone, so it takes no layout space, but its text is still updated.
     */
    fun setStatusLabel(statusLabel: PurchaseHelper.StatusLabel) {
        // show or hide the status label depending on its state
        if (statusLabel.isVisible) {
            rowViewHolder.view.findViewById<TextView>(R.id.serviceStatusLabel).makeVisible()
        } else {
            rowViewHolder.view.findViewById<TextView>(R.id.serviceStatusLabel).makeGone()
        }

        val label = rowViewHolder.view.findViewById<TextView>(R.id.serviceStatusLabel)
        label.text = statusLabel.text
    }

    inner class ActionsItemBridgeAdapter : ItemBridgeAdapter() {
        override fun onBind(vh: ItemBridgeAdapter.ViewHolder) {
            // A click listener is attached only when a listener was given; the cast means every
            // item in the actions adapter must be an Action, or a click throws ClassCastException.
            actionsListener?.let { vh.presenter.setOnClickListener(vh.viewHolder, View.OnClickListener {
                actionsListener.onActionClicked(vh.item as Action)
            })}
        }

        override fun onUnbind(vh: ItemBridgeAdapter.ViewHolder) {
            // Clearing the listener on unbind stops a recycled view from reporting the item it
            // showed before.
            actionsListener?.let { vh.presenter.setOnClickListener(vh.viewHolder, null)}
        }
    }
}
