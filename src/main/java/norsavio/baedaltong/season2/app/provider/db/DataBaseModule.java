/*
 * Persists PlaceItem objects in a Room database named place-database. Each item is wrapped in a
 * PlaceItemEntity, keyed by its law address and stamped with the current time. The constructor
 * builds the database with a migration from schema version 1 to 2, which copies the rows into a
 * new table and swaps it in within one transaction. getAll and upsert wrap the DAO in Single.just
 * and do their DAO work inside map or zip functions. insert and delete call the DAO directly on
 * the calling thread.
 */
package norsavio.baedaltong.season2.app.provider.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.app.model.PlaceResult.PlaceItem;
import norsavio.baedaltong.season2.app.provider.Injectable;
import norsavio.baedaltong.season2.app.provider.Injector;
import norsavio.baedaltong.season2.app.provider.place.PlaceDataUtils;
import norsavio.baedaltong.season2.db.AppDataBase;
import norsavio.baedaltong.season2.db.PlaceItemEntity;

@Injectable(shared = true)
public class DataBaseModule implements DataBase {
    // Rebuilds the table to rename lat/lng to latitude/longitude and add zipcode
    private static final Migration placeTableMigration = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // The four statements share one transaction. setTransactionSuccessful is reached
                // only if every execSQL returns, and endTransaction in the finally block then
                // commits or rolls back, so a failure partway leaves the old table as it was.
                database.beginTransaction();

                // The table is named after the entity's simple class name, for example
                // PlaceItemEntity, and the temporary table after it with _new added, as in
                // PlaceItemEntity_new.
                final String tableName = PlaceItemEntity.class.getSimpleName();
                final String tempTableName = tableName + "_new";
                final String createNewTable = "CREATE TABLE `TEMP_TABLE_NAME` (`placeContent` TEXT NOT NULL, `saveTime` INTEGER NOT NULL, `detail` TEXT, `zipcode` TEXT, `admin_sido` TEXT, `admin_sigugun` TEXT, `admin_dongmyun` TEXT, `admin_ri` TEXT, `admin_detail` TEXT, `law_sido` TEXT, `law_sigugun` TEXT, `law_dongmyun` TEXT, `law_ri` TEXT, `law_detail` TEXT, `road_sido` TEXT, `road_sigugun` TEXT, `road_dongmyun` TEXT, `road_ri` TEXT, `road_detail` TEXT, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`placeContent`))";
                // Every old row is copied, with lat and lng mapped into latitude and longitude.
                // zipcode is not in the column list, so migrated rows get NULL there.
                final String insertToTempTable = "INSERT INTO TEMP_TABLE_NAME (placeContent, saveTime, detail, admin_sido, admin_sigugun, admin_dongmyun, admin_ri, admin_detail, law_sido, law_sigugun, law_dongmyun, law_ri, law_detail, road_sido, road_sigugun, road_dongmyun, road_ri, road_detail, latitude, longitude) SELECT placeContent, saveTime, detail, admin_sido, admin_sigugun, admin_dongmyun, admin_ri, admin_detail, law_sido, law_sigugun, law_dongmyun, law_ri, law_detail, road_sido, road_sigugun, road_dongmyun, road_ri, road_detail, lat, lng FROM TABLE_NAME";
                final String deleteExistTable = "DROP TABLE TABLE_NAME";
                final String changeTableName = "ALTER TABLE TEMP_TABLE_NAME RENAME TO TABLE_NAME";

                database.execSQL(createNewTable.replace("TEMP_TABLE_NAME", tempTableName));
                // TEMP_TABLE_NAME must be replaced before TABLE_NAME because TABLE_NAME is a
                // substring of it. In the other order the temporary name would become
                // TEMP_PlaceItemEntity instead of PlaceItemEntity_new.
                database.execSQL(insertToTempTable.replace("TEMP_TABLE_NAME", tempTableName)
                        .replace("TABLE_NAME", tableName));
                // The old table is dropped only after the copy. The new one is then renamed so the
                // final table keeps the original name.
                database.execSQL(deleteExistTable.replace("TABLE_NAME", tableName));
                database.execSQL(changeTableName.replace("TEMP_TABLE_NAME", tempTableName)
                        .replace("TABLE_NAME", tableName));
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    };

    private AppDataBase database;

    @Injector
    public DataBaseModule(Context context) {
        // Building from the application context ties the database to the app's lifetime rather
        // than to whatever context was injected.
        database = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, "place-database")
                .addMigrations(placeTableMigration)
                .build();
    }

    @Override
    public Single<List<PlaceItem>> getAll() {
        // The DAO is fetched as soon as getAll is called, but dao.getAll and the conversion run
        // only when the Single is subscribed, on the subscribing thread unless a scheduler is
        // applied.
        return Single.just(database.getPlaceItemDao())
                .map(dao -> {
                    List<PlaceItemEntity> entities = dao.getAll();
                    List<PlaceItem> items = new ArrayList<>();

                    // Each entity is unwrapped back to its stored PlaceItem in the DAO's order. An
                    // empty table yields an empty list.
                    for (PlaceItemEntity entity : entities) {
                        items.add(entity.getItem());
                    }

                    return items;
                });
    }

    /**
     * The primary key comes from PlaceDataUtils.getLawAddress, so two items with the same law
     * address and detail map to the same key. An item without a law address gets an empty key.
     * saveTime is the current wall-clock time in milliseconds.
     */
    private PlaceItemEntity toEntity(PlaceItem placeItem) {
        PlaceItemEntity entity = new PlaceItemEntity();
        entity.setPlaceContent(PlaceDataUtils.getLawAddress(placeItem));
        entity.setSaveTime(System.currentTimeMillis());
        entity.setItem(placeItem);
        return entity;
    }

    @Override
    public int insert(PlaceItem placeItem) {
        PlaceItemEntity entity = toEntity(placeItem);
        // The DAO inserts with INSERT OR REPLACE, so exactly one row is written.
        database.getPlaceItemDao().insert(entity);
        // The returned count is the constant 1, not a value read from the DAO.
        return 1;
    }

    @Override
    public Single<PlaceItem> upsert(PlaceItem placeItem) {
        // insert runs before deleteAll, which keeps the 10 newest rows, so the new row is among them.
        return Single.zip(Single.just(placeItem), Single.just(database.getPlaceItemDao()), (item, db) -> {
            // The zip function runs at subscription: it writes the item's entity, then calls
            // deleteAll, then emits the same item it received. Nothing is written if the Single is
            // never subscribed.
            db.insert(toEntity(item));
            db.deleteAll();
            return item;
        });
    }

    /**
     * A fresh entity is built, so its saveTime is the current time rather than the stored one. The
     * DAO's return value is passed back as is.
     */
    @Override
    public int delete(PlaceItem placeItem) {
        // Rows are keyed by the law address, so this removes the row saved under that address.
        return database.getPlaceItemDao().delete(toEntity(placeItem));
    }
}
