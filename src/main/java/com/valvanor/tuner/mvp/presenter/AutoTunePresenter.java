/*
 * Drives the auto-tune screen from pitch readings that arrive in onAudioFrame. AutoTuneChecker
 * snaps each reading to a target note and cents offset; in chromatic mode the checker is given no
 * tuning. The view then gets the note, the circle position and a flat, sharp or in-tune status.
 * clockNote records which note's in-tune clock animation runs; leaving tune or going silent stops
 * it. The view's animation-finished callbacks come back through the handle methods. A note whose
 * clock completes joins tunedNotes, and a final animation that ends with every tuning note in the
 * set reports all strings tuned.
 */
package com.valvanor.tuner.mvp.presenter;

import com.valvanor.tuner.R;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.audioplayer.AudioPlayer;
import com.valvanor.tuner.autotunechecker.AutoTuneChecker;
import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.model.Instrument;
import com.valvanor.tuner.mvp.view.AutoTuneView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Auto tuner: snaps each microphone reading to the nearest string of the tuning (any note in
 * chromatic mode), shows how far off it is, and counts a string as tuned once it has stayed in
 * tune for the length of the clock animation.
 */
public class AutoTunePresenter extends TunePresenter<AutoTuneView> {

    /**
     * The array is indexed by pitch class, from C = 0 to B = 11, which is MIDI note modulo 12.
     */
    private static final int[] NOTE_DRAWABLES = {
            R.drawable.note_c, R.drawable.note_c_sharp, R.drawable.note_d, R.drawable.note_d_sharp,
            R.drawable.note_e, R.drawable.note_f, R.drawable.note_f_sharp, R.drawable.note_g,
            R.drawable.note_g_sharp, R.drawable.note_a, R.drawable.note_a_sharp, R.drawable.note_b
    };

    private final AutoTuneChecker checker = new AutoTuneChecker();
    /**
     * Holds notes whose clock completed outside chromatic mode. The set is cleared when the
     * tuning's notes change or once all are tuned.
     */
    private final Set<Integer> tunedNotes = new HashSet<>();
    /**
     * handleFinalAnimationFinished does nothing while this array is empty.
     */
    private int[] midiNotes = new int[0];
    private boolean chromatic;
    /**
     * Set from a sounding frame until onSilence, so the silence and fade-out steps run once per
     * note.
     */
    private boolean noteShowing;
    // The note whose in-tune clock is running or has completed, -1 for none.
    private int clockNote = -1;

    public AutoTunePresenter(AutoTuneView view) {
        super(view);
        chromatic = settingsHelper.isChromatic();
    }

    public void setCurrentMidiNotes(int[] midiNotes) {
        // Arrays.equals compares contents, so reselecting the same notes keeps progress.
        if (!Arrays.equals(this.midiNotes, midiNotes)) {
            tunedNotes.clear();
        }
        this.midiNotes = midiNotes;
        checker.setMidiNoteTuning(chromatic ? null : midiNotes);
    }

    /** Starts each visit from the idle state. */
    public void setupDependencies() {
        // With clockNote at -1, the first in-tune frame restarts the clock even for the note
        // already tuned.
        noteShowing = false;
        clockNote = -1;
    }

    public void updateViewFromSettings() {
        chromatic = settingsHelper.isChromatic();
        checker.setMidiNoteTuning(chromatic ? null : midiNotes);
        if (view != null) {
            view.setChromaticView(chromatic);
            view.setTopStatusText(getString(idleMessage()));
            // A note still on screen keeps its circle; the pick animation starts only when no note
            // shows.
            if (!noteShowing) {
                view.hideTuningCircle();
                view.startAnimatingFenderPick();
            }
        }
    }

    public void setTuningView(StringTunings tuning) {
        if (view == null) {
            return;
        }
        Instrument instrument = settingsHelper.getCurrentInstrument();
        // Both six-string instruments share the guitar view; bass and ukulele use the other.
        if (instrument == Instrument.ELECTRIC || instrument == Instrument.ACOUSTIC) {
            view.setGuitarTune(tuning);
        } else {
            view.setBassUkeView(tuning);
        }
        view.setChromaticView(settingsHelper.isChromatic());
    }

    @Override
    public void startAudioCapture() {
        if (!startCapture() && view != null) {
            view.showToast(getString(R.string.microphone_unavailable));
        }
    }

