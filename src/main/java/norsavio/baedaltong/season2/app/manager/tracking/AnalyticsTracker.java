/*
 * Sends app events to the Google Analytics helper GoogleTracker. Each public method carries
 * @Event, and BaseTracker.onEvent runs it when a dispatched EventTracker carries the matching
 * trigger. Most handlers take one value from the EventData, or a fixed string, and send it as an
 * event label or a page name. A few instead call GoogleTracker setters with a code or a tag. The
 * stored context is used only to flush queued hits after a transaction.
 */
package norsavio.baedaltong.season2.app.manager.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants;

public class AnalyticsTracker extends EventTracker.BaseTracker {

    /**
     * Used only by the GoogleAnalytics.getInstance call in transaction; it is the context passed
     * in, not its application context.
     */
    private Context context;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    @Event(trigger = EventTrigger.USER_LOGGED_OUT)
    public void userLoggedOut(EventData data) {
        // Member type 0 is set on logout and 1 on login; these two handlers are its only callers
        // here.
        GoogleTracker.setMemberType(0);
    }

    @Event(trigger = EventTrigger.USER_LOGGED_IN)
    public void userLoggedIn(EventData data) {
        GoogleTracker.setMemberType(1);
    }

    @Event(trigger = EventTrigger.SIDEBAR_CLICK_EVENT)
    public void sideMenuClickEvent(EventData data) {
        // A missing label arrives as the empty string, because EventData.getString defaults to "".
        GoogleTracker.trackEvent("Navigation", "GlobalMenu", data.getString(EventDataKey.SIDEBAR_CLICK_LABEL));
    }

    @Event(trigger = EventTrigger.ON_BOARDING_TRACKING)
    public void onBoardingTracking(EventData data) {
        GoogleTracker.trackPage("onboarding", data.getString(EventDataKey.ON_BOARDING_NAME));
    }

    @Event(trigger = EventTrigger.ORDER_LIST_PAGE_SHOWN)
    public void orderListPageShown(EventData data) {
        // Reads the literal key "order_list", not an EventDataKey constant, so the sender must put
        // its value under that exact name.
        GoogleTracker.trackPage("order_list", data.getString("order_list"));
    }

    @Event(trigger = EventTrigger.TRANSACTION)
    public void transaction(EventData data) {
        String orderNum = data.getString(EventDataKey.TRANSACTION_ORDER_NO);
        // The order number becomes the label of the confirmation screen event.
        GoogleTracker.trackScreenEvent("order_confirmation", "S2/Thankyou", "Ordering", "OrderNumber", orderNum);
        // dispatchLocalHits asks the Analytics library to send its queued hits now rather than at
        // its next periodic dispatch, so the confirmation hit goes out right after the order.
        GoogleAnalytics.getInstance(context).dispatchLocalHits();
    }

    @Event(trigger = EventTrigger.RECENT_SEARCH_WORD)
    public void recentSearchWord(EventData data) {
        // The same escaped text serves as both the event action and the EventData key, so the
        // sender must use that exact string as its key.
        GoogleTracker.trackEvent("Navigation", "\ucd5c\uadfc \uac80\uc0c9\uc5b4", data.getString("\ucd5c\uadfc \uac80\uc0c9\uc5b4"));
    }

    @Event(trigger = EventTrigger.CART_MENU_ADDED)
    public void cartMenuAdded(EventData data) {
        // Sends a fixed label; the product values in the event data for this trigger are read only
        // by AppboyTracker.
        GoogleTracker.trackEvent("RestaurantMenu", "\uba54\ub274", "\uc8fc\ubb38\ud568\ub2f4\uae30");
    }

    @Event(trigger = EventTrigger.LOCATION_SETTING_CLICK)
    public void settingLocationButtonClicked(EventData data) {
        GoogleTracker.trackEvent("Navigation", "Setting", "\uc704\uce58\uc124\uc815");
    }

    @Event(trigger = EventTrigger.NOTIFICATION_SETTING_CLICK)
    public void settingNotificationButtonClicked(EventData data) {
        GoogleTracker.trackEvent("Navigation", "Setting", "\uc54c\ub9bc\uc124\uc815");
    }

