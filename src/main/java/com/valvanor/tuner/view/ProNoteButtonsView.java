/*
 * Shows one note button per string of a tuning in a row, plus, in pro mode, a line below giving
 * the frequency of a note. setTuning must come first: it rebuilds the buttons list and the row
 * that the select and reset methods walk. Buttons are selected from outside by index or by MIDI
 * number, and they fall back to idle colours when deselected. Touching a button paints it pressed
 * and reports its string index to the ProNoteClickListener on press and on release. The hertz line
 * is a SmartTextSwitcher, so repeating the same text does not replay its fade.
 */
package com.valvanor.tuner.view;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.valvanor.tuner.R;
import com.valvanor.tuner.audiocapture.AudioFrequencyDetector;
import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.model.NewString;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Vertical layout holding a horizontal row of note buttons (one per string of the current tuning),
 * each wrapped in a FrameLayout. In pro mode a hertz indicator is shown below the row.
 */
public class ProNoteButtonsView extends LinearLayout {

    // State and config
    private StringTunings currentTuning;
    /**
     * Null until setTuning is first called. Position i holds the button for string i of the
     * tuning, which is also its place in the row.
     */
    private List<StringButton> buttons;
    private boolean isPro;

    // Listeners
    private ProNoteClickListener listener;

    // Views
    private LinearLayout buttonLayout;
    @Nullable
    private SmartTextSwitcher hertzIndicator;

    /**
     * Reference pitch in Hz handed to the frequency calculation in setHertz; it stays 440 until
     * setRelativeFrequency changes it.
     */
    private float relativeFrequency = 440f;

    public ProNoteButtonsView(Context context, boolean isPro) {
        super(context);
        this.isPro = isPro;
        init();
    }

    private void init() {
        // Fills the parent's width, with the button row on top and the hertz line under it, both
        // centred.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Buttons
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        addView(buttonLayout);

        if (isPro) {
            // Hertz indicator
            hertzIndicator = new SmartTextSwitcher(getContext());
            setTextSwitcher(hertzIndicator);
            // -1 means no note, so the hertz line starts out blank.
            setHertz(-1);
            addView(hertzIndicator);
        }
    }

    private void updateButtons() {
        // Remove old buttons
        buttonLayout.removeAllViews();

        // Add buttons
        buttons = new ArrayList<>();
        // A fresh list is filled in createButton as each button is made, so the old buttons are
        // dropped together with their views.
        for(int i = 0; i< currentTuning.strings.size(); i++) {
            buttonLayout.addView(createButton(currentTuning.strings.get(i), i));
        }
    }

