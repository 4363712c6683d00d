/*
 * Turns the app's tracking events into Google Tag Manager data-layer pushes. Each public method
 * carries an @Event annotation naming its trigger and receives an EventData. Most handlers pick
 * keys from it, rename them and pass an event name plus a DataLayer.mapOf map to
 * GoogleTracker.dispatchEvent; some pass the EventData through as it is. Handlers that need the
 * current address or login state read the shared PlaceData and UserSession objects through
 * Provider.get when the event fires, not from the event. Private helpers share the shop-tab
 * pushes, banner pushes and login-type lookup, and only the transaction handler asks Tag Manager
 * to send its queue at once.
 */
package norsavio.baedaltong.season2.app.manager.tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.Locale;
import java.util.Map;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.manager.category.CategoryFoodCode;
import norsavio.baedaltong.season2.app.manager.category.CategoryManager;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.payment.PaymentMethod;
import norsavio.baedaltong.season2.constant.Constants;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.YnUtils;

/**
 * Each handler makes one to four pushes per call, and the only state kept between calls is the
 * context below.
 */
public class TagManagerTracker extends EventTracker.BaseTracker {
    /**
     * Application context, used for string resources and the TagManager instance. Holding it
     * instead of the passed context keeps the tracker from holding on to a short-lived screen.
     */
    private Context appContext;

    public TagManagerTracker(Context context) {
        appContext = context.getApplicationContext();
    }

    @Event(trigger = EventTrigger.MEMBER_REGISTRATION_FAILED)
    public void memberRegistrationFailed(EventData eventData) {
        // A missing key gives an empty string, so the check below falls back to the localized
        // join-failure message rather than pushing an empty reason.
        String errorMessage = eventData.getString("signUpErrorMessage", "");
        GoogleTracker.dispatchEvent("register.failed", DataLayer.mapOf(
                "registrationErrorMessage", StringUtils.isBlank(errorMessage) ? appContext.getString(R.string.msg_fail_to_join) : errorMessage
        ));
    }

    @Event(trigger = EventTrigger.MEMBER_REGISTRATION_STARTED)
    public void memberRegistrationStarted(EventData eventData) {
        // registrationType is the SNS code exactly as the event carries it, or "" when absent.
        GoogleTracker.dispatchEvent("register.started", DataLayer.mapOf(
                "registrationType", eventData.getString("snsCode", "")
        ));
    }

    @Event(trigger = EventTrigger.MEMBER_REGISTRATION_SUCCESS)
    public void memberRegistrationSuccess(EventData eventData) {
        // Success produces two separate pushes: first the completed registration with user id and
        // SNS code, then the push opt-in on its own event.
        GoogleTracker.dispatchEvent("register.completed", DataLayer.mapOf(
                "userId", eventData.getString("userId", ""),
                "registrationType", eventData.getString("snsCode", "")
        ));
        // eventAgreedByUser defaults to false, so an event without the flag is reported as not
        // opted in.
        GoogleTracker.dispatchEvent("register.push.optin", DataLayer.mapOf(
                "registerPushOptIn", eventData.getBoolean("eventAgreedByUser", false)
        ));
    }

    @Event(trigger = EventTrigger.SHOP_LIST_LOADED)
    public void shopListLoaded(EventData eventData) {
        boolean sortingChanged = eventData.getBoolean("shopListSortingChanged", false);
        String sortingSelected = eventData.getString("shopListSortingSelected", "");
        // Both counts default to 0 and are pushed as shopQuantityTotal and shopQuantityShown.
        int listTotalCount = eventData.getInt("shopListTotalCount", 0);
        int listCount = eventData.getInt("shopListListCount", 0);
        String categoryCode = eventData.getString("categoryCode", "");
        String address = eventData.getString("locationAddress", "");
        String city = eventData.getString("locationCity", "");
        String area = eventData.getString("locationDong", "");
        // Coordinates default to 0 when the event has none; they are not read from PlaceData here.
        double lat = eventData.getDouble("latitude", 0);
        double lng = eventData.getDouble("longitude", 0);
        // The sorting flag picks the event name. A list shown again after the sort order changed
        // is pushed as "shop_list.updated", otherwise as "shop_list.loaded", and the payload is
        // the same in both cases.
        String event = "shop_list." + (sortingChanged ? "updated" : "loaded");
        // The category code is turned into its display name through CategoryManager with "" as
        // fallback. The selected-quantity field mixes types: code C00 gives the string "all", any
        // other code the integer 1. locationDong is pushed under locationArea, and filtering is
        // fixed to "all" and the country to "Korea".
        GoogleTracker.dispatchEvent(event, DataLayer.mapOf(
                "locationAddress", address,
                "locationCity", city,
                "locationArea", area,
                "locationLat", lat,
                "locationLon", lng,
                "locationCountry", "Korea",
                "shopQuantityShown", listCount,
                "shopQuantityTotal", listTotalCount,
                "shopCategorySelected", CategoryManager.INSTANCE.getCategoryName(categoryCode, ""),
                "shopCategorySelectedQuantity", CategoryFoodCode.C00.getCode().equals(categoryCode) ? "all" : 1,
                "shopFilteringSelected", "all",
                "shopSortingSelected", sortingSelected
        ));
    }

