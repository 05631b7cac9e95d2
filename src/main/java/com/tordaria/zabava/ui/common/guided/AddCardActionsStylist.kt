/*
 * Lays out a leanback guided step for entering bank card data: a card number field, an expiry date
 * field, a CVV field and a checkbox row, chosen by action id. getItemViewType maps ids to custom
 * view types, and onProvideItemLayoutId and onCreateViewHolder turn those into layouts and holder
 * classes. onBindViewHolder then copies each action's title, hint and state into its views. Field
 * values live in the GuidedAction objects: they are written back when an edit field loses focus
 * and reported through actionChangeListener, if one is set at that moment. A nested stylist draws
 * the button row.
 */
package com.tordaria.zabava.ui.common.guided

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.recyclerview.widget.GridLayoutManager
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.tordaria.zabava.tv.R
import androidx.core.view.isInvisible
import ru.rt.video.app.utils.inflate
import ru.rt.video.app.utils.makeVisible
import ru.rt.video.app.payment.api.utils.CardDataFormatter

open class AddCardActionsStylist : GuidedActionsStylist() {

    var actionChangeListener: OnActionChangeListener? = null
    /**
     * The mask watchers are kept on the stylist so that the next bind of the same field can detach
     * the old one before it attaches a new one.
     */
    var inputMaskWatcher: TextWatcher? = null
    var dateMaskWatcher: TextWatcher? = null

    /**
     * Each custom view type gets its own item layout resource, and unknown types fall back to the
     * library's layouts.
     */
    override fun onProvideItemLayoutId(viewType: Int) = when (viewType) {
        10 -> 2131623986
        20 -> 2131623983
        30 -> 2131623985
        40 -> 2131623984
        else -> super.onProvideItemLayoutId(viewType)
    }

