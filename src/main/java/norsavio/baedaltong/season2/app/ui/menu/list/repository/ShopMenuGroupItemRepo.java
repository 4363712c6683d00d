package norsavio.baedaltong.season2.app.ui.menu.list.repository;

import norsavio.baedaltong.season2.app.model.RestaurantsMenu;
import norsavio.baedaltong.season2.app.ui.menu.list.contract.ShopMenuGroupItemContract;

/**
 * Holds one menu group for a list header row. Immutable after construction; the caller passes ""
 * for a missing shop code.
 */
public class ShopMenuGroupItemRepo implements ShopMenuGroupItemContract.Repo {
    private RestaurantsMenu menu;
    private String shopCode;
    private boolean firstMenu;

    public ShopMenuGroupItemRepo(RestaurantsMenu menu, String shopCode, boolean firstMenu) {
        this.menu = menu;
        this.shopCode = shopCode;
        this.firstMenu = firstMenu;
    }

    @Override
    public String getShopCode() {
        return shopCode;
    }

    @Override
    public RestaurantsMenu getMenu() {
        return menu;
    }

    @Override
    public boolean isFirstMenu() {
        return firstMenu;
    }
}
