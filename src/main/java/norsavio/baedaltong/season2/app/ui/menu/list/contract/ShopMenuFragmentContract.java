/*
 * Declares the two sides of the shop menu screen that ShopMenuFragmentViewModel drives. Repo holds
 * the screen state: the Section adapter that menu groups are added to, the shop detail, the user
 * session and a menu item parked while login or age verification is in progress. It also fetches
 * the menu as an Observable. View turns the view model's decisions into UI: the warning banner,
 * login and age dialogs, item detail, cart and origin info. The row view models receive the same
 * View, so a tap on any row reaches the one screen.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.contract;

import com.xwray.groupie.Item;
import com.xwray.groupie.Section;

import io.reactivex.Observable;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;
import norsavio.baedaltong.season2.network.api.mapping.RestaurantsMenuResult;

public interface ShopMenuFragmentContract {
  interface Repo extends BaseViewModelV2.BaseRepo {
    Section getAdapter();

    void setAdapter(Section adapter);

    void setShopDetail(ShopDetailObject shopDetail);

    ShopDetailObject getShopDetail();

    UserSession getUserSession();

    void setUserSession(UserSession userSession);

    void setPendingItem(RestaurantsMenuItem menuItem);

    RestaurantsMenuItem getSelectedItem();

    Observable<BaseResult<RestaurantsMenuResult>> fetchRestaurantsMenu();
  }

  /**
   * Callback for the login and age dialogs; accepted is true when the user chose to continue.
   */
  interface OnDialogClickListener {
    void onDialogResult(boolean accepted);
  }

  interface View extends BaseViewModelV2.BaseView {
    void showLiquorWarning(boolean show);

    void showLoginDialog(OnDialogClickListener listener);

    void showAgeVerifyDialog(OnDialogClickListener listener);

    void showAgeVerifyPrompt();

    void showAgeVerifyRejected();

    void showDialog(Item dialog);

    void showMenuItemDetail(RestaurantsMenuItem menuItem);

    void showCart(CartRestaurantsMenu cart);

    void showItemInShop(ShopDetailObject shopDetail, RestaurantsMenuItem menuItem);

    void showOriginInfo();
  }
}
