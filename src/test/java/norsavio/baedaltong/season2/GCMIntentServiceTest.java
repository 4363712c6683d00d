/*
 * Runs the older app's push path end to end against a local backend started fresh for each test.
 * One test feeds a shop message to the push service, reads the single notification it posts, then
 * starts the app with the intent that notification would fire and expects that shop's detail
 * screen. The other test hands a push intent to a start screen that is already running and expects
 * the same shop to open. Teardown closes the driver before the backend.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's push: a GCM message about a shop reaches GCMIntentService, which posts its
 * notification; tapping it opens AppDefaultCenter, and the older version opens the shop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class GCMIntentServiceTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        // Each test gets a new backend and a driver bound to it, so the requests and data checked
        // belong to this test only.
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
    }

    @After
    public void stopBackend() {
        // Both fields are checked for null because teardown still runs when start() throws in
        // setup and leaves them unset.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void shopPushOpensTheShop() {
        Context app = RuntimeEnvironment.getApplication();
        // the message as GCM hands it to the app's service
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, GCMIntentService.class)
                .putExtra("type", "store").putExtra("s_code", "S1002").putExtra("title", "강남 만리장성")
                .putExtra("msg", "오늘 짜장면 20% 할인");
        // Building the service and calling handleIntent runs its message handling on the test
        // thread, so the notification is already posted when the next line reads it.
        Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("강남 만리장성", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("오늘 짜장면 20% 할인", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The badge count in the common preferences starts from the default 0, and this one push
        // must bring it to 1.
        assertEquals(1, app.getSharedPreferences("common", Context.MODE_PRIVATE).getInt("badge_count", 0));

        // The shadow of the notification's pending intent returns the intent it wraps; starting
        // the app with that intent plays a tap on the notification.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppDefaultCenter.class.getName(), opened.getComponent().getClassName());
        driver.startOldVersion(backend.data().regions().get(0), opened);

        Activity detail = driver.find(StoreDetail.class.getName());
        assertTrue(detail != null);
        assertTrue(backend.requests().contains("POST /bs2/detail.aspx"));
        assertEquals("강남 만리장성", ((TextView) detail.findViewById(R.id.store_detail_nav_title_lb)).getText().toString());
    }

    /** a notification tapped while the start is up reaches it as a new intent, and that push's shop opens */
    @Test
    public void pushToTheRunningStartOpensItsShop() {
        Activity top = driver.startOldVersion(backend.data().regions().get(0));
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), AppDefaultCenter.class)
                .putExtra("type", "gcm_msg").putExtra("gcm_type", "store").putExtra("s_code", "S1002");
        // callActivityOnNewIntent delivers the intent to the existing start screen's onNewIntent
        // instead of launching a new one, which is the path taken when that screen is already up.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(driver.find(AppDefaultCenter.class.getName()), opened);
        Activity detail = driver.run(top);
        assertTrue(detail instanceof StoreDetail);
        assertEquals("강남 만리장성", ((TextView) detail.findViewById(R.id.store_detail_nav_title_lb)).getText().toString());
    }
}
