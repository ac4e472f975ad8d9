package com.valvanor.tuner.mvp.DAO;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.mvp.model.NewTuning;

import java.util.List;

/**
 * Room access to tunings and their strings. Each read returns StringTunings, pairing a tuning with
 * its strings.
 */
@Dao
public interface TuningDAO {

    /**
     * REPLACE overwrites a row with the same key instead of failing on the conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTuning(NewTuning tuning);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStrings(List<NewString> strings);
    
    /**
     * Touches NewTuning rows only. Returns how many were removed.
     */
    @Query("DELETE FROM NewTuning")
    int deleteAll();

    /**
     * Re-runs whenever NewTuning or NewString changes, because the result includes the strings.
     */
    @Transaction
    @Query("SELECT * FROM NewTuning")
    LiveData<List<StringTunings>> getObservableTunings();

    @Transaction @Query("SELECT * FROM NewTuning")
    List<StringTunings> getTunings();

    @Transaction @Query("SELECT * FROM NewTuning WHERE instrument = :instrument")
    List<StringTunings> fetchTuningsByInstrument(String instrument);

    @Transaction @Query("SELECT * FROM NewTuning WHERE instrument = :instrument")
    LiveData<List<StringTunings>> fetchLiveDataTuningsByInstrument(String instrument);

}
