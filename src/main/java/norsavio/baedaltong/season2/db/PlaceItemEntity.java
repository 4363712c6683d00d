/*
 * A saved place entity. placeContent is the primary key, saveTime orders rows for the DAO's
 * newest-first reads and trimming, and the fields of the embedded PlaceItem are flattened into
 * columns of this same table.
 */
package norsavio.baedaltong.season2.db;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import norsavio.baedaltong.season2.app.model.PlaceResult;

@Entity
public class PlaceItemEntity
{
    @PrimaryKey
    private String placeContent;
    private long saveTime;

    /**
     * Left null until set; the DAO then stores NULL in every embedded column.
     */
    @Embedded
    private PlaceResult.PlaceItem item;

    public PlaceItemEntity() {
        placeContent = "";
    }

    public String getPlaceContent() {
        return placeContent;
    }

    public void setPlaceContent(String placeContent) {
        this.placeContent = placeContent;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public PlaceResult.PlaceItem getItem() {
        return item;
    }

    public void setItem(PlaceResult.PlaceItem item) {
        this.item = item;
    }
}
