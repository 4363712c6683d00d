/*
 * Keeps lazily created Android notification helpers, a shared Gson instance and an in-memory list
 * of TrackingCode entries. The helpers are a context, the notification manager, the channel
 * strings and a builder. Each lazy delegate waits until first use, and the context lookup runs
 * whenever any of the helpers is first read. showNotification hands its arguments to
 * showNotificationWithType. cancelNotification and clearTrackingCodes act on a fixed notification
 * id and on the shared list.
 */
package norsavio.baedaltong.season2.log.monitoring

import android.app.NotificationManager
import android.content.Context
import android.support.v4.app.NotificationCompat
import com.google.gson.GsonBuilder
import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.provider.Provider
import norsavio.baedaltong.season2.app.provider.app.App

object MonitoringNotification {

    /**
     * CONTEXT, CHANNEL, NOTIFICATION
     */
    private val context by lazy {
        // The App instance comes from Provider, and every other lazy value in this object is built
        // from this context.
        Provider.get<Any, App>(App::class.java).context
    }
    private val notificationManager by lazy {
        // The service is cast straight to NotificationManager, so this runs only once the context
        // exists.
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private val channelId by lazy {
        context.getString(R.string.bdt_test_notification_channel_default_id)
    }
    private val channelName by lazy {
        context.getString(R.string.bdt_test_notification_channel_default_name)
    }
    private val channelDescription by lazy {
        context.getString(R.string.bdt_test_notification_channel_default_description)
    }

    /**
     * The builder is bound to channelId, so first reading it also resolves the channel id string
     * resource.
     */
    private val notificationBuilder by lazy {
        @Suppress("DEPRECATION")
        NotificationCompat.Builder(context, channelId)
    }
    /**
     * Output is indented, and HTML escaping is off, so characters such as < and = stay literal
     * instead of becoming unicode escapes.
     */
    val gSon by lazy {
        GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    }


    /**
     * 트래킹 코드 리스트
     */
    val trackingCodes = arrayListOf<TrackingCode>()


    /**
     * 노티 취소
     */
    fun cancelNotification() { notificationManager?.cancel(2147483646) }

    /**
     * 트래킹 코드 초기화
     */
    fun clearTrackingCodes() { trackingCodes.clear() }

    /**
     * 트래킹 코드 통합 노티 -> 일시 비활성화
     */
    @JvmStatic
    fun showNotification(title: String?, msg: String?) {
        // Only title and msg are passed; type keeps its default empty string.
        showNotificationWithType(title = title, msg = msg)
    }

    /**
     * 타입 별 트래킹 코드 노티 (비활성화)
     */
    @JvmStatic
    fun showNotificationWithType(title: String?, msg: String?, type: String = "") {
    }

    /**
     * 트래킹 코드 파라미터 노티 (비활성화)
     */
    @JvmStatic
    fun showNotificationWithParams(title: String?, params: Map<String, Any>?) {
    }



    /**
     * TrackingCodeType
     */
    enum class TrackingCodeType { ALL, GTM, API }


}