    @Event(trigger = EventTrigger.REORDER_EVENT)
    public void reorderSuccessOrNot(EventData eventData) {
        // The reorder flag defaults to true, so an event without the key is reported as true.
        GoogleTracker.dispatchEvent("reorder.clicked", DataLayer.mapOf(
                "reorder", eventData.getBoolean("reorder", true)
        ));
    }

    @Event(trigger = EventTrigger.ORDER_CANCEL)
    public void orderCancelSuccess(EventData eventData) {
        // The order id is read without a default and pushed under the same name.
        GoogleTracker.dispatchEvent("order.canceled", DataLayer.mapOf(
                "orderId", eventData.getString("orderId")
        ));
    }

    @Event(trigger = EventTrigger.ON_BOARDING_SKIP)
    public void skipOnboardingEvent(EventData eventData) {
        GoogleTracker.dispatchEvent("onboarding.skip", DataLayer.mapOf(
                "screenName", eventData.getString("screenName")
        ));
    }

    @Event(trigger = EventTrigger.LAUNCH_AGREE)
    public void launchAgreeTermsEvent(EventData eventData) {
        GoogleTracker.dispatchEvent("launch.agree", DataLayer.mapOf(
                "launchPushAgree", eventData.getBoolean("launchPushAgree", false)
        ));
    }

    @Event(trigger = EventTrigger.PHONE_AUTH_INCOMPLETE)
    public void incompletePhoneAuthEvent(EventData eventData) {
        // Both phone-verification failures share this event name and differ only in
        // mobile_verify_failure, "incomplete" here and "wrong" below, so reports can split them by
        // that field.
        GoogleTracker.dispatchEvent("mobile_verification_verify.failed", DataLayer.mapOf(
                "mobile_verify_failure", "incomplete"
        ));
    }

    @Event(trigger = EventTrigger.PHONE_AUTH_WRONG)
    public void wrongPhoneAuthEvent(EventData eventData) {
        GoogleTracker.dispatchEvent("mobile_verification_verify.failed", DataLayer.mapOf(
                "mobile_verify_failure", "wrong"
        ));
    }

    @Event(trigger = EventTrigger.ORDER_LIST_LOADED)
    public void orderListLoaded(EventData eventData) {
        UserSession userSession = Provider.get(UserSession.class);
        // The user id comes from member info when logged in and from guest info otherwise, so
        // guest visits are still reported with an id.
        String userId = userSession.isLoggedIn() ? userSession.getMemberInfo().m_usrcode : userSession.getGuestInfo().m_usrcode;
        // Location comes from the current PlaceData, not from the event. locationArea gets the
        // full address text and locationCity the getSigugun2 value.
        PlaceData placeData = Provider.get(PlaceData.class);
        GoogleTracker.dispatchEvent("order_list.loaded", DataLayer.mapOf(
                "locationArea", placeData.getAddressText(),
                "locationCity", placeData.getSigugun2(),
                "userId", userId,
                "userLoggedIn", userSession.isLoggedIn(),
                "loginType", resolveLoginType(userSession)
        ));
    }

