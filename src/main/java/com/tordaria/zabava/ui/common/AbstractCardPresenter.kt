package com.tordaria.zabava.ui.common

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.ViewGroup

import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.Presenter

import com.tordaria.zabava.R

import java.io.Serializable

import ru.rt.video.app.networkdata.data.MediaItem
import ru.rt.video.app.utils.Extras

/**
 * The base of the card presenters: it creates a card view V for each row item and binds the item
 * (Serializable) to it. A non-zero style is a theme overlay the cards are created with.
 */
abstract class AbstractCardPresenter<V : BaseCardView>(
    context: Context,
    style: Int = 0
) : Presenter() {

    val context: Context = if (style != 0) ContextThemeWrapper(context, style) else context

    /** The card colour used when an item brings none (or one that cannot be read). */
    val defaultColor: Int = this.context.getColor(R.color.card_default_background)

    abstract fun createView(parent: ViewGroup): V

    abstract fun onBindViewHolder(item: Serializable, cardView: V)

    /** Releases what a bound card holds (images, listeners) before it is reused. */
    open fun unbind(cardView: V) {}

    /** How a presenter of media items builds the extras it shows; null when it shows none. */
    open fun getExtrasBuilder(): ((MediaItem) -> Extras)? = null

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(createView(parent))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        onBindViewHolder(item as Serializable, viewHolder.view as V)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        unbind(viewHolder.view as V)
    }
}
