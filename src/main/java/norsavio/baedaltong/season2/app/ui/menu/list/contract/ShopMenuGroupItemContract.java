/*
 * Data for one menu category header: the menu, the shop code used in tracking events, and whether
 * it is the first category.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.contract;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.RestaurantsMenu;

public interface ShopMenuGroupItemContract {
  interface Repo extends BaseViewModelV2.BaseRepo {
    String getShopCode();

    RestaurantsMenu getMenu();

    boolean isFirstMenu();
  }
}