    @Event(trigger = EventTrigger.TRANSACTION)
    public void transaction(EventData eventData) {
        // Location fields default to "" or 0. The order fields after them are read without
        // defaults.
        String locationAddress = eventData.getString("locationAddress", "");
        String locationCity = eventData.getString("locationCity", "");
        String locationDong = eventData.getString("locationDong", "");
        double locationLat = eventData.getDouble("latitude", 0);
        double locationLon = eventData.getDouble("longitude", 0);
        String orderId = eventData.getString("orderNo");
        String cartValue = eventData.getString("totalPrice");
        String paymentMethodCode = eventData.getString("payType");
        String shopId = eventData.getString("shopId");
        String coupon = eventData.getString("coupon");
        String couponValue = eventData.getString("couponValue");
        String orderPickup = eventData.getString("pickerOrderYn");
        String orderPreorder = eventData.getString("preOrderYn");
        // transactionType must be present, because the next line calls a method on it.
        String transactionType = eventData.getString("transactionType");
        // "acquisition" in any letter case sets newCustomer to true; any other value sets it to
        // false.
        boolean isNewCustomer = transactionType.equalsIgnoreCase("acquisition");
        // Order counts and point amounts default to 0 and drive the optional pushes further down.
        int orderCallNumber = eventData.getInt("callOrderCount", 0);
        int orderMobileNumber = eventData.getInt("mobileOrderCount", 0);
        int orderPoint = eventData.getInt("orderPayPoint", 0);
        int orderOcb = eventData.getInt("orderPayOcb", 0);
        // Pay types T02, T03, T10 and T11 are not paid online
        boolean onlinePayment = !"T02".equalsIgnoreCase(paymentMethodCode) && !"T03".equalsIgnoreCase(paymentMethodCode) && !"T10".equalsIgnoreCase(paymentMethodCode) && !"T11".equalsIgnoreCase(paymentMethodCode);
        // A coupon counts as used when its code is neither null nor empty.
        boolean voucherUsed = !TextUtils.isEmpty(coupon);
        // The voucher becomes a small JSON text shared by the first-order, voucher and points
        // pushes. For example, coupon C1 with value 2000 gives {"id":"C1","value":"2000"}. With no
        // coupon it is "".
        String voucherString = voucherUsed ? String.format(Locale.getDefault(), "{\"id\":\"%s\",\"value\":\"%s\"}", coupon, couponValue) : "";
        // The payment code is mapped to its description through PaymentMethod.fromCode; only the
        // description is pushed, and the raw code is used just for the online check above.
        String orderPaymentMethod = PaymentMethod.fromCode(paymentMethodCode).getDescription();

        // This is the main purchase push. It nests an ecommerce purchase block whose id is the
        // order id and whose revenue is the cart value, with tax and shipping fixed at 0.
        // pickerOrderYn and preOrderYn become booleans through YnUtils.isYes. point is
        // orderPayPoint plus orderPayOcb, e.g. 1000 + 500 gives 1500.
        GoogleTracker.dispatchEvent("transaction", DataLayer.mapOf(
                "locationAddress", locationAddress,
                "locationLat", locationLat,
                "locationLon", locationLon,
                "locationCity", locationCity,
                "locationArea", locationDong,
                "locationCountry", "Korea",
                "shopId", shopId,
                "orderId", orderId,
                "orderPaymentMethod", orderPaymentMethod,
                "orderPickup", YnUtils.isYes(orderPickup),
                "orderPreorder", YnUtils.isYes(orderPreorder),
                "coupon", coupon,
                "couponValue", couponValue,
                "cartValue", cartValue,
                "transactionType", transactionType,
                "ecommerce", DataLayer.mapOf(
                        "purchase", DataLayer.mapOf(
                                "actionField", DataLayer.mapOf(
                                        "id", orderId,
                                        "revenue", cartValue,
                                        "tax", 0,
                                        "shipping", 0,
                                        "coupon", coupon
                                )
                        )
                ),
                "newCustomer", isNewCustomer,
                "onlinePayment", onlinePayment,
                "point", orderPoint + orderOcb,
                "voucherUsed", voucherUsed
        ));
        // This sends a first-order push when the call and mobile order counts sent with the event
        // add up to exactly 1, e.g. 0 + 1 or 1 + 0. A sum of 0, or of 2 and above, pushes nothing
        // extra.
        if ((orderCallNumber + orderMobileNumber) == 1) {
            GoogleTracker.dispatchEvent("first.order", DataLayer.mapOf(
                    "orderId", orderId,
                    "shopId", shopId,
                    "onlinePayment", onlinePayment,
                    "orderPaymentMethod", orderPaymentMethod,
                    "voucher", voucherString,
                    "point", orderPoint + orderOcb
            ));
        }
        // The voucher push uses the same condition as voucherUsed and reuses the JSON string built
        // above.
        if (voucherUsed) {
            GoogleTracker.dispatchEvent("transaction.voucher", DataLayer.mapOf(
                    "orderId", orderId,
                    "shopId", shopId,
                    "voucher", voucherString,
                    "newCustomer", isNewCustomer,
                    "orderPaymentMethod", orderPaymentMethod,
                    "point", orderPoint + orderOcb
            ));
        }
        // Points are pushed only when the combined amount is above zero. For example, 0 + 0 skips
        // this push and 300 + 0 sends 300.
        if ((orderPoint + orderOcb) > 0) {
            GoogleTracker.dispatchEvent("transaction.points", DataLayer.mapOf(
                    "orderId", orderId,
                    "shopId", shopId,
                    "voucher", voucherString,
                    "orderPaymentMethod", orderPaymentMethod,
                    "point", orderPoint + orderOcb
            ));
        }

        // After every push above, this asks Tag Manager to send its queued hits now rather than on
        // its own schedule. It has to stay after the pushes so they are in the queue when it runs.
        // No other handler here does this.
        TagManager.getInstance(appContext).dispatch();
    }

    @Event(trigger = EventTrigger.LIQUOR_ADD_CART_CLICKED)
    public void liquorAddCartClicked(EventData eventData) {
        // The caller's EventData goes to GoogleTracker as it is, so the pushed keys are chosen by
        // the caller, not here.
        GoogleTracker.dispatchEvent("liquor_add_cart.clicked", eventData);
    }

    @Event(trigger = EventTrigger.CART_MENU_ADDED)
    public void cartMenuAdded(EventData eventData) {
        PlaceData placeData = Provider.get(PlaceData.class);
        // Location comes from PlaceData, and currency and restaurantPhoto are fixed to KRW and
        // false. Numeric product fields default to 0, while text fields are read without defaults.
        GoogleTracker.dispatchEvent("add_cart.clicked", DataLayer.mapOf(
                "locationAddress", placeData.getAddressText(),
                "locationLat", placeData.getLatitude2(),
                "locationLon", placeData.getLongitude2(),
                "locationCity", placeData.getSigugun2(),
                "locationArea", placeData.getDongmyun2(),
                "locationCountry", "Korea",
                "restaurantPhoto", false,
                "currencyCode", "KRW",
                "shopId", eventData.getString("shopId"),
                "cartValue", eventData.getInt("cartValue", 0),
                "shopName", eventData.getString("shopName" ),
                "productDetails", eventData.getBoolean("productDetails", false),
                "productSku", eventData.getString("productSku"),
                "productQuantity", eventData.getInt("productQuantity", 0),
                "productName", eventData.getString("productName"),
                "productCategory", eventData.getString("productCategory"),
                "productVariant", eventData.getString("productVariant"),
                "productUnitSalePrice", eventData.getInt("productUnitSalePrice", 0),
                "productUnitPrice", eventData.getInt("productUnitPrice", 0)
        ));
    }

