package com.valvanor.tuner.mvp.model;

import com.valvanor.tuner.R;
import com.valvanor.tuner.mvp.StringTunings;

/**
 * The ButtonMidiNoteModel takes Midi values and returns ButtonId's
 * used to represent Guitar Strings and the current tuning.
 */
public class ButtonMidiNoteModel {

    /**
     * Take a Midi value and a StringTuning and referencing the players current tuning,
     * and assign it as note to its corresponding ButtonId.
     *
     * @param midi         Midi value of the inputs frequency
     * @param stringTuning StringTuning of the user's current tuning and instrument
     * @return R.id value used to identify the button view, or -1 if the note is not in the tuning
     */
    public static int getButtonId(final int midi, final StringTunings stringTuning) {

        int button;
        // The tuning index picks the button: 0 is low E through 5 for high E. A note not in the
        // tuning, or found at index 6 or above, gives -1.
        switch (getIndexFromTuning(midi, stringTuning)) {
            case 0:
                button = R.id.button_low_e;
                break;
            case 1:
                button = R.id.button_a;
                break;
            case 2:
                button = R.id.button_d;
                break;
            case 3:
                button = R.id.button_g;
                break;
            case 4:
                button = R.id.button_b;
                break;
            case 5:
                button = R.id.button_high_e;
                break;
            default:
                button = -1;
                break;
        }
        return button;
    }

    /**
     * @param midi         Used to determine which string the button fits in on the interface.
     * @param stringTuning Midi values from the StringTuning.
     * @return returns the ResourceId for the button being added.
     */
    public static int getStringId(final int midi, final StringTunings stringTuning) {
        int guitarString;

        // Uses the same index-to-string order as getButtonId, so a button and its string line stay
        // paired. Both switches must change together.
        switch (getIndexFromTuning(midi, stringTuning)) {
            case 0:
                guitarString = R.id.guitar_string_low_e;
                break;
            case 1:
                guitarString = R.id.guitar_string_a;
                break;
            case 2:
                guitarString = R.id.guitar_string_d;
                break;
            case 3:
                guitarString = R.id.guitar_string_g;
                break;
            case 4:
                guitarString = R.id.guitar_string_b;
                break;
            case 5:
                guitarString = R.id.guitar_string_high_e;
                break;
            default:
                guitarString = -1;
                break;
        }
        return guitarString;
    }

    /**
     * Returns the position of the first string whose MIDI note equals midi, or -1 if none does. If
     * two strings share a note, the lower index wins. For example, with notes {40,45,50,55,59,64},
     * a midi of 45 gives 1.
     */
    private static int getIndexFromTuning(final int midi, final StringTunings stringTunings) {
        int index = -1;
        int[] stringMidis = stringTunings.getMidiNotes();
        for (int i = 0; i < stringMidis.length; i++) {
            if (stringMidis[i] == midi) {
                index = i;
                break;
            }
        }
        return index;
    }
}
