/*
 * Places a phone-order call to a shop and reports it to the server. start wraps a CallData in the
 * intent under TAG. On a fresh launch, onCreate calls startCall at once when CALL_PHONE and
 * READ_PHONE_STATE are held; otherwise it requests them, and the result for request code 1002
 * later resumes startCall or finishes. startCall registers a PhoneStateReceiver, runs placeCall
 * and sends analytics, while placeCall posts the order record and dials. The attemptCall flag,
 * saved across recreation, keeps a restored or re-entered activity from dialing twice; the
 * activity finishes on any touch or a CallOrderCompleteRequired event.
 */
package norsavio.baedaltong.season2.app.ui.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.google.android.gms.tagmanager.DataLayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.helper.activity.ActivityChecker;
import norsavio.baedaltong.season2.app.helper.activity.PermissionUtilActivity;
import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.manager.gateway.deeplink.BdtDeepLinkGateway;
import norsavio.baedaltong.season2.app.manager.toast.ToastManager;
import norsavio.baedaltong.season2.app.manager.tracking.analytics.GoogleTracker;
import norsavio.baedaltong.season2.app.model.CallData;
import norsavio.baedaltong.season2.app.model.ShopDetailObject;
import norsavio.baedaltong.season2.app.model.User;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.deviceinfo.DeviceInfo;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.receiver.PhoneStateReceiver;
import norsavio.baedaltong.season2.constant.GoogleTrackerConstants;
import norsavio.baedaltong.season2.network.ApiManager;
import norsavio.baedaltong.season2.network.ApiRequest;
import norsavio.baedaltong.season2.network.api.BdtApi;
import norsavio.baedaltong.season2.network.api.mapping.CheckCallResult;
import norsavio.baedaltong.season2.util.YnUtils;

public class CallInfoActivity extends BaseActivityV2 {
    private static final String TAG = CallInfoActivity.class.getName();

    /**
     * Set only once startCall registers it, so onDestroy unregisters only when a registration
     * happened.
     */
    private PhoneStateReceiver phoneStateReceiver;

    /**
     * Set before dialing and saved under attempt_call in onSaveInstanceState, so both startCall
     * and a recreated instance can tell a call was already tried.
     */
    private boolean attemptCall = false;//백그라운드에서 소환됬을 때 2번호출 방지

