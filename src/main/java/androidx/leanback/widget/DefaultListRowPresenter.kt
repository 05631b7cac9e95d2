/*
 * Sets up a ListRowPresenter with a section header layout and applies the sans-serif typeface to
 * each row's title every time the row is bound.
 */
package androidx.leanback.widget

import android.graphics.Typeface

/**
 * ListRowPresenter with a sans-serif header font
 */
open class DefaultListRowPresenter @JvmOverloads constructor(focusZoomFactor: Int = FocusHighlight.ZOOM_FACTOR_MEDIUM, useFocusDimmer: Boolean = false) : ListRowPresenter(focusZoomFactor, useFocusDimmer) {

    init {
        headerPresenter = RowHeaderPresenter(R.layout.lb_section_header, true)
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        // This runs after super, so it replaces any typeface set during binding; rows without a
        // header or title view are skipped.
        holder.headerViewHolder?.mTitleView?.typeface = Typeface.SANS_SERIF
    }
}
