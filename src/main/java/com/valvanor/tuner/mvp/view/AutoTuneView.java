/*
 * Screen operations for the automatic tuner. They cover status text and toasts, note buttons and
 * string views, a tuning circle placed by position and coloured green or orange, arrow and pick
 * animations, a level meter and a clock animation, and callbacks for the selected tuning and for
 * all strings being tuned.
 */
package com.valvanor.tuner.mvp.view;

import com.valvanor.tuner.mvp.StringTunings;

public interface AutoTuneView {
    void setTopStatusText(String message);

    void showToast(String message);

    void updateCurrentNoteText(int noteDrawableId);

    void resetNoteButtons();

    void resetStringViews();

    void updateNoteButton(int midiNote);

    void setTuningCirclePosition(int position);

    void hideTuningCircle();

    void showTuningCircle();

    void setTuneCircleGreen();

    void setTuneCircleOrange();

    void hideFenderPick();

    void startAnimatingFenderPick();

    void animateLeftArrowIndicator();

    void animateRightArrowIndicator();

    void stopArrowIndicators();

    void updateRmsLevel(double percentLevel);

    void startNoteFadeOutAnimation();

    void stopNoteFadeOutAnimation();

    void stopFenderPickAnimation();

    void stopClockAnimation();

    void hideCurrentNote();

    void hideBorderCircle();

    void hideClockAnimation();

    void startClockAnimation(int midiNote);

    void setEndingAnimation();

    /**
     * The only member that returns a value; every other one returns void.
     */
    boolean isFenderPickVisible();

    void setBassUkeView(StringTunings tuning);

    void setGuitarTune(StringTunings tuning);

    void setChromaticView(boolean isChromatic);

    void onSelectedTuningAvailable(StringTunings tuning);

    void onAllStringsTuned();
}
