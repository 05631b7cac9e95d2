/*
 * Builds toasts without showing them, so callers still have to call show. Success and error tint
 * the toast's background with a fixed colour and turn its message text white, and they differ in
 * tint and in duration. Normal returns the plain platform toast, and a null message becomes an
 * empty string in every case.
 */
package ru.rt.video.app.toasty

import android.content.Context
import android.graphics.Color
import android.widget.Toast

/** Short messages at the bottom of the screen, tinted by their kind. */
object Toasty {

    private const val SUCCESS_COLOR = 0xFF388E3C.toInt()
    private const val ERROR_COLOR = 0xFFD32F2F.toInt()

    fun success(context: Context, message: CharSequence?): Toast = make(context, message, Toast.LENGTH_SHORT, SUCCESS_COLOR)

    fun error(context: Context, message: CharSequence?): Toast = make(context, message, Toast.LENGTH_LONG, ERROR_COLOR)

    /** A plain message without a tint. */
    fun normal(context: Context, message: CharSequence?, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(context, message ?: "", duration)

    private fun make(context: Context, message: CharSequence?, duration: Int, color: Int): Toast {
        val toast = Toast.makeText(context, message ?: "", duration)
        toast.view?.background?.setTint(color)
        toast.view?.findViewById<android.widget.TextView>(android.R.id.message)?.setTextColor(Color.WHITE)
        return toast
    }
}
