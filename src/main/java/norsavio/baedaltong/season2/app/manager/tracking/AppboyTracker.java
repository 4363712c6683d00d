/*
 * Sends app events to Appboy. Each @Event method is invoked by reflection from BaseTracker.onEvent
 * and turns EventData values into custom user attributes, custom events and, for a completed
 * order, a purchase record. The login and transaction handlers first switch the current Appboy
 * user with changeUser, so the attribute writes that follow land on that id. Most writes go
 * through AppboyWrapper with the stored application context; the last-order date and the purchase
 * call go to the Appboy instance directly. Guest status comes from the UserSession fetched once in
 * the constructor.
 */
package norsavio.baedaltong.season2.app.manager.tracking;

import android.content.Context;

import com.appboy.Appboy;
import com.appboy.models.outgoing.AppboyProperties;

import java.math.BigDecimal;
import java.util.Calendar;

import norsavio.baedaltong.season2.app.manager.category.CategoryManager;
import norsavio.baedaltong.season2.app.manager.tracking.appboy.AppboyWrapper;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.payment.PaymentMethod;
import norsavio.baedaltong.season2.constant.Constants;

public class AppboyTracker extends EventTracker.BaseTracker {

    /**
     * Holds the application context rather than the one passed in, so a tracker created from an
     * activity does not keep that activity alive.
     */
    private Context appContext;
    /**
     * Looked up once at construction; transaction reads isLoggedIn from it on every order.
     */
    private UserSession userSession;

    public AppboyTracker(Context context) {
        appContext = context.getApplicationContext();
        userSession = Provider.get(UserSession.class);
    }

    @Event(trigger = EventTrigger.USER_LOGGED_IN)
    public void userLoggedIn(EventData data) {
        String userId = data.getString(EventDataKey.USER_ID);
        String gradeCode = data.getString(EventDataKey.USER_GRADE_CODE);
        // Each number falls back to 0 when its key is missing or its value does not parse as an
        // int, and each flag falls back to false.
        int gradeOrders = data.getInt(EventDataKey.USER_GRADE_ORDERS, 0);
        int accumulatePoint = data.getInt(EventDataKey.USER_POINT_ACCUMULATE, 0);
        int usablePoint = data.getInt(EventDataKey.USER_POINT_USABLE, 0);
        int expiredPoint = data.getInt(EventDataKey.USER_POINT_EXPIRED, 0);
        int callOrderCount = data.getInt(EventDataKey.USER_CALL_ORDER_COUNT, 0);
        int mobileOrderCount = data.getInt(EventDataKey.USER_MOBILE_ORDER_COUNT, 0);
        boolean notification = data.getBoolean(EventDataKey.USER_NOTIFICATION, false);
        boolean newsLetter = data.getBoolean(EventDataKey.USER_NEWSLETTER, false);
        int lastReviewPoint = data.getInt(EventDataKey.USER_LAST_REVIEW_POINT, 0);
        long expireSeconds = data.getLong(EventDataKey.USER_EXPIRE_SECONDS, 0);

        // The user is switched before any attribute write, so every attribute below belongs to
        // userId.
        AppboyWrapper.changeUser(appContext, userId);
        AppboyWrapper.setCustomBooleanAttribute(appContext, "app_non_member_yn", false);
        AppboyWrapper.setCustomStringAttribute(appContext, "app_user_id", userId);
        AppboyWrapper.setCustomStringAttribute(appContext, "app_m_grade", gradeCode);
        AppboyWrapper.setCustomIntAttribute(appContext, "app_m_grade_orders", gradeOrders);
        AppboyWrapper.setCustomIntAttribute(appContext, "app_m_point", accumulatePoint);
        AppboyWrapper.setCustomIntAttribute(appContext, "app_m_usablepoint", usablePoint);
        AppboyWrapper.setCustomIntAttribute(appContext, "app_m_expirepoint", expiredPoint);
        // Total orders is the sum of both channels; for example, 3 call orders plus 2 mobile
        // orders gives 5. The same sum decides the status below.
        int orderCount = callOrderCount + mobileOrderCount;
        AppboyWrapper.setCustomIntAttribute(appContext, "app_number_of_orders", orderCount);
        AppboyWrapper.setCustomIntAttribute(appContext, "app_number_of_call_orders", callOrderCount);
        AppboyWrapper.setCustomIntAttribute(appContext, "app_number_of_touch_orders", mobileOrderCount);
        AppboyWrapper.setCustomBooleanAttribute(appContext, "app_push_opt_in", notification);
        AppboyWrapper.setCustomBooleanAttribute(appContext, "app_email_opt_in", newsLetter);

        // A zero or missing review point or expiry value leaves any earlier stored value untouched
        // instead of writing 0.
        if (lastReviewPoint > 0) {
            AppboyWrapper.setCustomIntAttribute(appContext, "app_user_rating_stars", lastReviewPoint);
        }
        if (expireSeconds > 0) {
            AppboyWrapper.setCustomLongAttribute(appContext, "app_voucher_expire_date", expireSeconds);
        }

        // Any order at all marks the user as customer; 0 + 0 gives prospect.
        if (orderCount > 0) {
            AppboyWrapper.setCustomStringAttribute(appContext, "app_user_status", "customer");
        } else {
            AppboyWrapper.setCustomStringAttribute(appContext, "app_user_status", "prospect");
        }
    }

