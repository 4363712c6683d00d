package norsavio.baedaltong.season2.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import norsavio.baedaltong.season2.app.manager.eventbus.BdtEventCenter;
import norsavio.baedaltong.season2.app.model.CallData;
import norsavio.baedaltong.season2.app.ui.call.CallMenuActivity;
import norsavio.baedaltong.season2.constant.BdtWebRoute;
import norsavio.baedaltong.season2.network.ApiManager;
import timber.log.Timber;

/**
 * Registered by CallInfoActivity before it dials the shop. When the call goes off-hook, a shop
 * with a leaflet gets its menu page opened over the call (CallMenuActivity asks first). When the
 * phone goes back to idle after the call was off-hook, the phone order is over:
 * CallOrderCompleteRequired is posted, which closes the call screens and reloads the order list.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStateReceiver";

    private final CallData callData;
    private boolean offHook = false;

    public PhoneStateReceiver(CallData callData) {
        this.callData = callData;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }

        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Timber.tag(TAG).d("phone state %s (shop %s)", state, callData != null ? callData.getShopCode() : null);

        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            if (!offHook && callData != null && callData.isLeafletYn()) {
                // the leaflet page as the shop's leaflet tab opens it full-screen (GET, id = shop code)
                CallMenuActivity.start(context, BdtWebRoute.SHOP_MENU_LEAFLET.getUrl() + "?"
                                + ApiManager.currentSessionParams().putParam("id", callData.getShopCode()).toQueryString(),
                        callData.getShopCode(), Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            offHook = true;
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && offHook) {
            offHook = false;
            BdtEventCenter.getEventBus().post(new BdtEventCenter.CallOrderCompleteRequired() {
            });
        }
    }
}
