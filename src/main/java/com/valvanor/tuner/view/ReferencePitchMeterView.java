/*
 * Shows a reference pitch in Hz with one decimal, in a text view from an inflated layout binding
 * attached to this view.
 */
package com.valvanor.tuner.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valvanor.tuner.R;
import com.valvanor.tuner.databinding.ViewReferencePitchMeterBinding;

import java.util.Locale;

public class ReferencePitchMeterView extends LinearLayout {
    
    /**
     * Read once in init; it is 440 unless the second constructor sets it.
     */
    private float referencePitch = 440f;

    private ViewReferencePitchMeterBinding binding;

    public ReferencePitchMeterView(Context context) {
        super(context);
        init();
    }

    public ReferencePitchMeterView(Context context, float referencePitch) {
        super(context);
        this.referencePitch = referencePitch;
        init();
    }

    private void init() {
        binding = ViewReferencePitchMeterBinding.inflate(LayoutInflater.from(getContext()), this, true);
        setReferencePitch(this.referencePitch);
    }

    public void setReferencePitch(float referencePitch) {
        // Changes only the shown text, formatted to one decimal in the device locale; the field is
        // left as it was.
        binding.referencePitchTextview.setText(getContext().getString(R.string.reference_pitch_notation, String.format(Locale.getDefault(), "%.01f", referencePitch)));
    }
}
