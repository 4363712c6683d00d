package norsavio.baedaltong.season2.db;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.d_2;
import android.arch.persistence.room.g;
import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDataBase_Impl extends AppDataBase {
  private volatile PlaceItemDao placeItemDao;

  @Override
  protected android.arch.persistence.a.c_2 b(android.arch.persistence.room.a_2 configuration) {
    // The 2 is the schema version. The first hash must equal the identity_hash written in b(), so
    // a schema change needs both updated.
    final g _openHelper = new g(configuration, new g.a_2(2) {
      @Override
      public void b(android.arch.persistence.a.b_2 _db) {
        // SQLiteDatabase is final, so the type check goes through Object
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // placeContent is the primary key, so a second row with the same placeContent collides.
          // Only it and saveTime are NOT NULL.
          _db.c("CREATE TABLE IF NOT EXISTS `PlaceItemEntity` (`placeContent` TEXT NOT NULL, `saveTime` INTEGER NOT NULL, `detail` TEXT, `zipcode` TEXT, `admin_sido` TEXT, `admin_sigugun` TEXT, `admin_dongmyun` TEXT, `admin_ri` TEXT, `admin_detail` TEXT, `law_sido` TEXT, `law_sigugun` TEXT, `law_dongmyun` TEXT, `law_ri` TEXT, `law_detail` TEXT, `road_sido` TEXT, `road_sigugun` TEXT, `road_dongmyun` TEXT, `road_ri` TEXT, `road_detail` TEXT, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`placeContent`))");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `PlaceItemEntity` (`placeContent` TEXT NOT NULL, `saveTime` INTEGER NOT NULL, `detail` TEXT, `zipcode` TEXT, `admin_sido` TEXT, `admin_sigugun` TEXT, `admin_dongmyun` TEXT, `admin_ri` TEXT, `admin_detail` TEXT, `law_sido` TEXT, `law_sigugun` TEXT, `law_dongmyun` TEXT, `law_ri` TEXT, `law_detail` TEXT, `road_sido` TEXT, `road_sigugun` TEXT, `road_dongmyun` TEXT, `road_ri` TEXT, `road_detail` TEXT, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`placeContent`))");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // INSERT OR REPLACE on fixed id 42 keeps exactly one identity row, however often this
          // runs.
          _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d0b6e06e9c48e91db839be2fd0951603\")");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d0b6e06e9c48e91db839be2fd0951603\")");
        }
      }

      @Override
      public void a(android.arch.persistence.a.b_2 _db) {
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // Drops the whole table, so every saved place is lost.
          _db.c("DROP TABLE IF EXISTS `PlaceItemEntity`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `PlaceItemEntity`");
        }
      }

      @Override
      protected void d(android.arch.persistence.a.b_2 _db) {
        // The callback list may be null, so it is checked before iterating.
        if (AppDataBase_Impl.this.c != null) {
          for (int _i = 0, _size = AppDataBase_Impl.this.c.size(); _i < _size; _i++) {
            ((RoomDatabase.b_2) AppDataBase_Impl.this.c.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void c(android.arch.persistence.a.b_2 _db) {
        // The field is assigned before a(_db) and the callbacks run, so they can already see the
        // open database.
        AppDataBase_Impl.this.a = _db;
        AppDataBase_Impl.this.a(_db);
        if (AppDataBase_Impl.this.c != null) {
          for (int _i = 0, _size = AppDataBase_Impl.this.c.size(); _i < _size; _i++) {
            ((RoomDatabase.b_2) AppDataBase_Impl.this.c.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void e(android.arch.persistence.a.b_2 _db) {
        // Capacity 21 matches the 21 columns in the CREATE TABLE above.
        final HashMap<String, android.arch.persistence.room.b.a_2.a_3> _columnsPlaceItemEntity = new HashMap<String, android.arch.persistence.room.b.a_2.a_3>(21);
        // Each entry must match the CREATE TABLE type and nullability, or the check below throws.
        // Only placeContent has key position 1, matching PRIMARY KEY(placeContent).
        _columnsPlaceItemEntity.put("placeContent", new android.arch.persistence.room.b.a_2.a_3("placeContent", "TEXT", true, 1));
        _columnsPlaceItemEntity.put("saveTime", new android.arch.persistence.room.b.a_2.a_3("saveTime", "INTEGER", true, 0));
        _columnsPlaceItemEntity.put("detail", new android.arch.persistence.room.b.a_2.a_3("detail", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("zipcode", new android.arch.persistence.room.b.a_2.a_3("zipcode", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("admin_sido", new android.arch.persistence.room.b.a_2.a_3("admin_sido", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("admin_sigugun", new android.arch.persistence.room.b.a_2.a_3("admin_sigugun", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("admin_dongmyun", new android.arch.persistence.room.b.a_2.a_3("admin_dongmyun", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("admin_ri", new android.arch.persistence.room.b.a_2.a_3("admin_ri", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("admin_detail", new android.arch.persistence.room.b.a_2.a_3("admin_detail", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("law_sido", new android.arch.persistence.room.b.a_2.a_3("law_sido", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("law_sigugun", new android.arch.persistence.room.b.a_2.a_3("law_sigugun", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("law_dongmyun", new android.arch.persistence.room.b.a_2.a_3("law_dongmyun", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("law_ri", new android.arch.persistence.room.b.a_2.a_3("law_ri", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("law_detail", new android.arch.persistence.room.b.a_2.a_3("law_detail", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("road_sido", new android.arch.persistence.room.b.a_2.a_3("road_sido", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("road_sigugun", new android.arch.persistence.room.b.a_2.a_3("road_sigugun", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("road_dongmyun", new android.arch.persistence.room.b.a_2.a_3("road_dongmyun", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("road_ri", new android.arch.persistence.room.b.a_2.a_3("road_ri", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("road_detail", new android.arch.persistence.room.b.a_2.a_3("road_detail", "TEXT", false, 0));
        _columnsPlaceItemEntity.put("latitude", new android.arch.persistence.room.b.a_2.a_3("latitude", "REAL", false, 0));
        _columnsPlaceItemEntity.put("longitude", new android.arch.persistence.room.b.a_2.a_3("longitude", "REAL", false, 0));
        // No foreign keys or indices are expected. Adding one to the table alone makes the
        // comparison fail.
        final HashSet<android.arch.persistence.room.b.a_2.b_2> _foreignKeysPlaceItemEntity = new HashSet<android.arch.persistence.room.b.a_2.b_2>(0);
        final HashSet<android.arch.persistence.room.b.a_2.d_2> _indicesPlaceItemEntity = new HashSet<android.arch.persistence.room.b.a_2.d_2>(0);
        final android.arch.persistence.room.b.a_2 _infoPlaceItemEntity = new android.arch.persistence.room.b.a_2("PlaceItemEntity", _columnsPlaceItemEntity, _foreignKeysPlaceItemEntity, _indicesPlaceItemEntity);
        final android.arch.persistence.room.b.a_2 _existingPlaceItemEntity = android.arch.persistence.room.b.a_2.a(_db, "PlaceItemEntity");
        // Any difference between expected and on-disk schema throws, printing both descriptions.
        if (! _infoPlaceItemEntity.equals(_existingPlaceItemEntity)) {
          throw new IllegalStateException("Migration didn't properly handle PlaceItemEntity(norsavio.baedaltong.season2.db.PlaceItemEntity).\n"
                  + " Expected:\n" + _infoPlaceItemEntity + "\n"
                  + " Found:\n" + _existingPlaceItemEntity);
        }
      }
    }, "d0b6e06e9c48e91db839be2fd0951603", "4895575c8cb56ece54fd660538798867");
    final android.arch.persistence.a.c_2.b_2 _sqliteConfig = android.arch.persistence.a.c_2.b_2.a(configuration.b).a(configuration.c).a(_openHelper).a();
    final android.arch.persistence.a.c_2 _db = configuration.a.a(_sqliteConfig);
    return _db;
  }

  @Override
  protected d_2 c() {
    // The table name here must match the one created in b().
    return new d_2(this, "PlaceItemEntity");
  }

  @Override
  public PlaceItemDao getPlaceItemDao() {
    // Double-checked locking on a volatile field. At most one PlaceItemDao_Impl is created, and
    // unlocked reads see it fully built.
    if (placeItemDao != null) {
      return placeItemDao;
    } else {
      synchronized(this) {
        if(placeItemDao == null) {
          placeItemDao = new PlaceItemDao_Impl(this);
        }
        return placeItemDao;
      }
    }
  }
}