    @Event(trigger = EventTrigger.MEMBER_REGISTRATION_STARTED)
    public void memberRegistrationStarted(EventData data) {
        boolean sns = data.getBoolean(EventDataKey.REGISTRATION_SNS, false);

        AppboyWrapper.setCustomStringAttribute(appContext, "app_user_registration", "started");
        AppboyWrapper.logCustomEvent(appContext, "app_start_registration");
        // A social sign-up logs a second event after the general start event.
        if (sns) {
            AppboyWrapper.logCustomEvent(appContext, "app_start_social_login");
        }
    }

    @Event(trigger = EventTrigger.MEMBER_REGISTRATION_SUCCESS)
    public void memberRegistrationSuccess(EventData data) {
        AppboyWrapper.setCustomStringAttribute(appContext, "app_user_registration", "finished");
        AppboyWrapper.logCustomEvent(appContext, "app_finish_registration");

        // A missing snsCode defaults to the app's own login code, so only an explicitly different
        // code logs the social-login finish event.
        String loginType = data.getString("snsCode", Constants.LoginType.BDT.getLoginCode());
        if (!Constants.LoginType.BDT.getLoginCode().equals(loginType)) {
            AppboyWrapper.logCustomEvent(appContext, "app_finish_social_login");
        }
    }

    @Event(trigger = EventTrigger.SHOP_LIST_LOADED)
    public void shopListLoaded(EventData data) {
        AppboyWrapper.logCustomEvent(appContext, "app_search_city");
    }

    @Event(trigger = EventTrigger.CHANGE_AGREE_EVENT_PUSH)
    public void changeAgreeEventPush(EventData data) {
        AppboyWrapper.setCustomBooleanAttribute(appContext, "app_push_opt_in", data.getBoolean("app_push_opt_in", false));
    }

    @Event(trigger = EventTrigger.SIDEBAR_LOAD_DATA)
    public void sideBarLoadData(EventData data) {
        // Uses the App provider's context instead of appContext; the count is stored as a string,
        // and as "" when the key is absent.
        AppboyWrapper.setCustomStringAttribute(Provider.get(App.class).getContext(), "app_m_couponcnt", data.getString(EventDataKey.COUPON_COUNT));
    }

