/*
 * Routes web view callbacks and bridge messages from web pages to the screen's view, the repo's
 * launch extras, the user session and analytics. Page-load, URL-override, JS dialog and SSL
 * callbacks are answered directly. Bridge messages arrive as key=value strings. onNavigate parses
 * them into a map and dispatches on "type", first through handleNavigation and then through
 * handleAppAction. Tracking messages become data-layer maps sent with GoogleTracker. Several
 * handlers write the shared UserSession, while others read the OrderedItem, Shop or CheckoutOrder
 * parcel from the repo's extra Bundle. Rx subscriptions are bound to the view's ON_VIEW_DESTROY
 * lifecycle so they are disposed with the view.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.app.Activity;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.google.android.gms.tagmanager.DataLayer;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.helper.RxDisposeHelper;
import norsavio.baedaltong.season2.app.helper.lifecycle.ViewLifecycleDispatcher;
import norsavio.baedaltong.season2.app.manager.tracking.EventTrigger;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.model.OrderedItem;
import norsavio.baedaltong.season2.app.model.RestaurantsOrder;
import norsavio.baedaltong.season2.app.model.ReviewOrderItem;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.webview.contract.BdtWebContract;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.ReviewWriteScopeResult;
import norsavio.baedaltong.season2.util.BdtWebDataParser;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.UriUtils;
import norsavio.baedaltong.season2.util.YnUtils;

import timber.log.Timber;

/**
 * UserSession and CommonConfig are fetched from Provider in the constructor, so Provider must
 * already hold both before a handler is created.
 */
class BdtWebEventHandler implements BdtWebViewListener {
    static final String TAG = "BdtWebEventHandler";
    /** User fields a page may not set: the account, its session and the flags only the server grants */
    private static final List<String> SESSION_FIELDS = Arrays.asList("m_usrcode", "m_usrid", "m_sns_code", "m_skey", "secrets",
            "m_certify_yn", "m_certify_adult_yn", "dormant_member_yn", "need_pw_update_yn");
    /**
     * May be null; every use below checks it first, so the handler also works without an
     * activity-level listener.
     */
    private BdtWebViewActivityListener listener;
    private CommonConfig commonConfig;
    private UserSession userSession;
    /**
     * Package-visible so GeolocationObserver can bind its subscription to the same view lifecycle.
     */
    BdtWebContract.View view;
    private BdtWebContract.Repo repo;

    BdtWebEventHandler(BdtWebContract.View v, BdtWebContract.Repo r, BdtWebViewActivityListener listener) {
        this.view = v;
        this.repo = r;
        this.listener = listener;
        this.userSession = Provider.get(UserSession.class);
        this.commonConfig = Provider.get(CommonConfig.class);
    }

    @Override
    public void onLoadStart(WebView w) {
        Timber.tag(TAG).d("onLoadStart");
        this.view.showToast(w.getUrl());
        if (this.listener != null) {
            this.listener.onUserInfoUpdated(w.getUrl());
        }
    }

    @Override
    public void onLoadComplete(WebView w) {
        Timber.tag(TAG).d("onLoadComplete");
        this.view.loadUrl(w.getUrl());
        if (this.listener != null) {
            this.listener.onSceneMove(w.getUrl());
        }
    }

    @Override
    public void onLogMessage(WebView v, String msg) {
        Timber.tag(TAG).d(msg);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView v, String url) {
        try {
            Uri uri = Uri.parse(url);
            if ("baedaltong".equals(uri.getScheme()) && "errcode=-1".equals(uri.getAuthority())) {
                this.view.closeOnError(Activity.RESULT_CANCELED, null);
                return true;
            } else if ("C04".equals(uri.getQueryParameter("cmd"))) {
                return this.view.isSupportedScheme(url);
            } else {
                return false;
            }
        } catch (UnsupportedOperationException e) {
            Timber.tag(TAG).e(e);
            return false;
        }
    }