    private FrameLayout createButton(NewString string, int i) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        // Weight 1 on each frame splits the row width equally among the strings, while the button
        // keeps a fixed size centred inside its frame.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        frameLayout.setLayoutParams(params);
        StringButton button = new StringButton(getContext(), string, isPro);
        // The tag holds the string index that the touch callbacks pass to the listener.
        button.setTag(i);
        // Not clickable because the touch listener set in StringButton handles all input itself.
        button.setClickable(false);
        button.setOnLongClickListener(null);
        buttons.add(button);
        frameLayout.addView(button);
        return frameLayout;
    }

    /**
     * Resets the button states
     */
    public void reset() {
        // Does nothing before setTuning or when the tuning has no strings.
        if (buttons != null && !buttons.isEmpty()) {
            for(StringButton button : buttons) {
                button.onDeselected();
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void selectButtonAtIndex(int index) {
        // Every other button is deselected, so at most one stays selected, and an out-of-range
        // index deselects all. Only the matched button's note name is announced for accessibility.
        // This needs setTuning to have run.
        for(int i = 0; i< buttons.size(); i++) {
            if (i == index) {
                buttons.get(i).onSelected();
                announceForAccessibility(getContext().getString(R.string.accessibility_note_identified, buttons.get(i).note.name));
            } else {
                buttons.get(i).onDeselected();
            }
        }
    }

    public int selectButtonWithMidi(int midi) {
        // Find the match
        int matchIndex = -1;
        // The loop walks the tuning's MIDI notes and indexes buttons at the same positions, so
        // both need the same length. With duplicate MIDI numbers, each match is selected and the
        // last index is returned. No match deselects all and returns -1.
        int[] midiNotes = currentTuning.getMidiNotes();
        for(int i = 0; i< midiNotes.length; i++) {
            if (midiNotes[i] == midi) {
                buttons.get(i).onSelected();
                matchIndex = i;
            } else {
                buttons.get(i).onDeselected();
            }
        }
        return matchIndex;
    }

    public void setTuning(StringTunings tuning) {
        this.currentTuning = tuning;
        // Remove old buttons and add new
        updateButtons();
        invalidate();
        // New buttons may change the row's size, so a new layout pass is needed as well as a
        // redraw.
        requestLayout();
    }

    public void setRelativeFrequency(float relativeFrequency) {
        // Takes effect from the next setHertz call; the text already shown is not updated.
        this.relativeFrequency = relativeFrequency;
    }

    public void setHertz(int midi) {
        if (midi != -1) {
            // The frequency comes from the detector singleton for this MIDI note at the current
            // reference pitch. It is shown with one decimal in the device locale, so 440 Hz reads
            // 440.0 or 440,0.
            float exactFrequency = AudioFrequencyDetector.getInstance().getNoteFrequencyByRelativePitch(relativeFrequency, midi);
            String formattedFrequency = String.format(Locale.getDefault(), "%.01f", exactFrequency);
            hertzIndicator.setText(getContext().getString(R.string.hertz_meter_text, formattedFrequency));
        } else {
            hertzIndicator.setText(" ");
        }
    }

    private void setTextSwitcher(TextSwitcher textSwitcher) {
        // The top margin separates the hertz line from the button row.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0,
                getResources().getDimensionPixelSize(R.dimen.pro_note_hertz_margin), 0, 0);
        textSwitcher.setLayoutParams(params);

        // The TextSwitcher keeps two views built by this factory and fades between them with the
        // in and out animations set below.
        textSwitcher.setFactory(() -> {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.futura_pt_book_music));
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.fender_gray_darker));
            return tv;
        });
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        textSwitcher.setInAnimation(in);
        textSwitcher.setOutAnimation(out);
    }

    public void setListener(ProNoteClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the string index stored in the button's tag.
     */
    public interface ProNoteClickListener {
        void onNotePressed(int index);
        void onNoteReleased(int index);
    }

    /**
     * An inner class, so it can reach the outer listener directly in onDown and onUp.
     */
    public class StringButton extends AppCompatButton {

        private static final int INVALID_POINTER_ID = -1;

        /**
         * Length of the select and deselect colour animators.
         */
        public static final int DESELECT_DURATION_MS = 3000;
        private static final int SELECT_START_DELAY_DURATION_MS = 3000;
        private static final int TAP_TRANSITION_DURATION_MS = 300;
        private static final int TEXT_SIZE_SP = 20;

        private NewString note;
        private boolean isPro;
        /**
         * Id of the pointer being tracked, or INVALID_POINTER_ID when there is none, so onUp runs
         * at most once per press.
         */
        private int activePointerId = INVALID_POINTER_ID;
        /**
         * The button's rectangle in parent coordinates, taken fresh at each press in onDown.
         */
        private Rect bounds;

        /**
         * These four fields hold colour resource ids, not colour values; each use resolves them
         * with getColor.
         */
        private int textColor;
        private int triggeredTextColor;
        private int buttonColor;
        private int selectedColor;

        private AnimatorSet animations;

        public StringButton(Context context, NewString note, boolean isPro) {
            super(context);
            this.note = note;
            this.isPro = isPro;
            init();
        }

        private void init() {
            int dimen = getResources().getDimensionPixelSize(isPro ? R.dimen.pro_note_button_width : R.dimen.auto_note_button_width);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dimen, dimen);
            params.gravity = Gravity.CENTER;
            setLayoutParams(params);
            setStateListAnimator(null);
            setPadding(0, 0, 0, 0);

            // Pro buttons show white text on a transparent background and switch to black on green
            // when pressed or selected. Auto buttons show black on gray and switch to white on
            // green.
            textColor = isPro? android.R.color.white : android.R.color.black;
            triggeredTextColor = isPro ? android.R.color.black : android.R.color.white;
            buttonColor = isPro ? android.R.color.transparent : R.color.noteGrayBackground;
            selectedColor = R.color.fenderGreen;

            setGravity(Gravity.CENTER);
            // mutate(): the buttons share the drawable's state otherwise, and colour each other.
            setBackground(getContext().getDrawable(isPro ? R.drawable.note_pro_background : R.drawable.note_auto_background).mutate());
            setTypeface(ResourcesCompat.getFont(getContext(), R.font.futura_pt_book_music));
            setTextColor(ContextCompat.getColor(getContext(), textColor));
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            setText(note.getName());
            ((GradientDrawable) getBackground()).setColor(ContextCompat.getColorStateList(getContext(), buttonColor));

            setOnTouchListener((view, motionEvent) -> {
                final int action = motionEvent.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        final int pointerIndex = 0;
                        activePointerId = motionEvent.getPointerId(pointerIndex);
                        onDown();
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // Release once the touch leaves the button bounds
                        if (activePointerId != INVALID_POINTER_ID
                                && !bounds.contains(getLeft() + (int) motionEvent.getX(), getTop() + (int) motionEvent.getY())) {
                            activePointerId = INVALID_POINTER_ID;
                            onUp();
                        }
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP: {
                        // Pulls the index of the pointer that went up out of the packed action
                        // value.
                        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        final int pointerId = motionEvent.getPointerId(pointerIndex);
                        if (pointerId == activePointerId) {
                            // We can only handle one movement at a time, get another one
                            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                            activePointerId = motionEvent.getPointerId(newPointerIndex);
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        if (activePointerId != INVALID_POINTER_ID) {
                            activePointerId = INVALID_POINTER_ID;
                            onUp();
                        }
                        // Called on every final release, even when the press was already ended by
                        // a move outside the bounds.
                        performClick();
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL:
                        if (activePointerId != INVALID_POINTER_ID) {
                            activePointerId = INVALID_POINTER_ID;
                            onUp();
                        }
                        break;
                }
                // Returning true for every event keeps the rest of the gesture coming to this
                // listener.
                return true;
            });
        }

        public void onSelected() {
            // Stops any running fade so its updates cannot overwrite the new colours.
            if (animations != null) {
                animations.cancel();
            }
            // Start and end colours are the same, so the background and text take the selected
            // colours at once and keep them while the animator runs for DESELECT_DURATION_MS.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(
                    new ArgbEvaluator(),
                    ContextCompat.getColor(getContext(), selectedColor),
                    ContextCompat.getColor(getContext(), selectedColor)
            );

            GradientDrawable drawable = (GradientDrawable) getBackground();
            colorAnimation.setDuration(DESELECT_DURATION_MS);
            colorAnimation.addUpdateListener(animation -> drawable.setColor((Integer) animation.getAnimatedValue()));

            ValueAnimator textColorAnimation = ValueAnimator.ofObject(
                    new ArgbEvaluator(),
                    ContextCompat.getColor(getContext(), triggeredTextColor),
                    ContextCompat.getColor(getContext(), triggeredTextColor)
            );
            textColorAnimation.setDuration(DESELECT_DURATION_MS);
            textColorAnimation.addUpdateListener(animation -> setTextColor((Integer) animation.getAnimatedValue()));

            animations = new AnimatorSet();
            animations.playTogether(colorAnimation, textColorAnimation);
            animations.start();
        }

        public void onDeselected() {
            if (animations != null) {
                animations.cancel();
            }
            // Works like onSelected, but holds the idle colours instead.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(
                    new ArgbEvaluator(),
                    ContextCompat.getColor(getContext(), buttonColor),
                    ContextCompat.getColor(getContext(), buttonColor)
            );

            GradientDrawable drawable = (GradientDrawable) getBackground();
            colorAnimation.setDuration(DESELECT_DURATION_MS);
            colorAnimation.addUpdateListener(animation -> drawable.setColor((Integer) animation.getAnimatedValue()));

            ValueAnimator textColorAnimation = ValueAnimator.ofObject(
                    new ArgbEvaluator(),
                    ContextCompat.getColor(getContext(), textColor),
                    ContextCompat.getColor(getContext(), textColor)
            );
            textColorAnimation.setDuration(DESELECT_DURATION_MS);
            textColorAnimation.addUpdateListener(animation -> setTextColor((Integer) animation.getAnimatedValue()));

            animations = new AnimatorSet();
            animations.playTogether(colorAnimation, textColorAnimation);
            animations.start();
        }

        void onDown() {
            if (animations != null) {
                // The set's listeners are removed first, and end then jumps any running fade to
                // its last frame. Only after that are the pressed colours set, so no leftover
                // frame can overwrite them.
                animations.removeAllListeners();
                animations.end();
                animations.cancel();
            }
            // Taken anew on each press because layout may have moved the button since the last
            // one.
            bounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
            ((GradientDrawable) getBackground()).setColor(getContext().getColor(selectedColor));
            setTextColor(getContext().getColor(triggeredTextColor));
            if (listener != null) {
                // The tag is set in createButton, and the press is reported at once, before any
                // animation.
                listener.onNotePressed((int) getTag());
            }
        }

        void onUp() {
            // Fades from the pressed colours to the idle ones over TAP_TRANSITION_DURATION_MS (300
            // ms).
            ValueAnimator colorAnimation = ValueAnimator.ofObject(
                    new ArgbEvaluator(),
                    ContextCompat.getColor(getContext(), selectedColor),
                    ContextCompat.getColor(getContext(), buttonColor)
            );
            colorAnimation.setDuration(TAP_TRANSITION_DURATION_MS);

            GradientDrawable drawable = (GradientDrawable) getBackground();
            colorAnimation.addUpdateListener(animation -> drawable.setColor((Integer) animation.getAnimatedValue()));

            ValueAnimator textColorAnimation = ValueAnimator.ofObject(
                    new ArgbEvaluator(),
                    ContextCompat.getColor(getContext(), triggeredTextColor),
                    ContextCompat.getColor(getContext(), textColor)
            );
            textColorAnimation.setDuration(TAP_TRANSITION_DURATION_MS);
            textColorAnimation.addUpdateListener(animation -> setTextColor((Integer) animation.getAnimatedValue()));

            animations = new AnimatorSet();
            animations.playTogether(colorAnimation, textColorAnimation);
            animations.start();

            // The release is reported as the fade starts, not when it ends.
            if (listener != null) {
                listener.onNoteReleased((int) getTag());
            }
        }
    }
}
