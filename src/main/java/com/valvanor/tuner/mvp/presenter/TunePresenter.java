package com.valvanor.tuner.mvp.presenter;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.audiocapture.AudioFrequencyDetector;
import com.valvanor.tuner.audioplayer.AudioPlayer;
import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.utils.FactoryTuningHelper;
import com.valvanor.tuner.utils.SettingsHelper;

import javax.inject.Inject;

/**
 * Common base of the tuner presenters: the current tuning, the reference tone of a string and
 * the microphone.
 */
public abstract class TunePresenter<V> {

    @Inject
    AppDatabase database;

    @Inject
    SettingsHelper settingsHelper;

    @Inject
    FactoryTuningHelper factoryTuningHelper;

    @Inject
    Context context;

    protected volatile V view;

    private final MediatorLiveData<StringTunings> currentTuning = new MediatorLiveData<>();
    private LiveData<StringTunings> storedTuning;
    /** The tuning last emitted, or the instrument's standard one when none is stored. */
    private volatile StringTunings tuning;

    private final AudioFrequencyDetector.Listener captureListener = this::onAudioFrame;

    public TunePresenter(V view) {
        TunerApp.getApplication().getApplicationComponent().inject(this);
        this.view = view;
    }

    public void setView(V view) {
        this.view = view;
    }

    public LiveData<StringTunings> getCurrentTuning() {
        return currentTuning;
    }

    /** Queries the tuning again even when the id is the same, so observers get it once more. */
    public void setCurrTuningId(String id) {
        if (storedTuning != null) {
            currentTuning.removeSource(storedTuning);
        }
        storedTuning = database.tuningDAO().getObservableTuning(id);
        currentTuning.addSource(storedTuning, stored -> {
            tuning = stored;
            currentTuning.setValue(stored);
        });
    }

    protected StringTunings tuning() {
        StringTunings current = tuning;
        return current != null ? current
                : factoryTuningHelper.getStandardTuning(settingsHelper.getCurrentInstrument());
    }

    /** Plays the reference tone of the string at index (0 = lowest) at the reference pitch. */
    public void playNote(int index) {
        int[] notes = tuning().getMidiNotes();
        if (index < 0 || index >= notes.length) {
            return;
        }
        AudioPlayer.getInstance().playNote(notes[index], settingsHelper.getRefPitch(),
                () -> onNotePlayed(index));
    }

    /** Called on the playback thread when a tone started by playNote has sounded to its end. */
    protected void onNotePlayed(int index) {
    }

    public void stopAudioPlayback() {
        AudioPlayer.getInstance().stopPlayback();
    }

    public void startAudioCapture() {
        startCapture();
    }

    protected boolean startCapture() {
        AudioFrequencyDetector detector = AudioFrequencyDetector.getInstance();
        detector.setReferenceFrequency(settingsHelper.getRefPitch());
        return detector.start(captureListener);
    }

    public void stopAudioCapture() {
        AudioFrequencyDetector.getInstance().stop();
    }

    /** One microphone reading, on the main thread; frequency is 0 when nothing is heard. */
    protected void onAudioFrame(float frequency, int midiNote, int cents, double level) {
    }
}