    @Override
    public boolean onJsAlert(WebView v, String url, String message, JsResult jsResult) {
        Timber.tag(TAG).d("view : " + v + " , url : " + url + " , message : " + message + " , jsResult : " + jsResult);
        if (jsResult != null) {
            // The message is passed to loadTargetClass. Any emitted value confirms the dialog, and
            // an error cancels it. doOnDispose cancels it when the view is destroyed first, so the
            // page's blocked alert call is still released.
            this.view.loadTargetClass(message).doOnDispose(jsResult::cancel).subscribe(new Observer<Class<Void>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    RxDisposeHelper.create(d).bindLifecycle(BdtWebEventHandler.this.view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
                }

                @Override
                public void onNext(Class<Void> voidClass) {
                    jsResult.confirm();
                }

                @Override
                public void onError(Throwable e) {
                    jsResult.cancel();
                }

                @Override
                public void onComplete() {
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView v, String url, String message, JsResult jsResult) {
        Timber.tag(TAG).d("view : " + v + " , url : " + url + " , message : " + message + " , jsResult : " + jsResult);
        if (jsResult != null) {
            this.view.checkLogin(message).doOnDispose(jsResult::cancel).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    RxDisposeHelper.create(d).bindLifecycle(BdtWebEventHandler.this.view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean.booleanValue()) {
                        jsResult.confirm();
                    } else {
                        jsResult.cancel();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    jsResult.cancel();
                }

                @Override
                public void onComplete() {
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onUserInfoChanged(String data) {
        if (StringUtils.isBlank(data)) {
            Timber.tag(TAG).w("data is null");
            return;
        }
        Map<String, String> serverData = new HashMap<>();
        String[] split = data.split("&");
        int length = split.length;
        // Not redundant: "&&".split("&") returns an empty array, because split drops trailing
        // empty strings.
        if (length > 0) {
            int i = 0;
            while (i < length) {
                String keyVal = split[i];
                // Looks for the first '=' (code 61). A part like "=v" (index 0) or "flag" (index
                // -1) is skipped. "k=" is kept with the empty value "", and "k=a=b" keeps "a=b" as
                // its value.
                int equalIndex = keyVal.indexOf(61);
                if (equalIndex < 1) {
                    Timber.tag(TAG).d("key size is empty or cannot find equal.");
                } else {
                    String key = keyVal.substring(0, equalIndex);
                    int equalIndex2 = equalIndex + 1;
                    String value = equalIndex2 < keyVal.length() ? keyVal.substring(equalIndex2) : "";
                    Timber.tag(TAG).d("key : " + key);
                    serverData.put(key, value);
                }
                i++;
            }
            User loginUserInfo = this.userSession.getUser();
            String loginUserCode = loginUserInfo.m_usrcode;
            // Reached with an empty map when every part was malformed; nothing is applied then.
            if (serverData.size() <= 0) {
                return;
            }
            Timber.tag(TAG).d("have server data!");
            String requestLoginUserCode = serverData.get("m_usrcode");
            // Changes are applied only when the page's m_usrcode matches the signed-in user's
            // code, ignoring case. A blank local code, or a message without m_usrcode (null
            // compares unequal), leaves the user untouched.
            if (!StringUtils.isBlank(loginUserCode) && loginUserCode.equalsIgnoreCase(requestLoginUserCode)) {
                Timber.tag(TAG).d("same usrcode , loginUserCode : " + loginUserCode + " , userCode  : " + requestLoginUserCode);
                // Copy each received value onto the User field of the same name, but for the session fields
                for (Map.Entry<String, String> node : serverData.entrySet()) {
                    if (SESSION_FIELDS.contains(node.getKey())) continue;
                    try {
                        // A key with no matching User field throws NoSuchFieldException. A field
                        // whose type cannot hold a String makes set throw. Both are caught below,
                        // so that key is skipped and the rest are still copied.
                        Field field = User.class.getDeclaredField(node.getKey());
                        if (field != null) {
                            field.setAccessible(true);
                            field.set(loginUserInfo, node.getValue());
                        }
                    } catch (Exception e) {
                        Timber.tag(TAG).d(e);
                    }
                }
                // Saved once, after all fields have been copied.
                this.userSession.save();
                Timber.tag(TAG).d("change user login Info");
            }
        }
    }

    @Override
    public void onNavigate(String className) {
        if (TextUtils.isEmpty(className)) {
            Timber.tag(TAG).w(TAG, "data is null");
            return;
        }
        Map<String, String> dataMap = BdtWebDataParser.parseKeyValues(className);
        if (dataMap.size() == 0) {
            Timber.tag(TAG).d("map is empty");
            return;
        }
        String type = dataMap.get("type");
        if (TextUtils.isEmpty(type)) {
            Timber.tag(TAG).d("type is empty");
        } else {
            handleNavigation(type, dataMap);
        }
    }

    private void handleNavigation(String type, Map<String, String> dataMap) {
        // Types are compared ignoring case, and the first match wins. Any type not listed here is
        // passed on to handleAppAction.
        if ("market".equalsIgnoreCase(type) || "marketReview".equalsIgnoreCase(type)) {
            this.view.dismissDialog();
        } else if ("login".equalsIgnoreCase(type)) {
            this.view.requestLogin();
        } else if ("join".equalsIgnoreCase(type)) {
            this.view.showLoginScreen();
        } else if ("storeDetail".equalsIgnoreCase(type)) {
            String s_code = dataMap.get("s_code");
            String s_name = dataMap.get("s_name");
            // s_code and s_name are read straight from the map and may be null when the page omits
            // them.
            this.view.openExternalLink(s_code, s_name);
        } else if ("closeWeb".equalsIgnoreCase(type)) {
            String noticeMessage = dataMap.get("callback");
            this.view.showNotice(noticeMessage);
        } else if ("withdrawal".equalsIgnoreCase(type)) {
            // doFinally runs after success, error or disposal, so the login screen is shown and
            // the screen closes as cancelled whatever the withdrawal outcome.
            this.userSession.withdraw().subscribeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
                this.view.showLoginScreen();
                this.view.closeOnError(Activity.RESULT_CANCELED, null);
            }).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d2) {
                    // The disposable is registered with the view and also bound to
                    // ON_VIEW_DESTROY, so either owner can end the request.
                    BdtWebEventHandler.this.view.addDisposable(d2);
                    RxDisposeHelper.create(d2).bindLifecycle(BdtWebEventHandler.this.view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
                }

                @Override
                public void onNext(Boolean result) {
                    Timber.tag(BdtWebEventHandler.TAG).d("Member withdrawal completed.");
                }

                @Override
                public void onError(Throwable e) {
                    Timber.tag(BdtWebEventHandler.TAG).e(e);
                }

                @Override
                public void onComplete() {
                }
            });
        } else if ("exitPoll".equalsIgnoreCase(type)) {
            String usrcode = dataMap.get("m_usrcode");
            this.view.openStore(usrcode);
        } else if ("category".equalsIgnoreCase(type)) {
            String shareUrl = dataMap.get("c_category");
            this.view.shareLink(shareUrl);
        } else {
            handleAppAction(type, dataMap);
        }
    }

    private void handleAppAction(String type, Map<String, String> dataMap) {
        // Types that match none of these branches are ignored without logging.
        if ("inWeb".equalsIgnoreCase(type)) {
            handleInWeb(dataMap);
        } else if ("outWeb".equalsIgnoreCase(type)) {
            handleOutWeb(dataMap);
        } else if ("email".equalsIgnoreCase(type)) {
            handleEmail(dataMap);
        } else if ("giftyTong".equalsIgnoreCase(type)) {
            handleGiftyTong();
        } else if ("myTalk".equalsIgnoreCase(type)) {
            handleMyTalk();
        } else if ("userTalk".equalsIgnoreCase(type)) {
            handleUserTalk(dataMap);
        } else if ("writeReview".equalsIgnoreCase(type)) {
            handleWriteReview(dataMap);
        } else if ("userInfo".equalsIgnoreCase(type)) {
            handleUserInfo();
        } else if ("reorder".equalsIgnoreCase(type)) {
            handleReorder();
        }
    }

    /**
     * url is required. param and title may be null and are passed on as they are.
     */
    private void handleInWeb(Map<String, String> dataMap) {
        String url = dataMap.get("url");
        if (TextUtils.isEmpty(url)) {
            Timber.tag(TAG).d("url is empty");
            return;
        }
        String param = dataMap.get("param");
        String title = dataMap.get("title");
        this.view.showConfirm(url, param, title);
    }

    private void handleOutWeb(Map<String, String> dataMap) {
        String url = dataMap.get("url");
        if (TextUtils.isEmpty(url)) {
            Timber.tag(TAG).d("url is empty");
            return;
        }
        // Only a non-empty url is forwarded, through the view's setTitle.
        this.view.setTitle(url);
    }

    private void handleEmail(Map<String, String> dataMap) {
        // kind defaults to "text/plain". sendto and cc are each wrapped in a one-element array,
        // which holds null when the page omitted that key.
        String type = dataMap.get("kind");
        String subject = dataMap.get("subject");
        String extra = dataMap.get("extra_text");
        String sendTo = dataMap.get("sendto");
        String cc = dataMap.get("cc");
        if (TextUtils.isEmpty(type)) {
            Timber.tag(TAG).d("kind is empty - set default kind");
            type = "text/plain";
        }
        this.view.showSelectDialog(type, subject, extra, new String[]{sendTo}, new String[]{cc});
    }

    private void handleGiftyTong() {
        // A signed-out user gets result code 1019 set on the view; a signed-in user gets a page
        // reload.
        if (!this.userSession.isLoggedIn()) {
            this.view.setResultCode(1019);
        } else {
            this.view.reloadPage();
        }
    }

    private void handleMyTalk() {
        // A signed-out user gets result code 1020; a signed-in user gets finishScreen.
        if (!this.userSession.isLoggedIn()) {
            this.view.setResultCode(1020);
        } else {
            this.view.finishScreen();
        }
    }

    private void handleUserTalk(Map<String, String> dataMap) {
        String usrcode = dataMap.get("m_usrcode");
        String usrname = dataMap.get("m_usrname");
        this.view.showAlert(usrcode, usrname);
    }

    /**
     * First dispatches the click event, but only when the extras carry an OrderedItem with
     * store_info. It then asks the API for the review-write scope. The request uses the session of
     * the member, or of the non-member user when signed out, plus s_code and order_no. It runs on
     * the io scheduler and is observed on the main thread.
     */
    private void handleWriteReview(Map<String, String> dataMap) {
        String m_usrcode = dataMap.get("m_usrcode");
        String m_name = dataMap.get("m_name");
        String m_usrid = dataMap.get("m_usrid");
        String storeCode = dataMap.get("s_code");
        String orderNo = dataMap.get("order_no");
        withOrderedItem(item -> EventTrigger.WRITE_REVIEW_CLICKED.tracking()
                .withValues("shopId", item.store_info.s_code, "shopName", item.store_info.s_name).dispatch());
        BdtApi mBdtIntegratedApi = ApiManager.createService(BdtApi.class);
        User user = this.userSession.isLoggedIn() ? this.userSession.getUser() : this.userSession.getNonMemberUser();
        mBdtIntegratedApi.getReviewWriteScope(ApiManager.sessionParams(user.m_usrcode, user.m_skey).putParam("s_code", storeCode).putParam("order_no", orderNo)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
            // Hides the progress indicator on success, error or disposal alike.
            this.view.hideProgress2();
        }).subscribe(new Observer<ReviewWriteScopeResult>() {
            @Override
            public void onSubscribe(Disposable d2) {
                BdtWebEventHandler.this.view.addDisposable(d2);
            }

            @Override
            public void onNext(ReviewWriteScopeResult result) {
                // No order items at all ends the screen as a success. Otherwise only items whose
                // status passes YnUtils.isYes are kept. If none pass, the waiting-for-review error
                // is shown instead.
                if (result.orderItems.isEmpty()) {
                    BdtWebEventHandler.this.view.finishWithSuccess();
                    return;
                }
                List<ReviewOrderItem> reviewOrderItems = new ArrayList<>();
                for (ReviewOrderItem item : result.orderItems) {
                    if (YnUtils.isYes(item.status)) {
                        reviewOrderItems.add(item);
                    }
                }
                if (reviewOrderItems.isEmpty()) {
                    BdtWebEventHandler.this.view.showWaitReviewError();
                    return;
                }
                // The review screen also needs the OrderedItem extra. Without it, nothing further
                // happens even though reviewable items exist.
                OrderedItem orderedItem = BdtWebEventHandler.this.getOrderedItemFromExtra();
                if (orderedItem != null) {
                    // The session key is the one from the user captured before the request, not
                    // from a fresh session lookup.
                    BdtWebEventHandler.this.view.showReviewWrite(orderedItem, reviewOrderItems, m_name, m_usrid, m_usrcode, user.m_skey);
                }
            }

            @Override
            public void onError(Throwable e) {
                Timber.tag(BdtWebEventHandler.TAG).e(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void handleUserInfo() {
        // A signed-out user gets result code 1021; a signed-in user gets refreshPage.
        if (!this.userSession.isLoggedIn()) {
            this.view.setResultCode(1021);
        } else {
            this.view.refreshPage();
        }
    }

    private void handleReorder() {
        // Shows the order detail first and then dispatches the reorder event. Both run only when
        // withOrderedItem finds an OrderedItem with store_info.
        OnSetOrderedItemListener trackingListener = item -> {
            this.view.showOrderDetail(item);
            EventTrigger.ORDER_LIST_REORDER_CLICKED.tracking()
                    .withValues("shopId", item.store_info.s_code, "shopName", item.store_info.s_name).dispatch();
        };
        withOrderedItem(trackingListener);
    }

    /**
     * Calls the listener only when the extras hold an OrderedItem whose store_info is non-null and
     * the listener is non-null. Otherwise it returns silently, so callers need no null checks of
     * their own.
     */
    private void withOrderedItem(OnSetOrderedItemListener setOrderedItemListener) {
        OrderedItem orderedItem = getOrderedItemFromExtra();
        if (orderedItem == null) {
            return;
        }
        if (orderedItem.store_info == null || setOrderedItemListener == null) {
            return;
        }
        setOrderedItemListener.onOrderedItemSet(orderedItem);
    }

    @FunctionalInterface
    private interface OnSetOrderedItemListener {
        void onOrderedItemSet(OrderedItem orderedItem);
    }

    private OrderedItem getOrderedItemFromExtra() {
        // Returns null when the repo has no extra Bundle. Otherwise it unwraps the
        // Parceler-wrapped value stored under "OrderedItem".
        Bundle bundle = this.repo.getExtra();
        if (bundle == null) {
            return null;
        }
        return (OrderedItem) Parcels.unwrap(bundle.getParcelable("OrderedItem"));
    }

    @Override
    public void onSetCookie(String url) {
        this.view.setCookie(url);
    }

    @Override
    public void onCall(String data) {
        if (this.repo.getExtra() != null) {
            ShopDetailObject shopDetailObject = (ShopDetailObject) Parcels.unwrap(this.repo.getExtra().getParcelable("Shop"));
            if (shopDetailObject != null) {
                if (shopDetailObject.isNowOpenYn()) {
                    this.view.showShopDetail(shopDetailObject);
                } else {
                    this.view.showNoDeliveryError();
                }
                return;
            }
        }
        if (TextUtils.isEmpty(data)) {
            Timber.tag(TAG).d("data is empty");
            return;
        }
        // Bare numbers get the tel: scheme added, so "1234" becomes "tel:1234", while "tel:1234"
        // is used unchanged.
        Uri uri = data.startsWith("tel:") ? Uri.parse(data) : Uri.parse("tel:" + data);
        this.view.openUri(uri);
    }

    @Override
    public void onTrackEvent(String event) {
        Map<String, Object> dataMap;
        Map<String, String> rawDataMap = BdtWebDataParser.parseKeyValues(event);
        if (rawDataMap.isEmpty()) {
            return;
        }
        String eventName = rawDataMap.get("event");
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        PlaceData local = Provider.get(PlaceData.class);
        String lowerCase = eventName.toLowerCase(Locale.US);
        switch (lowerCase) {
            case "order_coupon.submitted":
                // Built by string formatting, so values go in unescaped. coupon=C1 and
                // couponValue=500 give {"id":"C1","value":"500"}, and a missing key becomes "null"
                // inside the quotes.
                String voucher = String.format(Locale.getDefault(), "{\"id\":\"%s\",\"value\":\"%s\"}", rawDataMap.get("coupon"), rawDataMap.get("couponValue"));
                dataMap = DataLayer.mapOf("locationAddress", local.getAddressText(), "locationLat", Double.valueOf(local.getLatitude2()), "locationLon", Double.valueOf(local.getLongitude2()), "locationCity", local.getSigugun2(), "locationArea", local.getDongmyun2(), "locationCountry", "Korea", "shopId", rawDataMap.get("shopId"), "currencyCode", rawDataMap.get("currencyCode"), "cartValue", rawDataMap.get("cartValue"), "coupon", rawDataMap.get("coupon"), "couponValue", rawDataMap.get("couponValue"), "voucher", voucher);
                break;
            case "order_coupon.failed":
                // Needs the CheckoutOrder extra for the shop code. Without it dataMap stays null
                // and no event is sent.
                RestaurantsOrder checkoutOrder = (RestaurantsOrder) Parcels.unwrap(this.repo.getExtra().getParcelable("CheckoutOrder"));
                if (checkoutOrder == null) {
                    dataMap = null;
                    break;
                }
                String couponRejected = rawDataMap.get("couponRejected");
                String couponRejectedMessage = rawDataMap.get("couponRejectedMessage");
                JSONObject voucherRejection = new JSONObject();
                try {
                    voucherRejection.put("id", couponRejected);
                    voucherRejection.put("rejection", couponRejectedMessage);
                } catch (JSONException e) {
                    Timber.tag(TAG).e(e);
                }
                // Since voucherRejection is a JSONObject, its text comes from New Relic's
                // JSONObjectInstrumentation.toString.
                dataMap = DataLayer.mapOf("couponRejected", couponRejected, "couponRejectedMessage", couponRejectedMessage, "shopId", checkoutOrder.getShopCode(), "voucherRejection", !(voucherRejection instanceof JSONObject) ? voucherRejection.toString() : JSONObjectInstrumentation.toString(voucherRejection));
                break;
            case "transaction.clicked":
                // orderPickup and orderPreorder are sent as Booleans via YnUtils.isYes, and the
                // other page values are sent as strings.
                dataMap = DataLayer.mapOf("locationAddress", local.getAddressText(), "locationLat", Double.valueOf(local.getLatitude2()), "locationLon", Double.valueOf(local.getLongitude2()), "locationCity", local.getSigugun2(), "locationArea", local.getDongmyun2(), "locationCountry", "Korea", "shopId", rawDataMap.get("shopId"), "orderPaymentMethod", rawDataMap.get("orderPaymentMethod"), "orderPickup", Boolean.valueOf(YnUtils.isYes(rawDataMap.get("orderPickup"))), "orderPreorder", Boolean.valueOf(YnUtils.isYes(rawDataMap.get("orderPreorder"))), "cartValue", rawDataMap.get("cartValue"), "coupon", rawDataMap.get("coupon"), "couponValue", rawDataMap.get("couponValue"));
                break;
            case "order_discount.chosen":
                dataMap = DataLayer.mapOf("screenType", "checkout", "discountType", rawDataMap.get("discountType"));
                break;
            case "order_payment_method.chosen":
                dataMap = DataLayer.mapOf("screenType", "checkout", "orderPaymentMethod", rawDataMap.get("orderPaymentMethod"), "locationCountry", "Korea", "locationCity", local.getSigugun2(), "locationArea", local.getDongmyun2(), "shopId", rawDataMap.get("shopId"));
                break;
            default:
                // Unknown event names are still dispatched, carrying only screenType "checkout".
                dataMap = DataLayer.mapOf("screenType", "checkout");
                break;
        }
        // dataMap is null only in the order_coupon.failed branch without a CheckoutOrder.
        if (dataMap != null) {
            GoogleTracker.dispatchEvent(eventName, dataMap);
        }
    }

    @Override
    public void onResultData(String url) {
        // Passes the URL to callPhone, then closes with result code -1, which is
        // Activity.RESULT_OK.
        this.view.callPhone(url);
        this.view.closeOnError(-1, null);
    }

    @Override
    public void onPushOptIn(String data) {
        if (this.userSession.isLoggedIn()) {
            return;
        }
        boolean allowed = this.commonConfig.isAppEventPushEnabled();
        boolean receiveInfoYn = YnUtils.isYes(data);
        if (!allowed && receiveInfoYn) {
            String dateValue = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
            this.view.showAdultDialog(dateValue);
        }
        // Stored and tracked on every call from a signed-out user, including when the page turns
        // push off.
        this.commonConfig.setAppEventPushEnabled(receiveInfoYn);
        GoogleTracker.dispatchEvent("checkout.push.optin", DataLayer.mapOf("checkoutPushOptIn", Boolean.valueOf(receiveInfoYn)));
    }

    @Override
    public void onEnabledChanged(boolean enable) {
        // Forwarded to the listener as a loading-state change.
        if (this.listener != null) {
            this.listener.onLoadingChanged(enable);
        }
    }

    @Override
    public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The user decides whether to continue despite the certificate error
        this.view.checkAdultVerified().subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                RxDisposeHelper.create(d).bindLifecycle(BdtWebEventHandler.this.view, ViewLifecycleDispatcher.ViewLifecycle.ON_VIEW_DESTROY);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean.booleanValue()) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }

            @Override
            public void onError(Throwable e) {
                Timber.tag(BdtWebEventHandler.TAG).e(e);
                handler.cancel();
            }

            @Override
            public void onComplete() {
            }
        });
        return true;
    }

    @Override
    public void onAdultCertified(String orignUrl) {
        Timber.tag(TAG).d("origin url : %s", orignUrl);
        if (!this.userSession.isLoggedIn()) {
            return;
        }
        User user = this.userSession.getUser();
        if (YnUtils.isYes(orignUrl)) {
            user.m_certify_adult_yn = "Y";
        } else {
            user.m_certify_adult_yn = "N";
        }
        this.userSession.save();
        this.view.closeOnError(-1, null);
    }

    @Override
    public void toBdtMyCoupon(String yn) {
        Timber.tag(TAG).d("toBdtMyCoupon yn : %s", yn);
    }

    @Override
    public void onMobilePayment(String url, String postData) {
        ApiManager.Params requestParams = ApiManager.currentSessionParams();
        requestParams.putAll(UriUtils.parseQueryParams(postData));
        int titleResId = this.userSession.isLoggedIn() ? R.string.title_member_mobile_payment : R.string.title_non_member_mobile_payment;
        this.view.requestApi(url, requestParams, titleResId);
    }

    @Override
    public void onShowProgress(boolean isShow) {
        Timber.tag(TAG).d("isShow : %s", Boolean.valueOf(isShow));
        if (isShow) {
            this.view.showLoading();
        } else {
            this.view.hideLoading();
        }
    }

    @Override
    public void onHideProgress() {
        this.view.hideProgress();
    }

    @Override
    public void onScrolled(BdtWebView webView) {
        if (this.listener != null) {
            this.listener.onScrolled(webView);
        }
    }
}
