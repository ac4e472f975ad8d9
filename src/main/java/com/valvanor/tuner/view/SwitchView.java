/*
 * Inflates its row layout into itself through view binding, fills the title and subtitle from the
 * SwitchView styled attributes, and exposes the switch for callers to read or listen to.
 */
package com.valvanor.tuner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.valvanor.tuner.R;
import com.valvanor.tuner.databinding.SectionChromaticBinding;

/**
 * A settings row with a title, an optional subtitle (attrs title, subtitle) and a switch.
 */
public class SwitchView extends LinearLayout {

    private final SectionChromaticBinding binding;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated children are added to this LinearLayout itself.
        binding = SectionChromaticBinding.inflate(LayoutInflater.from(context), this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        binding.title.setText(a.getString(R.styleable.SwitchView_title));
        String subtitle = a.getString(R.styleable.SwitchView_subtitle);
        binding.subtitle.setText(subtitle);
        // GONE when the attribute is absent, so an empty subtitle takes up no space.
        binding.subtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        // The TypedArray is recycled only after both attributes are read.
        a.recycle();
    }

    /**
     * Callers attach their own listeners here; the row sets no state on the switch itself.
     */
    public Switch getSwitch() {
        return binding.switcher;
    }
}
