package ru.rt.video.app.payment.api.utils

import android.widget.EditText
import com.redmadrobot.inputmask.MaskedTextChangedListener

/** Formatting help for the card form. */
object CardDataFormatter {

    /**
     * Listener for the MM/YY field: a month over 12 is corrected to 12 and a month 00 to 01 (when
     * [correctMonth]), then [next] hears the value.
     */
    fun getValidThruInputCorrector(
        next: MaskedTextChangedListener.ValueListener?,
        field: EditText,
        correctMonth: Boolean
    ): MaskedTextChangedListener.ValueListener = object : MaskedTextChangedListener.ValueListener {
        override fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String) {
            val text = field.text.toString()
            if (correctMonth && text.length >= 2) {
                val month = text.substring(0, 2).toIntOrNull()
                val fixed = when {
                    month == null -> null
                    month > 12 -> "12"
                    month == 0 -> "01"
                    else -> null
                }
                if (fixed != null) {
                    field.setText(fixed + text.substring(2))
                    field.setSelection(field.text.length)
                    return
                }
            }
            next?.onTextChanged(maskFilled, extractedValue, formattedValue)
        }
    }
}
