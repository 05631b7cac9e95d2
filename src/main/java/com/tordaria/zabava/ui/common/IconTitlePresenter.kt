package com.tordaria.zabava.ui.common

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.ImageCardView
import java.io.Serializable

/**
 * A card showing an icon above a title, both tinted with colours the subclass picks per item. The
 * style is the theme overlay the cards are created with. A subclass that loads its own image
 * (updateCardImage returns true) skips the icon.
 */
abstract class IconTitlePresenter(context: Context, style: Int) :
    AbstractCardPresenter<ImageCardView>(context, style) {

    /** Colour resource of the icon tint. */
    abstract fun getIconColor(item: Serializable): Int

    /** Colour resource of the title. */
    open fun getTitleColor(item: Serializable): Int = getIconColor(item)

    /** Drawable resource of the icon; 0 for none. */
    open fun getIconRes(item: Serializable): Int = 0

    abstract fun getTitle(item: Serializable): String?

    /** Sets the card's image itself; returns false to let the icon be shown. */
    open fun updateCardImage(view: ImageCardView, item: Serializable): Boolean = false

    override fun createView(parent: ViewGroup): ImageCardView = ImageCardView(context).apply {
        isFocusable = true
        isFocusableInTouchMode = true
        mainImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    override fun onBindViewHolder(item: Serializable, cardView: ImageCardView) {
        val title = getTitle(item) ?: ""
        cardView.titleText = SpannableString(title).apply {
            setSpan(ForegroundColorSpan(context.getColor(getTitleColor(item))), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!updateCardImage(cardView, item)) {
            val iconRes = getIconRes(item)
            cardView.mainImage = if (iconRes != 0) {
                context.getDrawable(iconRes)?.mutate()?.apply { setTint(context.getColor(getIconColor(item))) }
            } else {
                null
            }
        }
    }

    override fun unbind(cardView: ImageCardView) {
        cardView.mainImage = null
    }
}
