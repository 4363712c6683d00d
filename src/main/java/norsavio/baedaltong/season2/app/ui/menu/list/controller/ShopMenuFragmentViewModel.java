/*
 * Loads the shop's menu and turns it into expandable adapter groups: one header per non-null menu,
 * with child rows per item and an optional footer. It also routes item taps either to the cart or
 * to the item detail. Liquor items first pass a login and adult-verification gate. While that gate
 * runs, the tapped item is parked in the repo and replayed later by handleAdultVerification or
 * onAgeVerified. The loading and error flags are data-bound properties, and every group, row and
 * footer view model shares this screen's View. Both Rx subscriptions are disposed when the view is
 * destroyed.
 */
package norsavio.baedaltong.season2.app.ui.menu.list.controller;

import android.support.v4.util.Pair;

import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.Group;
import com.xwray.groupie.Section;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.tracking.EventData;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.model.RestaurantsMenu;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItem;
import norsavio.baedaltong.season2.app.model.RestaurantsMenuItemsubchoices;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.menu.list.adapter.ShopMenuChildItem;
import norsavio.baedaltong.season2.app.ui.menu.list.adapter.ShopMenuFooterItem;
import norsavio.baedaltong.season2.app.ui.menu.list.adapter.ShopMenuGroupItem;
import norsavio.baedaltong.season2.app.ui.menu.list.contract.ShopMenuFragmentContract;
import norsavio.baedaltong.season2.app.ui.menu.list.repository.ShopMenuChildItemRepo;
import norsavio.baedaltong.season2.app.ui.menu.list.repository.ShopMenuFooterItemRepo;
import norsavio.baedaltong.season2.app.ui.menu.list.repository.ShopMenuGroupItemRepo;
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants;
import norsavio.baedaltong.season2.network.api.mapping.BaseResult;
import norsavio.baedaltong.season2.network.api.mapping.RestaurantsMenuResult;
import norsavio.baedaltong.season2.util.ArrayUtils;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.YnUtils;

public class ShopMenuFragmentViewModel extends BaseViewModelV2<ShopMenuFragmentContract.View, ShopMenuFragmentContract.Repo> {

  /**
   * Bound UI flags; change them only through setLoading and setError so that observers are
   * notified.
   */
  private boolean loading = false;
  private boolean error = false;
  /**
   * Created lazily on the first tap and reset to null when completed, so a fresh stream with its
   * own throttle window is built after an error or after the view is destroyed.
   */
  private PublishProcessor<RestaurantsMenuItem> clickProcessor = null;

  public ShopMenuFragmentViewModel(ShopMenuFragmentContract.View view, ShopMenuFragmentContract.Repo repo) {
    super(view, repo);
  }

