package norsavio.baedaltong.season2.db;

import java.util.List;

/**
 * Read, insert and delete operations on PlaceItemEntity rows; AppDataBase_Impl creates its
 * PlaceItemDao_Impl.
 */
public interface PlaceItemDao {
    List<PlaceItemEntity> getAll();

    void insert(PlaceItemEntity placeItemEntity);

    int delete(PlaceItemEntity placeItemEntity);

    void deleteAll();
}
