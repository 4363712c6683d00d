/*
 * Listens for the cover open and close broadcast and passes each change to one listener, together
 * with the request number given at construction, while also setting the call-order flag in
 * CallOrderManager. The receiver registers itself in its constructor, so the owner must call
 * unregister once to detach it.
 */
package norsavio.baedaltong.season2.quickcircle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import norsavio.baedaltong.season2.call.CallOrderManager;

public class QCircleStateReceiver extends BroadcastReceiver {

    private static final String TAG = "QCircleStateReceiver";
    private Context mContext = null;
    private ListenerQCircleState listenerBluetoothState = null;
    private int nRequestNum = 0;

    public QCircleStateReceiver(Context context, ListenerQCircleState mBluetoothState, int RequestNum) {
        listenerBluetoothState = mBluetoothState;
        mContext = context;

        // Register the BroadcastReceiver
        mContext.registerReceiver(this, new IntentFilter(
                QCircleUtils.ACTION_ACCESSORY_COVER_EVENT));
        nRequestNum = RequestNum;
    }

    /**
     * Undoes the registration made in the constructor; afterwards the request number reads 0.
     */
    public void unregister() {
        mContext.unregisterReceiver(this);
        nRequestNum = 0;
    }

    public void onReceive(Context context, Intent intent) {

        if (QCircleUtils.ACTION_ACCESSORY_COVER_EVENT.equals(intent
                .getAction())) {

            // A missing extra defaults to 0, which equals the opened value, so it is handled as an
            // opened cover; any value other than opened or closed is ignored.
            int mCoverState = intent.getIntExtra(QCircleUtils.EXTRA_ACCESSORY_COVER_STATE, 0);
            //커버가 덮어있을시 1
            if (mCoverState == QCircleUtils.EXTRA_ACCESSORY_COVER_CLOSED) {
                // The listener receives false when the cover is closed and true when it is opened,
                // while the call-order flag gets the opposite value.
                listenerBluetoothState.onQCircleCoverStateChanged(nRequestNum, false);
                CallOrderManager.getInstance().setQCircleCallOrder(true);
            } else if (mCoverState == QCircleUtils.EXTRA_ACCESSORY_COVER_OPENED) {
                //아니면 0
                listenerBluetoothState.onQCircleCoverStateChanged(nRequestNum, true);
                CallOrderManager.getInstance().setQCircleCallOrder(false);
            }
        }
    }
}
