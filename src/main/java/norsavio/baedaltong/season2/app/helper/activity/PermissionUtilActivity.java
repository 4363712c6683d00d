/*
 * Started through start(), or requestPermissions, which does the same, with the permissions in an
 * intent extra. onCreate finishes at once with RESULT_OK when nothing is missing; otherwise it
 * asks the system, and onRequestPermissionsResult turns the answer into a result code and
 * finishes. hasPermissions, and checkPermissions, which does the same, is a plain check that
 * starts nothing.
 */
package norsavio.baedaltong.season2.app.helper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * A screen without a view that asks for runtime permissions and reports back to the activity
 * that started it under request code 1002: RESULT_OK when every permission was granted,
 * RESULT_CANCELED otherwise.
 */
public class PermissionUtilActivity extends Activity {
    public static final int REQUEST_CODE = 1002;
    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void start(Activity activity, String[] permissions) {
        Intent intent = new Intent(activity, PermissionUtilActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        // The caller receives the answer in its own onActivityResult under REQUEST_CODE.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        start(activity, permissions);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // The loop stops at the first permission that is not granted, and an empty array counts as
        // all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing extra is treated as having nothing to ask, so the caller gets RESULT_OK.
        if (permissions == null || hasPermissions(this, permissions)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // After a configuration change the request is still pending; it is not asked again.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array starts the flag at false and so gives RESULT_CANCELED. Otherwise a
        // single denial clears it, so [GRANTED, DENIED] gives RESULT_CANCELED.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
