/*
 * Draws a time signature as two centred rows of glyphs from the Bravura font: the first value on
 * top, and 2.powInt of the second value below. The text is measured once, at construction, to fix
 * the intrinsic size. draw places the rows around the centre of whatever bounds the drawable is
 * given, and alpha and colour filters are passed on to the shared Paint.
 */
package com.valvanor.tuner.customui

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue

import com.valvanor.tuner.utils.powInt

import kotlin.math.max
import kotlin.math.roundToInt

class TimeSignatureIcon(
    val values: Pair<Int, Int>,
    val res: Resources
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = DEFAULT_COLOR
        textAlign = Paint.Align.CENTER
        typeface = Typeface.createFromAsset(res.assets, FONT_PATH)
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            DEFAULT_TEXT_SIZE,
            res.displayMetrics
        )
    }

    private val topValue = values.first.toString()
    /**
     * The bottom number is not stored as given; it comes from 2.powInt applied to the second
     * value.
     */
    private val bottomValue = 2.powInt(values.second).toString()

    private var mIntrinsicWidth: Int = 0
    private var mIntrinsicHeight: Int = 0

    init {
        val bounds = Rect()

        val widthTop = paint.measureText(topValue)
        val widthBottom = paint.measureText(bottomValue)

        // Adding 0.5 before roundToInt rounds the wider row upward; for example, widths of 20.3
        // and 18.0 give max(20.8, 18.5) = 20.8, which rounds to 21.
        mIntrinsicWidth = max(widthTop + 0.5, widthBottom + 0.5).roundToInt()
        paint.getTextBounds(bottomValue, 0, bottomValue.length, bounds)
        // The height is the bottom row's measured glyph height doubled, leaving room for both
        // rows.
        mIntrinsicHeight = bounds.height() * 2
    }

    override fun draw(canvas: Canvas) {
        // The two rows sit a quarter of the bounds' height above and below the centre line.
        val textHeight = (bounds.height() / 4).toFloat()

        // The y value is a baseline. For a bounds 40 px tall, textHeight is 10, so the baselines
        // sit at centerY - 10 and centerY + 10; with Align.CENTER, x is each row's horizontal
        // middle.
        canvas.drawText(
            unicode { topValue },
            0,
            topValue.length,
            bounds.centerX().toFloat(),
            bounds.centerY() - textHeight,
            paint
        )

        canvas.drawText(
            unicode { bottomValue },
            0,
            bottomValue.length,
            bounds.centerX().toFloat(),
            bounds.centerY() + textHeight,
            paint
        )
    }

    /**
     * Both rows share one Paint, so this alpha and the colour filter affect them equally.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getIntrinsicWidth(): Int {
        return mIntrinsicWidth
    }

    override fun getIntrinsicHeight(): Int {
        return mIntrinsicHeight
    }

    // Maps each digit to its time signature glyph in the Bravura font
    private fun unicode(getValue: () -> String): String {
        val value = getValue()
        // split("") adds empty strings at both ends, so "12" becomes ["", "1", "2", ""]. The empty
        // strings and any non-digit map to "" and drop out of the result.
        val map = value.split("").map { c ->
            when(c) {
                "0" -> "\uE080"
                "1" -> "\uE081"
                "2" -> "\uE082"
                "3" -> "\uE083"
                "4" -> "\uE084"
                "5" -> "\uE085"
                "6" -> "\uE086"
                "7" -> "\uE087"
                "8" -> "\uE088"
                "9" -> "\uE089"
                else -> ""
            }
        }
        val builder = StringBuilder("")
        map.forEach {
            builder.append(it)
        }
        return builder.toString()
    }

    companion object {

        private const val FONT_PATH = "fonts/Bravura.otf"
        private const val DEFAULT_TEXT_SIZE = 26f
        private const val DEFAULT_COLOR = Color.BLACK
    }
}