    /**
     * The logout and address handlers below pass the caller's EventData through as it is, each
     * under its own event name.
     */
    @Event(trigger = EventTrigger.LOGOUT_DIALOG_POSITIVE_CLICK)
    public void settingLogoutDialogPositiveButtonClicked(EventData eventData) {
        GoogleTracker.dispatchEvent("logout.submitted", eventData);
    }

    @Event(trigger = EventTrigger.ADDRESS_SEARCH_LOADED)
    public void addressSearchLoaded(EventData eventData) {
        GoogleTracker.dispatchEvent("address.search_loaded", eventData);
    }

    @Event(trigger = EventTrigger.ADDRESS_SEARCH_FOUND)
    public void addressSearchFound(EventData eventData) {
        GoogleTracker.dispatchEvent("address.search_found", eventData);
    }

    @Event(trigger = EventTrigger.ADDRESS_SEARCH_NOT_FOUND)
    public void addressSearchNotFound(EventData eventData) {
        GoogleTracker.dispatchEvent("address.search_not_found", eventData);
    }

    @Event(trigger = EventTrigger.ADDRESS_DETAIL_LOADED)
    public void addressSearchDetailLoaded(EventData eventData) {
        GoogleTracker.dispatchEvent("address.detail_loaded", eventData);
    }

    @Event(trigger = EventTrigger.ADDRESS_SUBMIT)
    public void addressSubmitted(EventData eventData) {
        GoogleTracker.dispatchEvent("address.submitted", eventData);
    }

    @Event(trigger = EventTrigger.ADDRESS_UPDATE_SUBMITTED)
    public void addressUpdateSubmitted(EventData eventData) {
        GoogleTracker.dispatchEvent("address_update.submitted", eventData);
    }

    @Event(trigger = EventTrigger.LIQUOR_CLICKED)
    public void liquorClicked(EventData eventData) {
        // Only the shop id is pushed; liquorAvailable below pushes the same field under another
        // event name.
        GoogleTracker.dispatchEvent("liquor.clicked", DataLayer.mapOf(
                "shopId", eventData.getString("shopId")
        ));
    }

    @Event(trigger = EventTrigger.LIQUOR_LOGIN_CLICKED)
    public void liquorLoginClicked(EventData eventData) {
        GoogleTracker.dispatchEvent("liquor_login.clicked", DataLayer.mapOf(
                "liquorLogin", eventData.getString("liquorLogin")
        ));
    }

    @Event(trigger = EventTrigger.AGE_VERIFY_CLICKED)
    public void ageVerifyClicked(EventData eventData) {
        GoogleTracker.dispatchEvent("age_verify.clicked", DataLayer.mapOf(
                "ageVerifyNotice", eventData.getString("ageVerifyNotice")
        ));
    }

    @Event(trigger = EventTrigger.AGE_VERIFY_STATUS)
    public void ageVerifyStatus(EventData eventData) {
        GoogleTracker.dispatchEvent("age_verify.status", DataLayer.mapOf(
                "ageVerifyStatus", eventData.getString("ageVerifyStatus")
        ));
    }

    @Event(trigger = EventTrigger.LIQUOR_AVAILABLE)
    public void liquorAvailable(EventData eventData) {
        GoogleTracker.dispatchEvent("liquor_available", DataLayer.mapOf(
                "shopId", eventData.getString("shopId")
        ));
    }

    @Event(trigger = EventTrigger.SHOP_DETAILS_LOADED)
    public void shopDetailsLoaded(EventData eventData) {
        // Every shop-detail field, location included, is read from the event rather than from
        // PlaceData. Ratings, open state and minimum order value stay as strings, and the delivery
        // fee defaults to 0.
        String orderAddress = eventData.getString("locationAddress");
        String orderCity = eventData.getString("locationCity");
        String orderArea = eventData.getString("locationArea");
        String shopId = eventData.getString("shopId");
        boolean shopSponsoring = eventData.getBoolean("shopSponsoring", false);
        String shopName = eventData.getString("shopName");
        String shopQuality = eventData.getString("shopRatingQuality");
        String shopQuantity = eventData.getString("shopRatingQuantity");
        String shopOpen = eventData.getString("shopOpen");
        String shopMin = eventData.getString("shopMinimumOrderValue");
        int shopDelivery = eventData.getInt("shopDeliveryFee", 0);
        boolean shopPopular = eventData.getBoolean("popularMenu", false);
        // shopCategoryQuantity is always 1 and currency is fixed to KRW.
        GoogleTracker.dispatchEvent("shop_details.loaded", DataLayer.mapOf(
                "locationAddress", orderAddress,
                "locationCity", orderCity,
                "locationArea", orderArea,
                "locationCountry", "Korea",
                "shopId", shopId,
                "shopSponsoring", shopSponsoring,
                "currencyCode", "KRW",
                "shopName", shopName,
                "shopCategoryQuantity", 1,
                "shopRatingQuality", shopQuality,
                "shopRatingQuantity", shopQuantity,
                "shopOpen", shopOpen,
                "shopMinimumOrderValue", shopMin,
                "shopDeliveryFee", shopDelivery,
                "popularMenu", shopPopular
        ));
    }

