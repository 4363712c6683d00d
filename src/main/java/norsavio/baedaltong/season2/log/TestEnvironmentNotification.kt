/*
 * Shows an ongoing notification with the current API environment label. Tapping it opens
 * TestEnvironmentSettingActivity, and its clear button sends a broadcast to
 * TestEnvironmentReceiver. Each call first cancels the old notice. It then builds both pending
 * intents with notificationId as the request code and fills a custom RemoteViews layout. On Oreo
 * and later it creates the channel if it is missing, and then it posts the notice.
 */
package norsavio.baedaltong.season2.log

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.widget.RemoteViews
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.config.ApiConfig

class TestEnvironmentNotification : DebugNotification() {

    /**
     * TestEnvironmentReceiver cancels this same value, Integer.MAX_VALUE - 2, as a literal. If
     * only one of them changes, the clear button stops removing this notice.
     */
    override val notificationId = Integer.MAX_VALUE - 2

    private val apiConfig: ApiConfig by lazy { Provider.get<Any, ApiConfig>(ApiConfig::class.java) }

    fun showNotification() {

        // cancel
        cancelNotification()

        val notificationIntent = Intent(context, TestEnvironmentSettingActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        val notificationPendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val notifyCancelIntent = Intent(context, TestEnvironmentReceiver::class.java).apply {
            // TestEnvironmentReceiver checks for exactly this action string and ignores any other.
            action = "TEST_ENVIRONMENT_NOTIFICATION_CANCEL"
        }
        val notifyCancelPendingIntent = PendingIntent.getBroadcast(context, notificationId, notifyCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val channelId = context.getString(R.string.bdt_test_notification_channel_env_id)
        val noti = RemoteViews(context.packageName, R.layout.noti_test_environment).apply {
            setOnClickPendingIntent(R.id.notification_test_environment_clear, notifyCancelPendingIntent)
            // The label is read when the notice is built. After the environment changes, the
            // notice shows the new label only once showNotification runs again.
            setTextViewText(R.id.notification_test_environment_current_label, apiConfig.environmentLabel)
        }

        val builder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.ic_stat_bdt)
            setWhen(0L)
            setColor(ContextCompat.getColor(context, R.color.color_accent))
            setAutoCancel(false)
            setTicker(null)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setCustomContentView(noti)
            // An ongoing notice with auto-cancel off can't be swiped away or cleared by a tap. The
            // clear button is how it gets dismissed.
            setOngoing(true)
            setContentIntent(notificationPendingIntent)
        }

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when it is missing, so an existing channel is left as it
            // is.
            if (notificationManager?.getNotificationChannel(channelId) == null) {
                val channelName = context.getString(R.string.bdt_test_notification_channel_env_name)
                val channelDescription = context.getString(R.string.bdt_test_notification_channel_env_description)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                NotificationChannel(channelId, channelName, importance).apply {
                    description = channelDescription
                    enableLights(false)
                    enableVibration(false)
                    setShowBadge(false)
                }.let {
                    notificationManager?.createNotificationChannel(it)
                }
            }
        }

        notificationManager?.notify(notificationId, builder.build())
    }

}
