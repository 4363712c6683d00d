/*
 * Implements AppDataBase over one table, PlaceItemEntity. createOpenHelper wraps a RoomOpenHelper
 * delegate at schema version 2 that creates, drops and validates that table and forwards create
 * and open events to registered callbacks; the configuration's factory then builds the real
 * helper. Inside the delegate, each statement is routed through New Relic's SQLiteInstrumentation
 * when the database object is a framework SQLiteDatabase, and through plain execSQL otherwise. The
 * DAO is built lazily, once per database instance. clearAllTables deletes every row in a
 * transaction, then checkpoints and vacuums.
 */
package norsavio.baedaltong.season2.db;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDataBase_Impl extends AppDataBase {
  /**
   * Volatile so that the unlocked read in getPlaceItemDao sees an instance that was fully
   * constructed and published under the lock.
   */
  private volatile PlaceItemDao placeItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is the schema version. The first hash passed after the delegate is the same value
    // written into room_master_table below, so RoomOpenHelper finds a match on later opens.
    final SupportSQLiteOpenHelper.Callback _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      protected void createAllTables(SupportSQLiteDatabase _db) {
        // SQLiteDatabase is final, so the type check goes through Object
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // Only placeContent and saveTime are NOT NULL, and placeContent alone is the primary
          // key. IF NOT EXISTS makes the statement a no-op on an existing table.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `PlaceItemEntity` (`placeContent` TEXT NOT NULL, `saveTime` INTEGER NOT NULL, `detail` TEXT, `zipcode` TEXT, `admin_sido` TEXT, `admin_sigugun` TEXT, `admin_dongmyun` TEXT, `admin_ri` TEXT, `admin_detail` TEXT, `law_sido` TEXT, `law_sigugun` TEXT, `law_dongmyun` TEXT, `law_ri` TEXT, `law_detail` TEXT, `road_sido` TEXT, `road_sigugun` TEXT, `road_dongmyun` TEXT, `road_ri` TEXT, `road_detail` TEXT, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`placeContent`))");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `PlaceItemEntity` (`placeContent` TEXT NOT NULL, `saveTime` INTEGER NOT NULL, `detail` TEXT, `zipcode` TEXT, `admin_sido` TEXT, `admin_sigugun` TEXT, `admin_dongmyun` TEXT, `admin_ri` TEXT, `admin_detail` TEXT, `law_sido` TEXT, `law_sigugun` TEXT, `law_dongmyun` TEXT, `law_ri` TEXT, `law_detail` TEXT, `road_sido` TEXT, `road_sigugun` TEXT, `road_dongmyun` TEXT, `road_ri` TEXT, `road_detail` TEXT, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`placeContent`))");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // INSERT OR REPLACE on a fixed id keeps exactly one row, overwriting any earlier hash
          // instead of failing on the duplicate key.
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d0b6e06e9c48e91db839be2fd0951603\")");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d0b6e06e9c48e91db839be2fd0951603\")");
        }
      }

      @Override
      protected void dropAllTables(SupportSQLiteDatabase _db) {
        // Only PlaceItemEntity is dropped; room_master_table stays and is rewritten when
        // createAllTables runs again.
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `PlaceItemEntity`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `PlaceItemEntity`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when none were registered. The size is read once, before the loop
        // starts.
        if (AppDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set before any user onOpen callback
        // runs, so those callbacks already find both in place.
        AppDataBase_Impl.this.mDatabase = _db;
        AppDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Rebuilds the expected schema, 21 columns in all. In each Column the boolean is NOT NULL
        // and the last number is the primary key position: 1 for placeContent, 0 for columns
        // outside the key.
        final HashMap<String, TableInfo.Column> _columnsPlaceItemEntity = new HashMap<String, TableInfo.Column>(21);
        _columnsPlaceItemEntity.put("placeContent", new TableInfo.Column("placeContent", "TEXT", true, 1));
        _columnsPlaceItemEntity.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0));
        _columnsPlaceItemEntity.put("detail", new TableInfo.Column("detail", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("zipcode", new TableInfo.Column("zipcode", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("admin_sido", new TableInfo.Column("admin_sido", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("admin_sigugun", new TableInfo.Column("admin_sigugun", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("admin_dongmyun", new TableInfo.Column("admin_dongmyun", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("admin_ri", new TableInfo.Column("admin_ri", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("admin_detail", new TableInfo.Column("admin_detail", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("law_sido", new TableInfo.Column("law_sido", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("law_sigugun", new TableInfo.Column("law_sigugun", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("law_dongmyun", new TableInfo.Column("law_dongmyun", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("law_ri", new TableInfo.Column("law_ri", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("law_detail", new TableInfo.Column("law_detail", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("road_sido", new TableInfo.Column("road_sido", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("road_sigugun", new TableInfo.Column("road_sigugun", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("road_dongmyun", new TableInfo.Column("road_dongmyun", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("road_ri", new TableInfo.Column("road_ri", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("road_detail", new TableInfo.Column("road_detail", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsPlaceItemEntity.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        // No foreign keys or indices are expected, so any that exist in the table make the
        // comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaceItemEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaceItemEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaceItemEntity = new TableInfo("PlaceItemEntity", _columnsPlaceItemEntity, _foreignKeysPlaceItemEntity, _indicesPlaceItemEntity);
        // read returns the table's actual schema. Any difference in columns, types, nullability,
        // key positions, foreign keys or indices throws, and the message shows both versions.
        final TableInfo _existingPlaceItemEntity = TableInfo.read(_db, "PlaceItemEntity");
        if (! _infoPlaceItemEntity.equals(_existingPlaceItemEntity)) {
          throw new IllegalStateException("Migration didn't properly handle PlaceItemEntity(norsavio.baedaltong.season2.db.PlaceItemEntity).\n"
                  + " Expected:\n" + _infoPlaceItemEntity + "\n"
                  + " Found:\n" + _existingPlaceItemEntity);
        }
      }
    }, "d0b6e06e9c48e91db839be2fd0951603", "4895575c8cb56ece54fd660538798867");
    // The database file name comes from the configuration, and the factory decides which helper
    // implementation opens it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _db = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _db;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the only table whose changes the tracker watches.
    return new InvalidationTracker(this, "PlaceItemEntity");
  }

  @Override
  public PlaceItemDao getPlaceItemDao() {
    // Fast path: once the DAO is set, no lock is taken.
    if (placeItemDao != null) {
      return placeItemDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both saw null create only one
        // PlaceItemDao_Impl.
        if(placeItemDao == null) {
          placeItemDao = new PlaceItemDao_Impl(this);
        }
        return placeItemDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the work below blocks on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, and endTransaction in the finally block commits it only
      // if setTransactionSuccessful was reached; otherwise the rows stay.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PlaceItemEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction because VACUUM cannot run inside a
      // transaction. The inTransaction check skips it if an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
