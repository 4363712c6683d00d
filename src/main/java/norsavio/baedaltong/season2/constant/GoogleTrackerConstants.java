/*
 * Builds the screen names sent to Google Analytics page tracking. The name builders put a key at
 * the end of an "S2/" path. The single-key builders return "" for an empty key, while the two
 * order-list builders format whatever they are given.
 */
package norsavio.baedaltong.season2.constant;

import android.text.TextUtils;

import java.util.Locale;

import norsavio.baedaltong.season2.app.model.ShopAdType;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;

public class GoogleTrackerConstants {
    private GoogleTrackerConstants() {}

    public static class ScreenName {
        private ScreenName() {
        }
    }

    public static class ScreenType {
        private ScreenType() {
        }
    }

    /**
     * Joins the place's getSido2, getSigugun2 and getDongmyun2 values with "-", or returns "" when
     * the stored address is empty. PlaceData is fetched from Provider on each call.
     */
    public static String getPlaceKey() {
        PlaceData place = Provider.get(PlaceData.class);

        return (!place.isAddressEmpty())
                ? "" + place.getSido2() + "-" + place.getSigugun2() + "-" + place.getDongmyun2()
                : "";
    }

    public static String restaurantListName(String key) {
        // Only null is rejected here, so an empty key yields "S2/RestaurantList/", unlike the
        // builders below, which also reject "".
        return key != null ? "S2/RestaurantList/" + key : "";
    }

    public static String restaurantMenuName(String key) {
        // For example, restaurantMenuName("123") gives "S2/RestaurantMenu/123", while null or ""
        // gives "".
        return !TextUtils.isEmpty(key) ? "S2/RestaurantMenu/" + key : "";
    }
    public static String reviewName(String key) {
        return !TextUtils.isEmpty(key) ? "S2/RestaurantMenu/Review/" + key : "";
    }
    public static String flyerName(String key) {
        return !TextUtils.isEmpty(key) ? "S2/RestaurantMenu/Flyer/" + key : "";
    }
    public static String informationName(String key) {
        return !TextUtils.isEmpty(key) ? "S2/RestaurantMenu/Information/" + key : "";
    }
    public static String writeReviewName(String key) {
        return !TextUtils.isEmpty(key) ? "S2/RestaurantWriteReview/" + key : "";
    }
    public static String dialingName(String key) {
        return !TextUtils.isEmpty(key) ? "S2/Call/Dialing/" + key : "";
    }
    public static String ringOffName(String key) {
        return !TextUtils.isEmpty(key) ? "S2/Call/RingOff/" + key : "";
    }
    public static String eventName(String key) {
        return !TextUtils.isEmpty(key) ? "S2/Event/" + key : "";
    }
    public static String orderListName(String page, String key) {
        // There is no key check here: String.format prints a null argument as "null", so
        // orderListName("P1", null) gives "S2/OrderList/P1/null".
        return String.format(Locale.getDefault(), "S2/OrderList/%s/%s", page, key);
    }
    public static String orderDetailName(String key) {
        return String.format(Locale.getDefault(), "S2/OrderList/%s/Touch/Detail", key);
    }
    public static String menuDetailName(String key) {
        return !TextUtils.isEmpty(key) ? "S2/RestaurantMenu/MenuDetails/" + key : "";
    }

    public static String adTypeName(ShopAdType shopAdType) {
        // Returns the Korean label for the ad type, or null for any type not listed. A null
        // shopAdType throws NullPointerException at the switch.
        String adType = null;

        switch (shopAdType) {
            case PREMIUM_PLUS:
                adType = "프리미엄플러스";
                break;
            case PREMIUM_OCB:
                adType = "프리미엄캐쉬백";
                break;
            case PREMIUM:
                adType = "프리미엄";
                break;
            case LISTING:
                adType = "리스팅";
                break;
            case YGY:
                adType = "제휴음식점";
                break;
            case FREE:
                adType = "무료";
                break;
            default:
                break;
        }

        return adType;
    }
}
