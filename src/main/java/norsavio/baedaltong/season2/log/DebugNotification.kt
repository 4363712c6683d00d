/*
 * Posts and clears one debug notification under notificationId. The context and notification
 * manager are looked up lazily on first use. Subclasses override notificationId so that their
 * notices don't replace this one.
 */
package norsavio.baedaltong.season2.log

import android.app.NotificationManager
import android.content.Context
import android.support.v4.app.NotificationCompat
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.app.App

open class DebugNotification {

    internal val context: Context by lazy { Provider.get<Any, App>(App::class.java).context }
    internal val notificationManager: NotificationManager? by lazy { context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

    /**
     * Integer.MAX_VALUE - 3. TestEnvironmentNotification uses - 2, so the two notices can be shown
     * at the same time.
     */
    open val notificationId: Int = Integer.MAX_VALUE - 3

    /**
     * The older screens' protocol notice: the URL and parameters of a server call, shown only
     * while DebugConstants.SHOW_PROTOCOL_URL is on.
     */
    fun show(url: String?, parameter: String?) {
        if (!DebugConstants.SHOW_PROTOCOL_URL) return
        // Uses the test environment channel. Nothing here creates that channel;
        // TestEnvironmentNotification.showNotification does, on Oreo and later.
        val builder = NotificationCompat.Builder(context, context.getString(R.string.bdt_test_notification_channel_env_id))
                .setSmallIcon(R.drawable.ic_stat_bdt)
                .setContentTitle(url)
                .setContentText(parameter)
        // Posting again with the same id replaces the earlier notice.
        notificationManager?.notify(notificationId, builder.build())
    }

    fun cancelNotification() {
        notificationManager?.cancel(notificationId)
    }

}
