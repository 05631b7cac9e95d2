// Stand-in for redmadrobot input-mask (com.redmadrobot:input-mask-android): MaskedTextChangedListener,
// a TextWatcher that keeps an EditText's text in the shape of a mask. Own minimal code.
// Mask syntax handled: [0] digit, [9] optional digit, [A] letter, [_] digit or letter inside
// square brackets; {c} a fixed character that belongs to the value; any other character outside
// brackets a fixed character that does not.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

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

    private class Slot(val kind: Char, val fixed: Boolean, val extracted: Boolean)

    private val slots: List<Slot> = parse(format)
    private var updating = false

    private fun parse(format: String): List<Slot> {
        val result = ArrayList<Slot>()
        var mode = ' '
        for (c in format) {
            when {
                c == '[' || c == '{' -> mode = c
                c == ']' || c == '}' -> mode = ' '
                mode == '[' -> result.add(Slot(c, false, true))
                mode == '{' -> result.add(Slot(c, true, true))
                else -> result.add(Slot(c, true, false))
            }
        }
        return result
    }

    private fun accepts(kind: Char, c: Char): Boolean = when (kind) {
        '0', '9' -> c.isDigit()
        'A', 'a' -> c.isLetter()
        else -> c.isLetterOrDigit()
    }

    /** Formatted text, extracted value and whether every mandatory slot is filled. */
    private fun apply(text: CharSequence): Triple<String, String, Boolean> {
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var i = 0
        var filled = true
        for (slot in slots) {
            if (slot.fixed) {
                // A fixed character is written only when typed characters follow it.
                if ((i until text.length).none { text[it].isLetterOrDigit() }) break
                formatted.append(slot.kind)
                if (slot.extracted) extracted.append(slot.kind)
                continue
            }
            while (i < text.length && !accepts(slot.kind, text[i])) i++
            if (i >= text.length) {
                if (slot.kind != '9') filled = false
                break
            }
            formatted.append(text[i])
            extracted.append(text[i])
            i++
        }
        if (formatted.length < slots.size && slots.drop(formatted.length).any { !it.fixed && it.kind != '9' }) filled = false
        return Triple(formatted.toString(), extracted.toString(), filled)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        listener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listener?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        if (updating || s == null) return
        val (formatted, extracted, filled) = apply(s)
        if (formatted != s.toString()) {
            updating = true
            s.replace(0, s.length, formatted)
            updating = false
            field.setSelection(minOf(formatted.length, field.text.length))
        }
        listener?.afterTextChanged(s)
        valueListener?.onTextChanged(filled, extracted, formatted)
    }
}