    @Event(trigger = EventTrigger.TRANSACTION)
    public void transaction(EventData data) {
        String orderNo = data.getString(EventDataKey.TRANSACTION_ORDER_NO);
        String totalPrice = data.getString(EventDataKey.TRANSACTION_TOTAL_PRICE);
        String payType = data.getString(EventDataKey.TRANSACTION_PAY_TYPE);
        String userId = data.getString(EventDataKey.TRANSACTION_USER_ID);
        String shopId = data.getString(EventDataKey.TRANSACTION_SHOP_ID);
        String shopName = data.getString(EventDataKey.TRANSACTION_SHOP_NAME);
        String shopCategory = data.getString(EventDataKey.TRANSACTION_SHOP_CATEGORY);
        String shopSubCategory = data.getString(EventDataKey.TRANSACTION_SHOP_SUB_CATEGORY);
        String deliveredAddress = data.getString(EventDataKey.TRANSACTION_DELIVERED_ADDRESS);
        String deliveredCity = data.getString(EventDataKey.TRANSACTION_DELIVERED_CITY);

        // CategoryManager turns the category and subcategory codes into a display name, and
        // PaymentMethod maps the pay type code to its description.
        String cuisine = CategoryManager.INSTANCE.getCategoryName(shopCategory, shopSubCategory);
        String paymentMethod = PaymentMethod.fromCode(payType).getDescription();
        int callOrderCount = data.getInt(EventDataKey.TRANSACTION_CALL_ORDER_COUNT, 0);
        int mobileOrderCount = data.getInt(EventDataKey.TRANSACTION_MOBILE_ORDER_COUNT, 0);
        int accumulatePoint = data.getInt(EventDataKey.TRANSACTION_ACCUMULATE_POINT, 0);
        int accumulateOCB = data.getInt(EventDataKey.TRANSACTION_ACCUMULATE_OCB, 0);

        // The order's user id, or "" if it is absent, becomes the current user; app_non_member_yn
        // then records whether the session was not logged in.
        AppboyWrapper.changeUser(appContext, userId);
        AppboyWrapper.setCustomBooleanAttribute(appContext, "app_non_member_yn", !userSession.isLoggedIn());
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_ordered_city", deliveredCity);
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_ordered_restaurant", shopName);
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_ordered_restaurant_id", shopId);
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_ordered_cuisine", cuisine);
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_ordered_delivery_address", deliveredAddress);
        // Unlike login, these counts come from the transaction keys, which share their text with
        // the login keys, and the status is set to customer unconditionally.
        AppboyWrapper.setCustomIntAttribute(appContext, "app_number_of_orders", callOrderCount + mobileOrderCount);
        AppboyWrapper.setCustomIntAttribute(appContext, "app_number_of_call_orders", callOrderCount);
        AppboyWrapper.setCustomIntAttribute(appContext, "app_number_of_touch_orders", mobileOrderCount);
        AppboyWrapper.setCustomStringAttribute(appContext, "app_user_status", "customer");
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_order_purchase_method", "touch");
        // Goes through the Appboy instance directly to stamp the current time rather than a value
        // taken from the event.
        Appboy.getInstance(appContext).getCurrentUser().setCustomUserAttributeToNow("app_last_order_date");

        // The point and OCB events fire only when the respective amount is above zero; a missing
        // key counts as 0.
        if (accumulatePoint > 0) {
            AppboyWrapper.logCustomEvent(appContext, "app_redeemed_point");
        }
        if (accumulateOCB > 0) {
            AppboyWrapper.logCustomEvent(appContext, "app_redeemed_ocb");
        }

        // Uses the local hour in the device's default time zone. Lunch covers 11:00 to 13:59 and
        // dinner 17:00 to 19:59, so an order at 14:05 or 20:00 logs neither.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 11 && hour < 14) {
            AppboyWrapper.logCustomEvent(appContext, "app_timeorder_lunch");
        }
        else if (hour >= 17 && hour < 20) {
            AppboyWrapper.logCustomEvent(appContext, "app_timeorder_dinner");
        }

