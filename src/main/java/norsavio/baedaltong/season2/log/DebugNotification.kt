package norsavio.baedaltong.season2.log

import android.app.NotificationManager
import android.content.Context
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.app.App

abstract class DebugNotification {

    /**
     * Resolved lazily on first use, so the App provider must be ready before any notification is
     * shown or cancelled.
     */
    internal val context: Context by lazy { Provider.get<Any, App>(App::class.java).context }
    internal val notificationManager: NotificationManager? by lazy { context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

    abstract val notificationId: Int

    fun cancelNotification() {
        notificationManager?.cancel(notificationId)
    }

}
