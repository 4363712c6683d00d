/*
 * Opens the web checkout screen and manages it while open. The static start method gathers the
 * order JSON, shop, category, ad codes, location and either the member name or the device phone
 * into POST parameters for the web payment URL. It also stores the order in the extras under
 * CheckoutOrder. While alive, the activity pushes received SMS text into the page, asks before the
 * back key closes it, and sends a checkout.loaded event from that stored order when the page
 * reaches the payment URL.
 */
package norsavio.baedaltong.season2.app.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.gson.Gson;

import java.util.Map;

import kotlin.Unit;

import org.parceler.Parcels;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.common.dialog.CommonDialog;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.category.CategoryFoodCode;
import norsavio.baedaltong.season2.app.manager.gateway.deeplink.BdtDeepLinkGateway;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.model.RestaurantsOrder;
import norsavio.baedaltong.season2.app.model.ShopAdType;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.app.App;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfo;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.receiver.SmsBroadcastReceiver;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebActivity;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebFragment;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebOptions;
import norsavio.baedaltong.season2.app.ui.webview.BdtWebRequest;
import norsavio.baedaltong.season2.app.ui.webview.WebIntent;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.util.StringUtils;

public class CheckoutActivity extends BdtWebActivity {

    /**
     * Each activity instance has its own receiver. onCreate starts it and onDestroy stops it, so
     * messages reach the page only while this screen exists.
     */
    private SmsBroadcastReceiver smsReceiver = new SmsBroadcastReceiver();

    /**
     * Reads App, UserSession, ApiConfig and PlaceData from Provider, and DeviceInfo for guests.
     * The order is serialized once, and that same string is logged and sent as the order
     * parameter.
     */
    public static void start(Context context, RestaurantsOrder order) {

        final App app = Provider.get(App.class);
        final UserSession userSession = Provider.get(UserSession.class);
        final ApiConfig apiConfig = Provider.get(ApiConfig.class);

        String orderJson = order.toJsonString();
        Timber.tag(TAG).d(orderJson);

        // This login check picks the member or non-member title; the same check further down
        // decides whether m_name or phone is sent.
        int titleResId;
        if (userSession.isLoggedIn()) {
            titleResId = R.string.title_member_mobile_payment;
        } else {
            titleResId = R.string.title_non_member_mobile_payment;
        }

        String category = order.getClickedCategory();
        // A blank clicked category is replaced by the NONE category code rather than being passed
        // on.
        if (StringUtils.isBlank(category)) {
            category = CategoryFoodCode.NONE.getCode();
        }

        final ApiManager.Params params = ApiManager.currentSessionParams()
                .putParam("s_code", order.getShopCode())
                .putParam("c_category", category)
                .putParam("gw_yn", BdtDeepLinkGateway.getExpiryToken())
                .putParam("m_device_token", app.getInstanceId())
                .putParam("order", orderJson)
                .putParam("nADAddType", standoutCode(order.getStandoutYn()))
                .putParam("nADType", adTypeCode(order.getShopAdType()));

        PlaceData placeData = Provider.get(PlaceData.class);
        // The region is the three second-level place fields joined with pipes, for example A|B|C
        // when they are A, B and C. The place item is sent as Gson JSON and the coordinates as
        // strings.
        params.putParam("sigudong", placeData.getSido2() + "|" + placeData.getSigugun2() + "|" + placeData.getDongmyun2());
        params.putParam("place", new Gson().toJson(placeData.getPlaceItem()));
        params.putParam("s_latitude", String.valueOf(placeData.getLatitude2()));
        params.putParam("s_longitude", String.valueOf(placeData.getLongitude2()));

        if (userSession.isLoggedIn()) {
            params.putParam("m_name", userSession.getMember().m_name);
        } else {
            DeviceInfo deviceInfo = Provider.get(DeviceInfo.class);
            params.putParam("phone", deviceInfo.getPhoneNumber());
        }

        Bundle bundle = new Bundle();
        // onSceneMove unwraps the order from this same key, so the two key strings must stay
        // equal.
        bundle.putParcelable("CheckoutOrder", Parcels.wrap(order));

        Intent webIntent = new WebIntent.Builder(context, CheckoutActivity.class)
                .setRequest(new BdtWebRequest.Builder()
                        .setUrl(apiConfig.getWebPaymentUrl())
                        .setMethod(BdtWebRequest.Method.POST)
                        .setParams(params)
                        .build())
                .setOptions(new BdtWebOptions.Builder(context)
                        .setTitleResId(titleResId)
                        .setScreenType("checkout")
                        .setScreenName("S2/Checkout")
                        .build())
                .setExtras(bundle)
                .build();

        context.startActivity(webIntent);
    }

