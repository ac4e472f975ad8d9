package com.valvanor.tuner.mvp.presenter;

import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.view.ManualTuneView;
import com.valvanor.tuner.mvp.view.StringsPlaybackListener;

/**
 * Manual tuner: shows the headstock of the current instrument with the tuning's notes and plays
 * a string's reference tone, again and again while the loop setting is on.
 */
public class ManualTunePresenter extends TunePresenter<ManualTuneView> {

    private volatile StringsPlaybackListener playbackView;

    public ManualTunePresenter(ManualTuneView view) {
        super(view);
    }

    public void setPlaybackView(StringsPlaybackListener playbackView) {
        this.playbackView = playbackView;
    }

    public void setTuningView(StringTunings tuning) {
        if (view == null) {
            return;
        }
        int[] notes = tuning.getMidiNotes();
        switch (settingsHelper.getCurrentInstrument()) {
            case ACOUSTIC:
                view.setAcousticGuitar(notes);
                break;
            case BASS:
                view.setBass(notes);
                break;
            case UKULELE:
                view.setUkulele(notes);
                break;
            default:
                view.setElectricGuitar(notes);
        }
        view.setToolbarTitle(tuning.tuning.name);
    }

    @Override
    public void playNote(int index) {
        // A replay asked for by the loop may arrive after the screen has left.
        if (view != null) {
            super.playNote(index);
        }
    }

    @Override
    protected void onNotePlayed(int index) {
        StringsPlaybackListener listener = playbackView;
        if (listener != null && settingsHelper.isLooping()) {
            listener.playString();
        }
    }
}
