/*
 * Room data-access interface for tunings (NewTuning rows) and their strings (NewString rows linked
 * by tuningId), read back together as StringTunings. Each query comes in a plain-list form and a
 * LiveData form, and the LiveData form emits again when the queried tables change. The default
 * methods wrap several single statements in one transaction, so readers never see a tuning
 * half-replaced or half-deleted.
 */
package com.valvanor.tuner.mvp.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.mvp.model.NewTuning;

import java.util.List;

@Dao
public interface TuningDAO {

    /**
     * REPLACE means inserting a tuning whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTuning(NewTuning tuning);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStrings(List<NewString> strings);
    
    /**
     * Returns the number of tuning rows removed. This statement does not delete any NewString
     * rows.
     */
    @Query("DELETE FROM NewTuning")
    int deleteAll();

    @Transaction
    @Query("SELECT * FROM NewTuning")
    LiveData<List<StringTunings>> getObservableTunings();

    @Transaction @Query("SELECT * FROM NewTuning")
    List<StringTunings> getTunings();

    @Transaction @Query("SELECT * FROM NewTuning WHERE instrument = :instrument")
    List<StringTunings> fetchTuningsByInstrument(String instrument);

    @Transaction @Query("SELECT * FROM NewTuning WHERE instrument = :instrument")
    LiveData<List<StringTunings>> fetchLiveDataTuningsByInstrument(String instrument);

    /**
     * Room binds the boolean as 1 or 0, the same values the isCustom = 1 queries test for.
     */
    @Transaction @Query("SELECT * FROM NewTuning WHERE instrument = :instrument AND isCustom = :isCustom")
    LiveData<List<StringTunings>> getObservableTuningsByInstrument(String instrument, boolean isCustom);

    @Transaction @Query("SELECT * FROM NewTuning WHERE isCustom = 1")
    List<StringTunings> getCustomTunings();

    @Transaction @Query("SELECT * FROM NewTuning WHERE isCustom = 1")
    LiveData<List<StringTunings>> getObservableCustomTunings();

    /**
     * Emits null while no tuning has this id.
     */
    @Transaction @Query("SELECT * FROM NewTuning WHERE id = :id")
    LiveData<StringTunings> getObservableTuning(String id);

    @Query("DELETE FROM NewString WHERE tuningId = :tuningId")
    void deleteStrings(String tuningId);

    @Query("DELETE FROM NewTuning WHERE id = :id")
    void deleteTuning(String id);

    /**
     * The subquery finds custom tuning ids, so this has to run while those NewTuning rows still
     * exist.
     */
    @Query("DELETE FROM NewString WHERE tuningId IN (SELECT id FROM NewTuning WHERE isCustom = 1)")
    void deleteCustomStrings();

    @Query("DELETE FROM NewTuning WHERE isCustom = 1")
    void deleteCustomTuningRows();

    /**
     * Replaces the tuning and all its strings, so an edit to fewer strings leaves none behind.
     */
    @Transaction
    default void insertStringTuning(StringTunings stringTunings) {
        deleteStrings(stringTunings.tuning.id);
        insertTuning(stringTunings.tuning);
        insertStrings(stringTunings.strings);
    }

    /**
     * Removes one tuning with its strings.
     */
    @Transaction
    default void deleteStringTuning(StringTunings stringTunings) {
        deleteStrings(stringTunings.tuning.id);
        deleteTuning(stringTunings.tuning.id);
    }

    /**
     * Removes every custom tuning with its strings (sign-out).
     */
    @Transaction
    default void deleteCustomTunings() {
        // Strings go first: once the custom tuning rows are deleted, the subquery would match
        // nothing.
        deleteCustomStrings();
        deleteCustomTuningRows();
    }

}
