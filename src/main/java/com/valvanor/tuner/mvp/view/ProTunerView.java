/*
 * Callbacks of the tuner screen: detected frequency, cents offset, played MIDI note and RMS level,
 * the string to select, chromatic mode, idle state and the tuning in use.
 */
package com.valvanor.tuner.mvp.view;

import com.valvanor.tuner.mvp.StringTunings;

public interface ProTunerView {
    /** May be called off the main thread. */
    void setNotePlaying(boolean isPlaying);

    void setIdle();

    void updateInputFrequency(float input);

    void updateCentsMeter(int centsOffset);

    void updatePlayedMidiNote(int midiNote);

    void updateRmsLevel(double percentLevel);

    void selectString(int midiNote, int position);

    void engageChromatic();

    void updateCurrentTuning(StringTunings tuning);
}
