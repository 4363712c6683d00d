/*
 * Checks finding the current location from the place setting screen. devicePosition switches the
 * location providers on and feeds a position to Robolectric's location manager shadow, and the
 * Play services shadows in the config replace the availability check, the fused provider and the
 * settings client. The first test puts the device slightly north of a known region and expects a
 * reverse geocode request, the region's address on the detail screen, and that region saved as the
 * place. The second starts with GPS off and expects the settings checker to run first. The third
 * uses a point outside the backend's addresses and expects the not-found layout with nothing
 * stored.
 */
package norsavio.baedaltong.season2.app.ui.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.model.PlaceResult;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.place.PlaceData;
import norsavio.baedaltong.season2.app.ui.place.PlaceDetailSettingActivity;
import norsavio.baedaltong.season2.app.ui.place.PlaceSettingJobTest;
import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.databinding.FragmentPlaceDetailSettingV2Binding;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.PlayServicesShadows;

import static norsavio.baedaltong.season2.app.ui.place.PlaceSettingJobTest.openPlaceSetting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The current location from the place setting: the device's position (Robolectric's location
 * shadows) reaches LocationGetterFragment through the fused location provider, and the place
 * found there (geocode/reverse) becomes the stored place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesShadows.ShadowGoogleApiAvailability.class, PlayServicesShadows.ShadowFusedLocationProviderClient.class,
        PlayServicesShadows.ShadowSettingsClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class LocationJobTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
    }

    @After
    public void stopBackend() {
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void currentLocationBecomesThePlace() {
        BackendData.Region region = backend.data().regions().get(1);
        // The latitude is moved 0.001 degrees off the region's own point; the test still expects
        // that region, and the saved point must keep the offset.
        devicePosition(region.latitude + 0.001, region.longitude);
        Activity setting = openPlaceSetting(driver);

        System.out.println("<<< tap \"find current location\"");
        setting.findViewById(R.id.find_current_location_button).performClick();
        Activity detail = driver.run(setting);
        assertEquals(PlaceDetailSettingActivity.class, detail.getClass());
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /geocode/reverse"));
        FragmentPlaceDetailSettingV2Binding binding = binding(detail);
        // The description is expected to be sido, sigugun and dongmyun joined by single spaces.
        assertEquals(region.sido + " " + region.sigugun + " " + region.dongmyun, binding.descriptionText.getText().toString());
        System.out.println("<<< tap \"" + binding.saveButton.getText() + "\" twice");
        binding.saveButton.performClick();
        binding.saveButton.performClick();
        Activity top = driver.run(detail);

        assertEquals(PlaceSettingJobTest.MAIN, top.getClass().getName());
        PlaceResult.PlaceItem saved = Provider.get(PlaceData.class).getPlaceItem();
        assertEquals(region.dongmyun, saved.getLaw().getDongmyun());
        // The 1e-9 tolerance compares the stored latitude with the offset one, so saving the
        // region's own point instead would fail.
        assertEquals(region.latitude + 0.001, saved.getPoint().getLatitude(), 1e-9);
    }

    /** location switched off: the settings check asks the system to turn it on, and the user agrees */
    @Test
    public void settingsCheckTurnsLocationOn() {
        BackendData.Region region = backend.data().regions().get(0);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only GPS is switched off here; devicePosition later switches both providers on again.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity setting = openPlaceSetting(driver);

        System.out.println("<<< tap \"find current location\" with location off");
        setting.findViewById(R.id.find_current_location_button).performClick();
        driver.settle();
        // The checker activity is taken from the queue of started activities and launched by hand.
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocationSettingCheckerActivity.class.getName(), check.getComponent().getClassName());
        Activity checker = driver.launch(check);
        driver.settle();
        Intent system = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The checker must have asked for the system's location settings, identified by the
        // resolution action that the settings-client shadow uses.
        assertEquals("the system's location settings", PlayServicesShadows.RESOLUTION_ACTION, system.getAction());
        System.out.println("<<< the user turns location on");
        devicePosition(region.latitude, region.longitude);
        // devicePosition runs first, so a position is ready when the checker gets RESULT_OK as the
        // user's agreement.
        shadowOf(checker).callOnActivityResult(1023, Activity.RESULT_OK, null);
        Activity detail = driver.run(checker);

        assertEquals(PlaceDetailSettingActivity.class, detail.getClass());
        assertEquals(region.sido + " " + region.sigugun + " " + region.dongmyun, binding(detail).descriptionText.getText().toString());
    }

    /** a point outside the known addresses: the detail screen says no place was found there, nothing is stored */
    @Test
    public void pointOutsideTheAddressesFindsNoPlace() {
        // A reverse geocode is still requested for this point; only its result is empty.
        devicePosition(33.0, 150.0);
        Activity setting = openPlaceSetting(driver);

        setting.findViewById(R.id.find_current_location_button).performClick();
        Activity detail = driver.run(setting);

        assertEquals(PlaceDetailSettingActivity.class, detail.getClass());
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /geocode/reverse"));
        assertEquals(View.VISIBLE, binding(detail).notFindLocationLayout.getVisibility());
        // Nothing was saved, so the stored address stays empty.
        assertTrue(Provider.get(PlaceData.class).isAddressEmpty());
    }

    static FragmentPlaceDetailSettingV2Binding binding(Activity detail) {
        // The detail screen's views live in the fragment in R.id.container, so the binding is
        // fetched from that fragment's root view.
        return DataBindingUtil.getBinding(((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.container).getView());
    }

    /** location switched on and the device at that point */
    static void devicePosition(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched on, which also undoes the GPS switch-off from the settings
        // test.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10f);
        // The fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        // The position is reported through Robolectric's location manager shadow.
        shadowOf(manager).simulateLocation(location);
    }
}
