/*
 * Tracks the note being tuned by snapping a detected MIDI note and cent offset to the nearest note
 * of a configured string set, and keeps the snapped note and cents for the getters to read. It
 * also turns cents into a status code and a display position. setMidiNoteTuning has to be called
 * before setClosestTune for snapping to happen. Without a string set, the input is stored
 * unchanged.
 */
package com.valvanor.tuner.autotunechecker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AutoTuneChecker {

    // For return values
    public static final int IN_TUNE = 0;
    public static final int FLAT = 1;
    public static final int SHARP = 2;
    public static final int NULL = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TuningStatus {
    }

    // Maximum absolute value of cents reported for a note adjusted to the closest tuning note
    private static final int MAX_CENTS = 49;

    // Maximum value for cents to show for in tune
    public static final int THRESHOLD_CENTS_IN_TUNE = 3;

    private int cents;
    private int midiNote;

    // Set of midi notes of strings
    private int[] tuningMidiNotes;

    /**
     * Returns true only for the -1 sentinel, which marks a frame with no detected note.
     */
    public synchronized boolean shouldDropTuningProcess(int midiNote) {
        if (midiNote == -1) {
            return true;
        } else {
            return false;
        }
    }

    // Get tuning status (-1 Null, 0 in tune, 1 flat, 2 sharp)
    @TuningStatus
    public int getTuningStatus(int cents) {
        // Checks from top to bottom, so the in-tune window of ±3 wins over the sign. For example,
        // -2 gives IN_TUNE, -5 gives FLAT and 7 gives SHARP.
        return Math.abs(cents) <= THRESHOLD_CENTS_IN_TUNE ? IN_TUNE :
                cents < 0 ? FLAT :
                    cents > 0 ? SHARP : NULL;
    }

    public int getTuningCirclePosition(final int cents) {
        // Offsets within ±6 pass through unchanged and larger ones are scaled by ten. For example,
        // 6 gives 6, but 7 gives 70.
        return Math.abs(cents) > 6 ? cents * 10 : cents;
    }

    public int getCents() {
        return cents;
    }

    public int getMidiNote() {
        return midiNote;
    }

    public void setMidiNoteTuning(int[] midiNotes) {
        tuningMidiNotes = midiNotes;
    }

    /**
     * Gives the signed distance in cents from the target note, truncated toward zero and clamped
     * to ±49. For example, note 40 and adjusted 39.25 give 75 flat, which is clamped to -49.
     */
    private synchronized int getUpdatedCents(int note, float adjustedNote) {
        boolean isFlat = false;
        float cents;

        if (adjustedNote < note) {
            isFlat = true;
            cents = (note - adjustedNote) * 100;
        } else {
            cents = (adjustedNote - note) * 100;
        }

        if (Math.abs(cents) >= MAX_CENTS) {
            return isFlat ? -MAX_CENTS : MAX_CENTS;
        } else {
            return (int) cents;
        }
    }

    public synchronized void setClosestTune(int midiNote, int cents) {
        if (tuningMidiNotes == null || tuningMidiNotes.length == 0) {
            this.midiNote =  midiNote;
            this.cents = cents;
        } else {
            // Combines the note and cents into one fractional MIDI value. For example, 45 and -20
            // give 44.8.
            float adjustedNote = midiNote + (float) cents / 100;

            float leastDiff = Float.MAX_VALUE;
            int index = 0;
            // The cents cancel out of the difference, so strings are compared by integer distance
            // from midiNote. Scanning runs from last to first and uses a strict "<", so on a tie
            // the higher index wins. For example, with strings {40,44} and note 42, the result is
            // 44.
            for (int i = tuningMidiNotes.length - 1; i >= 0; i--) {
                if (midiNote == tuningMidiNotes[i]) {
                    this.midiNote = midiNote;
                    this.cents = cents;
                    return;
                } else if (Math.abs(tuningMidiNotes[i] + (float) cents / 100 - adjustedNote) < leastDiff) {
                    leastDiff = Math.abs(tuningMidiNotes[i] + (float) cents / 100 - adjustedNote);
                    index = i;
                }
            }

            int closestNote = tuningMidiNotes[index];
            if (closestNote == midiNote) {
                this.cents = cents;
            } else {
                // Re-expresses the offset against the chosen string. For example, with strings
                // {40,45}, note 42 and 0 cents, the note snaps to 40 and gives 200 cents, which is
                // clamped to 49.
                this.cents = getUpdatedCents(closestNote, adjustedNote);
            }
            this.midiNote = closestNote;
        }
    }
}
