/*
 * Robolectric tests that change the local backend's data before each start and check which branch
 * the app takes: a dialog, a toast or another activity. Each test gets a fresh backend and driver
 * from the @Before method, and the @After method closes them, driver first. A test arranges the
 * data, calls driver.start(), reads what is shown, taps where needed, settles, and checks that the
 * main activity was never reached. The helpers tap a dialog button and gather the texts under a
 * view.
 */
package norsavio.baedaltong.season2.start;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.LocalBackend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start's other branches, switched by the backend's data: the maintenance notice, the forced
 * update and the shut-down page. Run like the start:
 * {@code mvn -B -ntp test -Dtest=StartBranches -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartBranches {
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

    /** maintenance with startService N: the notice shows the server's title and message; OK ends the app */
    @Test
    public void maintenanceNoticeStopsTheStart() {
        backend.data().setMaintenance(true).setMaintenanceStartService(false);
        Activity splash = driver.start();

        Dialog notice = driver.shownDialog();
        assertNotNull("no maintenance notice", notice);
        // The decor view is searched so that the title and the message are both found, wherever
        // the dialog places them.
        String texts = texts(notice.getWindow().getDecorView());
        assertTrue(texts, texts.contains(backend.data().app().maintenance.title));
        assertTrue(texts, texts.contains(backend.data().app().maintenance.message));
        tap(notice, android.R.id.button1);
        // The click only queues its work on the main looper, so settle has to run before
        // isFinishing can be true.
        driver.settle();
        driver.printScreen(splash);
        assertTrue("the splash closes after the notice", splash.isFinishing());
        assertNull(driver.find(AppStart.MAIN_ACTIVITY));
    }

    /** an older app than the server's newest with RET02: the update dialog; "cancel" ends the app */
    @Test
    public void forcedUpdateStopsTheStartOnCancel() {
        // "99.0" sets a newest version higher than the app's own, so with RET02 the update dialog
        // comes up.
        backend.data().setNewestVersion("99.0", "RET02");
        Activity splash = driver.start();

        Dialog update = driver.shownDialog();
        assertNotNull("no update dialog", update);
        String texts = texts(update.getWindow().getDecorView());
        assertTrue(texts, texts.contains(backend.data().app().updateMessage));
        tap(update, android.R.id.button2);
        driver.settle();
        driver.printScreen(splash);
        assertTrue("the splash closes when the forced update is refused", splash.isFinishing());
        assertNull(driver.find(AppStart.MAIN_ACTIVITY));
    }

    /** shutdownYn Y: the service check is skipped and the shut-down web page opens in place of the app */
    @Test
    public void shutdownOpensTheClosingPage() {
        backend.data().setShutdown(true);
        Activity top = driver.start();

        // The backend records each request as "METHOD path". Seeing switch_info fetched but
        // app_info never posted shows the service check was skipped.
        List<String> requests = backend.requests();
        assertTrue(requests.toString(), requests.contains("GET /api/switch_info.php"));
        assertFalse(requests.toString(), requests.contains("POST /api/app_info_api.php"));
        assertTrue("the shut-down page opens, not " + top.getClass().getName(),
                top.getClass().getName().endsWith(".app.ui.webview.BdtWebActivity"));
        assertNull(driver.find(AppStart.MAIN_ACTIVITY));
    }

    /** the server can't be reached: the network error toast, and the splash closes */
    @Test
    public void networkErrorStopsTheStart() {
        // Closing the backend before the start leaves the app's requests with no server to reach.
        backend.close();
        Activity splash = driver.start();

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no network error shown", toast);
        String texts = texts(toast.getView());
        assertTrue(texts, texts.contains(splash.getString(R.string.msg_fail_network)));
        assertTrue("the splash closes", splash.isFinishing());
        assertNull(driver.find(AppStart.MAIN_ACTIVITY));
    }

    /** the second start skips the intro agreement accepted on the first */
    @Test
    public void secondRunSkipsTheIntro() {
        driver.start();
        assertNotNull(driver.find(AppStart.MAIN_ACTIVITY));
        // Only the first driver is closed. The backend stays up, and the app's stored state from
        // the first run carries over to the second within this test.
        driver.close();

        AppDriver second = new AppDriver(backend);
        // launch is used instead of start so the intro fragment can be looked for before run goes
        // through the screens.
        Activity splash = second.launch(AppDriver.launcherIntent(RuntimeEnvironment.getApplication()));
        second.settle();
        assertNull("the intro shows again", ((android.support.v4.app.FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("intro"));
        second.run(splash);
        assertNotNull(second.find(AppStart.MAIN_ACTIVITY));
        second.close();
    }

    /**
     * The button's label is printed before the click so the printout records each tap; the cast
     * assumes the button is a TextView.
     */
    private static void tap(Dialog dialog, int buttonId) {
        View button = dialog.getWindow().getDecorView().findViewById(buttonId);
        assertNotNull("the dialog has no button " + buttonId, button);
        System.out.println("<<< tap \"" + ((TextView) button).getText() + "\"");
        button.performClick();
    }

    /**
     * Depth-first walk that puts each TextView's text on its own line, in child order, so the
     * tests can check containment.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) sb.append(texts(group.getChildAt(i)));
        }
        return sb.toString();
    }
}
