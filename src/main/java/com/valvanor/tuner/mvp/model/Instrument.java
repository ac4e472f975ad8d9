package com.valvanor.tuner.mvp.model;

import com.valvanor.tuner.Avo;

/**
 * The instruments the tuner knows. getValue() is the position in values(); it is stored in the
 * preferences and used as an index into per-instrument lists.
 */
public enum Instrument {
    ELECTRIC(0, 6, "Electric"),
    ACOUSTIC(1, 6, "Acoustic"),
    BASS(2, 4, "Bass"),
    UKULELE(3, 4, "Ukulele");

    private final int value;
    private final int numberOfStrings;
    private final String name;

    Instrument(int value, int numberOfStrings, String name) {
        this.value = value;
        this.numberOfStrings = numberOfStrings;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public int getNumberOfStrings() {
        return numberOfStrings;
    }

    public Avo.InstrumentType getAvoInstrumentType() {
        switch (this) {
            case ACOUSTIC: return Avo.InstrumentType.ACOUSTIC;
            case BASS: return Avo.InstrumentType.BASS;
            case UKULELE: return Avo.InstrumentType.UKULELE;
            default: return Avo.InstrumentType.ELECTRIC;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
