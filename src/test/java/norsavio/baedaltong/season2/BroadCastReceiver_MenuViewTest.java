/*
 * Drives the app's older version against a local backend to check the call popup. Setup starts the
 * backend and the driver, then registers a dialler activity. The test taps a shop's call button,
 * fakes the phone going off hook, confirms the popup's question and checks that the shop's leaflet
 * page loads. Teardown closes the driver before the backend.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call popup: a shop with a leaflet is called from its screen; once the phone goes off hook
 * (the system's PHONE_STATE broadcast), BroadCastReceiver_MenuView asks whether to show the menu,
 * and Call_MenuView shows the shop's leaflet during the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class BroadCastReceiver_MenuViewTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        // the device's dialler
        Context app = RuntimeEnvironment.getApplication();
        // The dialler is registered for ACTION_CALL with the tel scheme and the default category,
        // so the package manager has an activity to resolve the call button's intent to.
        ComponentName dialler = new ComponentName("com.android.dialer", "com.android.dialer.CallActivity");
        IntentFilter call = new IntentFilter(Intent.ACTION_CALL);
        call.addDataScheme("tel");
        call.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialler, call);
    }

    @After
    public void stopBackend() {
        // The null checks cover a setup that failed before the driver or the backend was assigned.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void leafletShowsDuringTheCall() {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity home = driver.tap(driver.find(AppDelegate.class.getName()), R.id.btn_category_c01);
        Activity detail = driver.tapText(home, "강남 만리장성");
        driver.tap(detail, R.id.storedetail_bottom_call_btn);
        // The dial intent is the last one the driver recorded for other apps, and its data holds
        // the shop's number.
        Intent dial = driver.otherApps.get(driver.otherApps.size() - 1);
        assertEquals("tel:02-555-1002", dial.getDataString());

        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package, and its extra carries the off-hook
        // state that the receiver answers.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(app.getPackageName())
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        // Running the detail screen lets the receiver's popup start, and the popup becomes the
        // activity the driver returns.
        Activity popup = driver.run(detail);
        assertTrue(popup instanceof BroadCastReceiverPopup);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("메뉴보기 화면으로 이동하시겠습니까?"));

        // button1 is the dialog's positive button. Confirming it opens the menu view, which loads
        // the leaflet page with the shop code S1002 as its id.
        Activity menu = driver.tapDialog(android.R.id.button1);
        assertTrue(menu instanceof Call_MenuView);
        assertEquals("https://m.menu.example/api/Menuweb_default.php?id=S1002",
                shadowOf((WebView) menu.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
