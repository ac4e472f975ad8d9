/*
 * Builds the open helper whose delegate creates, validates and drops the two tables and forwards
 * lifecycle events to registered callbacks. It also tracks those tables for change observers,
 * deletes all their rows on request, and hands out one DAO. The version and hash passed to
 * RoomOpenHelper must agree with the CREATE statements and the @Database version.
 */
package com.valvanor.tuner;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valvanor.tuner.mvp.dao.TuningDAO;
import com.valvanor.tuner.mvp.dao.TuningDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Room's implementation of AppDatabase: creates, validates and tracks the NewTuning and NewString
 * tables. Room.databaseBuilder finds it by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile lets the double-checked lock in tuningDAO publish a fully built DAO to other threads.
  private volatile TuningDAO _tuningDAO;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 5 must equal the @Database version; for an older file RoomOpenHelper runs migrations
    // and then onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Because of DEFAULT 1, rows written without isCustom count as custom, and validation
        // below expects that same default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewTuning` (`id` TEXT NOT NULL, `name` TEXT, `instrument` TEXT, `isCustom` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`id`))");
        // No foreign key links tuningId to NewTuning, and it may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewString` (`id` TEXT NOT NULL, `tuningId` TEXT, `name` TEXT, `octave` INTEGER NOT NULL, `midiTone` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // RoomOpenHelper compares this stored hash with the first hash passed below each time the
        // file opens, and throws IllegalStateException on a mismatch without a version change.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c1e1f7d2b0c4a5e9d3f8a7b6c5d4e3f')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // With no foreign keys between the tables, drop order doesn't matter.
        db.execSQL("DROP TABLE IF EXISTS `NewTuning`");
        db.execSQL("DROP TABLE IF EXISTS `NewString`");
        // Copying mCallbacks to a local means the loop sees one list even if the field changes.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before the invalidation tracker starts, since the tracker works on
        // it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Full-text-search sync triggers are removed before any migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // After a migration, each table is compared with TableInfo.read from the file; a false
      // result makes RoomOpenHelper throw with the message built here.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The capacity hints equal the column counts, 4 here and 5 below.
        final HashMap<String, TableInfo.Column> _columnsNewTuning = new HashMap<String, TableInfo.Column>(4);
        // Position 1 marks id as the only primary key column; 0 means a column is outside the key.
        _columnsNewTuning.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewTuning.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewTuning.put("instrument", new TableInfo.Column("instrument", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "1" must match the CREATE statement, or a migrated file fails validation.
        _columnsNewTuning.put("isCustom", new TableInfo.Column("isCustom", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoNewTuning = new TableInfo("NewTuning", _columnsNewTuning, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingNewTuning = TableInfo.read(db, "NewTuning");
        // Equality covers names, types, nullability, key positions, defaults, foreign keys and
        // indices.
        if (!_infoNewTuning.equals(_existingNewTuning)) {
          return new RoomOpenHelper.ValidationResult(false, "NewTuning(com.valvanor.tuner.mvp.model.NewTuning).\n"
                  + " Expected:\n" + _infoNewTuning + "\n"
                  + " Found:\n" + _existingNewTuning);
        }
        // NewString is checked only when NewTuning passed, so the first mismatch ends validation.
        final HashMap<String, TableInfo.Column> _columnsNewString = new HashMap<String, TableInfo.Column>(5);
        _columnsNewString.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewString.put("tuningId", new TableInfo.Column("tuningId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewString.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewString.put("octave", new TableInfo.Column("octave", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewString.put("midiTone", new TableInfo.Column("midiTone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoNewString = new TableInfo("NewString", _columnsNewString, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingNewString = TableInfo.read(db, "NewString");
        if (!_infoNewString.equals(_existingNewString)) {
          return new RoomOpenHelper.ValidationResult(false, "NewString(com.valvanor.tuner.mvp.model.NewString).\n"
                  + " Expected:\n" + _infoNewString + "\n"
                  + " Found:\n" + _existingNewString);
        }
        // Both tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6c1e1f7d2b0c4a5e9d3f8a7b6c5d4e3f", "0b8f4f0c3e2d1a9b8c7d6e5f4a3b2c1d");
    // A null config.name yields an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, only the two tables whose writes notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NewTuning", "NewString");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables empty or neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NewTuning`");
      _db.execSQL("DELETE FROM `NewString`");
      super.setTransactionSuccessful();
    } finally {
      // Without setTransactionSuccessful, ending the transaction rolls the deletes back.
      super.endTransaction();
      // A full WAL checkpoint before VACUUM lets the file shrink; the cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM can't run inside a transaction, so it is skipped while a caller still holds one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TuningDAO tuningDAO() {
    // The fast path reads without locking once the DAO exists.
    if (_tuningDAO != null) {
      return _tuningDAO;
    } else {
      synchronized(this) {
        // A second check inside the lock stops two threads from each building a DAO.
        if(_tuningDAO == null) {
          _tuningDAO = new TuningDAO_Impl(this);
        }
        return _tuningDAO;
      }
    }
  }
}
