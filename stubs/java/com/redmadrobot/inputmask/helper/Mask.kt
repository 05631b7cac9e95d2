// Stand-in for redmadrobot input-mask (com.redmadrobot:input-mask-android): Mask, which puts a
// text into the shape of a mask. Own minimal code. Syntax: [0] digit, [9] optional digit,
// [A] letter, [_] digit or letter, custom notations inside square brackets; {c} a fixed character
// that belongs to the value; any other character outside brackets a fixed character that does not.
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString
import com.redmadrobot.inputmask.model.Notation

class Mask(format: String, private val customNotations: List<Notation>) {

    data class Result(val formattedText: CaretString, val extractedValue: String, val complete: Boolean)

    private class Slot(val kind: Char, val fixed: Boolean, val extracted: Boolean)

    private val slots: List<Slot> = ArrayList<Slot>().apply {
        var mode = ' '
        for (c in format) {
            when {
                c == '[' || c == '{' -> mode = c
                c == ']' || c == '}' -> mode = ' '
                mode == '[' -> add(Slot(c, false, true))
                mode == '{' -> add(Slot(c, true, true))
                else -> add(Slot(c, true, false))
            }
        }
    }

    private fun accepts(kind: Char, c: Char): Boolean {
        customNotations.firstOrNull { it.character == kind }?.let { return c in it.characterSet }
        return when (kind) {
            '0', '9' -> c.isDigit()
            'A', 'a' -> c.isLetter()
            else -> c.isLetterOrDigit()
        }
    }

    private fun isOptional(kind: Char): Boolean =
        kind == '9' || kind == 'a' || customNotations.any { it.character == kind && it.isOptional }

    /** Fits [text] into the mask; with [autocomplete] the fixed characters after it are added too. */
    fun apply(text: CaretString, autocomplete: Boolean): Result {
        val input = text.string
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var i = 0
        for (slot in slots) {
            if (slot.fixed) {
                val more = (i until input.length).any { input[it].isLetterOrDigit() }
                if (!more && !autocomplete) break
                formatted.append(slot.kind)
                if (slot.extracted) extracted.append(slot.kind)
                continue
            }
            while (i < input.length && !accepts(slot.kind, input[i])) i++
            if (i >= input.length) break
            formatted.append(input[i])
            extracted.append(input[i])
            i++
        }
        // Complete when no mandatory slot is left after the text.
        val complete = slots.drop(formatted.length).none { !it.fixed && !isOptional(it.kind) }
        return Result(CaretString(formatted.toString(), formatted.length), extracted.toString(), complete)
    }
}
