/*
 * Static wrappers around Appboy user and event calls. Each one fetches the Appboy instance from
 * the given context, catches any exception and logs it with Timber, so callers get no error back.
 * Attribute setters write to whichever user getCurrentUser returns at call time.
 */
package norsavio.baedaltong.season2.app.manager.tracking.appboy;

import android.content.Context;

import com.appboy.Appboy;
import com.appboy.enums.NotificationSubscriptionType;

import timber.log.Timber;

/**
 * @Class AppboyWrapper
 */

public class AppboyWrapper {

    /**
     * Tag used by every catch block.
     */
    private static final String TAG = "AppboyWrapper";

    private AppboyWrapper() {

    }


    /**
     * The user is switched first and requestImmediateDataFlush() is called right after, so the
     * change goes out together with it.
     */
    public static void changeUser(Context context, String userId) {
        try {
            Appboy.getInstance(context).changeUser(userId);
            Appboy.getInstance(context).requestImmediateDataFlush();
        } catch (Exception ex) {
            // Errors are logged and swallowed, so a failed user switch gives the caller no sign.
            Timber.tag(TAG).e(ex, ex.getMessage());
        }
    }

    public static void setCustomStringAttribute(Context context, String key, String value) {
        try {
            Appboy.getInstance(context).getCurrentUser().setCustomUserAttribute(key, value);
        } catch (Exception ex) {
            Timber.tag(TAG).e(ex, ex.getMessage());
        }
    }

    public static void setCustomBooleanAttribute(Context context, String key, boolean value) {
        try {
            Appboy.getInstance(context).getCurrentUser().setCustomUserAttribute(key, value);
            // Only the "app_push_opt_in" key also changes the push subscription: true maps to
            // OPTED_IN and false to UNSUBSCRIBED. A null key makes equals throw, and that
            // exception is caught below.
            if (key.equals("app_push_opt_in")) {
                if (value) {
                    Appboy.getInstance(context).getCurrentUser().setPushNotificationSubscriptionType(NotificationSubscriptionType.OPTED_IN);
                } else {
                    Appboy.getInstance(context).getCurrentUser().setPushNotificationSubscriptionType(NotificationSubscriptionType.UNSUBSCRIBED);
                }
            }
            Appboy.getInstance(context).requestImmediateDataFlush();  // 업데이트된 정보에대한 물리적 전송(서버 업데이트)
        } catch (Exception ex) {
            Timber.tag(TAG).e(ex, ex.getMessage());
        }
    }

    /**
     * Unlike changeUser and setCustomBooleanAttribute, this setter does not call
     * requestImmediateDataFlush() afterwards, and neither do the other setters below.
     */
    public static void setCustomIntAttribute(Context context, String key, int value) {
        try {
            // This is the int overload; the long and String setters follow the same pattern.
            Appboy.getInstance(context).getCurrentUser().setCustomUserAttribute(key, value);
        } catch (Exception ex) {
            Timber.tag(TAG).e(ex, ex.getMessage());
        }
    }

    public static void setFirstName(Context context, String firstName) {
        try {
            Appboy.getInstance(context).getCurrentUser().setFirstName(firstName);
        } catch (Exception ex) {
            Timber.tag(TAG).e(ex, ex.getMessage());
        }
    }

    public static void setLastName(Context context, String lastName) {
        try {
            Appboy.getInstance(context).getCurrentUser().setLastName(lastName);
        } catch (Exception ex) {
            Timber.tag(TAG).e(ex, ex.getMessage());
        }
    }

    public static void setCustomLongAttribute(Context context, String key, long value) {
        try {
            Appboy.getInstance(context).getCurrentUser().setCustomUserAttribute(key, value);
        } catch (Exception ex) {
            Timber.tag(TAG).e(ex, ex.getMessage());
        }
    }

    public static void setEmail(Context context, String email) {
        try {
            Appboy.getInstance(context).getCurrentUser().setEmail(email);
        } catch (Exception ex) {
            Timber.tag(TAG).e(ex, ex.getMessage());
        }
    }

    public static void logCustomEvent(Context context, String customEvent) {
        try {
            // Logs the event name only, with no properties attached.
            Appboy.getInstance(context).logCustomEvent(customEvent);
        } catch (Exception ex) {
            Timber.tag(TAG).e(ex, ex.getMessage());
        }
    }
}
