/*
 * Gives the footer row the shop detail that its nutrition, allergy and origin values are read
 * from.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.contract;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;

public interface ShopMenuFooterItemContract {
  interface Repo extends BaseViewModelV2.BaseRepo {
    ShopDetailObject getShopDetail();
  }
}
