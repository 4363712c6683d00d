/*
 * Turns push messages into system notifications and reports the push registration id to the
 * server. In onMessage, the known keys are copied out of the message extras. The code then decides
 * whether to show the message and builds either an image notification or a big-text notification.
 * A tap on it opens AppDefaultCenter with the same fields. The static noti_id gives each posted
 * notification its own id and request code, and is advanced after every post. After each post,
 * updateLauncherBadge raises a persisted badge count and broadcasts it. onRegistered stores the
 * token and posts it with the device location, or, when AppDefaultCenter is absent, only sends a
 * local broadcast.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;

import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ApiConnector;

public class GCMIntentService extends GCMBaseIntentService {
	public GCMIntentService(String senderId) {
		super(senderId);
	}

	public GCMIntentService() {
		this(PROJECT_ID);
	}

	private static final String TAG = "GCMReceiver";
	private static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Used both as the notification id and as the PendingIntent request code, so a later message
	 * adds a new notification instead of replacing the previous one; shared by all instances
	 * because it is static.
	 */
	public static int noti_id = 0;
	/**
	 * Vibration pattern: no initial delay, then vibrate for 1000 ms.
	 */
	long[] vib = new long[] {0, 1000};

	@Override
	@SuppressLint("NewApi")
	protected void onMessage(Context context, Intent intent) {
		// 푸시 발생 알림. 푸시 관련 데이터는 message 가 아닌 data에서 가져옴.
		Bundle b = intent.getExtras ();

		// 배달통 instance로부터 settting보기.
		SharedPreferences login_info = BdtApplication.getInstance ().getLoginInfo ();
		// Defaults to false, so "event" pushes appear only when the user has switched them on.
		boolean isPush = login_info.getBoolean ("gcm_push", false);
		String gcmMsg = "\ub450\uc190\uac00\ub77d\uc73c\ub85c \ub2f9\uaca8\uc8fc\uc138\uc694";
		String gcm_type = "";
		String s_code = "";
		String k_keyword = "";
		String img_url = "";
		String title = "\ubc30\ub2ec\ud1b5";
		// Each extra is turned into a string, and only the six known keys are kept; every key,
		// known or not, is logged.
		for (Iterator<String> iterator = b.keySet ().iterator (); iterator.hasNext ();) {
			String key = iterator.next ();
			String value = b.get (key).toString ();
			if ("msg".equals (key)) {
				gcmMsg = value;
			}
			if ("type".equals (key)) {
				gcm_type = value;
			}
			if ("s_code".equals (key)) {
				s_code = value;
			}
			if ("k_keyword".equals (key)) {
				k_keyword = value;
			}
			if ("img_url".equals (key)) {
				img_url = value;
			}
			if ("title".equals (key)) {
				title = value;
			}
			BLog.d (TAG, " onMessage. " + key + " : " + value);
		}

		// event가 아닐 경우에는 gcm_push 설정과 관계없이 동작함.
		if (!"event".equals (gcm_type)) {
			// Any type other than "event" is shown regardless of the user's push setting.
			isPush = true;
		}
		boolean issound = login_info.getBoolean ("gcm_sound", true);
		boolean isVib = login_info.getBoolean ("gcm_vib", true);

		// A message with no type is dropped even when display is allowed.
		if (isPush && !TextUtils.isEmpty (gcm_type)) {
			// 메세지를 받았을 때, 어플 설정값 안에서의 행동
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder (this);
			mBuilder.setSmallIcon (R.drawable.ic_launcher);
			mBuilder.setContentTitle (title);
			mBuilder.setTicker (gcmMsg);
			RemoteViews view = null;
			boolean isHigherJB;
			// API 16 and up uses a custom expanded RemoteViews; older versions fall back to
			// BigPictureStyle.
			if (Build.VERSION.SDK_INT >= 16) {
				isHigherJB = true;
			} else {
				isHigherJB = false;
			}

			if (img_url.length () > 0) {
				// 메세지를 이미지로 받았을 때
				mBuilder.setContentText ("\ub450\uc190\uac00\ub77d\uc73c\ub85c \ub2f9\uaca8\uc8fc\uc138\uc694");

				try {
					// The image is downloaded and decoded synchronously inside onMessage, before
					// the notification is posted.
					InputStream in = new URL (img_url).openStream ();
					Bitmap bm;
					try {
						bm = BitmapFactory.decodeStream (in);
					} finally {
						// The stream is closed even if decoding throws.
						in.close ();
					}

					WindowManager wm = (WindowManager) getSystemService (WINDOW_SERVICE);
					DisplayMetrics matrix = new DisplayMetrics ();
					wm.getDefaultDisplay ().getMetrics (matrix);
					int width = matrix.widthPixels;
					int w = bm.getWidth ();
					int h = bm.getHeight ();
					int destW;
					int destH;
					destW = width;
					// Scales to screen width and keeps the aspect ratio; for example, a 1080 px
					// screen and a 600x400 image give 1080*400/600 = 720 px height.
					destH = width * h / w;

					bm = Bitmap.createScaledBitmap (bm, destW, destH, false);
					if (isHigherJB) {
						// 4.1 이상, 멀티라인이 가능한 jb.
						if ((gcmMsg != null) && (gcmMsg.length () > 0)) {
							view = new RemoteViews (getPackageName (), R.layout.noti_img_text);
							view.setTextViewText (R.id.message, gcmMsg);
						} else {
							view = new RemoteViews (getPackageName (), R.layout.noti_img);
						}
						view.setImageViewBitmap (R.id.img, bm);
					} else {
						Bitmap icon_bm = BitmapFactory.decodeResource (getResources (), R.drawable.ic_launcher);

						// 큰 이미지를 위한 Instance. 이벤트를 위한 이미지와 텍스트.
						NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle ()
								.bigLargeIcon (icon_bm).bigPicture (bm).setSummaryText (gcmMsg);
						mBuilder.setStyle (style);
					}
				} catch (Exception e) {
					BLog.printStackTrace (TAG, e);
				}
			} else {
				NotificationCompat.BigTextStyle sss = new NotificationCompat.BigTextStyle ().bigText (gcmMsg)
						.setBigContentTitle (title);
				mBuilder.setContentText (gcmMsg);
				mBuilder.setStyle (sss);
			}
			mBuilder.setAutoCancel (true);
			// LED blinks in the brand colour, 3000 ms on and 3000 ms off.
			mBuilder.setLights (getResources ().getColor (R.color.bdt_orange), 3000, 3000);
			if (isVib) {
				mBuilder.setVibrate (vib);
			}
			if (issound) {
				mBuilder.setSound (RingtoneManager.getDefaultUri (RingtoneManager.TYPE_NOTIFICATION));
			}

			// The extras mirror the received fields; "type" is overwritten with "gcm_msg" and the
			// push type moves to "gcm_type".
			Intent resultIntent = new Intent (this, AppDefaultCenter.class);
			resultIntent.putExtra ("msg", gcmMsg);
			resultIntent.putExtra ("type", "gcm_msg");
			resultIntent.putExtra ("gcm_type", gcm_type);
			resultIntent.putExtra ("s_code", s_code);
			resultIntent.putExtra ("k_keyword", k_keyword);
			resultIntent.putExtra ("img_url", img_url);
			resultIntent.putExtra ("title", title);

			TaskStackBuilder stackBuilder = TaskStackBuilder.create (this);

			stackBuilder.addNextIntent (resultIntent);

			// The distinct request code keeps each notification's extras separate; FLAG_ONE_SHOT
			// lets the intent fire only once.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent (noti_id, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

			mBuilder.setContentIntent (resultPendingIntent);

			NotificationManager mNotificationManager = (NotificationManager) getSystemService (
					Context.NOTIFICATION_SERVICE);
			// 이미지 뷰가 없는 경우.
			if (view == null) {
				mNotificationManager.notify (noti_id, mBuilder.build ());
			} else {
				Notification no = mBuilder.build ();
				if (isHigherJB) {
					// The custom layout is applied after build because it replaces the expanded
					// view on the built Notification.
					no.bigContentView = view;
				}

				mNotificationManager.notify (noti_id, no);
			}
			noti_id++;
			updateLauncherBadge ();
		}
	}

	/**
	 * Keeps a running badge count in the "common" preferences, adding one per posted notification.
	 * It commits synchronously before broadcasting the new total together with the package and a
	 * launch class name.
	 */
	private void updateLauncherBadge() {
		SharedPreferences common = getSharedPreferences ("common", Context.MODE_MULTI_PROCESS);
		int count = common.getInt ("badge_count", 0) + 1;
		SharedPreferences.Editor e = common.edit ();
		e.putInt ("badge_count", count);
		e.commit ();
		Intent intent = new Intent ("android.intent.action.BADGE_COUNT_UPDATE");

		// This is the expected number that should be displayed next to your application icon.
		intent.putExtra ("badge_count", count);

		// This tells the service who we are.
		intent.putExtra ("badge_count_package_name", getPackageName ());

		// This is the class that Android needs to launch when the user clicks the icon.
		intent.putExtra ("badge_count_class_name", getPackageName () + ".Activity_Main");

		sendBroadcast (intent);
	}

	@Override
	protected void onError(Context context, String errorId) {
		BLog.d (TAG, "onError. errorId : " + errorId);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		BLog.d (TAG, "onRegistered. regId : " + regId);

		// 등록 결과가 왔을 때,
		// registration id값을 받고, 서버에 등록 값을 전송.

		AppDefaultCenter adc = AppDefaultCenter.defaultCenter ();
		// Without an AppDefaultCenter, the server is not contacted; in-process receivers of
		// "EXTRA_GCM_REGISTER" are notified instead.
		if (adc != null) {
			LocationInfo locationInfo = BdtLocationManager.getInstance ().getLocation ();

			// deviceToken 설정.
			BdtApplication.setDeviceToken (regId);

			String address = BdtApplication.getBaseUrl () + "Android_Push_Join.aspx";
			// Locale.ENGLISH makes %f write a dot as the decimal separator for latitude and
			// longitude; auth is sent empty.
			String post = String
					.format (Locale.ENGLISH,
							"identifier=%s&auth=&registration=%s&blind_yn=N&verName=%s&s_latitude=%f&s_longitude=%f&gcm_yn=Y&m_usrcode=%s",
							BdtApplication.getDeviceId_2 (), BdtApplication.getDeviceToken (),
							BdtApplication.getAppVersion (), locationInfo.latitude, locationInfo.longitude,
							BdtApplication.getInstance ().getLoginInfo ().getString ("m_usrcode", ""));
			ApiConnector ac = new ApiConnector (address, post, false);
			ac.start ();
		} else {
			LocalBroadcastManager.getInstance (context).sendBroadcast (new Intent ("EXTRA_GCM_REGISTER"));
		}
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		BLog.d (TAG, "onUnregistered. regId : " + regId);
	}
}