    @Event(trigger = EventTrigger.SHOP_FAVORITE_ADDED)
    public void shopFavoriteAdded(EventData eventData) {
        // This pushes under the same event name as shopDetailsLoaded, carrying only the shop id
        // under shopFavorites_registered; removal below uses shopFavorites_removed.
        GoogleTracker.dispatchEvent("shop_details.loaded", DataLayer.mapOf(
                "shopFavorites_registered", eventData.getString("shopId")
        ));
    }

    @Event(trigger = EventTrigger.SHOP_FAVORITE_REMOVED)
    public void shopFavoriteRemoved(EventData eventData) {
        GoogleTracker.dispatchEvent("shop_details.loaded", DataLayer.mapOf(
                "shopFavorites_removed", eventData.getString("shopId")
        ));
    }

    @Event(trigger = EventTrigger.SHOP_ORIGIN_CLICK)
    public void shopOriginClick(EventData eventData) {
        // Pushes an empty map, so the event name alone records the click.
        GoogleTracker.dispatchEvent("shop_details_origin_info.clicked", DataLayer.mapOf());
    }

    @Event(trigger = EventTrigger.SHOP_MENU_VISIBLE)
    public void shopMenuVisible(EventData eventData) {
        // The menu and review tabs share trackShopEvent and differ only in event name.
        trackShopEvent("restaurant_menu.loaded", eventData);
    }

    @Event(trigger = EventTrigger.SHOP_REVIEW_VISIBLE)
    public void shopReviewVisible(EventData eventData) {
        trackShopEvent("restaurant_review.loaded", eventData);
    }

    @Event(trigger = EventTrigger.SHOP_CLICKED)
    public void shopClicked(EventData eventData) {
        // Pass-through like the address handlers: keys come from the caller's EventData.
        GoogleTracker.dispatchEvent("shop.clicked", eventData);
    }

    @Event(trigger = EventTrigger.CHECKOUT_CLICKED)
    public void checkoutClicked(EventData eventData) {
        GoogleTracker.dispatchEvent("checkout.clicked", eventData);
    }

    /**
     * Builds the shop-tab push. The category code is turned into its name with null as fallback,
     * whereas shopListLoaded falls back to "". Rating quality is read as a float and rating count
     * as an int, both 0 when absent. A true restaurantOrderType becomes "All" and false or missing
     * becomes "Call". restaurantDiscount is always "Default".
     */
    private void trackShopEvent(String event, EventData eventData) {
        String shopId = eventData.getString("shopId");
        String categorySelected = eventData.getString("shopCategorySelected");
        float shopQuality = eventData.getFloat("shopRatingQuality", 0);
        int shopQuantity = eventData.getInt("shopRatingQuantity", 0);
        boolean orderType = eventData.getBoolean("restaurantOrderType", false);
        String restaurantSection = eventData.getString("restaurantSection");
        GoogleTracker.dispatchEvent(event, DataLayer.mapOf(
                "shopId", shopId,
                "shopCategorySelected", CategoryManager.INSTANCE.getCategoryName(categorySelected, null),
                "shopRatingQuality", shopQuality,
                "shopRatingQuantity", shopQuantity,
                "restaurantDiscount", "Default",
                "restaurantOrderType", orderType ? "All" : "Call",
                "restaurantSection", restaurantSection
        ));
    }

    @Event(trigger = EventTrigger.HOME_CATEGORY_CLICKED)
    public void homeCategoryClicked(EventData eventData) {
        PlaceData placeData = Provider.get(PlaceData.class);
        // The category is pushed as the raw c_category value, not turned into a name, together
        // with the getDongmyun2 value as locationArea.
        GoogleTracker.dispatchEvent("category.selected", DataLayer.mapOf(
                "shopCategorySelected", eventData.getString("c_category"),
                "locationArea", placeData.getDongmyun2()
        ));
    }

    @Event(trigger = EventTrigger.FAVORITE_SHOPLIST_CLICKED)
    public void favoriteShoplistClicked(EventData eventData) {
        PlaceData placeData = Provider.get(PlaceData.class);
        // Location-only push built from PlaceData, with the country fixed to "Korea".
        GoogleTracker.dispatchEvent("favorite_shop_list.clicked", DataLayer.mapOf(
                "locationAddress", placeData.getAddressText(),
                "locationLat", placeData.getLatitude2(),
                "locationLon", placeData.getLongitude2(),
                "locationCity", placeData.getSigugun2(),
                "locationArea", placeData.getDongmyun2(),
                "locationCountry", "Korea"
        ));
    }

    /**
     * Returns null for guests, so their pushes carry a null loginType. For members, the SNS code
     * from member info goes through Constants.LoginType.fromCode and its track code is returned;
     * member info is read only after isLoggedIn is true. Every handler here that reports
     * userLoggedIn also calls this.
     */
    private String resolveLoginType(UserSession userSession) {
        return userSession.isLoggedIn() ? Constants.LoginType.fromCode(userSession.getMemberInfo().m_sns_code).getTrackCode() : null;
    }

