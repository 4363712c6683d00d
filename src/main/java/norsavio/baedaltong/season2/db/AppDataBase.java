/*
 * Declares a Room database whose single accessor returns the place-item DAO.
 */
package norsavio.baedaltong.season2.db;

import android.arch.persistence.room.RoomDatabase;

public abstract class AppDataBase extends RoomDatabase {
    public abstract PlaceItemDao getPlaceItemDao();
}
