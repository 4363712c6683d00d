/*
 * Cancels notification id Integer.MAX_VALUE - 2 only when the broadcast carries the clear action.
 * This id must match TestEnvironmentNotification.notificationId. A null context or any other
 * action does nothing.
 */
package norsavio.baedaltong.season2.log

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * When press the cancel button.
 */
class TestEnvironmentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        if (intent?.action == "TEST_ENVIRONMENT_NOTIFICATION_CANCEL") {
            (context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(Integer.MAX_VALUE - 2)
        }

    }

    companion object

}
