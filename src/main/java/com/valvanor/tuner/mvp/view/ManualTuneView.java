/*
 * Callbacks of the manual tune screen: the note sets of each instrument as MIDI note arrays, the
 * toolbar title, and the tuning chosen.
 */
package com.valvanor.tuner.mvp.view;

import com.valvanor.tuner.mvp.StringTunings;

public interface ManualTuneView {
    void setElectricGuitar(int[] midiNotes);

    void setAcousticGuitar(int[] midiNotes);

    void setBass(int[] midiNotes);

    void setUkulele(int[] midiNotes);

    void setToolbarTitle(String title);

    void onSelectedTuningAvailable(StringTunings tuning);
}
