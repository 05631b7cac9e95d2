// Stand-in for redmadrobot input-mask (com.redmadrobot:input-mask-android): MaskedTextChangedListener,
// a TextWatcher that keeps an EditText's text in the shape of a mask (helper.Mask). Own minimal code.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString

open class MaskedTextChangedListener(
    format: String,
    private val autocomplete: Boolean,
    private val field: EditText,
    private val listener: TextWatcher?,
    private val valueListener: ValueListener?
) : TextWatcher {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String)
    }

    private val mask = Mask(format, emptyList())
    private var updating = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        listener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listener?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        if (updating || s == null) return
        val result = mask.apply(CaretString(s.toString(), s.length), autocomplete)
        val formatted = result.formattedText.string
        if (formatted != s.toString()) {
            updating = true
            s.replace(0, s.length, formatted)
            updating = false
            // Puts the caret at the end of the text, whereas the library places it from the mask's
            // caret result, so an edit in mid-text keeps the caret there.
            field.setSelection(minOf(formatted.length, field.text.length))
        }
        listener?.afterTextChanged(s)
        valueListener?.onTextChanged(result.complete, result.extractedValue, formatted)
    }
}
