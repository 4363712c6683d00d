package norsavio.baedaltong.season2.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.LocalBackend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's start, as Android does it, under Robolectric: brings up the local backend
 * (stubs/backend), points the app at it through the app's own settings, launches the manifest's
 * MAIN/LAUNCHER activity, runs the main looper until the app settles, follows the activities it
 * starts, goes through the first-run screens as a user would (agrees to the intro, confirms the
 * permission information) and prints every screen reached: the activity and the texts it shows
 * (see {@link AppDriver}). It ends at the main screen: the home categories and the side menu.
 * <p>
 * Run: {@code mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * -Dmaven.test.redirectTestOutputToFile=false} (without the last setting the printout goes to
 * target/surefire-reports/norsavio.baedaltong.season2.start.AppStart-output.txt).
 * {@code -Dstart.serverSetting=extras} points the app through the splash extras server_setting /
 * server_setting_detail instead of the appinfo preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static final String MAIN_ACTIVITY = "norsavio.baedaltong.season2.app.ui.main.MainActivity";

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
    public void startsAtTheHomeScreen() {
        Activity current = driver.start();

        Activity main = driver.find(MAIN_ACTIVITY);
        assertNotNull("the start reaches the main screen (" + MAIN_ACTIVITY + "); it ended at "
                + current.getClass().getName(), main);
        if (main != current) System.out.println("(the main screen is below " + current.getClass().getName() + ")");
        assertShowsChildren(main, R.id.container_main, "the home (category) screen");
        assertShowsChildren(main, R.id.container_side_menu, "the side menu (my page)");
    }

    static void assertShowsChildren(Activity activity, int id, String what) {
        View container = activity.findViewById(id);
        assertNotNull(what + ": no container", container);
        assertTrue(what + " shows nothing", container instanceof ViewGroup && ((ViewGroup) container).getChildCount() > 0);
    }
}
