/*
 * Runs the receiver and the app's start against a LocalBackend, with a fresh AppDriver pointing
 * the app at it before each test. Both are closed after each test. The single test sends the
 * broadcast, reads the preferences the receiver wrote, then starts the older version and checks
 * the visit flag.
 */
package norsavio.baedaltong.season2.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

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
 * The install referrer: the store's INSTALL_REFERRER broadcast reaches BdtInstallReceiver, which
 * keeps the ad source; the first start of the older version marks that source's visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class BdtInstallReceiverTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
    }

    @After
    public void stopBackend() {
        // The null checks cover a setUp that threw before assigning; the driver is closed first,
        // so its activities are destroyed before the backend goes down.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void referrerIsKeptAndItsVisitMarked() {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage keeps delivery within this app's receivers. The assertion below expects
        // utm_source and utm_medium joined as "naver-cpc", with utm_campaign not part of the kept
        // source.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=naver&utm_medium=cpc&utm_campaign=spring"));
        // Idling the main looper delivers the broadcast, so the receiver has written its
        // preferences before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences referrer = app.getSharedPreferences("referrer", Context.MODE_PRIVATE);
        assertEquals("naver-cpc", referrer.getString("source", null));
        // Only that a time was stored is checked: any positive value passes.
        assertTrue(referrer.getLong("source_time", 0) > 0);

        driver.startOldVersion(backend.data().regions().get(0));
        assertTrue(referrer.getBoolean("source_visit", false));
    }
}
