package norsavio.baedaltong.season2.app.manager.tracking.appboy;

import android.content.Context;

import com.appboy.a_2;
import com.appboy.enums.NotificationSubscriptionType;

/**
 * @Class AppboyWrapper
 */

public class AppboyWrapper {

    private static final String TAG = "AppboyWrapper";

    private AppboyWrapper() {

    }


    /**
     * The user is switched first and e() is called right after, so the change goes out together
     * with it.
     */
    public static void changeUser(Context context, String userId) {
        try {
            a_2.a(context).c(userId);
            a_2.a(context).e();
        } catch (Exception ex) {
            f.a.a_2.a(TAG).a(ex, ex.getMessage());
        }
    }

    public static void setCustomStringAttribute(Context context, String key, String value) {
        try {
            a_2.a(context).f().a(key, value);
        } catch (Exception ex) {
            f.a.a_2.a(TAG).a(ex, ex.getMessage());
        }
    }

    /**
     * The key "app_push_opt_in" also sets the notification subscription: true gives OPTED_IN and
     * false gives UNSUBSCRIBED. A null key fails at equals and ends in the catch.
     */
    public static void setCustomBooleanAttribute(Context context, String key, boolean value) {
        try {
            a_2.a(context).f().a(key, value);
            if (key.equals("app_push_opt_in")) {
                if (value) {
                    a_2.a(context).f().b(NotificationSubscriptionType.OPTED_IN);
                } else {
                    a_2.a(context).f().b(NotificationSubscriptionType.UNSUBSCRIBED);
                }
            }
            a_2.a(context).e();  // 업데이트된 정보에대한 물리적 전송(서버 업데이트)
        } catch (Exception ex) {
            f.a.a_2.a(TAG).a(ex, ex.getMessage());
        }
    }

    /**
     * Unlike changeUser and setCustomBooleanAttribute, this setter does not call e() afterwards,
     * and neither do the other setters below.
     */
    public static void setCustomIntAttribute(Context context, String key, int value) {
        try {
            a_2.a(context).f().a(key, value);
        } catch (Exception ex) {
            f.a.a_2.a(TAG).a(ex, ex.getMessage());
        }
    }

    public static void setFirstName(Context context, String firstName) {
        try {
            a_2.a(context).f().i(firstName);
        } catch (Exception ex) {
            f.a.a_2.a(TAG).a(ex, ex.getMessage());
        }
    }

    public static void setLastName(Context context, String lastName) {
        try {
            a_2.a(context).f().h(lastName);
        } catch (Exception ex) {
            f.a.a_2.a(TAG).a(ex, ex.getMessage());
        }
    }

    public static void setCustomLongAttribute(Context context, String key, long value) {
        try {
            a_2.a(context).f().a(key, value);
        } catch (Exception ex) {
            f.a.a_2.a(TAG).a(ex, ex.getMessage());
        }
    }

    public static void setEmail(Context context, String email) {
        try {
            a_2.a(context).f().j(email);
        } catch (Exception ex) {
            f.a.a_2.a(TAG).a(ex, ex.getMessage());
        }
    }

    public static void logCustomEvent(Context context, String customEvent) {
        try {
            a_2.a(context).a(customEvent);
        } catch (Exception ex) {
            f.a.a_2.a(TAG).a(ex, ex.getMessage());
        }
    }
}
