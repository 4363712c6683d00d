/*
 * Drives the settings screen reached from the side menu, in Robolectric against a local backend
 * started fresh for each test. openSettings taps the my-page icon and returns the SettingActivity
 * that starts. settingPage and notificationPage fetch the data bindings of the settings fragment
 * and of the notification screen's root, so tests can act on their views directly. The tests cover
 * the version text and the update button against the version the backend reports, each item's
 * target screen and the terms URL, and the notification switches. Switch changes go to
 * member_update.aspx and are read back on reopening, including the network-failure and guest
 * cases.
 */
package norsavio.baedaltong.season2.app.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.databinding.ActivityNotificationSettingBinding;
import norsavio.baedaltong.season2.databinding.FragmentSettingBinding;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, opened from the side menu: each item, and the notification choices saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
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

    private Activity openSettings(Activity main) {
        // The side menu must already be open, and every test calls openSideMenu before this.
        driver.myPage().iconG.performClick();
        Activity settings = driver.run(main);
        // The activity is compared by its simple name, so no import of its class is needed.
        assertEquals("SettingActivity", settings.getClass().getSimpleName());
        return settings;
    }

    private static FragmentSettingBinding settingPage(Activity settings) {
        // The settings fragment sits in R.id.container, and its view root carries the binding.
        return DataBindingUtil.getBinding(((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentById(R.id.container).getView());
    }

    private static ActivityNotificationSettingBinding notificationPage(Activity screen) {
        return DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** the version shows; the items open place setting, notification setting and the terms page (pointer 1) */
    @Test
    public void itemsOpenTheirScreens() throws Exception {
        driver.start();
        Activity settings = openSettings(driver.openSideMenu());
        FragmentSettingBinding page = settingPage(settings);
        String version = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
        // The expected text is built from the installed package's versionName through the same
        // string resource the screen uses.
        assertEquals(settings.getString(R.string.text_current_app_version, version), page.versionTextView.getText().toString());

        driver.tapStarting(page.helpLayout, "PlaceSettingActivity");
        driver.tapStarting(page.noticeLayout, "NotificationSettingActivity");
        Thread.sleep(600);
        page.versionLayout.performClick();
        Activity terms = driver.run(settings);
        assertEquals("SettingStipulationActivity", terms.getClass().getSimpleName());
        Uri url = Uri.parse(AppDriver.loadedUrl(terms));
        // clearQuery strips the parameters so the base URL can be compared on its own; pointer and
        // entry_point are then checked one at a time.
        assertEquals("https://" + backend.phpHost() + "/appview/terms.php", url.buildUpon().clearQuery().build().toString());
        assertEquals("1", url.getQueryParameter("pointer"));
        assertEquals("0", url.getQueryParameter("entry_point"));
    }

    /** behind the store's version, the version button says so and opens the store */
    @Test
    public void versionButtonOpensTheStoreWhenBehind() {
        // 99.0 is well above the installed version, so the button has to switch to the update
        // text.
        backend.data().setNewestVersion("99.0", "RET00");
        driver.start();
        FragmentSettingBinding page = settingPage(openSettings(driver.openSideMenu()));
        // The update label is read from logoutButton, and the store is opened by clicking the same
        // view.
        assertEquals(page.logoutButton.getResources().getString(R.string.text_update_latest_version, "99.0"),
                page.logoutButton.getText().toString());
        page.logoutButton.performClick();
        // Robolectric records the started intent instead of launching it; the market scheme shows
        // that the store app was targeted.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }

    /** a store version that only adds a part to the installed 1.0, as 1.0.1 does, is newer */
    @Test
    public void versionButtonSeesAnAddedPartAsNewer() {
        // Against the installed 1.0, the extra third part of 1.0.1 has to count as newer, even
        // though the first two parts are equal.
        backend.data().setNewestVersion("1.0.1", "RET00");
        driver.start();
        FragmentSettingBinding page = settingPage(openSettings(driver.openSideMenu()));
        assertEquals(page.logoutButton.getResources().getString(R.string.text_update_latest_version, "1.0.1"),
                page.logoutButton.getText().toString());
    }

    /**
     * A member's SMS and push choices go to Member_Update.aspx, the server keeps them, and the
     * screen shows them again when it is opened anew.
     */
    @Test
    public void memberChoicesAreSavedAndReadBack() {
        driver.start();
        Activity main = driver.logInFromSideMenu("tester@example.com", "pass1234");
        // The side menu is opened again after the login because openSettings taps an icon inside
        // it.
        driver.openSideMenu();
        Activity settings = openSettings(main);
        settingPage(settings).noticeLayout.performClick();
        Activity screen = driver.run(settings);
        ActivityNotificationSettingBinding page = notificationPage(screen);
        // The member is fetched before the clicks and read after them, so the update is expected
        // to change this same record.
        BackendData.Member member = backend.data().member("U0001");
        assertTrue(page.smsSwitch.isChecked());
        assertTrue(page.emailSwitch.isChecked());
        assertFalse(page.pushSwitch.isChecked());

        page.smsSwitch.performClick();
        // Each click is settled before the next one, so the two update requests finish one after
        // the other.
        driver.settle();
        page.pushSwitch.performClick();
        driver.settle();
        assertTrue(backend.requests().contains("POST /bs2/member_update.aspx"));
        assertEquals("N", member.m_sms_yn);
        assertEquals("Y", member.m_event_push_yn);
        assertEquals("Y", member.m_email_yn);
        // Turning push on shows a toast with today's date in yyyy.MM.dd form in the default
        // locale.
        assertEquals(screen.getString(R.string.agree_push_ad, new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date())),
                toast());

        driver.close(screen);
        settingPage(settings).noticeLayout.performClick();
        // Closing the screen and opening it again makes it load the choices anew, which shows they
        // come back from the server and not from the old switch state.
        page = notificationPage(driver.run(settings));
        assertFalse(page.smsSwitch.isChecked());
        assertTrue(page.pushSwitch.isChecked());
        assertTrue(page.emailSwitch.isChecked());

        // with the server out of reach the failure is told and the switch shows the kept choice
        backend.close();
        // The field is cleared so that stopBackend does not close the backend a second time.
        backend = null;
        page.smsSwitch.performClick();
        driver.settle();
        assertEquals(settings.getString(R.string.msg_fail_network), toast());
        // The switch falls back to the kept choice, which is unchecked because SMS was turned off
        // above.
        assertFalse(page.smsSwitch.isChecked());
    }

    /** a guest sees only the SMS choice; the server refuses it without a login, says so, and nothing is kept */
    @Test
    public void guestSmsChoiceIsRefusedWithoutALogin() {
        driver.start();
        Activity settings = openSettings(driver.openSideMenu());
        settingPage(settings).noticeLayout.performClick();
        Activity screen = driver.run(settings);
        ActivityNotificationSettingBinding page = notificationPage(screen);
        // Without a login, only the SMS switch is shown.
        assertTrue(page.smsSwitch.isShown());
        assertFalse(page.emailSwitch.isShown());
        assertFalse(page.pushSwitch.isShown());

        page.smsSwitch.performClick();
        driver.settle();
        assertTrue(backend.requests().contains("POST /bs2/member_update.aspx"));
        // The server's refusal text reaches the user as a toast.
        assertEquals("로그인이 필요합니다.", toast());
        assertFalse(page.smsSwitch.isChecked());
        driver.close(screen);
        settingPage(settings).noticeLayout.performClick();
        // Reopening the screen shows that the refused choice was not kept.
        assertFalse(notificationPage(driver.run(settings)).smsSwitch.isChecked());
    }

    private static String toast() {
        // Returns the text of the first child of the latest toast's view, which these screens use
        // as the message text.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }
}
