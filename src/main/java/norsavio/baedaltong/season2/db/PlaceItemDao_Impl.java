/*
 * Stores place records in the PlaceItemEntity table and reads them back. Each entity is keyed by
 * placeContent, and its nested PlaceItem, with three Place groups (admin, law, road) and a point,
 * is flattened into 21 columns. The constructor builds three statement holders on one
 * RoomDatabase: an insert-or-replace adapter, a delete-by-key adapter and a reusable trimming
 * statement. Every write method runs inside a
 * beginTransaction/setTransactionSuccessful/endTransaction block, so if a statement throws, the
 * transaction is never marked successful and endTransaction rolls it back. getAll rebuilds the
 * nested objects from a cursor and turns any column group that is entirely NULL back into a null
 * object.
 */
package norsavio.baedaltong.season2.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.model.PlaceResult;

@SuppressWarnings("unchecked")
public class PlaceItemDao_Impl implements PlaceItemDao {
  /**
   * Database shared by all three statement holders; every transaction in this class begins and
   * ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE, so inserting a placeContent that is already stored overwrites
   * that row instead of failing on the key.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPlaceItemEntity;

  /**
   * Deletes by primary key only; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPlaceItemEntity;

  /**
   * Trimming statement that deleteAll reuses through acquire and release instead of compiling it
   * on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlaceItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaceItemEntity = new EntityInsertionAdapter<PlaceItemEntity>(__db) {
      @Override
      public String createQuery() {
        // The 21 placeholders map by position to bind indexes 1 to 21 below, so adding or
        // reordering a column means changing both this list and bind.
        return "INSERT OR REPLACE INTO `PlaceItemEntity`(`placeContent`,`saveTime`,`detail`,`zipcode`,`admin_sido`,`admin_sigugun`,`admin_dongmyun`,`admin_ri`,`admin_detail`,`law_sido`,`law_sigugun`,`law_dongmyun`,`law_ri`,`law_detail`,`road_sido`,`road_sigugun`,`road_dongmyun`,`road_ri`,`road_detail`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceItemEntity value) {
        // Nullable strings go through bindNull, so a missing value is stored as SQL NULL.
        if (value.getPlaceContent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPlaceContent());
        }
        // saveTime is a primitive and is always bound; both getAll and the trimming statement
        // order rows by it.
        stmt.bindLong(2, value.getSaveTime());
        final PlaceResult.PlaceItem _item = value.getItem();
        // Each Place group takes five consecutive indexes: admin 5 to 9, law 10 to 14, road 15 to
        // 19, then latitude and longitude at 20 and 21.
        if (_item != null) {
          if (_item.getDetail() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _item.getDetail());
          }
          if (_item.getZipcode() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _item.getZipcode());
          }
          final PlaceResult.Place _tmpAdmin = _item.getAdmin();
          if (_tmpAdmin != null) {
            if (_tmpAdmin.getSido() == null) {
              stmt.bindNull(5);
            } else {
              stmt.bindString(5, _tmpAdmin.getSido());
            }
            if (_tmpAdmin.getSigugun() == null) {
              stmt.bindNull(6);
            } else {
              stmt.bindString(6, _tmpAdmin.getSigugun());
            }
            if (_tmpAdmin.getDongmyun() == null) {
              stmt.bindNull(7);
            } else {
              stmt.bindString(7, _tmpAdmin.getDongmyun());
            }
            if (_tmpAdmin.getRi() == null) {
              stmt.bindNull(8);
            } else {
              stmt.bindString(8, _tmpAdmin.getRi());
            }
            if (_tmpAdmin.getDetail() == null) {
              stmt.bindNull(9);
            } else {
              stmt.bindString(9, _tmpAdmin.getDetail());
            }
          } else {
            // A null admin group writes NULL to all five of its columns, which getAll reads back
            // as a null admin.
            stmt.bindNull(5);
            stmt.bindNull(6);
            stmt.bindNull(7);
            stmt.bindNull(8);
            stmt.bindNull(9);
          }
          final PlaceResult.Place _tmpLaw = _item.getLaw();
          if (_tmpLaw != null) {
            if (_tmpLaw.getSido() == null) {
              stmt.bindNull(10);
            } else {
              stmt.bindString(10, _tmpLaw.getSido());
            }
            if (_tmpLaw.getSigugun() == null) {
              stmt.bindNull(11);
            } else {
              stmt.bindString(11, _tmpLaw.getSigugun());
            }
            if (_tmpLaw.getDongmyun() == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, _tmpLaw.getDongmyun());
            }
            if (_tmpLaw.getRi() == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, _tmpLaw.getRi());
            }
            if (_tmpLaw.getDetail() == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, _tmpLaw.getDetail());
            }
          } else {
            stmt.bindNull(10);
            stmt.bindNull(11);
            stmt.bindNull(12);
            stmt.bindNull(13);
            stmt.bindNull(14);
          }
          final PlaceResult.Place _tmpRoad = _item.getRoad();
          if (_tmpRoad != null) {
            if (_tmpRoad.getSido() == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindString(15, _tmpRoad.getSido());
            }
            if (_tmpRoad.getSigugun() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmpRoad.getSigugun());
            }
            if (_tmpRoad.getDongmyun() == null) {
              stmt.bindNull(17);
            } else {
              stmt.bindString(17, _tmpRoad.getDongmyun());
            }
            if (_tmpRoad.getRi() == null) {
              stmt.bindNull(18);
            } else {
              stmt.bindString(18, _tmpRoad.getRi());
            }
            if (_tmpRoad.getDetail() == null) {
              stmt.bindNull(19);
            } else {
              stmt.bindString(19, _tmpRoad.getDetail());
            }
          } else {
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
            stmt.bindNull(18);
            stmt.bindNull(19);
          }
          // Latitude and longitude are bound as doubles only together; a null point writes NULL to
          // both.
          final PlaceResult.PlacePoint _tmpPoint = _item.getPoint();
          if (_tmpPoint != null) {
            stmt.bindDouble(20, _tmpPoint.getLatitude());
            stmt.bindDouble(21, _tmpPoint.getLongitude());
          } else {
            stmt.bindNull(20);
            stmt.bindNull(21);
          }
        } else {
          // With no embedded item, every column from 3 to 21 is NULL, and getAll's all-null check
          // turns that back into a null item.
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
      }
    };
    this.__deletionAdapterOfPlaceItemEntity = new EntityDeletionOrUpdateAdapter<PlaceItemEntity>(__db) {
      @Override
      public String createQuery() {
        // The key is compared with =, so a null placeContent binds NULL, matches no row, and
        // deletes nothing.
        return "DELETE FROM `PlaceItemEntity` WHERE `placeContent` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceItemEntity value) {
        if (value.getPlaceContent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPlaceContent());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Despite the method name, this keeps the 10 rows with the highest saveTime and deletes
        // the rest. For example, with 13 rows the 3 oldest go; with 10 or fewer nothing changes.
        // When saveTime values tie at the tenth place, the query does not fix which of the tied
        // rows survive.
        final String _query = "delete from placeitementity where placeContent not in (select placeContent from placeitementity order by saveTime desc limit 10)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PlaceItemEntity placeItemEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaceItemEntity.insert(placeItemEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final PlaceItemEntity placeItemEntity) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfPlaceItemEntity.handle(placeItemEntity);
      __db.setTransactionSuccessful();
      // The return value is computed first, and the finally block still ends the transaction
      // before it reaches the caller.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released after endTransaction, even when execute throws, so later
      // calls can acquire it again.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PlaceItemEntity> getAll() {
    // Uses the same ordering and limit as the trimming statement, so after a trim this returns
    // exactly the rows that were kept.
    final String _sql = "select * from placeitementity order by saveTime desc limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop; getColumnIndexOrThrow throws if a
      // column is missing from the result.
      final int _cursorIndexOfPlaceContent = _cursor.getColumnIndexOrThrow("placeContent");
      final int _cursorIndexOfSaveTime = _cursor.getColumnIndexOrThrow("saveTime");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfZipcode = _cursor.getColumnIndexOrThrow("zipcode");
      final int _cursorIndexOfAdminSido = _cursor.getColumnIndexOrThrow("admin_sido");
      final int _cursorIndexOfAdminSigugun = _cursor.getColumnIndexOrThrow("admin_sigugun");
      final int _cursorIndexOfAdminDongmyun = _cursor.getColumnIndexOrThrow("admin_dongmyun");
      final int _cursorIndexOfAdminRi = _cursor.getColumnIndexOrThrow("admin_ri");
      final int _cursorIndexOfAdminDetail = _cursor.getColumnIndexOrThrow("admin_detail");
      final int _cursorIndexOfLawSido = _cursor.getColumnIndexOrThrow("law_sido");
      final int _cursorIndexOfLawSigugun = _cursor.getColumnIndexOrThrow("law_sigugun");
      final int _cursorIndexOfLawDongmyun = _cursor.getColumnIndexOrThrow("law_dongmyun");
      final int _cursorIndexOfLawRi = _cursor.getColumnIndexOrThrow("law_ri");
      final int _cursorIndexOfLawDetail = _cursor.getColumnIndexOrThrow("law_detail");
      final int _cursorIndexOfRoadSido = _cursor.getColumnIndexOrThrow("road_sido");
      final int _cursorIndexOfRoadSigugun = _cursor.getColumnIndexOrThrow("road_sigugun");
      final int _cursorIndexOfRoadDongmyun = _cursor.getColumnIndexOrThrow("road_dongmyun");
      final int _cursorIndexOfRoadRi = _cursor.getColumnIndexOrThrow("road_ri");
      final int _cursorIndexOfRoadDetail = _cursor.getColumnIndexOrThrow("road_detail");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final List<PlaceItemEntity> _result = new ArrayList<PlaceItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaceItemEntity _item;
        final PlaceResult.PlaceItem _tmpItem;
        // The item stays null only when all 19 embedded columns are NULL. A row with only zipcode
        // set, for example, yields an item holding that zipcode and null admin, law, road and
        // point.
        if (!(_cursor.isNull(_cursorIndexOfDetail) && _cursor.isNull(_cursorIndexOfZipcode) && _cursor.isNull(_cursorIndexOfAdminSido) && _cursor.isNull(_cursorIndexOfAdminSigugun) && _cursor.isNull(_cursorIndexOfAdminDongmyun) && _cursor.isNull(_cursorIndexOfAdminRi) && _cursor.isNull(_cursorIndexOfAdminDetail) && _cursor.isNull(_cursorIndexOfLawSido) && _cursor.isNull(_cursorIndexOfLawSigugun) && _cursor.isNull(_cursorIndexOfLawDongmyun) && _cursor.isNull(_cursorIndexOfLawRi) && _cursor.isNull(_cursorIndexOfLawDetail) && _cursor.isNull(_cursorIndexOfRoadSido) && _cursor.isNull(_cursorIndexOfRoadSigugun) && _cursor.isNull(_cursorIndexOfRoadDongmyun) && _cursor.isNull(_cursorIndexOfRoadRi) && _cursor.isNull(_cursorIndexOfRoadDetail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
          final PlaceResult.Place _tmpAdmin;
          // A group is rebuilt when any one of its five columns is non-NULL, so a group written
          // with all-null fields comes back as a null object, not an empty one.
          if (!(_cursor.isNull(_cursorIndexOfAdminSido) && _cursor.isNull(_cursorIndexOfAdminSigugun) && _cursor.isNull(_cursorIndexOfAdminDongmyun) && _cursor.isNull(_cursorIndexOfAdminRi) && _cursor.isNull(_cursorIndexOfAdminDetail))) {
            _tmpAdmin = new PlaceResult.Place();
            _tmpAdmin.setSido(_cursor.getString(_cursorIndexOfAdminSido));
            _tmpAdmin.setSigugun(_cursor.getString(_cursorIndexOfAdminSigugun));
            _tmpAdmin.setDongmyun(_cursor.getString(_cursorIndexOfAdminDongmyun));
            _tmpAdmin.setRi(_cursor.getString(_cursorIndexOfAdminRi));
            _tmpAdmin.setDetail(_cursor.getString(_cursorIndexOfAdminDetail));
          } else {
            _tmpAdmin = null;
          }
          final PlaceResult.Place _tmpLaw;
          if (!(_cursor.isNull(_cursorIndexOfLawSido) && _cursor.isNull(_cursorIndexOfLawSigugun) && _cursor.isNull(_cursorIndexOfLawDongmyun) && _cursor.isNull(_cursorIndexOfLawRi) && _cursor.isNull(_cursorIndexOfLawDetail))) {
            _tmpLaw = new PlaceResult.Place();
            _tmpLaw.setSido(_cursor.getString(_cursorIndexOfLawSido));
            _tmpLaw.setSigugun(_cursor.getString(_cursorIndexOfLawSigugun));
            _tmpLaw.setDongmyun(_cursor.getString(_cursorIndexOfLawDongmyun));
            _tmpLaw.setRi(_cursor.getString(_cursorIndexOfLawRi));
            _tmpLaw.setDetail(_cursor.getString(_cursorIndexOfLawDetail));
          } else {
            _tmpLaw = null;
          }
          final PlaceResult.Place _tmpRoad;
          if (!(_cursor.isNull(_cursorIndexOfRoadSido) && _cursor.isNull(_cursorIndexOfRoadSigugun) && _cursor.isNull(_cursorIndexOfRoadDongmyun) && _cursor.isNull(_cursorIndexOfRoadRi) && _cursor.isNull(_cursorIndexOfRoadDetail))) {
            _tmpRoad = new PlaceResult.Place();
            _tmpRoad.setSido(_cursor.getString(_cursorIndexOfRoadSido));
            _tmpRoad.setSigugun(_cursor.getString(_cursorIndexOfRoadSigugun));
            _tmpRoad.setDongmyun(_cursor.getString(_cursorIndexOfRoadDongmyun));
            _tmpRoad.setRi(_cursor.getString(_cursorIndexOfRoadRi));
            _tmpRoad.setDetail(_cursor.getString(_cursorIndexOfRoadDetail));
          } else {
            _tmpRoad = null;
          }
          final PlaceResult.PlacePoint _tmpPoint;
          // A point is built when either coordinate is non-NULL.
          if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
            _tmpPoint = new PlaceResult.PlacePoint();
            _tmpPoint.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
            _tmpPoint.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
          } else {
            _tmpPoint = null;
          }
          _tmpItem = new PlaceResult.PlaceItem();
          _tmpItem.setDetail(_cursor.getString(_cursorIndexOfDetail));
          _tmpItem.setZipcode(_cursor.getString(_cursorIndexOfZipcode));
          _tmpItem.setAdmin(_tmpAdmin);
          _tmpItem.setLaw(_tmpLaw);
          _tmpItem.setRoad(_tmpRoad);
          _tmpItem.setPoint(_tmpPoint);
        } else {
          _tmpItem = null;
        }
        _item = new PlaceItemEntity();
        // placeContent and saveTime are read for every row, whether or not the item is null.
        _item.setPlaceContent(_cursor.getString(_cursorIndexOfPlaceContent));
        _item.setSaveTime(_cursor.getLong(_cursorIndexOfSaveTime));
        _item.setItem(_tmpItem);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
