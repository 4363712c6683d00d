/*
 * Backs one menu category header and ties it to the ExpandableGroup holding its rows. The
 * expandable group and the adapter item are handed in by setters after construction, and until
 * then the header reports collapsed and taps do nothing. A tap toggles the group, refreshes the
 * bound expand state, and when the group opens, shows the header item through the view and sends
 * tracking events. Name, highlight and icon come from the slug flags set on the menu.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.controller;

import com.xwray.groupie.ExpandableGroup;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.manager.tracking.EventData;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.model.RestaurantsMenu;
import norsavio.baedaltong.season2.app.ui.menu.list.adapter.ShopMenuGroupItem;
import norsavio.baedaltong.season2.app.ui.menu.list.contract.ShopMenuFragmentContract;
import norsavio.baedaltong.season2.app.ui.menu.list.contract.ShopMenuGroupItemContract;

public class ShopMenuGroupItemViewModel extends BaseViewModelV2<ShopMenuFragmentContract.View, ShopMenuGroupItemContract.Repo> {

  /**
   * Both stay null until their setters run; each use checks them first.
   */
  private ExpandableGroup itemGroup = null;
  private ShopMenuGroupItem groupItem = null;

  ShopMenuGroupItemViewModel(ShopMenuFragmentContract.View view, ShopMenuGroupItemContract.Repo repo) {
    super(view, repo);
  }

  public boolean isExpanded() {
    return itemGroup != null && itemGroup.isExpanded();
  }

  public void setItemGroup(ExpandableGroup itemGroup) {
    this.itemGroup = itemGroup;
    notifyExpandState();
  }

  public void setGroupItem(ShopMenuGroupItem groupItem) {
    this.groupItem = groupItem;
  }

  /**
   * Tracking and the view call happen only when the tap opens the group; closing it only refreshes
   * the bound state.
   */
  public void onGroupClicked() {
    if (itemGroup != null) {
      itemGroup.onToggleExpanded();
      notifyExpandState();

      if (itemGroup.isExpanded()) {
        showGroupItem();
        trackGroupOpened();
      }
    }
  }

  /**
   * Two bound properties depend on the group's expand state, so both are refreshed on every
   * change.
   */
  private void notifyExpandState() {
    notifyPropertyChanged(43);
    notifyPropertyChanged(152);
  }

  private void showGroupItem() {
    ShopMenuFragmentContract.View view = getView();
    if (view != null && groupItem != null) {
      view.showDialog(groupItem);
    }
  }

  private void trackGroupOpened() {
    RestaurantsMenu parent = getMenu();
    EventData eventData = new EventData();
    eventData.put("app_last_viewed_restaurant_menu_name", parent.getName());
    EventTrigger.APP_MENU_CATEGORY_OPENED.tracking().withData(eventData).dispatch();

    if (parent.isLiquorMenu()) {
      trackLiquorClicked();
    }
  }

  private void trackLiquorClicked() {
    final String shopCode = getRepo().getShopCode();
    EventData eventData = new EventData();
    eventData.put("shopId", shopCode);
    EventTrigger.LIQUOR_CLICKED.tracking().withData(eventData).dispatch();
  }

  private RestaurantsMenu getMenu() {
    return getRepo().getMenu();
  }

  public String getName() {
    return getMenu().getName();
  }

  public boolean isHighlighted() {
    RestaurantsMenu menu = getMenu();
    return menu.isTopMenu() || menu.isSeasonMenu();
  }

  /**
   * Top wins over season; 0 means no icon.
   */
  public int getIconRes() {
    RestaurantsMenu menu = getMenu();
    if (menu.isTopMenu()) {
      return R.drawable.top_menu;
    }
    if (menu.isSeasonMenu()) {
      return R.drawable.ic_seasonal_menu;
    }
    return 0;
  }

  public boolean isLiquorMenu() {
    RestaurantsMenu menu = getMenu();
    return menu.isLiquorMenu();
  }

  /**
   * True only while a liquor category is open.
   */
  public boolean isLiquorExpanded() {
    return isLiquorMenu() && isExpanded();
  }

  public boolean isFirstMenu() {
    return getRepo().isFirstMenu();
  }
}
