/*
 * Builds a title bar with a title and a subtitle text view, inflated into itself, for code that
 * reaches it through TitleViewAdapter.Provider. The adapter it returns passes non-null title and
 * subtitle text on to the two views and reports no search affordance view. Children and padding
 * are not clipped, so content may draw outside the layout's bounds.
 */
package androidx.leanback.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

class TitleViewWithSubtitle @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.browseTitleViewStyle) : RelativeLayout(context, attrs, defStyleAttr), TitleViewAdapter.Provider {

    private val titleView: TextView
    private val subtitleView: TextView

    private val titleViewAdapter = object : TitleViewWithSubtitleAdapter() {
        override fun setTitle(titleText: CharSequence?) {
            // Null text is ignored and the previous title stays, since the title property does not
            // accept null.
            if (titleText != null)
                this@TitleViewWithSubtitle.title = titleText
        }

        override fun getSearchAffordanceView(): View? = null


        override fun setSubtitle(subtitleText: CharSequence?) {
            if (subtitleText != null)
                this@TitleViewWithSubtitle.subtitle = subtitleText
        }
    }

    var title: CharSequence
        set(value) {
            titleView.text = value
        }
        get() = titleView.text

    var subtitle: CharSequence
        set(value) {
            subtitleView.text = value
        }
        get() = subtitleView.text

    /**
     * The adapter above is created before this block runs. It is safe only because it touches the
     * text views only when called, and by then they are assigned here.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.lb_title_view_with_subtitle, this)
        titleView = view.findViewById(R.id.title_text)
        subtitleView = view.findViewById(R.id.subtitle_text)
        clipToPadding = false
        clipChildren = false
    }

    override fun getTitleViewAdapter(): TitleViewWithSubtitleAdapter {
        return titleViewAdapter
    }
}
