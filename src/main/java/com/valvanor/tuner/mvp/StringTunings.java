/*
 * A Room relation result that pairs a NewTuning row with the NewString rows whose tuningId equals
 * its id. It also has helpers that read those strings in list order. Room fills it through the
 * no-argument constructor.
 */
package com.valvanor.tuner.mvp;

import androidx.room.Embedded;
import androidx.room.Ignore;
import androidx.room.Relation;

import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.mvp.model.NewTuning;

import java.util.List;

/**
 * A tuning with its strings, lowest string first.
 */
public class StringTunings {

    @Embedded
    public NewTuning tuning;

    /**
     * Collects every NewString whose tuningId column matches this tuning's id.
     */
    @Relation(parentColumn = "id", entityColumn = "tuningId")
    public List<NewString> strings;

    public StringTunings() {
    }

    @Ignore
    public StringTunings(NewTuning tuning, List<NewString> strings) {
        this.tuning = tuning;
        this.strings = strings;
    }

    public int[] getMidiNotes() {
        // The result has one entry per string, in the same order as the strings list.
        int[] midiNotes = new int[strings.size()];
        for (int i = 0; i < midiNotes.length; i++) {
            midiNotes[i] = strings.get(i).midiTone;
        }
        return midiNotes;
    }

    /**
     * The note names for display, e.g. "E A D G B E".
     */
    public String getNotes() {
        StringBuilder notes = new StringBuilder();
        for (NewString string : strings) {
            // A space goes only between names, so an empty list gives an empty string.
            if (notes.length() > 0) notes.append(' ');
            notes.append(string.name);
        }
        return notes.toString();
    }
}