    @Event(trigger = EventTrigger.FAVORITE_SHOP_LIST_SHOWN)
    public void favoriteShopListShown(EventData eventData) {
        PlaceData placeData = Provider.get(PlaceData.class);
        UserSession userSession = Provider.get(UserSession.class);
        // Counts come from the event and default to 0, while location and login state are read
        // when the event fires. The loaded variant below pushes the same fields under another
        // name.
        int listCount = eventData.getInt("shopQuantityShown", 0);
        int listTotal = eventData.getInt("shopQuantityTotal", 0);
        GoogleTracker.dispatchEvent("favorite_shop_list.shown", DataLayer.mapOf(
                "userLoggedIn", userSession.isLoggedIn(),
                "loginType", resolveLoginType(userSession),
                "locationAddress", placeData.getAddressText(),
                "locationLat", placeData.getLatitude2(),
                "locationLon", placeData.getLongitude2(),
                "locationCity", placeData.getSigugun2(),
                "locationArea", placeData.getDongmyun2(),
                "locationCountry", "Korea",
                "shopQuantityShown", listCount,
                "shopQuantityTotal", listTotal
        ));
    }

    @Event(trigger = EventTrigger.FAVORITE_SHOPLIST_LOADED)
    public void favoriteShoplistLoaded(EventData eventData) {
        PlaceData placeData = Provider.get(PlaceData.class);
        UserSession userSession = Provider.get(UserSession.class);
        int listCount = eventData.getInt("shopQuantityShown", 0);
        int listTotal = eventData.getInt("shopQuantityTotal", 0);
        GoogleTracker.dispatchEvent("favorite_shop_list.loaded", DataLayer.mapOf(
                "userLoggedIn", userSession.isLoggedIn(),
                "loginType", resolveLoginType(userSession),
                "locationAddress", placeData.getAddressText(),
                "locationLat", placeData.getLatitude2(),
                "locationLon", placeData.getLongitude2(),
                "locationCity", placeData.getSigugun2(),
                "locationArea", placeData.getDongmyun2(),
                "locationCountry", "Korea",
                "shopQuantityShown", listCount,
                "shopQuantityTotal", listTotal
        ));
    }

    @Event(trigger = EventTrigger.FAVORITE_SHOP_CLICKED)
    public void favoriteShopClicked(EventData eventData) {
        PlaceData placeData = Provider.get(PlaceData.class);
        // Shop id and name come from the event, and the location comes from PlaceData.
        String shopId = eventData.getString("shopId");
        String shopName = eventData.getString("shopName");
        GoogleTracker.dispatchEvent("favorite_shop.clicked", DataLayer.mapOf(
                "locationAddress", placeData.getAddressText(),
                "locationLat", placeData.getLatitude2(),
                "locationLon", placeData.getLongitude2(),
                "locationCity", placeData.getSigugun2(),
                "locationArea", placeData.getDongmyun2(),
                "locationCountry", "Korea",
                "shopId", shopId,
                "shopName", shopName
        ));
    }
    @Event(trigger = EventTrigger.EDIT_FAVORITE_SHOPLIST_CLICKED)
    public void editFavoriteShoplistClicked(EventData eventData) {
        PlaceData placeData = Provider.get(PlaceData.class);
        // List counts come from the event and default to 0, as in the favorite-list shown and
        // loaded handlers.
        int listCount = eventData.getInt("shopQuantityShown", 0);
        int listTotal = eventData.getInt("shopQuantityTotal", 0);
        GoogleTracker.dispatchEvent("edit_favorite_shop_list.clicked", DataLayer.mapOf(
                "locationAddress", placeData.getAddressText(),
                "locationLat", placeData.getLatitude2(),
                "locationLon", placeData.getLongitude2(),
                "locationCity", placeData.getSigugun2(),
                "locationArea", placeData.getDongmyun2(),
                "locationCountry", "Korea",
                "shopQuantityShown", listCount,
                "shopQuantityTotal", listTotal
        ));
    }

    @Event(trigger = EventTrigger.BANNER_POPUP_SHOWN)
    public void bannerPopupShown(EventData eventData) {
        // The popup banner handlers pass their EventData on, so bannerName and bannerOrder are
        // included.
        trackBannerEvent("home_popup.shown", eventData);
    }

    @Event(trigger = EventTrigger.BANNER_POPUP_CLICK)
    public void bannerPopupClick(EventData eventData) {
        trackBannerEvent("home_popup.clicked", eventData);
    }

    @Event(trigger = EventTrigger.BANNER_POPUP_CLOSE)
    public void bannerPopupClose(EventData eventData) {
        trackBannerEvent("home_popup_close.clicked", eventData);
    }

    @Event(trigger = EventTrigger.BANNER_POPUP_NO_SHOW)
    public void bannerPopupNoShowClose(EventData eventData) {
        trackBannerEvent("home_popup_noshow.clicked", eventData);
    }

    @Event(trigger = EventTrigger.LEAD_MEMBER_CLICK)
    public void leadMemberPopupClick(EventData eventData) {
        // Lead-member popup events pass null, so trackBannerEvent pushes them with no banner
        // fields. This event name is the same one registerClicked uses.
        trackBannerEvent("register.clicked", null);
    }

