package com.valvanor.tuner.viewmodel;

/** An extension (chord) or variant (scale) of a category: its id and name, which may be empty. */
public class ChordCategoryExtensionViewModel {
    public int subcategory;
    public String name;
}
