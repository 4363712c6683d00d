package norsavio.baedaltong.season2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
        AppDriver.assertApart(driver.find(AppDelegate.class.getName()));
    }

    /** the map engine reports an error at its init (not 1029): the start shows it once, and its confirm goes on to AppDelegate */
    @Test
    public void aMapInitErrorIsShownOnceAndTheStartGoesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("common", Context.MODE_PRIVATE).edit().putBoolean("isAgree4", true).commit();
        Intent intent = new Intent(app, AppDefaultCenter.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        driver.pointAppAtBackend(app, intent);

        Activity start = driver.launch(intent);
        java.lang.reflect.Field init = AppDefaultCenter.class.getDeclaredField("onMapViewStateChangeListener");
        init.setAccessible(true);
        ((com.nhn.android.maps.NMapView.OnMapStateChangeListener) init.get(start))
                .onMapInitHandler(null, new com.nhn.android.maps.nmapmodel.NMapError(2, "map auth failed"));
        driver.run(driver.focus(start));
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("map auth failed"));
        ((AlertDialog) driver.shownDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        driver.run(start);

        assertTrue("the error shows once", !driver.dialogTexts().contains("map auth failed"));
        ((AlertDialog) driver.shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.run(start);
        assertNotNull(driver.find(AppDelegate.class.getName()));
    }

    /** a maintenance answer (ServiceMaintenance.php) shows its notice; with the service closed its button ends the start */
    @Test
    public void aMaintenanceNoticeStopsTheStart() {
        backend.data().setMaintenance(true);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("common", Context.MODE_PRIVATE).edit().putBoolean("isAgree4", true).commit();
        Intent intent = new Intent(app, AppDefaultCenter.class);
        driver.pointAppAtBackend(app, intent);

        Activity start = driver.run(driver.focus(driver.launch(intent)));
        Dialog notice = driver.shownDialog();
        assertTrue("the maintenance notice shows", notice instanceof AlertDialog);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains(backend.data().app().maintenance.message));
        ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.run(start);

        assertTrue("the start ends", start.isFinishing());
        assertNull(driver.find(AppDelegate.class.getName()));
    }

    /**
     * a first run: the intro (Tutorial.php's pages, the agreement last) shows; its start button stores the
     * consent and goes on to AppDelegate. The start's ResourceLoadService asks StoreDetailBgImg.php and its
     * ResourceDownloadService stores the splash image, which the next start shows, and writes anew the
     * info file that a stop while writing it left cut off.
     */
    @Test
    public void aFirstRunShowsTheIntroAndLoadsTheResources() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.io.File splashFolder = new java.io.File(app.getFilesDir(), "SP");
        splashFolder.mkdirs();
        java.nio.file.Files.write(new java.io.File(splashFolder, "info.txt").toPath(), "{\"SP\":{\"file_name\":".getBytes("UTF-8"));
        Intent intent = new Intent(app, AppDefaultCenter.class);
        driver.pointAppAtBackend(app, intent);

        Activity start = driver.run(driver.focus(driver.launch(intent)));
        android.support.v4.view.ViewPager pages = start.findViewById(R.id.intro_viewpager);
        assertEquals(backend.data().app().introPages.size() + 1, pages.getAdapter().getCount());
        assertTrue(start.findViewById(R.id.intro_layout).isShown());
        start.findViewById(R.id.intro_agree_start_btn).performClick();
        assertTrue(app.getSharedPreferences("common", Context.MODE_PRIVATE).getBoolean("isAgree4", false));
        ((AlertDialog) driver.shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.run(start);
        assertNotNull(driver.find(AppDelegate.class.getName()));

        Intent load = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        assertEquals(norsavio.baedaltong.season2.resourceload.ResourceLoadService.class.getName(), load.getComponent().getClassName());
        org.robolectric.Robolectric.buildService(norsavio.baedaltong.season2.resourceload.ResourceLoadService.class, load).create().startCommand(0, 1);
        driver.settle();
        int downloads = 0;
        for (Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedService(); next != null;
                next = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) {
            if (next.getComponent() == null || !norsavio.baedaltong.season2.resourceload.ResourceDownloadService.class.getName().equals(next.getComponent().getClassName())) continue;
            org.robolectric.Robolectric.buildService(norsavio.baedaltong.season2.resourceload.ResourceDownloadService.class, next).create().startCommand(0, ++downloads);
        }
        assertEquals(1 + backend.data().categories().size(), downloads);
        for (int i = 0; i < 100 && norsavio.baedaltong.season2.resourceload.ResourceLoadUtil.getResourceBitmap("SP", "SP", null) == null; i++) Thread.sleep(100);
        assertNotNull("the splash image is stored; asked " + backend.requests(), norsavio.baedaltong.season2.resourceload.ResourceLoadUtil.getResourceBitmap("SP", "SP", null));
    }

    /** the older main: Back on the main page (side menu closed) asks with the exit popup, whose Exit leaves */
    @Test
    @Config(shadows = DeviceGeocoderShadow.class)
    public void backAsksAndExitLeaves() {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity main = driver.focus(driver.find(AppDelegate.class.getName())); // its window comes up: the side menu closes
        driver.tapDialog(R.id.popup_main_close_btn); // the main popup the start shows
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.settle();
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("Exit the app?"));
        driver.tapDialog(R.id.popup_exit_yes);
        assertTrue("Exit ends the main screen", main.isFinishing());
    }
}
