/*
 * Builds a vertical hint panel: a centred message above one button whose click calls
 * HintListener.onHintSkipped on the listener passed in. The init block creates both children, adds
 * them, measures them and computes contentHeight once, so a host can read the panel's height right
 * after construction, before any layout pass. The helpers read hintMessage and listener, so those
 * properties must stay declared above the init block, where Kotlin initialises them first.
 */
package com.valvanor.tuner.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.valvanor.tuner.R
import com.valvanor.tuner.utils.convertDpToPx

/**
 * The listener and message are required, so these overloads only help code calls and cannot serve
 * as an XML inflation constructor.
 */
class HintView @JvmOverloads constructor(
    context: Context,
    hintListener: HintListener,
    message: String,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    val listener: HintListener = hintListener
    private val hintMessage: String = message
    private val text: TextView
    private val button: Button
    /**
     * Sum of both children's measured heights plus the two outer margins, computed once in init
     * and not updated if the text or fonts change later.
     */
    val contentHeight: Int

    init {
        // Vertical centring here only takes effect when the parent honours LinearLayout gravity.
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
        }

        orientation = VERTICAL

        // Both children are built before addView, and the add order puts the text above the
        // button.
        text = createHintText()
        button = createSkipButton()

        addView(text)
        addView(button)

        // measure
        text.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        button.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)

        // calculate final height of component
        contentHeight =
            text.measuredHeight +
                    button.measuredHeight +
                    CONTENT_MARGINS.convertDpToPx(context).toInt() * 2
    }

    private fun createHintText(): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            setPadding(0, 0, 0, TEXT_PADDING_BOTTOM.convertDpToPx(context).toInt())
            text = hintMessage
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXTVIEW_TEXT_SIZE)
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                // This top margin is one of the two margins counted in contentHeight.
                val topMargin = CONTENT_MARGINS.convertDpToPx(context).toInt()
                setMargins(0, topMargin, 0, 0)
            }
        }
    }

    private fun createSkipButton(): Button {
        return Button(context).apply {
            background = resources.getDrawable(R.drawable.pill_red, null)

            val buttonHeightPx =
                BUTTON_HEIGHT.convertDpToPx(context).toInt()

            // Height is fixed at BUTTON_HEIGHT while the width wraps the label.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                buttonHeightPx
            ).apply {
                val marginPx =
                    CONTENT_MARGINS.convertDpToPx(context).toInt()
                gravity = Gravity.CENTER_HORIZONTAL
                // Bottom margin only; it is the second margin counted in contentHeight.
                setMargins(0, 0, 0, marginPx)
            }
            typeface =
                ResourcesCompat.getFont(context, R.font.futura_pt_heavy_music)

            // The click handler reads the listener property each time the button is clicked.
            setOnClickListener {
                listener.onHintSkipped()
            }

            setTextSize(TypedValue.COMPLEX_UNIT_SP, BUTTON_TEXT_SIZE)
            setTextColor(Color.WHITE)
            text = context.getString(R.string.hint_button_text)
        }
    }

    /**
     * Implemented by the host to close or advance past the hint when the button is pressed.
     */
    interface HintListener {
        fun onHintSkipped()
    }

    companion object {
        /**
         * Margin, padding and height values are converted from dp; the two text sizes are applied
         * in sp.
         */
        private const val CONTENT_MARGINS: Float = 22f
        private const val TEXT_PADDING_BOTTOM: Float = 12f
        private const val TEXTVIEW_TEXT_SIZE: Float = 16f
        private const val BUTTON_HEIGHT: Float = 30f
        private const val BUTTON_TEXT_SIZE: Float = 14f
    }
}
