/*
 * Gson model wrapping one ShopDetail read from the item key alongside BaseData's fields; the
 * setter lets code replace it after parsing.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import com.google.gson.annotations.SerializedName;

import norsavio.baedaltong.season2.app.model.ShopDetail;

public class ShopDetailResult extends BaseData {

    @SerializedName(value = "item")
    private ShopDetail item;

    public ShopDetail getItem() {
        return item;
    }

    public void setItem(ShopDetail item) {
        this.item = item;
    }
}