    // card input = 10, selectable = 20, date = 30, cvv = 40
    override fun getItemViewType(action: GuidedAction) = when (action.id) {
        // Ids not listed here get the library's view type, so onCreateViewHolder and
        // onBindViewHolder treat those actions as ordinary rows.
        1L -> 10
        2L -> 30
        6L -> 20
        3L -> 40
        else -> super.getItemViewType(action)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.onCreateView(inflater, container)
        actionsGridView.windowAlignment = BaseGridView.WINDOW_ALIGN_BOTH_EDGE
        // Replaces the default layout manager with a two-column grid, so a row can span one column
        // or both.
        actionsGridView.layoutManager = GridLayoutManager(
                actionsGridView.context, 2).apply {
            // Spans go by adapter position, not by action id. With five actions, position 0 takes
            // both columns, 1 and 2 sit side by side, and 3 and 4 each fill a row, so reordering
            // the actions changes which ones pair up.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // date and cvv share one row, the other actions take the full width
                override fun getSpanSize(position: Int) = if (position == 1 || position == 2) 1 else 2
            }
        }
        return view
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Custom types get holder subclasses so that onBindViewHolder can tell them apart with
        // is-checks.
        val view = parent.inflate(onProvideItemLayoutId(viewType))
        return when (viewType) {
            10 -> InputFieldViewHolder(view)
            20 -> SelectableViewHolder(view)
            30 -> DateViewHolder(view)
            40 -> CvvViewHolder(view)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
        super.onBindViewHolder(vh, action)

        // Every edit holder (card number, date, CVV) copies its text into action.title only when
        // it loses focus and then notifies the listener, so the action is not updated while the
        // user types.
        if (vh is EditTextViewHolder) {
            val editText = vh.itemView.findViewById<AppCompatEditText>(R.id.description)
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    action.title = editText.text.toString()
                    actionChangeListener?.onActionTextChanged(action)
                }
            }
        }

        if (vh is InputFieldViewHolder) {
            with(vh.itemView) {
                val value = findViewById<AppCompatEditText>(R.id.description)
                // fields values are present in actions, GuidedAction.title
                value.setText(action.title)
                value.hint = action.editDescription

                // The watcher from the last bind is detached first, so a rebound field does not
                // run two masks. The mask splits the digits into blocks separated by spaces.
                value.removeTextChangedListener(inputMaskWatcher)
                inputMaskWatcher = MaskedTextChangedListener("[0000] [0000] [0000] [0000000]", false, value, null, null)
                value.addTextChangedListener(inputMaskWatcher)

                val icon = action.icon
                if (icon != null) {
                    findViewById<AppCompatImageView>(R.id.icon).setImageDrawable(icon)
                    findViewById<AppCompatImageView>(R.id.icon).makeVisible()
                } else {
                    // Invisible rather than gone, so the field keeps the icon's space whether or
                    // not the action has an icon.
                    findViewById<AppCompatImageView>(R.id.icon).isInvisible = true
                }
            }
        } else if (vh is CvvViewHolder) {
            with(vh.itemView) {
                val cvv = findViewById<AppCompatEditText>(R.id.description)

                cvv.setText(action.title)
                cvv.hint = action.editDescription
                // The keyboard type and text hiding of the CVV field come from the action's
                // editInputType, not from this stylist.
                cvv.inputType = action.editInputType
            }
        } else if (vh is DateViewHolder) {
            with(vh.itemView) {
                val date = findViewById<AppCompatEditText>(R.id.description)

                // fields values are present in actions, GuidedAction.title
                date.setText(action.title)
                date.hint = action.editDescription
                // Uses the same detach-then-attach order as the card field. The mask takes two
                // digits, a slash and two digits, and the corrector from CardDataFormatter is
                // passed to the listener as its last argument.
                date.removeTextChangedListener(dateMaskWatcher)
                dateMaskWatcher = MaskedTextChangedListener("[00]{/}[00]",
                        false,
                        date,
                        null,
                        CardDataFormatter.getValidThruInputCorrector(null, date, true))
                date.addTextChangedListener(dateMaskWatcher)
            }
        } else if (vh is SelectableViewHolder) {
            with(vh.itemView) {
                // The checkbox only mirrors action.isChecked at bind time.
                findViewById<CheckBox>(R.id.check_box).isChecked = action.isChecked
            }
        }
    }

    /**
     * The false argument is the sub-action flag, which marks these holders as top-level rows.
     */
    inner class SelectableViewHolder(view: View) : ViewHolder(view, false)

    inner class CvvViewHolder(view: View) : EditTextViewHolder(view)

    /**
     * Common parent of the three edit holders, so onBindViewHolder can attach the focus write-back
     * once for all of them.
     */
    abstract inner class EditTextViewHolder(view: View) : ViewHolder(view, false)

    inner class DateViewHolder(view: View) : EditTextViewHolder(view)

    inner class InputFieldViewHolder(view: View) : EditTextViewHolder(view)


    /**
     * setAsButtonActions runs in init, so this stylist is in button mode before any of its views
     * are created.
     */
    class ButtonActionsStylist : GuidedActionsStylist() {

        init {
            setAsButtonActions()
        }

        /**
         * One layout serves every button row.
         */
        override fun onProvideItemLayoutId() = 2131623982

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
            val view = super.onCreateView(inflater, container)
            actionsGridView.windowAlignment = BaseGridView.WINDOW_ALIGN_LOW_EDGE
            return view
        }

        override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
            super.onBindViewHolder(vh, action)
            with(vh.itemView) {
                // An action marked as not focusable cannot be reached with the D-pad.
                isFocusable = action.isFocusable
            }
        }

    }

    /**
     * onActionTextChanged is called from the focus write-back in onBindViewHolder, after
     * action.title already holds the new text.
     */
    interface OnActionChangeListener {
        fun onActionTextChanged(action: GuidedAction)
        fun onActionDetailsChanged(action: GuidedAction)
        fun onActionCheckedChanged(action: GuidedAction)
    }
}
