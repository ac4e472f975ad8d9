package com.valvanor.tuner.mvp.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A tuning row. Factory tunings have ids like "0f3", custom ones the server's UUID.
 */
@Entity
public class NewTuning {

    @PrimaryKey
    @NonNull
    public String id;
    public String name;
    public String instrument;
    @ColumnInfo(defaultValue = "1")
    public boolean isCustom;

    public NewTuning(@NonNull String id, String name, String instrument, boolean isCustom) {
        this.id = id;
        this.name = name;
        this.instrument = instrument;
        this.isCustom = isCustom;
    }
}
