/*
 * Launches the app with the server_setting extras pointing at the local backend and checks the
 * hosts stored in the "appinfo" preferences and the notification. It then opens the settings
 * screen from that notification and chooses environments, including one it adds, checking the
 * hosts each choice writes. Last, it clicks the notification's clear button. Choices go through
 * callChangeListener before setValue or setText, as a user's would, so the fragment's listeners do
 * the writing. driver.settle lets that work finish before the preferences are read. The printed
 * lines mark each step in the test output.
 */
package norsavio.baedaltong.season2.log;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.ListPreference;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test environment: the splash extras server_setting / server_setting_detail switch the API
 * hosts and show TestEnvironmentNotification; its tap opens TestEnvironmentSettingActivity, whose
 * environment choice writes the hosts; its clear button (TestEnvironmentReceiver) removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TestEnvironmentJobTest {
    /**
     * The id the notification is looked up under; it has to equal the id the app posts with.
     */
    private static final int NOTIFICATION_ID = Integer.MAX_VALUE - 2;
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
    public void environmentSwitchWritesTheHosts() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = AppDriver.launcherIntent(app)
                .putExtra("server_setting", 3).putExtra("server_setting_detail", backend.serverSettingDetail());
        // driver.run on the launched splash returns the screen it leads to, expected to be
        // MainActivity.
        Activity main = driver.run(driver.launch(launch));

        assertEquals("norsavio.baedaltong.season2.app.ui.main.MainActivity", main.getClass().getName());
        SharedPreferences appinfo = app.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        assertEquals(backend.aspxHost(), appinfo.getString("api.aspx_host", null));
        assertEquals(backend.phpHost(), appinfo.getString("api.php_host", null));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NOTIFICATION_ID);
        assertNotNull("no test environment notification", notification);

        System.out.println("<<< tap the test environment notification");
        // getSavedIntent gives the intent inside the notification's PendingIntent, so launching it
        // does what a tap would.
        Activity settings = driver.run(driver.launch(shadowOf(notification.contentIntent).getSavedIntent()));
        assertEquals(TestEnvironmentSettingActivity.class, settings.getClass());
        // The settings fragment sits in android.R.id.content.
        TestEnvironmentSettingFragment fragment = (TestEnvironmentSettingFragment)
                ((FragmentActivity) settings).getSupportFragmentManager().findFragmentById(android.R.id.content);
        ListPreference environment = (ListPreference) fragment.findPreference("api.environment");
        System.out.println("<<< choose \"" + environment.getEntries()[2] + "\"");
        // The value is stored only if the listener accepts it, as happens when a user picks an
        // entry.
        if (environment.callChangeListener("2")) environment.setValue("2");
        driver.settle();

        assertEquals("2", appinfo.getString("api.environment", null));
        // Environment "2" writes fixed hosts for the aspx, php and push APIs.
        assertEquals("api.app.example", appinfo.getString("api.aspx_host", null));
        assertEquals("m.app.example", appinfo.getString("api.php_host", null));
        assertEquals("admin.app.example", appinfo.getString("api.push_host", null));

        // a newly added environment: its own name makes the hosts
        EditTextPreference extra = (EditTextPreference) fragment.findPreference("new_environment_list");
        // Adding a name appends a new entry, so its index is the entry count minus one.
        if (extra.callChangeListener("zeta9")) extra.setText("zeta9");
        String zeta = String.valueOf(environment.getEntries().length - 1);
        System.out.println("<<< choose \"" + environment.getEntries()[Integer.parseInt(zeta)] + "\"");
        if (environment.callChangeListener(zeta)) environment.setValue(zeta);
        driver.settle();
        // The hosts for the added environment are built from its name.
        assertEquals("api-zeta9.service.example", appinfo.getString("api.aspx_host", null));
        assertEquals("m-zeta9.service.example", appinfo.getString("api.php_host", null));

        notification = shadowOf(manager).getNotification(NOTIFICATION_ID);
        System.out.println("<<< tap the notification's clear button");
        // contentView is a RemoteViews; applying it into a real view makes the clear button
        // clickable in the test.
        notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_test_environment_clear).performClick();
        driver.settle();
        assertNull("the notification stays", shadowOf(manager).getNotification(NOTIFICATION_ID));
    }
}
