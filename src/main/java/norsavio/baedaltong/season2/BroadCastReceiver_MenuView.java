/*
 * Reacts to phone-state broadcasts. An IDLE state sets the location manager's skip flag and clears
 * the call-order state. An OFFHOOK state shows BroadCastReceiverPopup after a one-second pause,
 * but only when CallOrderManager holds a non-empty leaflet URL. Other actions and states do
 * nothing, and nothing is handled when AppDefaultCenter.defaultCenter() returns null.
 */
package norsavio.baedaltong.season2;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import norsavio.baedaltong.season2.call.CallOrderManager;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.log.BLog;

public class BroadCastReceiver_MenuView extends BroadcastReceiver {

    private static final String TAG = "BroadCastReceiver_MenuView";

    public void onReceive(Context context, Intent intent) {
        String strAction = intent.getAction();

        // Read and logged for every broadcast before the action itself is checked.
        String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
        BLog.d(TAG,"BroadCastReceiver_MenuView strAction [" + strAction + "] , state [" + state + "]");
        AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
        if (adc == null) {
            return;
        }

        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(strAction)) {
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                BdtLocationManager.getInstance().setIsSkipFindLocation(true);
                CallOrderManager.getInstance().clearCallOrderState();
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {

                String leafletUrl = CallOrderManager.getInstance().getLeafletUrl();
                if (!TextUtils.isEmpty(leafletUrl)) {
                    try {
                        // The pause blocks the thread that runs onReceive for one second before
                        // the popup is launched.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        BLog.printStackTrace(TAG, e);
                    }

                    Intent notify = new Intent(context, BroadCastReceiverPopup.class);
                    notify.putExtra("extra_url", leafletUrl);
                    // NEW_TASK is needed to start an activity from a receiver's Context, and
                    // MULTIPLE_TASK together with it allows a separate task on each launch.
                    notify.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    notify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is
                    // reused and its "extra_url" is replaced by the newest URL.
                    PendingIntent sender = PendingIntent.getActivity(context, 0, notify, PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        // A PendingIntent that has been cancelled throws CanceledException here,
                        // and it is only logged.
                        sender.send();
                    } catch (PendingIntent.CanceledException e) {
                        BLog.printStackTrace(TAG, e);
                    }
                }
            }
        }

    }

}
