/*
 * Draws one vertical bar per string of an instrument's standard tuning and highlights a single bar
 * when asked. setInstrument must run first. It rebuilds the bars, giving each a width from the
 * auto_strings_widths resource so that lower MIDI notes get earlier widths, and lays them out in
 * tuning order. triggerString and reset then walk the bars and animate each bar's background
 * color. Both rely on the FrameLayout-with-one-child structure that createString builds.
 */
package com.valvanor.tuner.view

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.valvanor.tuner.R
import com.valvanor.tuner.databinding.ViewAutoStringsBinding
import com.valvanor.tuner.mvp.model.Instrument
import com.valvanor.tuner.utils.FactoryTuningHelper
import com.valvanor.tuner.utils.convertDpToPx

class AutoStringsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    companion object {
        private const val ANIM_DURATION_MS = 3000L
    }

    private lateinit var binding: ViewAutoStringsBinding

    private var instrument: Instrument = Instrument.ELECTRIC

    init {
        binding = ViewAutoStringsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Generates all strings based on the parameter instrument
     */
    fun setInstrument(instrument: Instrument, factoryTuningHelper: FactoryTuningHelper) {

        // Clears the previous instrument's bars so repeated calls do not stack them.
        binding.layoutStrings.removeAllViews()

        val standardTuningNotes =
            factoryTuningHelper.getStandardTuning(instrument).midiNotes
        var stringsWidth =
            context.resources.getIntArray(R.array.auto_strings_widths)

        stringsWidth = sortStringWidths(standardTuningNotes, stringsWidth)
        for (stringWidth in stringsWidth) {
            val string = createString(stringWidth.toFloat())
            binding.layoutStrings.addView(string)
        }

        invalidate()
        requestLayout()

        this.instrument = instrument
    }

    fun reset() {
        for (i in 0 until binding.layoutStrings.childCount) {
            val child = binding.layoutStrings.getChildAt(i) as FrameLayout
            val coloredView = child.getChildAt(0)
            onDeselected(coloredView)
        }
    }

    /**
     * Selects the bar at index and deselects every other one; an index outside 0 until childCount
     * deselects all.
     */
    fun triggerString(index: Int) {
        for (i in 0 until binding.layoutStrings.childCount) {
            val child = binding.layoutStrings.getChildAt(i) as FrameLayout
            val coloredView = child.getChildAt(0)
            if (i == index) {
                onSelected(coloredView)
            } else {
                onDeselected(coloredView)
            }
        }
    }

    private fun createString(widthDP: Float): FrameLayout {
        val stringContainer = FrameLayout(context).apply {
            // Weight 1 on each container splits the row evenly, whatever the bar widths.
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                weight = 1f
            }
        }

        val string = View(context).apply {
            // A plain View measured with WRAP_CONTENT takes all the height offered, so the bar
            // spans the container while its width comes from widthDP.
            layoutParams = FrameLayout.LayoutParams(
                convertDpToPx(
                    widthDP,
                    context
                ).toInt(),
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            // setBackgroundColor gives the bar a ColorDrawable background, which the animation
            // listeners cast to.
            setBackgroundColor(context.getColor(R.color.noteGrayBackground))
        }
        stringContainer.addView(string)

        return stringContainer
    }

    /**
     * Assigns the widths to the notes in ascending MIDI order
     * and returns them in the order of the tuning's notes
     */
    private fun sortStringWidths(standardTuningNotes: IntArray, strWidths: IntArray): IntArray {
        // Takes the first n widths for n notes; the resource array must hold at least that many or
        // copyOfRange throws. Example: notes [67, 60, 64, 69] with widths [4, 3, 2, 1] sort to
        // [60, 64, 67, 69], mapping 60→4, 64→3, 67→2, 69→1, so the result in tuning order is [2,
        // 4, 3, 1].
        val array = strWidths.copyOfRange(0, standardTuningNotes.size)
        val sortList = standardTuningNotes.sorted()
        val sparseArray = SparseIntArray()
        for (i in array.indices) {
            // Keys arrive in ascending order, so append keeps them sorted. A repeated note
            // overwrites its key, which leaves the sparse array shorter and the tail of the result
            // at 0.
            sparseArray.append(sortList[i], array[i])
        }
        val sortedArray = IntArray(array.size)
        for (i in 0 until sparseArray.size()) {
            sortedArray[i] = sparseArray[standardTuningNotes[i]]
        }

        return sortedArray
    }


    private fun onSelected(view: View) {


        val startColor = ContextCompat.getColor(context, R.color.fenderGreen)
        val endColor = ContextCompat.getColor(context, R.color.fenderGreen)
        // ArgbEvaluator interpolates the two packed ARGB colors over ANIM_DURATION_MS, and each
        // frame writes the current color into the bar's ColorDrawable.
        val colorAnimation = ValueAnimator.ofObject(
            ArgbEvaluator(), startColor, endColor
        )

        colorAnimation.duration =
            ANIM_DURATION_MS
        colorAnimation.addUpdateListener { animator ->
            (view.background as ColorDrawable).color = animator.animatedValue as Int
        }

        AnimatorSet().apply {
            play(colorAnimation)
            start()
        }
    }

    private fun onDeselected(view: View) {

        val startColor = ContextCompat.getColor(context, R.color.noteGrayBackground)
        val endColor = ContextCompat.getColor(context, R.color.noteGrayBackground)
        val colorAnimation = ValueAnimator.ofObject(
            ArgbEvaluator(), startColor, endColor
        )

        colorAnimation.duration =
            ANIM_DURATION_MS
        colorAnimation.addUpdateListener { animator ->
            (view.background as ColorDrawable).color = animator.animatedValue as Int
        }

        AnimatorSet().apply {
            play(colorAnimation)
            start()
        }


    }


}
