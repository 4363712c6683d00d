/*
 * Gson model of a store list reply: an item object with a total count and a list of ShopV2
 * entries, next to BaseData's fields.
 */
package norsavio.baedaltong.season2.network.api.mapping;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import norsavio.baedaltong.season2.app.model.ShopV2;

public class StoreResultData extends BaseData {

    @SerializedName(value = "item")
    private Item item;

    public Item getItem() {
        return item;
    }

    @Override
    public String toString() {
        return "StoreResultData{" +
                "item=" + item +
                '}';
    }

    /**
     * Without serialized names, Gson matches totalCount and shopList by field name under its
     * default naming; absent keys leave 0 and null.
     */
    public static class Item {
        int totalCount;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ShopV2> getShopList() {
            return shopList;
        }

        List<ShopV2> shopList;

    }
}
