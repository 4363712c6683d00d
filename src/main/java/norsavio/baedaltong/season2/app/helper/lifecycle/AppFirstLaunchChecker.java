/*
 * Counts launches per app version in a private SharedPreferences file and notifies the listener
 * once for each version. checkFirstLaunch reads the installed versionName and works out whether it
 * differs from the stored one. It then adds one to a counter keyed by the version string itself,
 * saves the version, and calls the listener only when that counter reaches 1.
 */
package norsavio.baedaltong.season2.app.helper.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import timber.log.Timber;

public class AppFirstLaunchChecker {

    private OnAppFirstLaunchListener listener;
    private Context context;

    @FunctionalInterface
    public interface OnAppFirstLaunchListener {
        void onFirstLaunch(String version, boolean showLog);
    }

    public AppFirstLaunchChecker(Context context, OnAppFirstLaunchListener listener) {
        this.listener = listener;
        // Keeps the application context, so the checker does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void checkFirstLaunch() {
        SharedPreferences prefs = context.getSharedPreferences("first_start_app", Context.MODE_PRIVATE);
        String currentVersion = "";
        try {
            currentVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, e.getMessage());
            // If the package lookup fails, the method returns without reading or writing
            // preferences and without calling the listener.
            return;
        }

        boolean isNewVersion= false;
        String pastVersionName = prefs.getString("app_version", "");

        // A missing legacy flag counts as true, so the stored version name decides. A stored false
        // forces the new-version result and removes the flag, so this branch can run at most once.
        if (prefs.getBoolean("is_first_start_appboy_app", true)) {
            isNewVersion = !pastVersionName.equals(currentVersion);

        } else {
            // 플래그가 false로 남아 있으면 새 버전으로 본다
            isNewVersion = true;

            //appboy 플래그 삭제
            prefs.edit().remove("is_first_start_appboy_app").apply();
        }

        int launchCount = prefs.getInt(currentVersion, 0);
        launchCount++;

        prefs.edit().putInt(currentVersion, launchCount).apply();
        prefs.edit().putString("app_version", currentVersion).apply(); //update old version name


        // first
        if (launchCount == 1) {
            listener.onFirstLaunch(currentVersion, isNewVersion);
        }
    }

}
