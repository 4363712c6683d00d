package norsavio.baedaltong.season2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The older version's start: AppDefaultCenter, started the way the QuickCircle cover starts it
 * when it opens, for a user who agreed to the terms on an earlier run, gets its window's focus,
 * offers the location settings (GPS on, network location off), and when the user goes on reaches
 * the old main screen AppDelegate, with the app pointed at the local backend through its own
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDefaultCenterTest {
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
    public void reachesAppDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("common", Context.MODE_PRIVATE).edit().putBoolean("isAgree4", true).commit();
        Intent intent = new Intent(app, AppDefaultCenter.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        driver.pointAppAtBackend(app, intent);

        Activity current = driver.run(driver.focus(driver.launch(intent)));
        // GPS is on and network location off: the start offers the location settings; the user goes on
        Dialog offer = driver.shownDialog();
        assertTrue("the start asks about network location", offer instanceof AlertDialog);
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        current = driver.run(current);

        assertNotNull("AppDefaultCenter reaches AppDelegate; it ended at " + current.getClass().getName(),
                driver.find(AppDelegate.class.getName()));
    }
}