    /** Capture runs only while the tuner is the visible page. */
    public void handleRecordingInitState(boolean menuVisible) {
        // Becoming visible starts nothing here; only hiding stops capture.
        if (!menuVisible) {
            stopAudioCapture();
        }
    }

    public int getInTuneCircleDrawable(boolean inTune) {
        return inTune ? R.drawable.ball_green : R.drawable.ball_orange;
    }

    @Override
    protected void onAudioFrame(float frequency, int midiNote, int cents, double level) {
        if (view == null) {
            return;
        }
        view.updateRmsLevel(level);
        // A frequency of zero or less counts as silence, as does any note the checker drops.
        if (frequency <= 0 || checker.shouldDropTuningProcess(midiNote)) {
            onSilence();
            return;
        }
        checker.setClosestTune(midiNote, cents);
        int note = checker.getMidiNote();
        int offset = checker.getCents();

        noteShowing = true;
        view.stopNoteFadeOutAnimation();
        // floorMod keeps the index in the range 0 to 11; for example, note 64 gives 4, which is
        // note_e.
        view.updateCurrentNoteText(NOTE_DRAWABLES[Math.floorMod(note, 12)]);
        if (!chromatic) {
            view.updateNoteButton(note);
        }
        view.showTuningCircle();
        view.setTuningCirclePosition(checker.getTuningCirclePosition(offset));

        switch (checker.getTuningStatus(offset)) {
            case AutoTuneChecker.IN_TUNE:
                view.stopArrowIndicators();
                view.setTuneCircleGreen();
                view.setTopStatusText(getString(R.string.auto_tune_in_tune));
                // Later in-tune frames of the same note leave the clock alone, even after it
                // finished. A different note restarts the clock.
                if (clockNote != note) {
                    clockNote = note;
                    view.startClockAnimation(note);
                }
                break;
            case AutoTuneChecker.FLAT:
                // Going out of tune resets the clock, so only an unbroken in-tune spell completes
                // it.
                stopClock();
                view.setTuneCircleOrange();
                view.animateLeftArrowIndicator();
                view.setTopStatusText(getString(R.string.auto_tune_flat));
                break;
            case AutoTuneChecker.SHARP:
                stopClock();
                view.setTuneCircleOrange();
                view.animateRightArrowIndicator();
                view.setTopStatusText(getString(R.string.auto_tune_sharp));
                break;
        }
    }

    private void onSilence() {
        if (!noteShowing) {
            return;
        }
        noteShowing = false;
        stopClock();
        view.stopArrowIndicators();
        view.hideTuningCircle();
        view.setTopStatusText(getString(idleMessage()));
        view.startNoteFadeOutAnimation();
    }

    private void stopClock() {
        if (clockNote != -1) {
            clockNote = -1;
            view.stopClockAnimation();
        }
    }

    public void handleClockInTuneAnimationFinished(int midiNote) {
        // A finish for a note that is no longer clockNote arrived after the clock was stopped, so
        // it is ignored.
        if (view != null && clockNote == midiNote) {
            if (!chromatic) {
                tunedNotes.add(midiNote);
            }
            view.setEndingAnimation();
        }
    }

    public void handleFinalSplashAnimationStarted() {
        if (settingsHelper.successSoundEnabled()) {
            AudioPlayer.getInstance().playSuccessSound();
        }
    }

    public void handleFinalAnimationFinished() {
        if (view == null || chromatic || midiNotes.length == 0) {
            return;
        }
        // With six strings and five tuned, this returns at the missing one and nothing happens.
        for (int note : midiNotes) {
            if (!tunedNotes.contains(note)) {
                return;
            }
        }
        tunedNotes.clear();
        view.onAllStringsTuned();
    }

    public void handleNoteFadeOutAnimationFinished() {
        // A note that arrived during the fade sets noteShowing again, so the reset is skipped.
        if (view == null || noteShowing) {
            return;
        }
        view.hideCurrentNote();
        view.resetNoteButtons();
        view.resetStringViews();
        view.startAnimatingFenderPick();
    }

    private int idleMessage() {
        return chromatic ? R.string.auto_tune_play_note : R.string.auto_tune_play_string;
    }

    private static String getString(int resId) {
        return TunerApp.getContext().getString(resId);
    }
}
