/*
 * Binds FilterItem entries to focusable cards that show the filter title and restyle it as focus
 * moves. In SINGLE_ITEM mode every card reports index 0 to the focus style. MULTIPLE_ITEMS mode
 * passes the item's position in items instead, so that list has to be filled before binding.
 * focusedItem records the last item that gained focus.
 */
package com.tordaria.zabava.ui.mediaview.cardpresenters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.BaseCardView

import com.tordaria.zabava.tv.R
import com.tordaria.zabava.ui.common.AbstractCardPresenter
import com.tordaria.zabava.ui.mediaitem.list.FilterItem

import java.io.Serializable
import ru.rt.video.app.utils.applyFilterFocusStyle

class FilterCardPresenter(
    context: Context,
    val highlightMode: HighlightMode
) : AbstractCardPresenter<BaseCardView>(context, R.style.FilterCardStyle) {

    /**
     * Set only when focus is gained, so losing focus leaves the previous value in place.
     */
    var focusedItem: FilterItem? = null
    var items = emptyList<FilterItem>()

    override fun onBindViewHolder(item: Serializable, cardView: BaseCardView) {
        val filterItem = item as FilterItem
        val filterTitle = cardView.findViewById<TextView>(R.id.filter_title)
        filterTitle.text = filterItem.data.dataItem?.title ?: filterItem.data.name()
        // The placeholder filter keeps its place in the row but is not shown
        cardView.visibility = if (filterItem.data.id == "EMPTY_FILTER_DATA") View.INVISIBLE else View.VISIBLE
        when (highlightMode) {
            HighlightMode.SINGLE_ITEM -> cardView.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    setFocusHighlight(hasFocus, 0, filterItem, view, 0)
                }
            HighlightMode.MULTIPLE_ITEMS -> {
                // With an empty list no listener is assigned, and the card keeps whatever listener
                // it already had.
                if (items.isNotEmpty()) {
                    // indexOf matches by equals. For items [a, b, c], binding b gives 1, and an
                    // item missing from the list gives -1.
                    val position = items.indexOf(filterItem)
                    cardView.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                        setFocusHighlight(hasFocus, position, filterItem, view, 0)
                    }
                }
            }
        }
    }

    fun setFocusHighlight(
        hasFocus: Boolean,
        index: Int,
        filterItem: FilterItem?,
        view: View?,
        removeIndex: Int
    ) {
        // view must be a non-null BaseCardView, otherwise the cast throws.
        val title = (view as BaseCardView).findViewById<TextView>(R.id.filter_title)
        title.applyFilterFocusStyle(hasFocus, index, removeIndex)

        if (hasFocus && filterItem != focusedItem) {
            focusedItem = filterItem
        }
    }

    override fun createView(parent: ViewGroup): BaseCardView {
        val cardView = LayoutInflater.from(context).inflate(R.layout.card_filter, parent, false)
                as BaseCardView
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        cardView.invalidate()
        return cardView
    }

    enum class HighlightMode {
        SINGLE_ITEM,
        MULTIPLE_ITEMS
    }
}
