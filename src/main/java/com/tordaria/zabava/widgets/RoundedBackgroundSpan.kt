/*
 * A ReplacementSpan that reports the text width plus padding on both sides. It then draws a
 * rounded rectangle in the given colour over that width and the full line height, with the text on
 * top.
 */
package com.tordaria.zabava.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/** Draws its text on a rounded rectangle of the given colour (a badge inside a line of text). */
class RoundedBackgroundSpan(private val backgroundColor: Int) : ReplacementSpan() {

    private val padding = 12f

    /**
     * For text measuring 40.3 px the span reports round(40.3 + 24) = 64.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        Math.round(paint.measureText(text, start, end) + 2 * padding)

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int,
                      x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val width = paint.measureText(text, start, end)
        val rect = RectF(x, top.toFloat(), x + width + 2 * padding, bottom.toFloat())
        // The span draws with the shared paint, so its colour is swapped for the rectangle and
        // restored before the text is drawn.
        val textColor = paint.color
        paint.color = backgroundColor
        canvas.drawRoundRect(rect, 8f, 8f, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
    }
}