        // The guest checkout event is logged only when not logged in; the two checkout events
        // below are logged for every order.
        if (!userSession.isLoggedIn()) {
            AppboyWrapper.logCustomEvent(appContext, "app_guest_checkout");
        }
        AppboyWrapper.logCustomEvent(appContext, "app_touch_checkout");
        AppboyWrapper.logCustomEvent(appContext, "app_checkout");
        AppboyProperties purchaseProperty = new AppboyProperties();
        purchaseProperty.addProperty("address", deliveredAddress);
        purchaseProperty.addProperty("restaurant", shopName);
        purchaseProperty.addProperty("city", deliveredCity);
        purchaseProperty.addProperty("payment_method", paymentMethod);
        purchaseProperty.addProperty("platform", "Android");
        // The order number is the product id and the price is in KRW. An absent or non-numeric
        // totalPrice makes new BigDecimal throw, and BaseTracker.onEvent swallows that. Because
        // this is the last step, every attribute and event above has already been recorded.
        Appboy.getInstance(appContext).logPurchase(orderNo, "KRW", new BigDecimal(totalPrice), purchaseProperty);

    }

    @Event(trigger = EventTrigger.CART_MENU_ADDED)
    public void cartMenuAdded(EventData data) {
        // An absent product name or SKU is stored as the empty string.
        AppboyWrapper.setCustomStringAttribute(appContext, "app_abandoned_cart_product_name", data.getString("productName"));
        AppboyWrapper.setCustomStringAttribute(appContext, "app_abandoned_cart_product_id", data.getString("productSku"));
        AppboyWrapper.logCustomEvent(appContext, "app_add_to_basket");
    }

    @Event(trigger = EventTrigger.APP_MENU_CATEGORY_OPENED)
    public void appMenuCategoryOpened(EventData data) {
        String menuName = data.getString(EventDataKey.APP_LAST_VIEWED_RESTAURANT_MENU_NAME);
        // Writes the same attribute as appLastViewedRestaurantMenuName and also logs the
        // category-opened event.
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_viewed_restaurant_menu_name", menuName);
        AppboyWrapper.logCustomEvent(appContext, "app_menu_category_opened");
    }

    @Event(trigger = EventTrigger.APP_LAST_VIEWED_PRODUCT_NAME)
    public void appLastViewedProductName(EventData data) {
        String name = data.getString(EventDataKey.APP_LAST_VIEWED_PRODUCT_NAME);
        String productId = data.getString(EventDataKey.APP_LAST_VIEWED_ADD_PRODUCT_ID);
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_viewed_product_name", name);
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_viewed_product_id", productId);

    }

    @Event(trigger = EventTrigger.APP_LAST_VIEWED_RESTAURANT_MENU_NAME)
    public void appLastViewedRestaurantMenuName(EventData data) {
        String menuName = data.getString(EventDataKey.APP_LAST_VIEWED_RESTAURANT_MENU_NAME);
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_viewed_restaurant_menu_name", menuName);
    }

    @Event(trigger = EventTrigger.APP_DISH_OPENED)
    public void menuOrderActivityOpen(EventData data) {
        AppboyWrapper.logCustomEvent(appContext, "app_dish_opened");
    }

    @Event(trigger = EventTrigger.SHOP_DETAIL_VISIBLE)
    public void onShopDetailVisible(EventData data) {
        String restaurantId = data.getString(EventDataKey.APP_LAST_VIEWED_RESTAURANT_ID);
        String restaurantName = data.getString(EventDataKey.APP_LAST_VIEWED_RESTAURANT_NAME);
        String restaurantCategory = data.getString(EventDataKey.APP_LAST_VIEWED_RESTAURANT_CATEGORY);
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_viewed_restaurant_id", restaurantId);
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_viewed_restaurant_name", restaurantName);
        // Only the main category is resolved here; the subcategory argument is null.
        AppboyWrapper.setCustomStringAttribute(appContext, "app_last_viewed_restaurant_category", CategoryManager.INSTANCE.getCategoryName(restaurantCategory, null));
        AppboyWrapper.logCustomEvent(appContext, "app_restaurant_opened");
    }

    @Event(trigger = EventTrigger.SHOP_FAVORITE_CLICK)
    public void onShopFavoriteClick(EventData data) {
        String bookmarkedRestaurant = data.getString(EventDataKey.APP_BOOKMARKED_RESTAURANT);
        // Only the attribute is updated; no custom event is logged for a favorite click.
        AppboyWrapper.setCustomStringAttribute(appContext, "app_bookmarked_restaurant", bookmarkedRestaurant);
    }

}
