/*
 * Shows a PIN entry screen, built in code, over its container: a title, a masked number field, an
 * error line, a confirm button and an optional cancel button. Confirm passes the typed text to the
 * callback's validate. Its result is handled on the main thread: true marks the PIN accepted,
 * reports it and pops the fragment, while false shows an error and clears the field. onDestroy
 * drops any pending check and reports a cancel unless the PIN was accepted, so every way of
 * closing ends the caller's wait.
 */
package ru.rt.video.app.pincode.view

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tordaria.zabava.R
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * The PIN code entry: the user types the PIN and confirms; the callback checks it. Leaving the
 * screen before the PIN is accepted counts as cancelling.
 */
class PinCodeFragment : Fragment() {

    interface Callback {
        fun validate(pin: String): Single<Boolean>
        fun onAccepted()
        fun onCancelled()
    }

    /**
     * Set by the caller after newInstance; while it is null, confirm does nothing.
     */
    var callback: Callback? = null
    /**
     * Keeps onDestroy from reporting a cancel after a successful check.
     */
    private var accepted = false
    /**
     * The check in flight; a new confirm disposes the previous one, so only the latest result is
     * handled.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val args = arguments ?: Bundle()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(Color.argb(0xEE, 0, 0, 0))
            // A clickable root consumes touches, so they do not reach the views under this
            // overlay.
            isClickable = true
        }
        val title = TextView(context).apply {
            // An explicit title wins; otherwise the master or ordinary title resource is chosen by
            // isMaster.
            text = args.getString(ARG_TITLE) ?: getString(
                if (args.getBoolean(ARG_IS_MASTER)) R.string.pin_code_title_master else R.string.pin_code_title
            )
            setTextColor(Color.WHITE)
            textSize = 22f
        }
        val input = EditText(context).apply {
            // A number keyboard whose digits are masked as they are typed.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            setTextColor(Color.WHITE)
            minEms = 6
        }
        val error = TextView(context).apply { setTextColor(Color.RED) }
        val confirm = Button(context).apply { setText(R.string.pin_code_confirm) }
        confirm.setOnClickListener {
            val check = callback?.validate(input.text.toString()) ?: return@setOnClickListener
            disposable?.dispose()
            disposable = check.subscribe({ ok ->
                root.post {
                    if (ok) {
                        accepted = true
                        callback?.onAccepted()
                        // Popping the fragment leads to onDestroy with accepted already true, so
                        // no cancel follows.
                        parentFragmentManager.popBackStack()
                    } else {
                        error.setText(R.string.pin_code_wrong)
                        input.text.clear()
                    }
                }
            }, { root.post { error.setText(R.string.pin_code_check_failed) } })
        }
        root.addView(title)
        root.addView(input)
        root.addView(error)
        root.addView(confirm)
        // When the flag is absent, the entry is cancelable.
        if (args.getBoolean(ARG_IS_CANCELABLE, true)) {
            root.addView(Button(context).apply {
                setText(R.string.pin_code_cancel)
                // Cancelling only pops the fragment; onDestroy then reports the cancel.
                setOnClickListener { parentFragmentManager.popBackStack() }
            })
        }
        input.requestFocus()
        return root
    }

    override fun onDestroy() {
        disposable?.dispose()
        // Any destruction before acceptance counts as a cancel, including one not started by the
        // user.
        if (!accepted) callback?.onCancelled()
        super.onDestroy()
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_IS_MASTER = "ARG_IS_MASTER"
        private const val ARG_IS_CANCELABLE = "ARG_IS_CANCELABLE"

        /**
         * Passes title and flags through arguments; the callback must be set separately.
         */
        fun newInstance(title: String?, isMaster: Boolean, isCancelable: Boolean) = PinCodeFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putBoolean(ARG_IS_MASTER, isMaster)
                putBoolean(ARG_IS_CANCELABLE, isCancelable)
            }
        }
    }
}
