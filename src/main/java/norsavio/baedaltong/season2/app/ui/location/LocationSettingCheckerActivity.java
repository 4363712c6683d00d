/*
 * Runs a chain of checks before location is used, and ends with RESULT_OK only when the last step
 * passes; every other path finishes with RESULT_CANCELED. Callers build the launch Intent with
 * createIntent, which carries the LocationRequest. onCreate either starts the permission screen or
 * calls checkPlayServices, which shows a Play services error dialog or moves on to
 * checkLocationSettings. The settings check runs asynchronously, and a resolvable failure hands
 * off to a system dialog whose answer comes back through onActivityResult, as the other steps'
 * answers do. The settingsCheckPending and dialog fields tell onSaveInstanceState whether a step
 * must be restarted after recreation.
 */
package norsavio.baedaltong.season2.app.ui.location;

import timber.log.Timber;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;

import norsavio.baedaltong.season2.app.base.BaseActivityV2;
import norsavio.baedaltong.season2.app.base.controller.BaseViewModelV2;
import norsavio.baedaltong.season2.app.helper.activity.PermissionUtilActivity;

public class LocationSettingCheckerActivity extends BaseActivityV2 {
    /**
     * Extra key under which createIntent stores the LocationRequest; buildLocationSettingsRequest
     * reads it back with the same key.
     */
    private static final String EXTRA_LOCATION_REQUEST = LocationSettingCheckerActivity.class.getName();

    private static final String STATE_RESTART_CHECKS = "restart_checks";

    private Dialog dialog = null;

    /**
     * True from the start of an asynchronous settings check until either of its listeners runs; it
     * is saved so a recreated instance restarts the checks.
     */
    private boolean settingsCheckPending = false;

    public static Intent createIntent(Context context, LocationRequest request) {
        Intent intent = new Intent(context, LocationSettingCheckerActivity.class);
        intent.putExtra(EXTRA_LOCATION_REQUEST, request);
        return intent;
    }

    @Override
    protected BaseViewModelV2 createViewModel(BaseViewModelV2.BaseRepo repo) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the default result: any path that reaches finish() without going through
        // finishWithSuccess leaves the caller with RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        // On recreation only a dialog or settings check lost with the old instance is started
        // again. A request already in flight still reports to onActivityResult.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(STATE_RESTART_CHECKS)) {
                checkPlayServices();
            }
        } else {
            // Without both location permissions nothing is checked yet; the checks wait on
            // PermissionUtilActivity.start instead.
            if (PermissionUtilActivity.hasPermissions(this,
                    new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})) {
                checkPlayServices();
            } else {
                PermissionUtilActivity.start(this,
                        new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION"});
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores true when a settings check is in flight or the Play services dialog is showing,
        // which is the flag onCreate reads to restart checkPlayServices.
        outState.putBoolean(STATE_RESTART_CHECKS,
                settingsCheckPending || (dialog != null && dialog.isShowing()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the Play services dialog from outliving the destroyed activity's
        // window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each step moves on only with RESULT_OK. 1023 is the request code of the settings
        // resolution and ends in success, and 1024 is the request code of the Play services error
        // dialog and leads to the settings check. Any other code or result, such as a cancelled
        // resolution, finishes with the RESULT_CANCELED set in onCreate.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            checkPlayServices();

        } else if (requestCode == 1023 && resultCode == RESULT_OK) {
            finishWithSuccess();

        } else if (requestCode == 1024 && resultCode == RESULT_OK) {
            checkLocationSettings();

        } else {
            finish();
        }
    }

    private LocationSettingsRequest buildLocationSettingsRequest() {
        Intent intent = getIntent();
        // A missing intent or a missing request extra gives null, which checkLocationSettings
        // turns into a cancelled finish.
        if (intent == null) {
            return null;
        }

        LocationRequest locationRequest = intent.getParcelableExtra(EXTRA_LOCATION_REQUEST);
        if (locationRequest == null) {
            return null;
        }

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        return builder.build();
    }

    private void checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // A null dialog means getErrorDialog had nothing to show, and leads straight to the
        // settings check; cancelling a shown dialog finishes the activity.
        dialog = googleApiAvailability.getErrorDialog(this, result, 1024, dialog1 -> {
            finish();
        });

        if (dialog != null) {
            dialog.show();
        } else {
            checkLocationSettings();
        }
    }

    private void checkLocationSettings() {
        LocationSettingsRequest request = buildLocationSettingsRequest();
        if (request == null) {
            finish();
            return;
        }

        // The listeners are scoped to this activity, and both clear the pending flag, so
        // onSaveInstanceState reports only a check that is still waiting for its answer.
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(request);
        settingsCheckPending = true;
        task.addOnSuccessListener(this, result -> {
                    settingsCheckPending = false;
                    finishWithSuccess();
                })
                .addOnFailureListener(this, e -> {
                    settingsCheckPending = false;
                    handleSettingsError(e);
                });
    }

    private void handleSettingsError(Exception e) {
        // Only ApiException carries a status code; any other failure ends the chain as cancelled.
        if (!ApiException.class.isInstance(e)) {
            finish();
            return;
        }

        ApiException exception = (ApiException) e;
        int statusCode = exception.getStatusCode();
        switch (statusCode) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                if (ResolvableApiException.class.isInstance(e)) {
                    ResolvableApiException rae = (ResolvableApiException) e;
                    // Show the dialog by calling startResolutionForResult(), and check the
                    // result in onActivityResult().
                    try {
                        rae.startResolutionForResult(LocationSettingCheckerActivity.this, 1023);
                        // Returning keeps the activity open while the resolution dialog runs; a
                        // SendIntentException is logged and falls through to the finish below.
                        return;
                    } catch (IntentSender.SendIntentException sie) {
                        Timber.w(sie.getMessage());
                    }
                }
                break;
            default:
                // Location settings are not satisfied. However, we have no way to fix the
                // settings so we won't show the dialog.
                Timber.w("Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                break;
        }

        finish();
    }
}
