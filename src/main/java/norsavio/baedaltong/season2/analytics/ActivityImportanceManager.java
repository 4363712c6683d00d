/*
 * Decides when to call BdtApplication.openTuneSdk by tracking the activity lifecycle by hand below
 * API 14, where the platform lifecycle callbacks do not exist. On API 14 and later, resume and
 * pause return at once and only the counter changes. Callers must report create, resume, pause and
 * destroy for each activity. Pause records a snapshot of the activity and the live count. The next
 * resume calls openTuneSdk when there is no snapshot, or when the snapshot matches the resumed
 * activity exactly.
 */
package norsavio.baedaltong.season2.analytics;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.log.BLog;

public class ActivityImportanceManager {
    private static final String TAG = "ActivityImportanceManager";

    /**
     * Snapshot of the activity paused last: its identity hash, local class name, package and the
     * activity count at that moment.
     */
    public static class BdtActivityInfo {
        public int hashCode;
        public String localActivityName = "";
        public String packageName = "";
        public int numActivities;
    }

    /**
     * Static, so it is shared by every caller; null means no pause has been recorded since start
     * or since the count last dropped to zero.
     */
    private static BdtActivityInfo sLastActivityInfo = null;
    private static int sActivityCount = 0;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation guarantees that happens once.
     */
    private static class ActivityImportanceHolder {
        public static final ActivityImportanceManager sInstance = new ActivityImportanceManager();
    }

    public static ActivityImportanceManager getInstance() {
        return ActivityImportanceHolder.sInstance;
    }

    public void onActivityCreated() {
        BLog.d(TAG,"onActivityCreated");
        sActivityCount++;
    }

    public void onActivityResumed(Activity activity) {
        BLog.d(TAG,"onActivityResumed");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }

        if (activity == null) {
            BLog.d(TAG, "Please check object!, activity is null");
            return;
        }

        boolean isChangeState = false;
        if (sLastActivityInfo == null) {
            isChangeState = true;
            BLog.d(TAG, "call first running application!");
        } else {
            // Example: A pauses with count 2 and then A resumes with the count still 2, which
            // gives true and openTuneSdk runs. If B had been created meanwhile, the count would be
            // 3 and the hash would differ, giving false.
            isChangeState = checkInfo(sLastActivityInfo, activity, sActivityCount);
        }

        if (isChangeState) {
            BLog.d(TAG, "call update state! activity : " + activity.toString());
            BdtApplication.getInstance().openTuneSdk(activity);
        } else {
            BLog.d(TAG, "already update state! activity : " + activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        BLog.d(TAG,"onActivityPaused");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }

        if (activity == null) {
            BLog.d(TAG, "Please check object!, activity is null");
            return;
        }

        sLastActivityInfo = new BdtActivityInfo();
        sLastActivityInfo.hashCode = activity.hashCode();
        sLastActivityInfo.localActivityName = activity.getLocalClassName();
        sLastActivityInfo.packageName = activity.getPackageName();
        sLastActivityInfo.numActivities = sActivityCount;

        if (activity != null) {
            BLog.d(TAG, activity.getLocalClassName() + " : " + "count = " + sActivityCount);
        }
    }

    public void onActivityDestroyed() {
        BLog.d(TAG,"onActivityDestroyed");
        sActivityCount--;
        // Clearing the snapshot once no activity is left makes the next resume act as a first run
        // and call openTuneSdk again. Using <= 0 also covers a count pushed below zero when
        // destroys outnumber creates.
        if (sActivityCount <= 0 && sLastActivityInfo != null) {
            sLastActivityInfo = null;
        }
    }

    /**
     * Returns true only when every field matches: the same instance hash, the same non-empty local
     * class name and package, and an unchanged activity count. Any difference, or an empty stored
     * name, returns false.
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
