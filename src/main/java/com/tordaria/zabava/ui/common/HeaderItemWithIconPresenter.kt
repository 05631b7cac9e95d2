/*
 * Renders Leanback row headers as an icon plus a title, dimmed when unselected and brighter as
 * selection grows. Binding looks up the header's icon URL in the shared MenuIconsCache. It uses
 * the cached drawable when present, and otherwise a bundled drawable picked by header id; both
 * paths tint the icon white. ImageTarget stores each successfully loaded drawable in that cache,
 * so later binds with the same URL take the cached branch.
 */
package com.tordaria.zabava.ui.common

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.menu.view.MenuIconsCache

import ru.rt.video.app.utils.inflate

class HeaderItemWithIconPresenter(
        private val menuIconsCache: MenuIconsCache
) : RowHeaderPresenter() {

    /**
     * Glide target tied to one image view and one URL; it shows the loaded or error drawable, but
     * only successful loads are cached.
     */
    private inner class ImageTarget(private val imageView: ImageView,
                                    private val iconUrl: String)
        : CustomViewTarget<ImageView, Drawable>(imageView) {

        override fun onResourceCleared(placeholder: Drawable?) {}

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            setIconDrawable(imageView, resource)
            // Keyed by the same URL that onBindViewHolder looks up, so the next bind for this
            // header reuses the drawable.
            menuIconsCache.put(iconUrl, resource)
        }

        override fun onResourceLoading(placeholder: Drawable?) {}

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // A null error drawable leaves whatever icon is already shown.
            errorDrawable?.apply { setIconDrawable(imageView, errorDrawable) }
        }
    }

    /**
     * Alpha of a fully unselected header; both onCreateViewHolder and onSelectLevelChanged derive
     * their alpha from it.
     */
    private var unselectedAlpha = 0.5f

    private fun setIconDrawable(icon: ImageView, drawable: Drawable?) {
        icon.setImageDrawable(drawable)
        // Every icon set here is tinted white, whatever colors the source drawable had.
        icon.drawable.setTint(ContextCompat.getColor(icon.context, R.color.white))
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        // Inflates the header layout without attaching it to the parent
        val view = parent.inflate(R.layout.header_item_with_icon)
        // New headers start dimmed until Leanback reports a select level.
        view.alpha = unselectedAlpha
        return RowHeaderPresenter.ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // The item must be a Row whose headerItem is a HeaderItemWithIcon; anything else fails
        // with a ClassCastException.
        val headerItem = (item as Row).headerItem as HeaderItemWithIcon
        val view = viewHolder.view

        val iconImageView = view.findViewById<AppCompatImageView>(R.id.icon)
        val iconUrl: String = headerItem.url
        val cachedIcon = menuIconsCache[iconUrl]
        if (cachedIcon == null) {
            // No cached icon yet: fall back to a bundled drawable chosen by the header id
            iconImageView.setImageDrawable(view.resources.getDrawable(
                    when (headerItem.id.toInt()) {
                        30 -> 2131231046
                        0 -> 2131231053
                        19 -> 2131231309
                        1 -> 2131231310
                        2 -> 2131231311
                        3 -> 2131231312
                        4 -> 2131231313
                        5 -> 2131231314
                        6 -> 2131231315
                        7 -> 2131231316
                        8 -> 2131231317
                        9 -> 2131231318
                        10 -> 2131231319
                        11 -> 2131231320
                        12 -> 2131231321
                        13 -> 2131231322
                        14 -> 2131231323
                        15 -> 2131231324
                        16 -> 2131231325
                        17 -> 2131231326
                        18 -> 2131231327
                        77 -> 2131231051
                        40 -> 2131231047
                        41 -> 2131231049
                        42 -> 2131231052
                        43 -> 2131231048
                        else -> 2131231044
                    },
                    null))
            // Applies the same white tint as setIconDrawable, so fallback and cached icons look
            // alike.
            iconImageView.drawable.setTint(ContextCompat.getColor(iconImageView.context, R.color.white))
        } else {
            setIconDrawable(iconImageView, cachedIcon)
        }

        val headerView = view.findViewById<TextView>(R.id.header)
        headerView.text = headerItem.name
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {}

    override fun onSelectLevelChanged(holder: RowHeaderPresenter.ViewHolder) {
        // Linear blend from unselectedAlpha up to 1: select level 0 gives 0.5, 0.5 gives 0.75, and
        // 1 gives 1.0.
        holder.view.alpha = unselectedAlpha + holder.selectLevel * (1.0f - unselectedAlpha)
    }
}
