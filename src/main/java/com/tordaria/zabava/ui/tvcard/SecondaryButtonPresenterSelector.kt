/*
 * Supplies one presenter for every secondary control button of the player, whatever the item, and
 * binds leanback Action objects to a layout with an icon, an optional label and a clickable button
 * view. Binding copies the icon, label and content description, recolors disable-capable actions,
 * and stores the button views of channel-select and EPG actions in TvPlayerActivity's companion
 * fields so other classes can reach them. Click listeners go on the inner button view rather than
 * the root view. The view holder alone toggles label visibility from that button's focus.
 */
package com.tordaria.zabava.ui.tvcard

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Action
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

import androidx.core.content.ContextCompat
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.common.glue.actions.ChangeEpgAction
import com.tordaria.zabava.ui.common.glue.actions.SelectChannelsAction

import ru.rt.video.app.utils.inflate

class SecondaryButtonPresenterSelector : PresenterSelector() {

    /**
     * One shared instance serves all items, so getPresenter ignores its argument and getPresenters
     * must list that same instance.
     */
    private val controlPresenter = ControlButtonPresenter(R.layout.tv_control_secondary_stub_action)


    override fun getPresenter(item: Any?): Presenter {
        return controlPresenter
    }

    override fun getPresenters(): Array<Presenter> {
        return arrayOf<Presenter>(controlPresenter)
    }

    internal class ControlButtonPresenter(private val layoutResId: Int) : Presenter() {

        override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
            // Inflates the button layout into the parent, not attached
            val view = parent.inflate(layoutResId)
            return ActionViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
            // Items must be Action instances; anything else throws ClassCastException here.
            val action = item as Action
            val vh = viewHolder as ActionViewHolder
            vh.icon.setImageDrawable(action.icon)
            if (vh.label != null) {
                vh.label!!.text = action.label1
                // The label gets the accent color on every bind; for a DisableAction this color is
                // overwritten further down.
                vh.label!!.setTextColor(ContextCompat.getColor(vh.label!!.context, R.color.playerAccent))
            }
            // An action with null or empty label2 is announced by label1, e.g. label1 "Channels"
            // with empty label2 gives "Channels".
            val contentDescription = if (TextUtils.isEmpty(action.label2)) {
                action.label1
            } else {
                action.label2
            }
            val actionButton = vh.actionButton
            // Each bind overwrites these activity-wide references, so they point to the button of
            // the most recently bound action of each kind.
            if (action is SelectChannelsAction) {
                TvPlayerActivity.chanButton = actionButton
            }
            if (action is ChangeEpgAction) {
                TvPlayerActivity.epgButton = actionButton
            }
            // Assigning and announcing only on change avoids a repeated accessibility event when
            // the same action is bound again.
            if (!TextUtils.equals(actionButton.contentDescription, contentDescription)) {
                vh.actionButton.contentDescription = contentDescription
                vh.actionButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }
            if (action is DisableAction) {
                val isDisabled = action.isDisabled
                val context = vh.view.context
                // Disabled actions draw in the accent color and enabled ones in white; the tint
                // applies to the drawable currently set, so the icon must be assigned above first.
                val imageViewColor = ContextCompat.getColor(context, if (isDisabled) R.color.playerAccent else R.color.white)
                vh.icon.drawable?.setTint(imageViewColor)
                vh.label?.setTextColor(imageViewColor)
            }
        }

        /**
         * Clears the icon, text and description set by bind so a recycled holder shows nothing
         * stale; tint and click listener are left as they are.
         */
        override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
            val vh = viewHolder as ActionViewHolder
            vh.icon.setImageDrawable(null)
            vh.label?.run {
                text = null
            }
            vh.actionButton.contentDescription = null
        }

        override fun setOnClickListener(viewHolder: Presenter.ViewHolder, listener: View.OnClickListener) {
            val vh = viewHolder as ActionViewHolder
            vh.actionButton.setOnClickListener(listener)
        }

    }

    class ActionViewHolder(view: View) : Presenter.ViewHolder(view) {
        var icon: ImageView = view.findViewById(R.id.icon)
        var label: TextView? = view.findViewById(R.id.action_label_1)
        var actionButton = view.findViewById<View>(R.id.button)

        init {
            // The label is hidden until the button gets focus
            label?.run {
                visibility = View.GONE
            }
            // Show the label only while the button is focused
            actionButton.setOnFocusChangeListener { _, focused -> label?.run {
                visibility = if (focused) View.VISIBLE else View.GONE
            } }
        }

    }

}
