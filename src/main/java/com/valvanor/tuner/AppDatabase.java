/*
 * Room database over NewTuning and NewString, whose DAO comes from Room.
 */
package com.valvanor.tuner;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.valvanor.tuner.mvp.dao.TuningDAO;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.mvp.model.NewTuning;

/**
 * The tunings database ("database-tuning"). Version 5 added NewTuning.isCustom.
 */
@Database(entities = {NewTuning.class, NewString.class}, version = 5)
public abstract class AppDatabase extends RoomDatabase {

    // AppDatabase_Impl supplies this as one lazily built instance per database.
    public abstract TuningDAO tuningDAO();
}