    @Event(trigger = EventTrigger.LEAD_MEMBER_CLOSE)
    public void leadMemberClose(EventData eventData) {
        trackBannerEvent("register_popup_close.clicked", null);
    }

    @Event(trigger = EventTrigger.LEAD_MEMBER_NO_SHOW)
    public void leadMemberNoShowClick(EventData eventData) {
        trackBannerEvent("register_popup_noshow.clicked", null);
    }

    @Event(trigger = EventTrigger.BANNER_TOP_SHOWN)
    public void bannerTopShown(EventData eventData) {
        // Top-banner events reuse the banner helper and get the same name and one-based order
        // fields.
        trackBannerEvent("banner_top.shown", eventData);
    }

    @Event(trigger = EventTrigger.BANNER_TOP_CLICK)
    public void bannerTopClick(EventData eventData) {
        trackBannerEvent("banner_top.clicked", eventData);
    }

    @Event(trigger = EventTrigger.BANNER_LIST_ITEM_CLICK)
    public void bannerListItemClick(EventData eventData) {
        // A missing URL becomes "" instead of null before parsing.
        String url = eventData.getString("bannerUrl", "");
        Uri uri = Uri.parse(url);
        // The banner name is the last path segment of the URL, e.g. a path ending in /event/summer
        // gives "summer". A URL with no path segments yields null, which becomes "" below.
        String bannerName = uri.getLastPathSegment();
        GoogleTracker.dispatchEvent("banner_eventList.clicked", DataLayer.mapOf(
                "bannerName", bannerName == null ? "" : bannerName
        ));
    }

    @Event(trigger = EventTrigger.LOGIN_CLICKED)
    public void loginClicked(EventData eventData) {
        GoogleTracker.dispatchEvent("login.clicked", DataLayer.mapOf());
    }

    @Event(trigger = EventTrigger.MYPAGE_CLICKED)
    public void mypageClicked(EventData eventData) {
        // Only login state and login type are pushed, read from UserSession at click time.
        UserSession userSession = Provider.get(UserSession.class);
        GoogleTracker.dispatchEvent("mypage.clicked", DataLayer.mapOf(
                "userLoggedIn", userSession.isLoggedIn(),
                "loginType", resolveLoginType(userSession)
        ));
    }
    @Event(trigger = EventTrigger.MYPAGE_LOADED)
    public void mypageLoaded(EventData eventData) {
        UserSession userSession = Provider.get(UserSession.class);
        GoogleTracker.dispatchEvent("mypage.loaded", DataLayer.mapOf(
                "userLoggedIn", userSession.isLoggedIn(),
                "loginType", resolveLoginType(userSession)
        ));
    }

    @Event(trigger = EventTrigger.REGISTER_CLICKED)
    public void registerClicked(EventData eventData) {
        // Pushes an empty map under register.clicked, the same name the lead-member popup click
        // uses.
        GoogleTracker.dispatchEvent("register.clicked", DataLayer.mapOf());
    }

    @Event(trigger = EventTrigger.ORDERLIST_CLICKED)
    public void orderlistClicked(EventData eventData) {
        UserSession userSession = Provider.get(UserSession.class);
        GoogleTracker.dispatchEvent("order_list.clicked", DataLayer.mapOf(
                "userLoggedIn", userSession.isLoggedIn(),
                "loginType", resolveLoginType(userSession)
        ));
    }

    @Event(trigger = EventTrigger.WRITE_REVIEW_CLICKED)
    public void writeReviewClicked(EventData eventData) {
        // Shop id and name are read from the event without defaults; order detail and review
        // deletion below push the same two fields.
        GoogleTracker.dispatchEvent("write_review.clicked", DataLayer.mapOf(
                "shopId", eventData.getString("shopId"),
                "shopName", eventData.getString("shopName")
        ));
    }

    @Event(trigger = EventTrigger.ORDER_DETAIL_CLICKED)
    public void orderDetailLoaded(EventData eventData) {
        GoogleTracker.dispatchEvent("order_detail.clicked", DataLayer.mapOf(
                "shopId", eventData.getString("shopId"),
                "shopName", eventData.getString("shopName")
        ));
    }

    @Event(trigger = EventTrigger.ORDER_LIST_PHONE_LOADED)
    public void orderListPhoneLoaded(EventData eventData) {
        GoogleTracker.dispatchEvent("order_list_phone.loaded", DataLayer.mapOf());
    }

    @Event(trigger = EventTrigger.ORDER_LIST_REORDER_CLICKED)
    public void reorderClicked(EventData eventData) {
        // Location comes from PlaceData without coordinates, and shop id and name come from the
        // event.
        PlaceData placeData = Provider.get(PlaceData.class);
        String shopId = eventData.getString("shopId");
        String shopName = eventData.getString("shopName");
        GoogleTracker.dispatchEvent("order_list_reorder.clicked", DataLayer.mapOf(
                "locationAddress", placeData.getAddressText(),
                "locationCity", placeData.getSigugun2(),
                "locationArea", placeData.getDongmyun2(),
                "locationCountry", "Korea",
                "shopId", shopId,
                "shopName", shopName
        ));
    }

