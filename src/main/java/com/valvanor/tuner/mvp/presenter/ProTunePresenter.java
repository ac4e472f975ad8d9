package com.valvanor.tuner.mvp.presenter;

import com.valvanor.tuner.autotunechecker.AutoTuneChecker;
import com.valvanor.tuner.mvp.view.ProTunerView;

/**
 * Pro tuner: shows the input frequency and the cents offset from the nearest string of the tuning
 * (or the nearest note in chromatic mode), and plays a string's reference tone while its button
 * is held.
 */
public class ProTunePresenter extends TunePresenter<ProTunerView> {

    private final AutoTuneChecker checker = new AutoTuneChecker();
    private boolean chromatic;
    private boolean idle = true;

    public ProTunePresenter(ProTunerView view) {
        super(view);
    }

    /** Asks for the current tuning at once, so the buttons show before the first resume. */
    public void onCreate() {
        setCurrTuningId(settingsHelper.getCurrentTuningId());
    }

    public void setIsChromatic(boolean isChromatic) {
        chromatic = isChromatic;
        idle = true;
    }

    @Override
    protected void onAudioFrame(float frequency, int midiNote, int cents, double level) {
        ProTunerView view = this.view;
        if (view == null) {
            return;
        }
        view.updateRmsLevel(level);
        if (frequency <= 0) {
            if (!idle) {
                idle = true;
                view.setIdle();
            }
            return;
        }
        idle = false;
        int[] notes = tuning().getMidiNotes();
        checker.setMidiNoteTuning(chromatic ? null : notes);
        checker.setClosestTune(midiNote, cents);
        int note = checker.getMidiNote();
        view.updateInputFrequency(frequency);
        view.updateCentsMeter(checker.getCents());
        if (chromatic) {
            view.engageChromatic();
            view.updatePlayedMidiNote(note);
        } else {
            int position = notes.length - 1;
            while (position > 0 && notes[position] != note) {
                position--;
            }
            view.selectString(note, position);
        }
    }

    @Override
    public void playNote(int index) {
        ProTunerView view = this.view;
        if (view != null) {
            view.setNotePlaying(true);
            super.playNote(index);
        }
    }

    @Override
    protected void onNotePlayed(int index) {
        if (settingsHelper.isLooping()) {
            playNote(index);
        } else {
            setNotePlayingOff();
        }
    }

    @Override
    public void stopAudioPlayback() {
        super.stopAudioPlayback();
        setNotePlayingOff();
    }

    private void setNotePlayingOff() {
        ProTunerView view = this.view;
        if (view != null) {
            view.setNotePlaying(false);
        }
    }
}
