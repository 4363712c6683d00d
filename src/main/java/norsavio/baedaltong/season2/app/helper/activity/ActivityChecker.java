package norsavio.baedaltong.season2.app.helper.activity;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;

/**
 * Tells whether an activity or fragment can still take UI work: the activity exists and is
 * neither finishing nor destroyed; the fragment is added, not being removed, and its activity
 * passes the same check. The several names the callers use all mean this one check.
 */
public class ActivityChecker {

    private ActivityChecker() {
    }

    public static boolean isAvailable(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists from API 17.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    public static boolean isAvailable(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving() && isAvailable(fragment.getActivity());
    }

    public static boolean isAlive(Activity activity) {
        return isAvailable(activity);
    }

    public static boolean isAlive(Fragment fragment) {
        return isAvailable(fragment);
    }

    public static boolean isValid(Activity activity) {
        return isAvailable(activity);
    }

    public static boolean isActive(Activity activity) {
        return isAvailable(activity);
    }

    public static boolean check(Activity activity) {
        return isAvailable(activity);
    }
}