    @Event(trigger = EventTrigger.GUEST_ORDER_LIST_CLICKED)
    public void guestOrderListClicked(EventData eventData) {
        GoogleTracker.dispatchEvent("guest_order_list.clicked", DataLayer.mapOf());
    }

    /**
     * The account, membership, point-history, coupon and review-list clicks below each push only
     * userLoggedIn and loginType, taken from the session at the moment of the click.
     */
    @Event(trigger = EventTrigger.ACCOUNT_CLICKED)
    public void accountClicked(EventData eventData) {
        UserSession userSession = Provider.get(UserSession.class);
        GoogleTracker.dispatchEvent("account.clicked", DataLayer.mapOf(
                "userLoggedIn", userSession.isLoggedIn(),
                "loginType", resolveLoginType(userSession)
        ));
    }

    @Event(trigger = EventTrigger.MEMBERSHIP_INFO_CLICKED)
    public void membershipInfoClicked(EventData eventData) {
        UserSession userSession = Provider.get(UserSession.class);
        GoogleTracker.dispatchEvent("membership_info.clicked", DataLayer.mapOf(
                "userLoggedIn", userSession.isLoggedIn(),
                "loginType", resolveLoginType(userSession)
        ));
    }

    @Event(trigger = EventTrigger.POINT_HISTORY_CLICKED)
    public void pointHistoryClicked(EventData eventData) {
        UserSession userSession = Provider.get(UserSession.class);
        GoogleTracker.dispatchEvent("point_history.clicked", DataLayer.mapOf(
                "userLoggedIn", userSession.isLoggedIn(),
                "loginType", resolveLoginType(userSession)
        ));
    }

    @Event(trigger = EventTrigger.COUPON_CLICKED)
    public void couponClicked(EventData eventData) {
        UserSession userSession = Provider.get(UserSession.class);
        GoogleTracker.dispatchEvent("coupon.clicked", DataLayer.mapOf(
                "userLoggedIn", userSession.isLoggedIn(),
                "loginType", resolveLoginType(userSession)
        ));
    }

    @Event(trigger = EventTrigger.MYREVIEW_CLICKED)
    public void myreviewClicked(EventData eventData) {
        UserSession userSession = Provider.get(UserSession.class);
        GoogleTracker.dispatchEvent("myreview.clicked", DataLayer.mapOf(
                "userLoggedIn", userSession.isLoggedIn(),
                "loginType", resolveLoginType(userSession)
        ));
    }

    @Event(trigger = EventTrigger.DELETE_MYREVIEW_CLICKED)
    public void deleteMyreviewClicked(EventData eventData) {
        GoogleTracker.dispatchEvent("delete_myreview.clicked", DataLayer.mapOf(
                "shopId", eventData.getString("shopId"),
                "shopName", eventData.getString("shopName")
        ));
    }

    @Event(trigger = EventTrigger.EVENT_CLICKED)
    public void eventClicked(EventData eventData) {
        // The menu-entry clicks below push an empty map, so only the event name tells them apart.
        GoogleTracker.dispatchEvent("event.clicked", DataLayer.mapOf());
    }

    @Event(trigger = EventTrigger.NOTICE_LIST_CLICKED)
    public void noticeListClicked(EventData eventData) {
        GoogleTracker.dispatchEvent("notice_list.clicked", DataLayer.mapOf());
    }

    @Event(trigger = EventTrigger.BDTPAYMANAGEMENT_CLICKED)
    public void bdtPayManagementClicked(EventData eventData) {
        GoogleTracker.dispatchEvent("bdtpay_management.clicked", DataLayer.mapOf());
    }

    @Event(trigger = EventTrigger.CUSTOMERSERVICE_CLICKED)
    public void customerServiceClicked(EventData eventData) {
        GoogleTracker.dispatchEvent("customer_service.clicked", DataLayer.mapOf());
    }

    @Event(trigger = EventTrigger.SETTING_CLICKED)
    public void settingClicked(EventData eventData) {
        GoogleTracker.dispatchEvent("setting.clicked", DataLayer.mapOf());
    }

    @Event(trigger = EventTrigger.APPVERSION_CLICKED)
    public void appVersionClicked(EventData eventData) {
        // The version comes from the App provider at the time of the click, not from the event.
        GoogleTracker.dispatchEvent("app_version.clicked", DataLayer.mapOf(
                "appVersion", Provider.get(App.class).getVersionName()
        ));
    }

    /**
     * Shared by the banner and lead-member handlers. A null EventData means the push carries no
     * parameters.
     */
    private void trackBannerEvent(String event, EventData eventData) {
        // Starting from an empty map lets a null event still produce a push with just the event
        // name.
        Map<String, Object> params = DataLayer.mapOf();

        if (eventData != null) {
            // bannerName defaults to "" when the event lacks it.
            params.put("bannerName", eventData.getString("bannerName", ""));
            int bannerOrder = eventData.getInt("bannerOrder", 0);
            // One is added before pushing, so order 0 is reported as 1 and 2 as 3. A missing order
            // counts as 0 and is reported as 1.
            bannerOrder = bannerOrder + 1;
            params.put("bannerOrder", bannerOrder);
        }
        GoogleTracker.dispatchEvent(event, params);
    }
}