    @Event(trigger = EventTrigger.AUTO_SAVE_CONTACTS_CLICK)
    public void settingAutoSaveContactsButtonClicked(EventData data) {
        GoogleTracker.trackEvent("Navigation", "Setting", "\uc804\ud654\ubc88\ud638 \uc790\ub3d9\uc800\uc7a5 \uc124\uc815");
    }

    @Event(trigger = EventTrigger.LAST_VERSION_INFO_CLICK)
    public void settingLastVersionButtonClicked(EventData data) {
        GoogleTracker.trackEvent("Navigation", "Setting", "\ubc84\uc804\uc815\ubcf4");
    }

    @Event(trigger = EventTrigger.STIPULATION_CLICK)
    public void settingStipulationButtonClicked(EventData data) {
        GoogleTracker.trackEvent("Navigation", "Setting", "\uc11c\ube44\uc2a4\uc57d\uad00");
    }

    @Event(trigger = EventTrigger.LOGOUT_CLICK)
    public void settingLogoutButtonClicked(EventData data) {
        GoogleTracker.trackEvent("Navigation", "Setting", "\ub85c\uadf8\uc544\uc6c3");
    }

    @Event(trigger = EventTrigger.LOGOUT_DIALOG_POSITIVE_CLICK)
    public void settingLogoutDialogPositiveButtonClicked(EventData data) {
        // The label is a single space rather than an empty string.
        GoogleTracker.trackEvent("Navigation", "Logout", " ");
    }

    @Event(trigger = EventTrigger.MOBILE_ORDER_PAY_BUTTON_CLICK)
    public void onMobileOrderPayBtnClick(EventData data) {
        GoogleTracker.trackEvent("RestaurantMenu", "\uba54\ub274", "\uacb0\uc81c\ud558\uae30");
    }

    @Event(trigger = EventTrigger.MOBILE_ORDER_CLOSE_BUTTON_CLICK)
    public void onMobileOrderCloseBtnClick(EventData data) {
        GoogleTracker.trackEvent("RestaurantMenu", "\uba54\ub274", "\ub2eb\uae30");
    }

    @Event(trigger = EventTrigger.CART_PAY_BUTTON_CLICK)
    public void onCartPayBtnClick(EventData data) {
        GoogleTracker.trackEvent("Ordering", "Cart", "\uacb0\uc81c\ud558\uae30");
    }

    @Event(trigger = EventTrigger.CART_ALL_REMOVE_BUTTON_CLICK)
    public void onCartAllRemoveBtnClick(EventData data) {
        GoogleTracker.trackEvent("Ordering", "Cart", "\ud734\uc9c0\ud1b5");
    }

    @Event(trigger = EventTrigger.CART_CLOSE_BUTTON_CLICK)
    public void onCartCloseBtnClick(EventData data) {
        GoogleTracker.trackEvent("Ordering", "Cart", "\ub2eb\uae30");
    }

    @Event(trigger = EventTrigger.HOME_SHOWN)
    public void homeShown(EventData data) {
        GoogleTracker.trackPage("home", "S2/Home");
    }

    @Event(trigger = EventTrigger.SHOP_LIST_SHOWN)
    public void shopListShown(EventData data) {
        // The page name is built from the current place key, not from anything in the event data.
        GoogleTracker.trackPage("shop_list", GoogleTrackerConstants.restaurantListName(GoogleTrackerConstants.getPlaceKey()));
    }

    @Event(trigger = EventTrigger.CART_SHOWN)
    public void cartShown(EventData data) {
        GoogleTracker.trackPage("cart", "S2/Cart");
    }

    @Event(trigger = EventTrigger.SHOP_DETAIL_VISIBLE)
    public void onShopDetailVisible(EventData data) {
        // A missing flag reads as false, so service type 1 is set unless onlineOrderYn is true;
        // for example, a Boolean true or the string "TRUE" gives 0.
        boolean onlineOrderYn = data.getBoolean("onlineOrderYn", false);
        if (onlineOrderYn) {
            GoogleTracker.setServiceType(0);
        } else {
            GoogleTracker.setServiceType(1);
        }
    }

