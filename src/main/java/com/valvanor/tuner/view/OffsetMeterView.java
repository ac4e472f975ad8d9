/*
 * Inflates a meter layout into a vertical, centered column showing the input frequency and the
 * cents offset from the target note. The offset text turns green when it is inside the tuned
 * window and white otherwise.
 */
package com.valvanor.tuner.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.valvanor.tuner.R;
import com.valvanor.tuner.databinding.ViewOffsetMeterBinding;

import java.util.Locale;

public class OffsetMeterView extends LinearLayout {

    /**
     * Tuned window in cents; both bounds count as tuned, so -5 and 5 are green and 6 is white.
     */
    private static final int TUNED_CENTS_MIN = -5;
    private static final int TUNED_CENTS_MAX = 5;

    private ViewOffsetMeterBinding binding;

    public OffsetMeterView(Context context) {
        super(context);

        init();
    }

    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        binding = ViewOffsetMeterBinding.inflate(inflater, this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setInputFrequency(final float hertz) {
        // Uses one decimal place in the default locale, so 440.04 shows as "440.0" before " Hz" is
        // appended.
        final String frequency = String.format(Locale.getDefault(),"%.01f", hertz);

        binding.inputHertzView.setText(frequency.concat(" Hz"));
    }

    public void setCentsOffset(final int cents) {
        binding.centsOffsetView.setText(getResources().getString(R.string.cents_offset_text, cents));

        if (cents >= TUNED_CENTS_MIN && cents <= TUNED_CENTS_MAX) {
            binding.centsOffsetView.setTextColor(ContextCompat.getColor(getContext(), R.color.fenderGreen));
        } else {
            binding.centsOffsetView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        }
    }
}
