package com.valvanor.fcsdk.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Attributes of a custom tuning sent to the account service; the keys match TuningResponse's.
 */
public class PostTuning {

    public String name;
    public String instrument;
    public List<Notes> strings;

    public static class Notes {
        public String name;
        public double pitch;
        @SerializedName("midi_number")
        public int midiNumber;
        public int octave;
    }
}
