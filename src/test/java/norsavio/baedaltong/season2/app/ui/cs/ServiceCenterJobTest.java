/*
 * Opens the service center from the my page icon in the side menu and checks where its buttons
 * lead. assertPage taps a button and expects the given activity. It checks that the loaded URL,
 * with its query removed, is the backend's PHP host plus the path, and that the query carries the
 * member code and a session key. It then closes the page so the next button is tapped on the
 * center again. The second test sets a backend switch before start and expects the consultation
 * talk entry to be gone.
 */
package norsavio.baedaltong.season2.app.ui.cs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
import static org.robolectric.Shadows.shadowOf;

/** The service center, opened from the side menu: help and the inquiry pages load with the session. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterJobTest {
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
    public void helpAndInquiryPagesOpen() throws Exception {
        driver.start();
        Activity main = driver.logInFromSideMenu("tester@example.com", "pass1234");
        driver.openSideMenu();
        driver.myPage().iconF.performClick();
        Activity center = driver.run(main);
        // getSimpleName compares the class name only, without its package.
        assertEquals("ServiceCenterActivity", center.getClass().getSimpleName());

        assertPage(center, R.id.servicecenter_btn2, "ServiceCenterHelpActivity", "/appview/help.php");
        assertPage(center, R.id.servicecenter_btn3, "BdtWebActivity", "/appview/ad_inquiry.php");
        assertPage(center, R.id.servicecenter_btn4, "BdtWebActivity", "/appview/inquiry.php");
        assertPage(center, R.id.btn_foreign_matter_report_menu, "BdtWebActivity", "/appview/foreign_substance_declare.php");

        // registering a shop by e-mail: a chooser for a prefilled mail
        assertEquals(View.VISIBLE, center.findViewById(R.id.btn_consulting_talk_menu).getVisibility());
        // This button opens no in-app page; it starts a chooser whose wrapped intent is a send
        // with the address filled in.
        center.findViewById(R.id.servicecenter_btn8).performClick();
        // The chooser is read from the queue of started activities rather than launched.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("help@service.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** the server's switch turns the consultation talk off */
    @Test
    public void consultationTalkFollowsTheServerSwitch() {
        // Set before driver.start, so the switch is in place when the app starts.
        backend.data().setConsultingDisabled(true);
        Activity main = driver.start();
        driver.openSideMenu();
        driver.myPage().iconF.performClick();
        Activity center = driver.run(main);
        assertEquals(View.GONE, center.findViewById(R.id.btn_consulting_talk_menu).getVisibility());
    }

    private void assertPage(Activity center, int button, String screen, String path) {
        center.findViewById(button).performClick();
        Activity web = driver.run(center);
        assertEquals(screen, web.getClass().getSimpleName());
        String loaded = AppDriver.loadedUrl(web);
        assertNotNull(screen + " loaded nothing", loaded);
        Uri url = Uri.parse(loaded);
        assertEquals("https://" + backend.phpHost() + path, url.buildUpon().clearQuery().build().toString());
        assertEquals("U0001", url.getQueryParameter("m_usrcode"));
        // Only the key's presence is checked, not its value.
        assertNotNull(url.getQueryParameter("m_skey"));
        // Closing the page returns to the center, so the next assertPage taps its button there.
        driver.close(web);
    }
}
