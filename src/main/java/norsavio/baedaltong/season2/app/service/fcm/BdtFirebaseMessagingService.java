/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived drops null
 * messages, messages without a data map and types that shouldNotify rejects. buildNotification
 * then reads the payload keys into a notification whose tap reopens SplashActivity with those
 * values as extras. When the payload names an image, buildRemoteViews downloads it through Glide,
 * blocking until it arrives, and scales it to the screen width for the expanded view. The static
 * notificationId is shared by all instances and serves as both the notification id and the
 * PendingIntent request code, so each message gets its own notification and tap intent.
 */
package norsavio.baedaltong.season2.app.service.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import timber.log.Timber;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.app.ui.splash.SplashActivity;
import norsavio.baedaltong.season2.util.StringUtils;
import norsavio.baedaltong.season2.util.YnUtils;

public class BdtFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = BdtFirebaseMessagingService.class.getName();
    /**
     * buildNotification and notify both read this before incrementNotificationId runs, so one
     * message's notification and PendingIntent share the same number; being static, it restarts at
     * 0 with each new process.
     */
    private static int notificationId = 0;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage == null) {
            return;
        }

        Timber.tag(TAG).d("From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Timber.tag(TAG).d("Message data payload: " + remoteMessage.getData());
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Timber.tag(TAG).d("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        Map<String, String> message = remoteMessage.getData();
        // Only data payloads produce a notification here; a message carrying only a notification
        // payload is logged above and then ignored.
        if (message == null || message.isEmpty()) {
            return;
        }
        // A missing type becomes the empty string, which shouldNotify treats as blank and rejects.
        String type = getMapValueOrDefault(message, "type", "");
        if (!shouldNotify(type)) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            String channelId = getString(R.string.bdt_notification_channel_default_id);
            // The notification is built before the channel exists because the builder only records
            // the channel id; on Oreo and later the channel is created below the first time it is
            // missing.
            Notification notification = buildNotification(channelId, type, message);

            // Since android Oreo(SDK 26) notification channel is needed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O &&
                notificationManager.getNotificationChannel(channelId) == null) {

                CharSequence name = getString(R.string.bdt_notification_channel_default_name);
                String description = getString(R.string.bdt_notification_channel_default_description);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.setDescription(description);
                notificationManager.createNotificationChannel(mChannel);
            }

            // Incrementing after notify keeps the id used here equal to the request code chosen in
            // buildNotification, and the next message gets a new id instead of replacing this one.
            notificationManager.notify(notificationId, notification);
            incrementNotificationId();
        }
    }

    private static synchronized void incrementNotificationId() {
        notificationId += 1;
    }

    /**
     * Blank types never notify and types other than event always do. For event, a logged-in user's
     * m_event_push_yn decides, otherwise the app-wide CommonConfig setting does; e.g. type event
     * with no login and the config switch off returns false.
     */
    private boolean shouldNotify(String type) {
        if (StringUtils.isBlank(type)) {
            return false;
        }

        if ("event".equals(type)) {
            UserSession session = Provider.get(UserSession.class);
            if (session.isLoggedIn()) {
                return YnUtils.isYes(session.getUser().m_event_push_yn);
            }
            return Provider.get(CommonConfig.class).isAppEventPushEnabled();
        }
        return true;
    }

    private String getMapValueOrDefault(Map<String, String> map, String key, String defaultValue) {
        // Uses containsKey rather than a null check, so a key present with a null value yields
        // null, not the default.
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return defaultValue;
    }

    private Notification buildNotification(String channelId, String type, Map<String, String> message) {
        // s_code : 클릭시 매장 코드
        // k_keyword : 클릭시 검색 키워드
        // s_best_image : 베스트 이미지

        String msg = getMapValueOrDefault(message, "msg", "두손가락으로 당겨주세요");
        // Missing keys fall back to empty strings, except msg and title, which get fixed display
        // defaults.
        String s_code = getMapValueOrDefault(message, "s_code", "");
        String k_keyword = getMapValueOrDefault(message, "k_keyword", "");
        String s_best_image = getMapValueOrDefault(message, "s_best_image", "");
        String title = getMapValueOrDefault(message, "title", "Mealbox");

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_bdt);
        notificationBuilder.setLargeIcon(BitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.color_accent));
        notificationBuilder.setContentTitle((CharSequence) title);
        notificationBuilder.setTicker(msg);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setLights(ContextCompat.getColor(this, R.color.bdt_orange), 3000, 3000);
        notificationBuilder.setVibrate(new long[]{0, 1000});
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Without an image the message is shown as content text plus a big-text expansion; with
        // one, the expanded view is the custom RemoteViews and no content text is set.
        if (StringUtils.isBlank(s_best_image)) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(msg);
            bigTextStyle.setBigContentTitle(title);
            notificationBuilder.setContentText((CharSequence) msg);
            notificationBuilder.setStyle(bigTextStyle);
        } else {
            notificationBuilder.setCustomBigContentView(buildRemoteViews(msg, s_best_image));
        }

        // The tap intent carries the payload's msg, s_code, k_keyword and title, with the payload
        // type under gcm_type, plus fixed gateway_type 1 and type gcm_msg markers; s_best_image is
        // not passed on.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("gateway_type", 1);
        intent.putExtra("msg", msg);
        intent.putExtra("type", "gcm_msg");
        intent.putExtra("gcm_type", type);
        intent.putExtra("s_code", s_code);
        intent.putExtra("k_keyword", k_keyword);
        intent.putExtra("title", title);
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP with
        // SINGLE_TOP delivers to an existing SplashActivity instead of stacking a copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        // FLAG_ONE_SHOT lets the intent fire once, and FLAG_UPDATE_CURRENT makes a reused request
        // code carry the new extras. Using notificationId as the request code keeps
        // each notification's PendingIntent, and its extras, separate.
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        return notificationBuilder.build();
    }

    /**
     * Blocks the calling thread until Glide finishes. Integer.MIN_VALUE for both sizes is Glide's
     * original-size value, and dontTransform keeps the bitmap uncropped, so all scaling happens in
     * buildRemoteViews; load failures surface as ExecutionException.
     */
    private Bitmap loadBitmap(String url) throws ExecutionException, InterruptedException {
        RequestOptions requestOptions = new RequestOptions().dontTransform();
        return Glide.with(getApplicationContext()).asBitmap().load(url).apply(requestOptions).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
    }

    private RemoteViews buildRemoteViews(String msg, String imgUrl) {
        RemoteViews noti;
        if (!StringUtils.isBlank(msg)) {
            //메세지 존재하는 경우
            noti = new RemoteViews(this.getPackageName(), R.layout.noti_img_text);
            noti.setTextViewText(R.id.message, msg);
        } else {
            //텍스트가 없는 경우
            noti = new RemoteViews(this.getPackageName(), R.layout.noti_img);
        }

        Bitmap bitmap = null;
        if (imgUrl.length() > 0) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                try {
                    bitmap = loadBitmap(imgUrl);

                    int targetWidth = displayMetrics.widthPixels;
                    // The height keeps the image's aspect ratio at full screen width: a 600x300
                    // image on a 1080-pixel-wide screen gives 1080 * 300 / 600 = 540.
                    int targetHeight = (int) ((float) targetWidth * bitmap.getHeight() / bitmap.getWidth());

                    Bitmap result = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
                    noti.setImageViewBitmap(R.id.img, result);

                } catch (InterruptedException | ExecutionException e) {
                    // On a failed or interrupted load, the views are returned without an image.
                    Timber.e(e, e.getMessage());
                }
            }
        }

        return noti;
    }
}
