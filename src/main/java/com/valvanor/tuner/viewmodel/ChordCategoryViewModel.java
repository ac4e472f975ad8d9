package com.valvanor.tuner.viewmodel;

/** A chord or scale category as the engine lists it: its 1-based id and name. */
public class ChordCategoryViewModel {
    public int category;
    public String name;
}
