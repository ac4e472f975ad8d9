/*
 * Implements TuningDAO on a RoomDatabase, turning each interface call into SQLite work on __db.
 * Writes go through two insertion adapters that bind NewTuning and NewString fields to INSERT OR
 * REPLACE statements, and deletes reuse shared compiled statements, most of them run through
 * __executeDelete. Reads query NewTuning and give each tuning id one list in an ArrayMap. A single
 * IN query on NewString then fills all those lists, and both queries run inside one transaction.
 * The LiveData variants keep their bound statement and repeat this whenever either table changes,
 * while the three combined operations run the interface's default bodies inside an outer
 * transaction so that their nested steps commit or roll back together.
 */
package com.valvanor.tuner.mvp.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.mvp.model.NewTuning;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Each read runs two queries inside one transaction: first the tunings, then all their strings at
 * once. Both therefore see the same data.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class TuningDAO_Impl implements TuningDAO {
  // Every transaction, query and statement in the class goes through this database. The adapters
  // and shared statements are built against it in the constructor.
  private final RoomDatabase __db;

  // Writes one NewTuning per insert call using the INSERT OR REPLACE query below. Only
  // insertTuning uses it.
  private final EntityInsertionAdapter __insertionAdapterOfNewTuning;

  // Only insertStrings uses it. It binds each NewString of the list in turn against one statement.
  private final EntityInsertionAdapter __insertionAdapterOfNewString;

  // Each SharedSQLiteStatement field holds one fixed DELETE. deleteAll runs its own statement, and
  // the other four are passed to __executeDelete.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStrings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTuning;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCustomStrings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCustomTuningRows;

  // Builds all writers once per DAO. Nothing here reads or writes data, and each statement is used
  // by the method named after it.
  public TuningDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds by position in the column order of the INSERT (1 id, 2 name, 3 instrument, 4
    // isCustom). Null fields become SQL NULL.
    this.__insertionAdapterOfNewTuning = new EntityInsertionAdapter<NewTuning>(__db) {
      @Override
      public String createQuery() {
        // The OR REPLACE clause gives insertTuning the REPLACE conflict strategy declared on the
        // interface: a row whose key already exists is swapped for the new values.
        return "INSERT OR REPLACE INTO `NewTuning`(`id`,`name`,`instrument`,`isCustom`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewTuning value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.instrument == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.instrument);
        }
        // isCustom is stored as an integer, true as 1 and false as 0. The reads turn it back with
        // getInt(...) != 0, and the isCustom = 1 queries rely on this encoding.
        stmt.bindLong(4, value.isCustom ? 1 : 0);
      }
    };
    // octave and midiTone are ints and are always bound, so they are never NULL. The text columns
    // may be.
    this.__insertionAdapterOfNewString = new EntityInsertionAdapter<NewString>(__db) {
      @Override
      public String createQuery() {
        // Same replace rule as the tuning insert, so re-inserting a string with an existing id
        // overwrites it.
        return "INSERT OR REPLACE INTO `NewString`(`id`,`tuningId`,`name`,`octave`,`midiTone`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewString value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.tuningId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.tuningId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        stmt.bindLong(4, value.octave);
        stmt.bindLong(5, value.midiTone);
      }
    };
    // Compiled once and reused. Every acquire must be paired with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NewTuning";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStrings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Its single placeholder is filled by __executeDelete with the tuning id.
        return "DELETE FROM NewString WHERE tuningId = ?";
      }
    };
    this.__preparedStmtOfDeleteTuning = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM NewTuning WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteCustomStrings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery reads NewTuning, so this must run while the custom tuning rows still exist.
        // deleteCustomTunings orders the two deletes for that reason.
        return "DELETE FROM NewString WHERE tuningId IN (SELECT id FROM NewTuning WHERE isCustom = 1)";
      }
    };
    this.__preparedStmtOfDeleteCustomTuningRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholder, so __executeDelete receives null and binds nothing.
        return "DELETE FROM NewTuning WHERE isCustom = 1";
      }
    };
  }

  @Override
  public void insertTuning(NewTuning tuning) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewTuning.insert(tuning);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertStrings(List<NewString> strings) {
    // When reached from insertStringTuning, this transaction nests inside the outer one, so the
    // outer commit decides whether the strings stay.
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any element leaves none of them
      // inserted.
      __insertionAdapterOfNewString.insert(strings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    // The statement is released in finally, after the transaction ends, so it is returned even
    // when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of removed tuning rows, for example 0 on an empty table. This statement
      // does not touch the strings of those tunings.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<StringTunings>> getObservableTunings() {
    // The second argument to acquire is the bind argument count. It is zero here because the SQL
    // has no placeholders.
    final String _sql = "SELECT * FROM NewTuning";
    // This statement lives as long as the LiveData and is reused on every recompute. It is
    // released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker re-runs call() whenever either table changes, since the strings are part of
    // the result.
    return __db.getInvalidationTracker().createLiveData(new String[]{"NewString","NewTuning"}, true, new Callable<List<StringTunings>>() {
      @Override
      public List<StringTunings> call() {
        // Tunings and strings are read in one transaction, so a write between the two queries
        // cannot pair a tuning with another state of its strings.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            // Maps each tuning id to the list its strings are added to. Rows with the same id
            // share one list.
            final ArrayMap<String, ArrayList<NewString>> _collectionStrings = new ArrayMap<String, ArrayList<NewString>>();
            // Column lookups throw if the result lacks one of these names. That happens inside the
            // transaction, so the transaction ends without being marked successful.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfInstrument = _cursor.getColumnIndexOrThrow("instrument");
            final int _cursorIndexOfIsCustom = _cursor.getColumnIndexOrThrow("isCustom");
            // getCount only sizes the list up front. The loop still adds one entry per row.
            final List<StringTunings> _result = new ArrayList<StringTunings>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final NewTuning _item;
              // A NewTuning is built unless all three columns are NULL, in which case tuning is
              // null.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfInstrument))) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpInstrument;
                _tmpInstrument = _cursor.getString(_cursorIndexOfInstrument);
                _item = new NewTuning(_tmpId,_tmpName,_tmpInstrument,_cursor.getInt(_cursorIndexOfIsCustom) != 0);
              }  else  {
                _item = null;
              }
              // Each row yields exactly one StringTunings, so the result has as many entries as
              // the cursor has rows, even when tuning stays null.
              final StringTunings _item_1 = new StringTunings();
              // A row with a NULL id gets no strings list assigned.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<NewString> _tmpStrings = _collectionStrings.get(_tmpKey);
                if (_tmpStrings == null) {
                  _tmpStrings = new ArrayList<NewString>();
                  _collectionStrings.put(_tmpKey, _tmpStrings);
                }
                // The list is still empty at this point. The string-loading helper fills it after
                // all rows are read, which is why the reference, not a copy, is stored.
                _item_1.strings = _tmpStrings;
              }
              _item_1.tuning = _item;
              _result.add(_item_1);
            }
            // Fills every list in the map in place. The StringTunings already hold those list
            // references, so they receive their strings. For example, ids "a" and "b" give one
            // query with IN (?,?).
            __fetchRelationshipNewStringAscomFenderTunerMvpModelNewString(_collectionStrings);
            __db.setTransactionSuccessful();
            // The return value is computed before the finally blocks run. Those blocks close the
            // cursor and then end the committed transaction.
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the pooled statement when this object is garbage collected, not when a query ends.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same mapping as getObservableTunings, but it runs once on the calling thread and returns a
  // plain list. The statement belongs to this call only.
  @Override
  public List<StringTunings> getTunings() {
    final String _sql = "SELECT * FROM NewTuning";
    // Released in the inner finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final ArrayMap<String, ArrayList<NewString>> _collectionStrings = new ArrayMap<String, ArrayList<NewString>>();
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfInstrument = _cursor.getColumnIndexOrThrow("instrument");
        final int _cursorIndexOfIsCustom = _cursor.getColumnIndexOrThrow("isCustom");
        final List<StringTunings> _result = new ArrayList<StringTunings>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final NewTuning _item;
          // A NULL id with a non-null name or instrument still builds a NewTuning, with id null
          // and no strings list assigned.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfInstrument))) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpInstrument;
            _tmpInstrument = _cursor.getString(_cursorIndexOfInstrument);
            _item = new NewTuning(_tmpId,_tmpName,_tmpInstrument,_cursor.getInt(_cursorIndexOfIsCustom) != 0);
          }  else  {
            _item = null;
          }
          final StringTunings _item_1 = new StringTunings();
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<NewString> _tmpStrings = _collectionStrings.get(_tmpKey);
            if (_tmpStrings == null) {
              _tmpStrings = new ArrayList<NewString>();
              _collectionStrings.put(_tmpKey, _tmpStrings);
            }
            _item_1.strings = _tmpStrings;
          }
          _item_1.tuning = _item;
          _result.add(_item_1);
        }
        // All strings arrive in this one extra query, whatever the tuning count. For example, 5
        // distinct ids give an IN list with 5 placeholders.
        __fetchRelationshipNewStringAscomFenderTunerMvpModelNewString(_collectionStrings);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // One-shot variant of the instrument filter. It pairs tunings with strings the same way
  // getObservableTunings does.
  @Override
  public List<StringTunings> fetchTuningsByInstrument(String instrument) {
    final String _sql = "SELECT * FROM NewTuning WHERE instrument = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind indexes start at 1. A null instrument binds NULL, and in SQL "instrument = NULL"
    // matches no row, so the result is empty.
    int _argIndex = 1;
    if (instrument == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instrument);
    }
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final ArrayMap<String, ArrayList<NewString>> _collectionStrings = new ArrayMap<String, ArrayList<NewString>>();
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfInstrument = _cursor.getColumnIndexOrThrow("instrument");
        final int _cursorIndexOfIsCustom = _cursor.getColumnIndexOrThrow("isCustom");
        final List<StringTunings> _result = new ArrayList<StringTunings>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final NewTuning _item;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfInstrument))) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpInstrument;
            _tmpInstrument = _cursor.getString(_cursorIndexOfInstrument);
            _item = new NewTuning(_tmpId,_tmpName,_tmpInstrument,_cursor.getInt(_cursorIndexOfIsCustom) != 0);
          }  else  {
            _item = null;
          }
          final StringTunings _item_1 = new StringTunings();
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<NewString> _tmpStrings = _collectionStrings.get(_tmpKey);
            if (_tmpStrings == null) {
              _tmpStrings = new ArrayList<NewString>();
              _collectionStrings.put(_tmpKey, _tmpStrings);
            }
            _item_1.strings = _tmpStrings;
          }
          _item_1.tuning = _item;
          _result.add(_item_1);
        }
        __fetchRelationshipNewStringAscomFenderTunerMvpModelNewString(_collectionStrings);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<StringTunings>> fetchLiveDataTuningsByInstrument(String instrument) {
    // The bound instrument stays in the statement and is reused on every recompute.
    final String _sql = "SELECT * FROM NewTuning WHERE instrument = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (instrument == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instrument);
    }
    // Because NewString is watched as well as NewTuning, editing a string re-emits the filtered
    // list even when no tuning row changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"NewString","NewTuning"}, true, new Callable<List<StringTunings>>() {
      @Override
      public List<StringTunings> call() {
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final ArrayMap<String, ArrayList<NewString>> _collectionStrings = new ArrayMap<String, ArrayList<NewString>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfInstrument = _cursor.getColumnIndexOrThrow("instrument");
            final int _cursorIndexOfIsCustom = _cursor.getColumnIndexOrThrow("isCustom");
            final List<StringTunings> _result = new ArrayList<StringTunings>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final NewTuning _item;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfInstrument))) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpInstrument;
                _tmpInstrument = _cursor.getString(_cursorIndexOfInstrument);
                _item = new NewTuning(_tmpId,_tmpName,_tmpInstrument,_cursor.getInt(_cursorIndexOfIsCustom) != 0);
              }  else  {
                _item = null;
              }
              final StringTunings _item_1 = new StringTunings();
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<NewString> _tmpStrings = _collectionStrings.get(_tmpKey);
                if (_tmpStrings == null) {
                  _tmpStrings = new ArrayList<NewString>();
                  _collectionStrings.put(_tmpKey, _tmpStrings);
                }
                _item_1.strings = _tmpStrings;
              }
              _item_1.tuning = _item;
              _result.add(_item_1);
            }
            __fetchRelationshipNewStringAscomFenderTunerMvpModelNewString(_collectionStrings);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Frees the statement bound to this instrument once the LiveData's callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<StringTunings>> getObservableTuningsByInstrument(String instrument, boolean isCustom) {
    // Two placeholders: 1 is instrument and 2 is isCustom encoded as 1 or 0. For example, isCustom
    // false binds 0 and returns only tunings stored with isCustom 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NewTuning WHERE instrument = ? AND isCustom = ?", 2);
    if (instrument == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, instrument);
    }
    _statement.bindLong(2, isCustom ? 1 : 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"NewString","NewTuning"}, true, new Callable<List<StringTunings>>() {
      @Override
      public List<StringTunings> call() {
        // This shared path builds a NewTuning for every row, unlike the inline read loops above;
        // see __queryStringTunings.
        return __queryStringTunings(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<StringTunings> getCustomTunings() {
    // The custom filter is a literal in the SQL, so no bind arguments are needed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NewTuning WHERE isCustom = 1", 0);
    try {
      return __queryStringTunings(_statement);
    } finally {
      // Released in finally, so the pooled statement goes back even if the query throws.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<StringTunings>> getObservableCustomTunings() {
    // Same query as getCustomTunings, but the statement is kept for the lifetime of the LiveData
    // and released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NewTuning WHERE isCustom = 1", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"NewString","NewTuning"}, true, new Callable<List<StringTunings>>() {
      @Override
      public List<StringTunings> call() {
        return __queryStringTunings(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<StringTunings> getObservableTuning(String id) {
    // A null id binds NULL, which matches no row, so the LiveData then emits null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NewTuning WHERE id = ?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // The callable returns one StringTunings, not a list, so observers get a single value or null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"NewString","NewTuning"}, true, new Callable<StringTunings>() {
      @Override
      public StringTunings call() {
        final List<StringTunings> _result = __queryStringTunings(_statement);
        // If several rows matched the id, only the first in cursor order is emitted.
        return _result.isEmpty() ? null : _result.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteStrings(String tuningId) {
    // A null tuningId leaves the placeholder unbound after clearBindings. SQLite treats an unbound
    // parameter as NULL, so tuningId = NULL matches nothing and no string is deleted.
    __executeDelete(__preparedStmtOfDeleteStrings, tuningId);
  }

  @Override
  public void deleteTuning(String id) {
    __executeDelete(__preparedStmtOfDeleteTuning, id);
  }

  @Override
  public void deleteCustomStrings() {
    // Passing null means nothing is bound, because this statement has no placeholder.
    __executeDelete(__preparedStmtOfDeleteCustomStrings, null);
  }

  @Override
  public void deleteCustomTuningRows() {
    __executeDelete(__preparedStmtOfDeleteCustomTuningRows, null);
  }

  // Wraps the interface's default body in an outer transaction. For example, if insertStrings
  // throws, the earlier deleteStrings and insertTuning are rolled back too, so the old strings are
  // not lost.
  @Override
  public void insertStringTuning(StringTunings stringTunings) {
    __db.beginTransaction();
    try {
      // TuningDAO.super runs the default body. Its calls to deleteStrings, insertTuning and
      // insertStrings go back to this class's overrides, and each opens a nested transaction.
      TuningDAO.super.insertStringTuning(stringTunings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStringTuning(StringTunings stringTunings) {
    __db.beginTransaction();
    try {
      // The default body deletes the strings before the tuning row, and both removals commit
      // together.
      TuningDAO.super.deleteStringTuning(stringTunings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCustomTunings() {
    __db.beginTransaction();
    try {
      // Strings go first because their delete finds custom tunings through a subquery on
      // NewTuning. If the custom rows were deleted first, that subquery would find no ids and the
      // custom strings would remain.
      TuningDAO.super.deleteCustomTunings();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds the one argument (when the statement has one) and runs the delete in a transaction.
   */
  private void __executeDelete(SharedSQLiteStatement _shared, String _arg) {
    // Room check run before the shared statement is acquired.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = _shared.acquire();
    // The statement is shared across calls, so bindings left by a previous call, such as an
    // earlier tuningId, are cleared before this call binds.
    _stmt.clearBindings();
    if (_arg != null) {
      _stmt.bindString(1, _arg);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after the transaction ends, so the statement is returned even when the
      // delete throws.
      _shared.release(_stmt);
    }
  }

  /**
   * Reads the tunings of the statement and then their strings, in one transaction.
   */
  private List<StringTunings> __queryStringTunings(RoomSQLiteQuery _statement) {
    // Every row here yields a non-null NewTuning and a non-null strings list, even a row whose id
    // is NULL. That row's null key gets its own list, the helper binds NULL for it in the IN list,
    // and because IN (NULL) matches no string, the list stays empty.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final ArrayMap<String, ArrayList<NewString>> _collectionStrings = new ArrayMap<String, ArrayList<NewString>>();
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfInstrument = _cursor.getColumnIndexOrThrow("instrument");
        final int _cursorIndexOfIsCustom = _cursor.getColumnIndexOrThrow("isCustom");
        final List<StringTunings> _result = new ArrayList<StringTunings>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          // Rows that share an id share one list, so each of those StringTunings ends up with the
          // same strings.
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<NewString> _tmpStrings = _collectionStrings.get(_tmpKey);
          if (_tmpStrings == null) {
            _tmpStrings = new ArrayList<NewString>();
            _collectionStrings.put(_tmpKey, _tmpStrings);
          }
          // The tuning holds this row's values. The list reference is filled later.
          _result.add(new StringTunings(new NewTuning(_tmpKey, _cursor.getString(_cursorIndexOfName),
              _cursor.getString(_cursorIndexOfInstrument), _cursor.getInt(_cursorIndexOfIsCustom) != 0), _tmpStrings));
        }
        // Runs inside this method's transaction, so the tunings and the strings come from the same
        // state.
        __fetchRelationshipNewStringAscomFenderTunerMvpModelNewString(_collectionStrings);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Fills the lists of the map in place and returns nothing, so callers see the strings through
  // the references they already stored. It must be called inside the caller's transaction, after
  // every tuning row has added its key.
  private void __fetchRelationshipNewStringAscomFenderTunerMvpModelNewString(
      final ArrayMap<String, ArrayList<NewString>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means no tuning had an id, so the second query is skipped and nothing changes.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are selected in the order the NewString constructor below takes them.
    _stringBuilder.append("SELECT id,tuningId,name,octave,midiTone FROM `NewString` WHERE tuningId IN (");
    final int _inputSize = __mapKeySet.size();
    // Writes one "?" per key. For example, 3 keys give "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key. The count must equal the number of placeholders.
    final int _argCount = 0 + _inputSize;
    // Pooled statement sized to the key count. For example, 3 keys need 3 bind slots.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Order does not matter for IN. Only the count has to match.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs inside the caller's transaction and opens none of its own.
    final Cursor _cursor = __db.query(_stmt);
    try {
      // Without a tuningId column, rows cannot be matched to keys, so every list stays empty.
      final int _itemKeyIndex = _cursor.getColumnIndex("tuningId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      // Same column as _itemKeyIndex, read again to fill the NewString field.
      final int _cursorIndexOfTuningId = _cursor.getColumnIndexOrThrow("tuningId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOctave = _cursor.getColumnIndexOrThrow("octave");
      final int _cursorIndexOfMidiTone = _cursor.getColumnIndexOrThrow("midiTone");
      // Each string row is checked against the keys, so one row can land in at most one list.
      while(_cursor.moveToNext()) {
        // Strings with a NULL tuningId, or a tuningId not among the keys, are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // A key absent from the map means the string's tuning is not part of this read, so the
          // string is ignored.
          ArrayList<NewString> _tmpStrings = _map.get(_tmpKey);
          if (_tmpStrings != null) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTuningId;
            _tmpTuningId = _cursor.getString(_cursorIndexOfTuningId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpOctave;
            _tmpOctave = _cursor.getInt(_cursorIndexOfOctave);
            final int _tmpMidiTone;
            _tmpMidiTone = _cursor.getInt(_cursorIndexOfMidiTone);
            // Strings are appended in the order the cursor returns them, since the SQL has no
            // ORDER BY.
            _tmpStrings.add(new NewString(_tmpId,_tmpTuningId,_tmpName,_tmpOctave,_tmpMidiTone));
          }
        }
      }
    } finally {
      // Closed even if a read throws. The caller's finally block then ends its transaction.
      _cursor.close();
    }
  }
}
