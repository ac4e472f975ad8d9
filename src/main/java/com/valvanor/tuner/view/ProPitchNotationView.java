/*
 * Shows a note name in large white type above its frequency in hertz, each in its own
 * SmartTextSwitcher that fades between texts. The tag set on each switcher in init tells
 * setTextSwitcher which text style to give it, so the tag must be set before that call. setValues
 * fills both lines from a frequency and a MIDI note.
 */
package com.valvanor.tuner.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.valvanor.tuner.R;
import com.valvanor.tuner.utils.ExtensionsKt;

import java.util.Locale;

public class ProPitchNotationView extends LinearLayout {
    
    /**
     * Tag values that tell setTextSwitcher which switcher it is styling.
     */
    private static final int PITCH = 0;
    private static final int HERTZ = 1;

    private SmartTextSwitcher pitchSwitcher;
    private SmartTextSwitcher hertzSwitcher;

    public ProPitchNotationView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Notation
        pitchSwitcher = new SmartTextSwitcher(getContext());
        pitchSwitcher.setTag(PITCH);
        hertzSwitcher = new SmartTextSwitcher(getContext());
        hertzSwitcher.setTag(HERTZ);

        setTextSwitcher(pitchSwitcher);
        setTextSwitcher(hertzSwitcher);

        addView(pitchSwitcher);
        addView(hertzSwitcher);
    }

    private void setTextSwitcher(TextSwitcher textSwitcher) {
        textSwitcher.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // A switcher tagged with neither value gets no view factory, though it still receives the
        // fade animations below.
        switch ((int)textSwitcher.getTag()) {
            case PITCH:
                textSwitcher.setFactory(() -> {
                    TextView tv = new TextView(getContext());
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.futura_pt_heavy_music));
                    tv.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                    return tv;
                });
                break;
            case HERTZ:
                // Padding here spaces the hertz line below the note, as the top margin does in
                // ProNoteButtonsView.
                textSwitcher.setPadding(0, getResources().getDimensionPixelSize(R.dimen.pro_note_hertz_margin), 0, 0);
                textSwitcher.setFactory(() -> {
                    TextView tv = new TextView(getContext());
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.futura_pt_book_music));
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.fender_gray_darker));
                    return tv;
                });
                break;
        }
        // The fade in and fade out play together as one text replaces the other.
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        textSwitcher.setInAnimation(in);
        textSwitcher.setOutAnimation(out);
    }

    public void setValues(float hertz, int midiNote) {
        // The MIDI note is turned into a note name and then into its display characters by the
        // ExtensionsKt helpers.
        pitchSwitcher.setText(ExtensionsKt.convertStringToUnicode(ExtensionsKt.getNotationFromMidi(midiNote)));
        // One decimal in the device locale, so 440 Hz shows as 440.0 or 440,0.
        String formattedFrequency = String.format(Locale.getDefault(), "%.01f", hertz);
        // Both switchers skip repeated text, so calling again with unchanged values does not
        // restart the fades.
        hertzSwitcher.setText(getContext().getString(R.string.hertz_meter_text, formattedFrequency));
    }
}
