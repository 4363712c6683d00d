package norsavio.baedaltong.season2.quickcircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QuickCircle cover: closed over the phone, it shows the shops near the device's place
 * (Search_near_Main.aspx) in QCircleActivity; opened (the cover's broadcast), it hands the shop
 * shown on to AppDefaultCenter, the app's own start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class QCircleActivityTest {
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
    public void nearShopsOnTheCoverThenTheAppWhenOpened() {
        Context app = RuntimeEnvironment.getApplication();
        // the app ran before (ApiConnector hands its answers on only while AppDefaultCenter is alive); then the cover closes
        driver.startOldVersion(backend.data().regions().get(0));
        Activity cover = driver.run(driver.launch(new Intent(app, QCircleNaverMapActivity.class)));
        // LocationUtil hands the fix on after its 5 s time-out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        cover = driver.run(cover);
        assertTrue(cover instanceof QCircleActivity);
        assertTrue(backend.requests().contains("POST /bs2/search_near_main.aspx"));
        // the first page is the cover's own; the next one shows the nearest shop
        driver.tap(cover, R.id.img_next);
        String shown = AppDriver.shownTexts(cover.getWindow().getDecorView());
        assertTrue(shown, shown.contains("역삼 바삭치킨"));

        app.sendBroadcast(new Intent(QCircleUtils.ACTION_ACCESSORY_COVER_EVENT)
                .putExtra(QCircleUtils.EXTRA_ACCESSORY_COVER_STATE, QCircleUtils.EXTRA_ACCESSORY_COVER_OPENED));
        shadowOf(Looper.getMainLooper()).idle();
        // the app comes up on the shop the cover showed
        Intent opened = shadowOf((android.app.Application) app).peekNextStartedActivity();
        assertEquals(AppDefaultCenter.class.getName(), opened.getComponent().getClassName());
        assertEquals("S1001", opened.getStringExtra("s_code"));
        assertEquals("store", opened.getStringExtra("gcm_type"));
        assertTrue(cover.isFinishing());
    }
}