    @Event(trigger = EventTrigger.SHOP_FAVORITE_ADD)
    public void onShopFavoriteAdd(EventData data) {
        // Expects the shop id under the literal key "shopId"; when it is absent, the label is "".
        GoogleTracker.trackEvent("RestaurantMenu", "\ub2e8\uace8\uac00\uac8c", data.getString("shopId"));
    }

    @Event(trigger = EventTrigger.SHOP_CART_CLICK)
    public void onShopCartClick(EventData data) {
        GoogleTracker.trackEvent("RestaurantMenu", "OrderType", "Cart");
    }

    @Event(trigger = EventTrigger.SHOP_CALL_CLICK)
    public void onShopCallClick(EventData data) {
        String shopId = data.getString("shopId");
        // Two hits are sent: the order-type event, then a per-shop call event whose action is the
        // shop id and whose label is the current place key.
        GoogleTracker.trackEvent("RestaurantMenu", "OrderType", "Call");
        GoogleTracker.trackEvent("Call_RestaurantMenu", shopId, GoogleTrackerConstants.getPlaceKey());
    }

    @Event(trigger = EventTrigger.SHOP_ORIGIN_CLICK)
    public void shopOriginClick(EventData data) {
        String shopId = data.getString("shopId");
        GoogleTracker.trackEvent("RestaurantMenu", "\uc5c5\uccb4\uc815\ubcf4", shopId);
    }

    @Event(trigger = EventTrigger.SHOP_PAYMENT_CLICK)
    public void shopPaymentClick(EventData data) {
        GoogleTracker.trackEvent("RestaurantMenu", "OrderType", "Payment");
    }

    @Event(trigger = EventTrigger.SHOP_MENU_VISIBLE)
    public void shopMenuVisible(EventData data) {
        String shopId = data.getString("shopId");
        // Sends the page view first, then a tab-change event; shopReviewVisible follows the same
        // order with the review page name.
        GoogleTracker.trackPage("shop_details", GoogleTrackerConstants.restaurantMenuName(shopId));
        GoogleTracker.trackEvent("RestaurantMenu", "TabChange", "\uba54\ub274");
    }

    @Event(trigger = EventTrigger.SHOP_REVIEW_VISIBLE)
    public void shopReviewVisible(EventData data) {
        String shopId = data.getString("shopId");
        GoogleTracker.trackPage("shop_details", GoogleTrackerConstants.reviewName(shopId));
        GoogleTracker.trackEvent("RestaurantMenu", "TabChange", "\ub9ac\ubdf0");
    }

    @Event(trigger = EventTrigger.BANNER_CLICKED)
    public void bannerClicked(EventData data) {
        GoogleTracker.trackEvent("Banner", "S2/Home", data.getString("title"));
    }

    @Event(trigger = EventTrigger.HOME_CATEGORY_CLICKED)
    public void homeCategoryClicked(EventData data) {
        GoogleTracker.trackEvent("Navigation", "SelectCategory", data.getString("c_category"));
    }

    @Event(trigger = EventTrigger.SHOP_LIST_ITEM_CLICKED)
    public void shopListItemClicked(EventData data) {
        String place = data.getString("SelectSection");
        // The same section value goes to the event label and to setSessionTag; an absent value
        // passes "" to both.
        GoogleTracker.trackEvent("Navigation", "SelectSection", place);
        GoogleTracker.setSessionTag(place);
    }

    @Event(trigger = EventTrigger.MAIN_SHOP_LIST_ITEM_CLICKED)
    public void mainShopListItemClicked(EventData data) {
        String shopCode = data.getString("s_code");
        // The shop code is the event action and the fixed word "Restaurant" is the label.
        GoogleTracker.trackEvent("SelectRestaurant", shopCode, "Restaurant");
    }

    @Event(trigger = EventTrigger.FAVORITE_SHOP_LIST_SHOWN)
    public void favoriteShopListVisible(EventData data) {
        GoogleTracker.trackPage("favorite", "S2/Favorite/Member");
    }

}
