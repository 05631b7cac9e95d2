/*
 * Combines an EditText, an error message, an error icon and a progress bar from one layout, and
 * switches them between error, progress and plain states. Through these methods, showing an error
 * hides the progress bar and showing progress clears the error. A text watcher added on attach
 * clears the error as the user types. The text, the error message and the visibility of the error
 * and the progress bar are kept across state saves in a custom SavedState parcel.
 */
package androidx.leanback.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.tordaria.zabava.tv.R
import com.tordaria.zabava.utils.SimpleTextWatcher

import androidx.core.view.isVisible
import ru.rt.video.app.utils.makeGone
import ru.rt.video.app.utils.makeVisible

/**
 * Editable field with an error text, an error icon and a progress indicator
 */
class EditTextWithProgress @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    init {
        RelativeLayout.inflate(context, R.layout.lb_edit_text_progress, this)
    }

    fun hideError() {
        with(findViewById<EditText>(R.id.edit_text)) {
            // The activated flag drives the field's error look, and showError sets it back to
            // true.
            isActivated = false
        }
        findViewById<TextView>(R.id.wrong_input).makeGone()
        findViewById<ImageView>(R.id.icon_error).makeGone()
    }

    fun showError(errorText: String?) {
        with(findViewById<EditText>(R.id.edit_text)) {
            isActivated = true
            requestFocus()
        }
        findViewById<TextView>(R.id.wrong_input).apply {
            this.makeVisible()
            // A null message falls back to the default error string resource.
            text = errorText ?: context.getString(R.string.customer_presenter_error_title_default)
        }
        findViewById<ImageView>(R.id.icon_error).makeVisible()
        findViewById<ProgressBar>(R.id.progress_bar).makeGone()
    }

    fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress_bar).makeGone()
    }

    fun showProgress() {
        // The error is cleared first, so the error and progress states never show together.
        hideError()
        findViewById<ProgressBar>(R.id.progress_bar).makeVisible()
    }

    /**
     * The field is looked up again on every access rather than cached.
     */
    val editText: EditText
        get() = findViewById(R.id.edit_text)

    /**
     * One instance is kept per view, so onAttachedToWindow can remove exactly this watcher before
     * adding it again.
     */
    private val hideErrorWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            hideError()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After this, every text change calls hideError, so typing clears the error state. The
        // watcher is removed first, so a view attached again keeps one.
        findViewById<EditText>(R.id.edit_text).removeTextChangedListener(hideErrorWatcher)
        findViewById<EditText>(R.id.edit_text).addTextChangedListener(hideErrorWatcher)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // When the base class returns null, EMPTY_STATE is used, because SavedState needs a
        // non-null superState.
        val parcelable = super.onSaveInstanceState() ?: BaseSavedState.EMPTY_STATE
        val text = editText.text.toString()
        val errorText = findViewById<TextView>(R.id.wrong_input)
        return SavedState(
                parcelable,
                text,
                errorText.text.toString(),
                errorText.isVisible,
                findViewById<ProgressBar>(R.id.progress_bar).isVisible
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any other Parcelable goes to the base class unchanged.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        // The text is restored first: if the watcher is attached, setText calls hideError, which
        // would wipe an error state applied earlier.
        editText.setText(state.text)
        if (state.errorVisible) {
            showError(state.errorText)
        } else {
            hideError()
        }
        // showProgress runs after showError and calls hideError, so if both flags were saved as
        // true, only the progress bar ends up visible.
        if (state.progressVisible) showProgress()
    }

    /**
     * writeToParcel and the Parcel constructor must keep the same field order (text, error text,
     * error flag, progress flag); changing one side without the other corrupts restored state.
     */
    class SavedState : BaseSavedState {

        val text: String
        val errorText: String
        val errorVisible: Boolean
        val progressVisible: Boolean

        constructor(superState: Parcelable,
                    text: String,
                    errorText: String,
                    errorVisible: Boolean,
                    progressVisible: Boolean) : super(superState) {
            this.text = text
            this.errorText = errorText
            this.errorVisible = errorVisible
            this.progressVisible = progressVisible
        }

        private constructor(`in`: Parcel) : super(`in`) {
            // A null string read from the parcel becomes an empty string.
            this.text = `in`.readString() ?: ""
            this.errorText = `in`.readString() ?: ""
            // Booleans are written as 1 or 0, and any non-zero value reads back as true.
            this.errorVisible = `in`.readInt() != 0
            this.progressVisible = `in`.readInt() != 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(text)
            out.writeString(errorText)
            out.writeInt(if (errorVisible) 1 else 0)
            out.writeInt(if (progressVisible) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                    object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState = SavedState(`in`)
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }
}
