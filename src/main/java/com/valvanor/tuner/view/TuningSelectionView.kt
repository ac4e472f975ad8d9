/*
 * Compound view that inflates its layout into itself through view binding and exposes two setters
 * that write the tuning name and notes into the bound text views.
 */
package com.valvanor.tuner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvanor.tuner.databinding.ViewTuningSelectionBinding

class TuningSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Inflation runs during construction with attachToRoot true, so the setters work immediately.
     */
    private val binding =
        ViewTuningSelectionBinding
            .inflate(LayoutInflater.from(context), this, true)

    fun setTuningName(name: String) {
        binding.tuningName.text = name
    }

    fun setTuningNotes(notes: String) {
        binding.tuningNotes.text = notes
    }
}
