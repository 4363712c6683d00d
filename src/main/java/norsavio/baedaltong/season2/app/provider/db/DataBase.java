/*
 * Declares how place items are stored: reading all of them, inserting, upserting and deleting.
 * Reads and upserts come back as RxJava Singles.
 */
package norsavio.baedaltong.season2.app.provider.db;

import io.reactivex.Single;

import java.util.List;

import norsavio.baedaltong.season2.app.model.PlaceResult.PlaceItem;

public interface DataBase {
    Single<List<PlaceItem>> getAll();

    int insert(PlaceItem placeItem);

    Single<PlaceItem> upsert(PlaceItem placeItem);

    int delete(PlaceItem placeItem);
}
