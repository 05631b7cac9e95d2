/*
 * Renders the guided action with id 1003 as a text input field and leaves every other action to
 * the library. The id maps to view type 11, which selects the layout and InputFieldViewHolder.
 * Binding copies the action's title, hint and input type into the field. When the field loses
 * focus, its text is written back into action.title and reported to actionChangeListener.
 */
package com.tordaria.zabava.ui.common.guided

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.tordaria.zabava.tv.R
import ru.rt.video.app.utils.inflate

open class GuidedInputActionsStylist : GuidedActionsStylist() {

    var actionChangeListener: OnActionChangeListener? = null

    override fun onProvideItemLayoutId(viewType: Int): Int {
        val layoutId = when (viewType) {
            11 -> 2131624203
            else -> return super.onProvideItemLayoutId(viewType)
        }
        return layoutId
    }

    override fun getItemViewType(action: GuidedAction): Int {
        return when (action.id) {
            1003L -> 11
            else -> super.getItemViewType(action)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(onProvideItemLayoutId(viewType))
        return when (viewType) {
            11 -> InputFieldViewHolder(view)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
        super.onBindViewHolder(vh, action)

        if (vh is InputFieldViewHolder) {
            val editView = vh.itemView.findViewById<AppCompatEditText>(R.id.description)
            // The listener is attached before the text is set. Setting text does not move focus,
            // so binding alone never triggers a write-back.
            editView.setOnFocusChangeListener({ _, hasFocus ->
                if (!hasFocus) {
                    action.title = editView.text.toString()
                    actionChangeListener?.onActionChanged(action)
                }
            })
            with(vh.itemView) {
                val inputField = findViewById<AppCompatEditText>(R.id.description)
                inputField.setText(action.title)
                inputField.hint = action.editDescription
                inputField.inputType = action.editInputType
            }
        }
    }

    /**
     * The false argument marks the row as a top-level action rather than a sub-action.
     */
    inner class InputFieldViewHolder(itemView: View) : ViewHolder(itemView, false)

    interface OnActionChangeListener {
        fun onActionChanged(action: GuidedAction)
    }
}
