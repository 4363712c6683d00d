/*
 * Backs one menu item row by reading each displayed value straight from the repo's menu item. A
 * tap on the row is forwarded to the shared fragment view, which opens that item's detail.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.controller;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;
import norsavio.baedaltong.season2.app.ui.menu.list.contract.ShopMenuChildItemContract;
import norsavio.baedaltong.season2.app.ui.menu.list.contract.ShopMenuFragmentContract;

public class ShopMenuChildItemViewModel extends BaseViewModelV2<ShopMenuFragmentContract.View, ShopMenuChildItemContract.Repo> {

  private RestaurantsMenuItem getMenuItem() {
    return getRepo().getMenuItem();
  }

  /**
   * The repo must be non-null here, because loadItemTexts dereferences it right away. The first
   * and last flags, by contrast, fall back to false when the repo is null.
   */
  ShopMenuChildItemViewModel(ShopMenuFragmentContract.View view, ShopMenuChildItemContract.Repo repo) {
    super(view, repo);
    loadItemTexts();
  }

  public boolean isLastItem() {
    ShopMenuChildItemContract.Repo repo = getRepo();
    return repo != null && repo.isLastItem();
  }

  public boolean isFirstItem() {
    ShopMenuChildItemContract.Repo repo = getRepo();
    return repo != null && repo.isFirstItem();
  }

  public String getName() {
    return getMenuItem().getName();
  }

  public int getPrice() {
    return getMenuItem().getPrice();
  }

  public String getDescription() {
    return getMenuItem().getDescription();
  }

  public String getSizeText() {
    return getMenuItem().getSizeText();
  }

  public String getOptionText() {
    return getMenuItem().getOptionText();
  }

  /*
    Prepares the size and option texts read by the UI
   */
  private void loadItemTexts() {
    RestaurantsMenuItem menuItem = getMenuItem();
    menuItem.sizeText();
    menuItem.optionText();
  }

  /**
   * Without an attached view the tap is ignored.
   */
  public void onItemClicked() {
    ShopMenuFragmentContract.View view = getView();
    if (view != null) {
      view.showMenuItemDetail(getMenuItem());
    }
  }
}
