/*
 * Platform-callback version of the same tracking, marked for API 14, the level that introduced
 * ActivityLifecycleCallbacks. It counts created minus destroyed activities and snapshots each
 * activity as it pauses. On resume it calls BdtApplication.openTuneSdk when no snapshot exists, or
 * when the resumed activity is the same instance, with the same names and count, as the one last
 * paused. Moving to a different screen therefore never triggers the call, while coming back to the
 * screen paused last does. State is static and shared by every handler instance.
 */
package norsavio.baedaltong.season2.analytics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.log.BLog;

@TargetApi(14)
public class BdtLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "BdtLifecycleHandler";

    /**
     * Separate copy of the snapshot type in ActivityImportanceManager; the two classes keep
     * independent state.
     */
    public static class BdtActivityInfo {
        public int hashCode;
        public String localActivityName = "";
        public String packageName = "";
        public int numActivities;
    }

    private static BdtActivityInfo sLastActivityInfo = null;
    private static int sActivityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sActivityCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            BLog.d(TAG, "Please check object!, activity is null");
            return;
        }

        boolean isChangeState = false;
        if (sLastActivityInfo == null) {
            isChangeState = true;
            BLog.d(TAG, "call first running application!");
        } else {
            // Example: the user leaves the app from A and returns, so A resumes with the count
            // still 1 and the snapshot matches, giving true. Opening B from A instead raises the
            // count to 2 with a different hash, giving false.
            isChangeState = checkInfo(sLastActivityInfo, activity, sActivityCount);
        }

        if (isChangeState) {
            BLog.d(TAG, "call update state! activity : " + activity.toString());
            BdtApplication.getInstance().openTuneSdk(activity);
        } else {
            BLog.d(TAG, "already update state! activity : " + activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Overwritten on every pause, so the next resume is compared only with the most recently
        // paused activity.
        sLastActivityInfo = new BdtActivityInfo();
        sLastActivityInfo.hashCode = activity.hashCode();
        sLastActivityInfo.localActivityName = activity.getLocalClassName();
        sLastActivityInfo.packageName = activity.getPackageName();
        sLastActivityInfo.numActivities = sActivityCount;

        if (activity != null) {
            BLog.d(TAG, activity.getLocalClassName() + " : " + "count = " + sActivityCount);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sActivityCount--;
        // Only an exact zero clears the snapshot here, unlike the <= 0 check in
        // ActivityImportanceManager; after clearing, the next resume counts as a first run.
        if (sActivityCount == 0 && sLastActivityInfo != null) {
            sLastActivityInfo = null;
        }
    }

    /**
     * Every check must pass for true. The null guards return false, while the caller already
     * treats a null snapshot as a first run before reaching here.
     */
    private boolean checkInfo(BdtActivityInfo oldInfo, Activity newInfo, int numActivities) {
        if (oldInfo == null) {
            BLog.d(TAG, "oldInfo is null");
            return false;
        }

        if (newInfo == null) {
            BLog.d(TAG, "newInfo is null");
            return false;
        }

        if (oldInfo.hashCode != newInfo.hashCode()) {
            BLog.d(TAG, "oldInfo.hashCode : " + oldInfo.hashCode + " , newInfo.hashCode() : " + newInfo.hashCode());
            return false;
        }

        if (TextUtils.isEmpty(oldInfo.localActivityName) || !oldInfo.localActivityName.equals(newInfo.getLocalClassName())) {
            BLog.d(TAG, "oldInfo.localActivityName : " + oldInfo.localActivityName + " , newInfo.getLocalClassName  : " + newInfo.getLocalClassName());
            return false;
        }

        if (TextUtils.isEmpty(oldInfo.packageName) || !oldInfo.packageName.equals(newInfo.getPackageName())) {
            BLog.d(TAG, "oldInfo.packageName : " + oldInfo.packageName + " , newInfo.getPackageName  : " + newInfo.getPackageName());
            return false;
        }

        if (oldInfo.numActivities != numActivities) {
            BLog.d(TAG, "oldInfo.numActivities : " + oldInfo.numActivities + " , numActivities : " + numActivities);
            return false;
        }

        return true;
    }
}
