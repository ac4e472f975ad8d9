/*
 * Builds a horizontal row of square image buttons whose set depends on a styled attribute: BEAT
 * gives speed and click-track buttons, and METRONOME gives time-signature, speed and mute buttons.
 * Each button is tagged with its ButtonType name, which is how setDrawableForButton and
 * setButtonSelected find it later. Each click reports the button's type to the single listener.
 * addListener must be called before any button is clicked, because the listener is lateinit.
 */
package com.valvanor.tuner.customui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import com.valvanor.tuner.R

class RhythmOptions @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        private enum class ViewType { BEAT, METRONOME }
    }

    enum class ButtonType { TIME, SPEED, MUTE, CLICK }

    interface RhythmOptionSelectedListener {
        fun onOptionSelected(type: ButtonType)
    }

    private lateinit var listener: RhythmOptionSelectedListener
    /**
     * Matched against ViewType ordinals: 0 is BEAT and 1 is METRONOME; any other value adds no
     * buttons.
     */
    private var viewType = 0

    init {
        val attrArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.RhythmOptions, 0, 0)
        try {
            // Index 0 is the first attribute of the RhythmOptions styleable; when it is absent,
            // the default 0 selects BEAT.
            viewType = attrArray.getInt(0, 0)
        } finally {
            // recycle runs in finally so the TypedArray is released even if reading throws.
            attrArray.recycle()
        }

        initLayout()
    }

    private fun initLayout() {
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL

        // The order of addView calls is the left-to-right order on screen.
        when (viewType) {
            ViewType.BEAT.ordinal -> {
                addView(createButton(ButtonType.SPEED, R.id.playback_speed_button))
                addView(createButton(ButtonType.CLICK, R.id.click_track_button))
            }
            ViewType.METRONOME.ordinal -> {
                addView(createButton(ButtonType.TIME, R.id.time_signature_button))
                addView(createButton(ButtonType.SPEED, R.id.playback_speed_button))
                addView(createButton(ButtonType.MUTE, R.id.mute_button))
            }
        }
    }

    private fun createButton(type: ButtonType, id: Int): ImageButton {
        val button = ImageButton(context)
        // The width dimension is used for both sides, so every button is square, and the padding
        // dimension becomes a margin on all four sides.
        val buttonSize = resources.getDimensionPixelSize(R.dimen.option_button_width)
        val lp = LinearLayout.LayoutParams(buttonSize, buttonSize)
        val buttonPadding = resources.getDimensionPixelSize(R.dimen.option_button_padding)
        lp.setMargins(buttonPadding, buttonPadding, buttonPadding, buttonPadding)

        button.id = id
        button.layoutParams = lp
        // A transparent background leaves only the drawable visible.
        button.background = context.getDrawable(android.R.color.transparent)
        val drawable = when (type) {
            ButtonType.TIME ->
                TimeSignatureIcon(Pair(4, 2), resources).also {
                    button.contentDescription =
                            context.getString(R.string.accessibility_time_signature)
                }
            ButtonType.SPEED ->
                resources.getDrawable(R.drawable.ic_speed_selector, null).also {
                    button.contentDescription =
                            context.getString(R.string.accessibility_playback_speed)
                }
            ButtonType.MUTE ->
                resources.getDrawable(R.drawable.ic_mute_selector, null).also {
                    button.contentDescription = context.getString(R.string.accessibility_mute)
                }
            ButtonType.CLICK ->
                resources.getDrawable(R.drawable.ic_metronome_selector, null).also {
                    button.contentDescription =
                            context.getString(R.string.accessibility_click_track)
                }
        }
        button.setImageDrawable(drawable)
        button.setOnClickListener { listener.onOptionSelected(type) }
        button.tag = type.name
        return button
    }

    /**
     * type must be one of the buttons built for the current viewType, for example SPEED or CLICK
     * under BEAT; requestLayout lets a drawable of a different size be measured again.
     */
    fun setDrawableForButton(type: ButtonType, drawable: Drawable) {
        val button = findViewWithTag<ImageButton>(type.name)
        button.setImageDrawable(drawable)
        requestLayout()
    }

    fun addListener(listener: RhythmOptionSelectedListener) {
        this.listener = listener
    }

    /**
     * The same precondition on type as in setDrawableForButton applies; invalidate redraws the
     * button after its selected state changes.
     */
    fun setButtonSelected(type: ButtonType, selected: Boolean) {
        val button = findViewWithTag<ImageButton>(type.name)
        button.isSelected = selected
        invalidate()
    }
}
