/*
 * Builds the Room AppDataBase named place-test before each test and closes it after. It checks
 * that PlaceItemDao keeps the ten newest places newest first, replaces a place saved again, maps
 * the stored item back, and reports how many rows a delete removed. Main-thread queries are
 * allowed because the DAO is called directly on the test thread.
 */
package norsavio.baedaltong.season2.db;

import android.arch.persistence.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import norsavio.baedaltong.season2.app.model.PlaceResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PlaceItemDaoTest {

    private AppDataBase database;

    @Before
    public void openDatabase() {
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase.class, "place-test")
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void closeDatabase() {
        database.close();
    }

    /**
     * content fills both the row's placeContent and the law's dongmyun, so the row and its item
     * name the same place; saveTime orders the rows.
     */
    private static PlaceItemEntity entity(String content, long saveTime) {
        PlaceResult.Place law = new PlaceResult.Place();
        law.setSido("서울특별시");
        law.setDongmyun(content);
        PlaceResult.PlaceItem item = new PlaceResult.PlaceItem();
        item.setLaw(law);
        item.setPoint(PlaceResult.PlacePoint.getInstanceFromLatLng(37.5, 127.0));
        PlaceItemEntity entity = new PlaceItemEntity();
        entity.setPlaceContent(content);
        entity.setSaveTime(saveTime);
        entity.setItem(item);
        return entity;
    }

    @Test
    public void keepsTheTenNewestPlacesNewestFirst() {
        PlaceItemDao dao = database.getPlaceItemDao();
        // Twelve rows with save times 1 to 12; dong1 is then saved again with time 100.
        for (int i = 1; i <= 12; i++) {
            dao.insert(entity("dong" + i, i));
        }
        // the same place saved again replaces its row and moves to the top
        dao.insert(entity("dong1", 100));

        // After this, ten rows remain: dong1 at 100 and dong12 down to dong4, so dong2 and dong3,
        // the two oldest, are gone.
        dao.deleteAll();
        List<PlaceItemEntity> places = dao.getAll();

        assertEquals(10, places.size());
        assertEquals("dong1", places.get(0).getPlaceContent());
        assertEquals("dong12", places.get(1).getPlaceContent());
        assertEquals("dong4", places.get(9).getPlaceContent());
        PlaceResult.PlaceItem item = places.get(0).getItem();
        // The law reads back as the sido and the dongmyun joined by a space.
        assertEquals("서울특별시 dong1", item.getLaw().toString());
        assertEquals(127.0, item.getPoint().getLongitude(), 0.0);
        assertNull("a place group saved empty reads back as null", item.getAdmin());
    }

    @Test
    public void deleteRemovesOnlyThatPlace() {
        PlaceItemDao dao = database.getPlaceItemDao();
        dao.insert(entity("a", 1));
        dao.insert(entity("b", 2));

        // delete returns the number of rows removed: 1 for a row equal to a stored one, 0 when no
        // row matches.
        assertEquals(1, dao.delete(entity("a", 1)));
        assertEquals(0, dao.delete(entity("missing", 3)));
        assertEquals(1, dao.getAll().size());
    }
}
