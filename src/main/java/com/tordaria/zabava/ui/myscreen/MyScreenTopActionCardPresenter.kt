/*
 * Binds actions onto leanback ImageCardViews. Each bind sets the title, paints the card body and
 * its info area with a two-colour horizontal gradient sized from dimension resources, and sets an
 * icon chosen by the action type. unbind only clears the main image, and the backgrounds are
 * replaced on the next bind.
 */
package com.tordaria.zabava.ui.myscreen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.ImageCardView
import com.tordaria.zabava.R
import com.tordaria.zabava.ui.common.AbstractCardPresenter
import com.tordaria.zabava.ui.common.IconTitleHintAction
import androidx.core.content.ContextCompat
import java.io.Serializable

class MyScreenTopActionCardPresenter(context: Context) : AbstractCardPresenter<ImageCardView>(context, 2131951850) {

    override fun createView(parent: ViewGroup): ImageCardView {
        return ImageCardView(context)
    }

    override fun unbind(view: ImageCardView) {
        view.mainImage = null
    }

    override fun onBindViewHolder(item: Serializable, view: ImageCardView) {
        // The item must be an IconTitleHintAction for its title and gradient colours, and the icon
        // step also casts it to MyScreenTopAction; either cast throws ClassCastException
        // otherwise.
        item as IconTitleHintAction
        view.titleText = item.title
        // Dimensions come back in pixels and toInt truncates them, so 240.7 becomes 240.
        val backgroundWidth = context.resources.getDimension(R.dimen.my_screen_top_action_card_width).toInt()
        val infoBackgroundHeight = context.resources.getDimension(R.dimen.my_screen_top_action_card_info_height).toInt()
        val backgroundHeight = context.resources.getDimension(R.dimen.my_screen_top_action_card_height).toInt()

        //TODO: move colors to res
        val backgroundBitmap = createGradient(context, backgroundWidth, backgroundHeight, item.startGradient, item.endGradient)
        val bitmapDrawable = BitmapDrawable(context.resources, backgroundBitmap)

        // The info area gets its own shorter bitmap with the same width and colours, so its
        // gradient lines up horizontally with the body behind it.
        val infoBackgroundBitmap = createGradient(context, backgroundWidth, infoBackgroundHeight, item.startGradient, item.endGradient)
        val infoBitmapDrawable = BitmapDrawable(context.resources, infoBackgroundBitmap)

        view.setBackground(bitmapDrawable)
        view.setInfoAreaBackground(infoBitmapDrawable)

        // The when covers all three action types without else, so a new type needs a branch here.
        val icon = context.getDrawable(when ((item as MyScreenTopAction).actionType) {
            MyScreenTopAction.ActionType.MY_COLLECTION -> 2131231024
            MyScreenTopAction.ActionType.PARENTAL_CONTROL -> 2131231029
            MyScreenTopAction.ActionType.SERVICES_MANAGEMENT -> 2131231033
        })

        view.mainImage = icon
    }

    // Draws a horizontal gradient between the two color resources into a new bitmap
    private fun createGradient(context: Context, width: Int, height: Int, startColorRes: Int, endColorRes: Int): Bitmap {
        val startColor = ContextCompat.getColor(context, startColorRes)
        val endColor = ContextCompat.getColor(context, endColorRes)
        // ARGB_8888 uses four bytes per pixel, so a 300x200 card takes 240,000 bytes, and a zero
        // width or height makes createBitmap throw IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isDither = true
        // The gradient runs from x=0 to the full width at y=0, so colour changes only
        // horizontally; CLAMP holds the end colours outside that span and dithering softens
        // banding.
        paint.shader = LinearGradient(0f, 0f, canvas.width.toFloat(), 0f, intArrayOf(startColor, endColor), null, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), paint)
        return bitmap
    }
}
