/*
 * Backs the footer under the shop menu by exposing the nutrition, allergy and food-origin values
 * of the shop detail. A tap on the origin link first sends a tracking event and then asks the view
 * to show origin info.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.controller;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.manager.tracking.EventData;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.ui.menu.list.contract.ShopMenuFooterItemContract;
import norsavio.baedaltong.season2.app.ui.menu.list.contract.ShopMenuFragmentContract;

public class ShopMenuFooterItemViewModel extends BaseViewModelV2<ShopMenuFragmentContract.View, ShopMenuFooterItemContract.Repo> {

  private ShopDetailObject getShopDetail() {
    return getRepo().getShopDetail();
  }

  ShopMenuFooterItemViewModel(ShopMenuFragmentContract.View view,
                              ShopMenuFooterItemContract.Repo repo) {
    super(view, repo);
  }

  public String getNutrition() {
    return getShopDetail().getNutrition();
  }

  public String getAllergy() {
    return getShopDetail().getAllergy();
  }

  public boolean isFoodOrigin() {
    return getShopDetail().isFoodOrigin();
  }

  /**
   * Tracking runs before the view call, and the view is not null-checked here, so this assumes the
   * view is still attached.
   */
  public void onOriginClicked() {
    trackOriginClick();
    getView().showOriginInfo();
  }

  /**
   * The event carries only the shop code, under the key shopId.
   */
  private void trackOriginClick() {
    EventData eventData = new EventData();
    eventData.put("shopId", getShopDetail().getShopCode());
    EventTrigger.SHOP_ORIGIN_CLICK.tracking().withData(eventData).dispatch();
  }
}
