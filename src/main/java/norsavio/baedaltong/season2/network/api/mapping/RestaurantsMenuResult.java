package norsavio.baedaltong.season2.network.api.mapping;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import norsavio.baedaltong.season2.app.model.RestaurantsMenu;

public class RestaurantsMenuResult extends BaseData {

    @SerializedName(value = "item")
    private List<RestaurantsMenu> item;

    public List<RestaurantsMenu> getItem() {
        return item;
    }
}
