/*
 * Read-only data for one menu item row: the menu item itself and whether the row is the first or
 * last in its group.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.contract;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;

public interface ShopMenuChildItemContract {
  interface Repo extends BaseViewModelV2.BaseRepo {
    RestaurantsMenuItem getMenuItem();

    boolean isLastItem();

    boolean isFirstItem();
  }
}