    public static void start(Activity parent, ShopDetailObject shopDetailObject) {
        // An invalid parent makes start a no-op; the CallData travels as a Parceler wrapper keyed
        // by the class name.
        if (!ActivityChecker.isValid(parent)) {
            return;
        }
        Intent intent = new Intent(parent, CallInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        CallData callData = new CallData().setShopDetailObject(shopDetailObject);
        intent.putExtra(TAG, Parcels.wrap(callData));
        parent.startActivity(intent);
    }

    @Override
    protected BaseViewModelV2 createViewModel(BaseViewModelV2.BaseRepo repo) {
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("attempt_call", attemptCall);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        CallData callData = Parcels.unwrap(intent.getParcelableExtra(TAG));
        // isInstance is false for null, so a missing or wrong extra closes the activity before any
        // permission or call work.
        if (!CallData.class.isInstance(callData)) {
            finish();
            return;
        }

        // Only a fresh launch may start a call; a recreated instance never dials from here.
        if (savedInstanceState == null) {
            if (PermissionUtilActivity.hasPermissions((Context) this,
                    new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"})) {
                startCall();
            } else {
                PermissionUtilActivity.requestPermissions(this,
                        new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"});
            }
        } else {
            // savedInstanceState 가 있으면 Activity 가 destroy 된 상태로서, 백그라운드에서 소환된 경우
            attemptCall = savedInstanceState.getBoolean("attempt_call");
            // A restored instance whose call was already attempted closes; one restored before the
            // call stays open without dialing.
            if (attemptCall) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Request code 1002 is taken as the permission flow's answer: RESULT_OK proceeds to the
        // call, and anything else closes the screen.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                startCall();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
    }

    private void startCall() {
        // attemptCall is set before the data check, so even a failed attempt blocks any later
        // startCall in this instance.
        if (attemptCall) {
            return;
        }
        attemptCall = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

        // Reads the extra again rather than reusing the one checked in onCreate; a null here shows
        // a toast and closes.
        CallData callData = Parcels.unwrap(getIntent().getParcelableExtra(TAG));

        if (callData == null) {
            ToastManager.showShort(this, R.string.msg_fail_to_call_because_no_data);
            finish();
            return;
        }

        // Because the receiver is registered before placeCall, it is already listening when the
        // dial changes the phone state; it holds this call's CallData.
        phoneStateReceiver = new PhoneStateReceiver(callData);
        registerReceiver(phoneStateReceiver, intentFilter);
        Timber.tag(TAG).d("calling");
        placeCall(this, callData);

        // Analytics are sent after placeCall returns, that is after the dial intent has been
        // started or refused.
        GoogleTracker.trackPage("other", GoogleTrackerConstants.dialingName(callData.getShopCode()));
        GoogleTracker.dispatchEvent("phone.order", DataLayer.mapOf(
                "shopRatingQuality", callData.getAverage(),
                "shopRatingQuantity", callData.getAverageNum(),
                "restaurantOrderType", callData.getPossibleOrderType(),
                "shopId", callData.getShopCode(),
                "shopCategorySelected", callData.getClickedCategory()
        ));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallOrderCompleteRequired(BdtEventCenter.CallOrderCompleteRequired event) {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch reaching the activity closes it, and the event still goes on to the default
        // handling.
        finish();
        return super.onTouchEvent(event);
    }

    /**
     * Static, so it needs only an Activity and a CallData. It posts the order record through
     * checkCall without waiting for the reply, which is only logged, and then dials whether the
     * server call succeeds or fails.
     */
    public static void placeCall(Activity activity, CallData callData) {
        Timber.tag(TAG).d("realCall");
        if (callData == null) {
            return;
        }
        PlaceData placeData = Provider.get(PlaceData.class);

        final Calendar c = Calendar.getInstance();

        SimpleDateFormat nowDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // The timestamp is always Seoul time in yyyyMMddHHmmss form, whatever the device time
        // zone; e.g. 14:05:09 there ends in 140509.
        nowDateTimeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        String nowDateTime = nowDateTimeFormat.format(c.getTime().getTime());

        UserSession session = Provider.get(UserSession.class);
        User user = session.getUser();
        // user fields are read only when isLogin is true; logged-out orders send the device id and
        // an empty address and phone number.
        boolean isLogin = session.isLoggedIn();

        ApiManager.Params params = ApiManager.currentSessionParams()
                .putParam("s_code", callData.getShopCode())
                .putParam("m_usrid", (isLogin ? user.m_usrid : Provider.get(DeviceInfo.class).getDeviceId()))
                .putParam("order_dt", nowDateTime)
                .putParam("order_type", "O00")
                .putParam("order_status", "S01")
                .putParam("o_device_kind", "D02")
                .putParam("o_version", "V02")
                .putParam("s_address", (isLogin ? (user.m_address + " " + user.m_address1) : ""))
                .putParam("isPremium", YnUtils.toYn(callData.isPremium()))
                .putParam("latitude", String.valueOf(placeData.getLatitude2()))
                .putParam("longitude", String.valueOf(placeData.getLongitude2()))
                .putParam("order_telno", (isLogin ? user.m_tel : ""));

        // With an active deep-link gateway, the request marks gw_yn Y and adds the gateway's stamp
        // and expiry date; otherwise only gw_yn N is sent.
        if (BdtDeepLinkGateway.isActive()) {
            params.putParam("gw_yn", "Y");
            params.putParam("gw_stdt", BdtDeepLinkGateway.getExpiryStamp());
            params.putParam("gw_enddt", BdtDeepLinkGateway.getExpiryDateString());
        } else {
            params.putParam("gw_yn", "N");
        }
        Call<CheckCallResult> serverCall = ApiManager.createService(BdtApi.class).checkCall(params);

        ApiRequest apiRequest = new ApiRequest.Builder(activity.getApplicationContext(), serverCall)
                .checkContext(false)
                .callback(new Callback<CheckCallResult>() {
                    @Override
                    public void onResponse(Call<CheckCallResult> call, Response<CheckCallResult> response) {
                        CheckCallResult result = response.body();
                        if (result == null) {
                            return;
                        }
                        Timber.tag(TAG).d(result.toString());
                    }

                    @Override
                    public void onFailure(Call<CheckCallResult> call, Throwable t) {
                        Timber.tag(TAG).w(t.getMessage());
                    }
                })
                .build();

        ApiManager.execute(apiRequest);

        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callData.getShopPhoneNumber()));
        // Dialing needs both an app that handles ACTION_CALL and CALL_PHONE granted at this
        // moment; if either is missing, a long toast is shown instead, though the order record was
        // already sent.
        if (intent.resolveActivity(activity.getPackageManager()) != null
                && ContextCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(intent);
        } else {
            ToastManager.showLong(activity, activity.getString(R.string.msg_cannot_call_order));
        }
    }

}