    /**
     * Maps each listed ad type to a numeric string, for example PREMIUM_PLUS gives 4 and YGY gives
     * 6; any other constant gives 0. A null value makes the switch throw NullPointerException.
     */
    private static String adTypeCode(ShopAdType shopAdType) {
        switch (shopAdType) {
            case PREMIUM:
                return "2";
            case PREMIUM_OCB:
                return "3";
            case PREMIUM_PLUS:
                return "4";
            case FREE:
                return "5";
            case LISTING:
                return "1";
            case YGY:
                return "6";
        }
        return "0";
    }

    /**
     * Matching ignores case: Y or y gives 2 and N or n gives 1. Null or any other text gives 0,
     * because equalsIgnoreCase returns false for null.
     */
    private static String standoutCode(String standoutYN) {
        if ("Y".equalsIgnoreCase(standoutYN)) {
            return "2";
        } else if ("N".equalsIgnoreCase(standoutYN)) {
            return "1";
        }
        return "0";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is a Kotlin function type, so this Java lambda must return Unit.INSTANCE.
        // The message is dropped unless ActivityChecker reports the web fragment alive.
        smsReceiver.start(this, message -> {
            BdtWebFragment webFragment = getWebFragment();
            if (ActivityChecker.isAlive(webFragment)) {
                // escape the message so it stays inside the JavaScript string literal
                String escaped = String.valueOf(message)
                        .replace("\\", "\\\\")
                        .replace("'", "\\'")
                        .replace("\n", "\\n")
                        .replace("\r", "\\r");
                webFragment.runJavascript("javascript:sms_find_auto_write('" + escaped + "')");
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onDestroy() {
        smsReceiver.stop(this);
        super.onDestroy();
    }

    @Override
    public void onBackButtonClick(View view) {
        super.onBackButtonClick(view);
        // The event is tracked after the base handling and only for toolbar back clicks; the
        // system back key goes through onBackPressed instead.
        GoogleTracker.trackEvent("Ordering", "Checkout", "Closed");
    }

    @Override
    public void onBackPressed() {
        // Only confirming closes checkout, because the positive listener calls the base
        // onBackPressed; dismissing the dialog leaves it open.
        CommonDialog.createWithNegative(this)
                .setMessageRes(R.string.msg_is_close_payment_activity)
                .setCancelable(true)
                .setPositiveListener(di -> super.onBackPressed())
                .bindLifecycleDispatcher(this, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY)
                .show();
    }

    @Override
    public void onSceneMove(String url) {
        super.onSceneMove(url);
        final ApiConfig apiConfig = Provider.get(ApiConfig.class);
        // The URL must match exactly, so a URL with added query text does not trigger the event.
        if (apiConfig.getWebPaymentUrl().equals(url)) {
            RestaurantsOrder order = Parcels.unwrap(getExtras().getParcelable("CheckoutOrder"));
            if (order != null) {
                PlaceData placeData = Provider.get(PlaceData.class);
                // Country and currency are fixed to Korea and KRW, and the location is read from
                // PlaceData at the moment of this move.
                Map<String, Object> params = DataLayer.mapOf(
                        "locationAddress", placeData.getAddressText(),
                        "locationLat", placeData.getLatitude2(),
                        "locationLon", placeData.getLongitude2(),
                        "locationCity", placeData.getSigugun2(),
                        "locationArea", placeData.getDongmyun2(),
                        "locationCountry", "Korea",
                        "shopId", order.getShopCode(),
                        "currencyCode", "KRW",
                        "cartValue", order.getTotalPrice()
                );
                GoogleTracker.dispatchEvent("checkout.loaded", params);
            }
        }
    }
}
