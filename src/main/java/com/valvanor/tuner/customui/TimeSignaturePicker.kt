/*
 * Implements a compound view that lets the user step a time signature's top and bottom numbers up
 * and down with plus and minus buttons. The top is stored directly as numerator (1 to 32). The
 * bottom is stored as the exponent denomPower (0 to 5) and shown as 2 raised to it, so 1, 2, 4, 8,
 * 16 or 32. Each click checks the next value, stores it, sets a slide direction on the matching
 * TextSwitcher, swaps its text and then enables each button by whether a further step would stay
 * in range. setCurrentTimeSig and getCurrentTimeSig exchange the pair as (numerator, exponent),
 * not (numerator, denominator).
 */
package com.valvanor.tuner.customui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.ViewTimeSigBinding
import com.valvanor.tuner.utils.powInt

class TimeSignaturePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Chooses which slide animations setAnimation installs, so the text moves one way for
     * increments and the other for decrements.
     */
    private enum class Direction {
        PLUS,
        MINUS
    }

    private val binding: ViewTimeSigBinding =
        ViewTimeSigBinding.inflate(LayoutInflater.from(context), this, true)

    private var numerator = 4
    /**
     * Exponent of two for the bottom number; the default of 2 displays 4, giving 4/4.
     */
    private var denomPower = 2

    init {
        initLayout()
    }

    private fun initLayout() {
        with(binding) {
            setUp(upperValue)
            setUp(lowerValue)

            // A value outside RANGE_TOP is never stored, but the button states are still
            // recomputed from it. For example, numerator 2 steps to 1, which disables minus
            // because 0 is out of range and leaves plus enabled because 2 is in range.
            minusUpper.setOnClickListener {
                val nextInt = numerator.minus(1)
                if (nextInt in RANGE_TOP) {
                    setTopValue(nextInt, Direction.MINUS)
                }

                minusUpper.isEnabled = nextInt.minus(1) in RANGE_TOP
                plusUpper.isEnabled = nextInt.plus(1) in RANGE_TOP
            }

            plusUpper.setOnClickListener {
                val nextInt = numerator.plus(1)
                if (nextInt in RANGE_TOP) {
                    setTopValue(nextInt, Direction.PLUS)
                }

                minusUpper.isEnabled = nextInt.minus(1) in RANGE_TOP
                plusUpper.isEnabled = nextInt.plus(1) in RANGE_TOP
            }

            // Steps the exponent, not the shown number: at denomPower 3 (showing 8), minus gives
            // 2, which shows 4.
            minusLower.setOnClickListener {
                val nextInt = denomPower.minus(1)
                if (nextInt in RANGE_BOTTOM) {
                    setBottomValue(nextInt, Direction.MINUS)
                }

                minusLower.isEnabled = nextInt.minus(1) in RANGE_BOTTOM
                plusLower.isEnabled = nextInt.plus(1) in RANGE_BOTTOM
            }

            plusLower.setOnClickListener {
                val nextInt = denomPower.plus(1)
                if (nextInt in RANGE_BOTTOM) {
                    setBottomValue(nextInt, Direction.PLUS)
                }

                minusLower.isEnabled = nextInt.minus(1) in RANGE_BOTTOM
                plusLower.isEnabled = nextInt.plus(1) in RANGE_BOTTOM
            }
        }
    }

    private fun setTopValue(value: Int, direction: Direction) {
        numerator = value
        // The animations must be set before setText, because setText plays whichever in and out
        // animations the switcher holds at that moment.
        setAnimation(binding.upperValue, direction)
        binding.upperValue.setText(value.toString())
    }

    private fun setBottomValue(value: Int, direction: Direction) {
        denomPower = value
        setAnimation(binding.lowerValue, direction)
        binding.lowerValue.setText(2.powInt(denomPower).toString())
    }

    /**
     * The second value is an exponent in 0..5, not the denominator itself. Each require throws
     * IllegalArgumentException when its value is out of range. setCurrentText replaces the text
     * without playing an animation.
     */
    fun setCurrentTimeSig(pair: Pair<Int, Int>) {
        require(pair.first in RANGE_TOP) {
            "Top Integer must be between 1 and 32"
        }
        numerator = pair.first
        binding.upperValue.setCurrentText(numerator.toString())

        with(binding) {
            minusUpper.isEnabled = numerator.minus(1) in RANGE_TOP
            plusUpper.isEnabled = numerator.plus(1) in RANGE_TOP
        }

        require(pair.second in RANGE_BOTTOM) {
            "Bottom Integer must be between 0 and 5"
        }
        denomPower = pair.second
        binding.lowerValue.setCurrentText(2.powInt(denomPower).toString())

        with(binding) {
            minusLower.isEnabled = denomPower.minus(1) in RANGE_BOTTOM
            plusLower.isEnabled = denomPower.plus(1) in RANGE_BOTTOM
        }
    }

    /**
     * Returns the exponent, so a display of 3/8 comes back as (3, 3).
     */
    fun getCurrentTimeSig(): Pair<Int, Int> {
        return Pair(numerator, denomPower)
    }

    /**
     * The factory builds the TextViews that the switcher alternates between. The fade animations
     * set here apply until the first button click, when setAnimation replaces them with slides.
     */
    private fun setUp(textSwitcher: TextSwitcher) {
        textSwitcher.setFactory {
            TextView(textSwitcher.context).apply {
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE)
                typeface = ResourcesCompat.getFont(textSwitcher.context, R.font.futura_pt_book_music)
                setTextColor(ContextCompat.getColor(textSwitcher.context, android.R.color.black))
            }
        }

        textSwitcher.inAnimation =
            AnimationUtils.loadAnimation(textSwitcher.context, R.anim.fade_in)
        textSwitcher.outAnimation =
            AnimationUtils.loadAnimation(textSwitcher.context, R.anim.fade_out)
    }

    private fun setAnimation(textSwitcher: TextSwitcher, direction: Direction) {
        when (direction) {
            Direction.PLUS -> {
                textSwitcher.inAnimation =
                    AnimationUtils.loadAnimation(textSwitcher.context, R.anim.slide_in_right)
                textSwitcher.outAnimation =
                    AnimationUtils.loadAnimation(textSwitcher.context, R.anim.slide_out_left)
            }
            Direction.MINUS -> {
                textSwitcher.inAnimation =
                    AnimationUtils.loadAnimation(textSwitcher.context, android.R.anim.slide_in_left)
                textSwitcher.outAnimation =
                    AnimationUtils.loadAnimation(
                        textSwitcher.context,
                        android.R.anim.slide_out_right
                    )
            }
        }
    }

    companion object {
        /**
         * Applied in dip units by setUp.
         */
        private const val TEXT_SIZE = 56f

        private val RANGE_TOP = 1..32
        private val RANGE_BOTTOM = 0..5
    }
}