  @Override
  public void onViewCreate() {
    super.onViewCreate();
    // Loading is raised and any earlier error cleared before the request, so a retry starts from a
    // clean state.
    setLoading(true);
    setError(false);

    // buildMenuItems sits upstream of observeOn, so only the subscribe callbacks are guaranteed to
    // run on the main thread, where the adapter is touched. doOnTerminate clears loading on both
    // success and error.
    RxDisposeHelper.create(getRepo().fetchRestaurantsMenu()
      .map(this::buildMenuItems)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnTerminate(() -> setLoading(false))
      .subscribe(result -> {
        bindAdapterItems(result.first);
        boolean hasTopMenu = YnUtils.isYes(result.second);
        // The warning banner depends only on whether the first non-null menu has the top_items
        // slug.
        getView().showLiquorWarning(hasTopMenu);
      }, throwable -> setError(true)))
      .bindLifecycle(getView(), ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
  }

  @Override
  public void onViewDestroy() {
    // Completing the processor here ends the click stream before the base class tears down the
    // view.
    disposeClickProcessor();
    super.onViewDestroy();
  }

  /**
   * Returns the groups paired with the top-menu flag. When the data is null or has no menus, the
   * result is an empty list with false, so bindAdapterItems adds nothing. Null menus are skipped
   * and do not count as first.
   */
  private Pair<List<ExpandableGroup>, Boolean> buildMenuItems(BaseResult<RestaurantsMenuResult> result) {
    final List<ExpandableGroup> adapterItems = new ArrayList<>();
    boolean hasTopMenu = false;

    RestaurantsMenuResult parsedResult = result.getData();
    if (parsedResult != null && ArrayUtils.isNotEmpty(parsedResult.getItem())) {

      List<RestaurantsMenu> menuList = parsedResult.getItem();

      boolean isFirstMenu = true;
      for (int i = 0; i < menuList.size(); i++) {
        RestaurantsMenu menu = menuList.get(i);
        if (menu != null) {
          // Must run before the flags are read below and in the group and row view models, since
          // all of them rely on these flags being set.
          applyMenuSlugFlags(menu);

          // First menu: remember whether it is the top menu and track it
          if (isFirstMenu) {
            // Only the first non-null menu decides the banner and sends the last-viewed-menu
            // event. For example, with menus [null, top, liquor], the top menu is first.
            hasTopMenu = menu.isTopMenu();
            trackLastViewedMenu(menu);
          }

          ShopMenuGroupItem groupItem = createGroupItem(isFirstMenu, menu);
          ExpandableGroup itemGroup = new ExpandableGroup(groupItem);

          List<RestaurantsMenuItem> menuItems = menu.getItems();
          if (ArrayUtils.isNotEmpty(menuItems)) {
            // The menu's liquor flag is copied onto each item so that onItemClicked can gate that
            // item later.
            addChildItems(itemGroup, menu.isLiquorMenu(), menuItems);
          }

          adapterItems.add(itemGroup);

          isFirstMenu = false;
        }
      }

      // Track whether the shop offers liquor
      trackLiquorAvailable(menuList);
    }
    return new Pair<>(adapterItems, hasTopMenu);
  }

  private void applyMenuSlugFlags(RestaurantsMenu menu) {
    // A slug matches at most one of the three strings, so at most one flag ends up true, and any
    // other slug clears all three.
    menu.setTopMenu(menu.getSlug().equals("top_items"));
    menu.setLiquorMenu(menu.getSlug().equals("liquor_items"));
    menu.setSeasonMenu(menu.getSlug().equals("season_items"));
  }

  private void trackLastViewedMenu(RestaurantsMenu menu) {
    EventData eventData = new EventData();
    eventData.put("app_last_viewed_restaurant_menu_name", menu.getName());
    EventTrigger.APP_LAST_VIEWED_RESTAURANT_MENU_NAME.tracking().withData(eventData).dispatch();
  }

  private ShopMenuGroupItem createGroupItem(boolean isFirstMenu, RestaurantsMenu menuParent) {
    // A missing shop detail or a blank shop code becomes an empty code, so group tracking still
    // sends a shopId value.
    final ShopDetailObject shopDetail = getRepo().getShopDetail();
    final String shopCode;
    if (shopDetail != null && !StringUtils.isBlank(shopDetail.getShopCode())) {
      shopCode = shopDetail.getShopCode();
    } else {
      shopCode = "";
    }

    ShopMenuGroupItemRepo repo = new ShopMenuGroupItemRepo(menuParent, shopCode, isFirstMenu);
    ShopMenuGroupItemViewModel viewModel = new ShopMenuGroupItemViewModel(getView(), repo);
    return new ShopMenuGroupItem(viewModel);
  }

  private void addChildItems(ExpandableGroup menuGroup, boolean isLiquorMenu,
                             List<RestaurantsMenuItem> menuItems) {
    int listSize = menuItems.size();
    for (int i = 0; i < listSize; i++) {
      RestaurantsMenuItem menuItem = menuItems.get(i);
      if (menuItem != null) {
        // Each row gets its own repo and view model, so the liquor flag must be set on the item
        // itself.
        menuItem.setLiquorMenu(isLiquorMenu);

        ShopMenuChildItemRepo repo = new ShopMenuChildItemRepo(menuItem);
        // The index counts null items too, so with items [null, a, b] nothing is selected and b is
        // expanded; with three non-null items, index 0 is selected and index 2 is expanded.
        repo.setSelected(i == 0);
        repo.setExpanded(i == (listSize - 1));

        ShopMenuChildItemViewModel viewModel = new ShopMenuChildItemViewModel(getView(), repo);
        ShopMenuChildItem childItem = new ShopMenuChildItem(viewModel);
        menuGroup.add((Group) childItem);
      }
    }
  }

  private void trackLiquorAvailable(List<RestaurantsMenu> menuList) {
    final ShopDetailObject shopDetail = getRepo().getShopDetail();
    if (shopDetail != null) {
      for (RestaurantsMenu menu : menuList) {
        if (menu != null && menu.isLiquorMenu()) {
          EventData eventData = new EventData();
          eventData.put("shopId", shopDetail.getShopCode());
          EventTrigger.LIQUOR_AVAILABLE.tracking().withData(eventData).dispatch();
          // The break sends at most one event per load, however many liquor menus there are.
          break;
        }
      }
    }
  }

  private void bindAdapterItems(List<ExpandableGroup> adapterItems) {
    Section adapter = getRepo().getAdapter();
    // With no adapter or an empty list, neither groups nor a footer are added.
    if (adapter != null && ArrayUtils.isNotEmpty(adapterItems)) {
      adapter.addAll(adapterItems);

      // Expand the group item of the first position
      adapterItems.get(0).onToggleExpanded();

      ShopMenuFooterItem footerItem = createFooterItem();
      if (footerItem != null) {
        adapter.setFooter(footerItem);
      }
    }
  }

  private ShopMenuFooterItem createFooterItem() {
    final ShopDetailObject shopDetail = getRepo().getShopDetail();
    if (shopDetail != null && shouldShowFooter(shopDetail)) {
      ShopMenuFooterItemRepo repo = new ShopMenuFooterItemRepo(shopDetail);
      ShopMenuFooterItemViewModel viewModel = new ShopMenuFooterItemViewModel(getView(), repo);
      return new ShopMenuFooterItem(viewModel);
    }
    return null;
  }

  private boolean shouldShowFooter(ShopDetailObject shopDetail) {
    // The footer shows for any shop with food-origin info, or for a franchise that has both
    // nutrition and allergy text. Example: nutrition present, allergy blank, franchise, no origin
    // gives false; origin alone gives true.
    return (!StringUtils.isBlank(shopDetail.getNutrition())
      && !StringUtils.isBlank(shopDetail.getAllergy())
      && shopDetail.isFranchise())
      || shopDetail.isFoodOrigin();
  }

  private void disposeClickProcessor() {
    if (clickProcessor != null) {
      // Completing the processor ends the subscription, and nulling it makes the next tap build a
      // new one.
      clickProcessor.onComplete();
      clickProcessor = null;
    }
  }

  public void onItemClicked(RestaurantsMenuItem selectedItem) {
    // Taps share a single stream so that throttling spans them all instead of applying per row.
    if (clickProcessor == null) {
      clickProcessor = PublishProcessor.create();
      RxDisposeHelper.create(clickProcessor
        .throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .onBackpressureDrop()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(menuItem -> {
          // A liquor item that fails the gate stops here, because the gate has already shown a
          // dialog and parked the item if needed.
          if (menuItem.isLiquorMenu() && !checkAgeAndLogin(menuItem)) {
            return;
          }

          ShopDetailObject shopDetail = getRepo().getShopDetail();
          if (shopDetail != null) {
            // Items with no nested choices go straight to the cart, while the rest open the
            // in-shop detail, which alone is tracked as a viewed product.
            if (isSimpleItem(menuItem)) {
              CartRestaurantsMenu cartMenu = new CartRestaurantsMenu(menuItem, shopDetail);
              getView().showCart(cartMenu);
            } else {
              getView().showItemInShop(shopDetail, menuItem);
              trackViewedProduct(menuItem);
            }
          }
        }, throwable -> {
          // On error the stream is dropped, so the next tap starts a new processor instead of
          // hitting a terminated one.
          disposeClickProcessor();
        }))
        .bindLifecycle(getView(), ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
    }

    // Emits even right after creation, since the subscription above is already in place.
    clickProcessor.onNext(selectedItem);
  }

  // return true if menuItem has no sub items
  private boolean isSimpleItem(RestaurantsMenuItem menuItem) {
    List<RestaurantsMenuItemsubchoices> subchoices = menuItem.getSubchoices();
    if (ArrayUtils.isEmpty(subchoices)) {
      return true;
    }

    for (RestaurantsMenuItemsubchoices subchoice : subchoices) {
      if (subchoice != null && ArrayUtils.isNotEmpty(subchoice.getSubchoices())) {
        return false;
      }
    }
    return true;
  }

  private boolean checkAgeAndLogin(RestaurantsMenuItem selectedMenuItem) {
    UserSession session = getRepo().getUserSession();
    // With no session, the gate fails without showing any dialog, so the tap does nothing.
    if (session == null) return false;

    // The item is parked only when the user accepts the login dialog; both answers are tracked,
    // and the tap stops here either way.
    if (!session.isLoggedIn()) {
      getView().showLoginDialog(accepted -> {
        if (accepted) {
          getRepo().setPendingItem(selectedMenuItem);
        }
        trackLiquorLogin(accepted);
      });
      return false;
    }

    // A logged-in user without a Y adult flag gets the age dialog; accepting parks the item and
    // opens the verification prompt.
    if (!YnUtils.isYes(session.getUser().m_certify_adult_yn)) {
      getView().showAgeVerifyDialog(accepted -> {
        if (accepted) {
          getRepo().setPendingItem(selectedMenuItem);
          getView().showAgeVerifyPrompt();
        }
        trackAgeVerifyNotice(accepted);
      });
      return false;
    }
    return true;
  }

  private void trackLiquorLogin(boolean accepted) {
    final String ans;
    if (accepted) {
      ans = "accept";
    } else {
      ans = "decline";
    }

    EventData eventData = new EventData();
    eventData.put("liquorLogin", ans);
    EventTrigger.LIQUOR_LOGIN_CLICKED.tracking().withData(eventData).dispatch();
  }

  private void trackAgeVerifyNotice(boolean accepted) {
    final String ans;
    if (accepted) {
      ans = "accept";
    } else {
      ans = "decline";
    }

    EventData eventData = new EventData();
    eventData.put("ageVerifyNotice", ans);
    EventTrigger.AGE_VERIFY_CLICKED.tracking().withData(eventData).dispatch();
  }

  private void trackViewedProduct(RestaurantsMenuItem menuItem) {
    EventData eventData = new EventData();
    eventData.put("app_last_viewed_product_name", menuItem.getName());
    eventData.put("app_last_viewed_product_id", menuItem.getSlug());
    EventTrigger.APP_LAST_VIEWED_PRODUCT_NAME.tracking().withData(eventData).dispatch();
  }

  /**
   * Re-checks the adult flag after login. A blank flag opens the prompt and N shows the rejection.
   * Y replays the item from getSelectedItem through onItemClicked, so it passes the throttle and
   * liquor gate again, now succeeding. Any other value, or a logged-out session, does nothing.
   */
  public void handleAdultVerification() {
    UserSession userSession = getRepo().getUserSession();
    if (userSession != null && userSession.isLoggedIn()) {
      User user = userSession.getUser();
      if (StringUtils.isBlank(user.m_certify_adult_yn)) {
        getView().showAgeVerifyPrompt();
      } else if ("N".equalsIgnoreCase(user.m_certify_adult_yn)) {
        getView().showAgeVerifyRejected();
      } else if ("Y".equalsIgnoreCase(user.m_certify_adult_yn)) {
        RestaurantsMenuItem pendingItem = getRepo().getSelectedItem();
        if (pendingItem != null) {
          onItemClicked(pendingItem);
        }
      }
    }
  }

  /**
   * Unlike handleAdultVerification, this does not check login. Any flag other than Y counts as a
   * failed verification, and the outcome is tracked in both cases.
   */
  public void onAgeVerified() {
    UserSession session = getRepo().getUserSession();
    if (session != null) {
      if (YnUtils.isYes(session.getUser().m_certify_adult_yn)) {
        RestaurantsMenuItem pendingItem = getRepo().getSelectedItem();
        if (pendingItem != null) {
          onItemClicked(pendingItem);
        }
        trackAgeVerifyStatus(true);
      } else {
        getView().showAgeVerifyRejected();
        trackAgeVerifyStatus(false);
      }
    }
  }

  private void trackAgeVerifyStatus(boolean success) {
    EventData eventData = new EventData();
    eventData.put("ageVerifyStatus", success ? "successful" : "failed");
    EventTrigger.AGE_VERIFY_STATUS.tracking().withData(eventData).dispatch();
  }

  public void trackShopMenuVisible() {
    ShopDetailObject shopDetail = getRepo().getShopDetail();
    // Without a shop detail no visibility event is sent.
    if (shopDetail == null) {
      return;
    }

    EventData eventData = new EventData();
    eventData.put("shopId", shopDetail.getShopCode());
    eventData.put("shopCategorySelected", shopDetail.getClickedCategory());
    eventData.put("shopRatingQuality", shopDetail.getAverage());
    eventData.put("shopRatingQuantity", shopDetail.getAverageNum());
    eventData.put("restaurantOrderType", shopDetail.isMobileOrderYn());
    eventData.put("restaurantSection", GoogleTrackerConstants.adTypeName(shopDetail.getShopAdType()));
    EventTrigger.SHOP_MENU_VISIBLE.tracking().withData(eventData).dispatch();
  }

  public boolean isError() {
    return error;
  }

  /**
   * The value is stored before the notification so that bound observers read the new value.
   */
  public void setError(boolean error) {
    this.error = error;
    notifyPropertyChanged(40);
  }

  public boolean isLoading() {
    return loading;
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
    notifyPropertyChanged(74);
  }
}
