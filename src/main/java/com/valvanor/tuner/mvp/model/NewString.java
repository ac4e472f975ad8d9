/*
 * A Room entity and Parcelable for one string: its id, its tuningId, and the note it sounds as a
 * name, an octave and a MIDI number. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. Equality and hashing ignore both ids.
 */
package com.valvanor.tuner.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * One string of a tuning (or one entry of the pitch list, which has no ids). Two strings are equal
 * when they sound the same note, whatever tuning they belong to.
 */
@Entity
public class NewString implements Parcelable {

    @PrimaryKey
    @NonNull
    public String id;
    public String tuningId;
    public String name;
    public int octave;
    public int midiTone;

    public NewString(@NonNull String id, String tuningId, String name, int octave, int midiTone) {
        this.id = id;
        this.tuningId = tuningId;
        this.name = name;
        this.octave = octave;
        this.midiTone = midiTone;
    }

    @Ignore
    public NewString(String name, int octave, int midiTone) {
        this.name = name;
        this.octave = octave;
        this.midiTone = midiTone;
    }

    protected NewString(Parcel in) {
        // The order must match writeToParcel: id, tuningId, name, octave, midiTone. Changing
        // either side alone shifts values into the wrong fields.
        id = in.readString();
        tuningId = in.readString();
        name = in.readString();
        octave = in.readInt();
        midiTone = in.readInt();
    }

    public String getName() {
        return name;
    }

    public int getOctave() {
        return octave;
    }

    public int getMidiTone() {
        return midiTone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NewString)) return false;
        NewString that = (NewString) o;
        // Strings with the same name, octave and MIDI number are equal across tunings. hashCode
        // hashes these same three fields, so equal strings hash alike.
        return octave == that.octave && midiTone == that.midiTone && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, octave, midiTone);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tuningId);
        dest.writeString(name);
        dest.writeInt(octave);
        dest.writeInt(midiTone);
    }

    @Override
    public int describeContents() {
        // There are no file descriptors to flag.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<NewString> CREATOR = new Creator<NewString>() {
        @Override
        public NewString createFromParcel(Parcel in) {
            return new NewString(in);
        }

        @Override
        public NewString[] newArray(int size) {
            return new NewString[size];
        }
    };
}
