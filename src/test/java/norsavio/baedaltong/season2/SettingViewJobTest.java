/*
 * Drives the older version's settings screen against a local backend started fresh for each test,
 * with a remembered auto-login so the app starts logged in. Both tests reach the screen through
 * settings(), which launches the old version in the first region and taps the side menu's setting
 * button. The first test opens each sub-screen from there, checks it and closes it so the settings
 * screen is on top again for the next tap. Results are checked in the app's stored login info, and
 * for withdrawal also in the backend's member data.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's settings (SettingView from AppDelegate's side menu) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class SettingViewJobTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        // The backend is started before the driver because the driver is built on it.
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        // the member logged in with auto-login on an earlier run
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
    }

    @After
    public void stopBackend() {
        // The driver is closed first, while the backend it talks to is still up. The null checks
        // stop a failed @Before from adding a second error here.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    /**
     * Both tests reach settings this way. The instanceof check makes a wrong screen fail here
     * rather than at a later findViewById.
     */
    private Activity settings() {
        driver.startOldVersion(backend.data().regions().get(0));
        // driver.find looks up the running AppDelegate by class name, and tap returns the activity
        // the tap leads to.
        Activity setting = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_setting);
        assertTrue(setting instanceof SettingView);
        return setting;
    }

    /** version info, push settings, the terms page, then logout */
    @Test
    public void settingScreensOpenAndLogoutEndsTheLogin() {
        Activity setting = settings();

        Activity version = driver.tap(setting, R.id.settingview_btn1);
        assertTrue(version instanceof SettingView_version);
        // The version screen must show exactly the string the application reports.
        assertEquals(BdtApplication.getAppVersion(), ((TextView) version.findViewById(R.id.setting_view_current_version)).getText().toString());
        // Each sub-screen is closed before the next tap so that setting is the foreground activity
        // again.
        driver.close(version);

        Activity push = driver.tap(setting, R.id.settingview_btn3);
        assertTrue(push instanceof Setting_GCM);
        // The checkbox state is read rather than assumed, so the test holds for either stored
        // value. The stored gcm_push flag must then be the flipped value. The default passed to
        // getBoolean is before, so a missing key fails the check.
        boolean before = push.findViewById(R.id.setting_gcm_push_checkbox).isSelected();
        driver.tap(push, R.id.setting_gcm_push_checkbox);
        assertEquals(!before, BdtApplication.getInstance().getLoginInfo().getBoolean("gcm_push", before));
        driver.close(push);

        Activity terms = driver.tap(setting, R.id.settingview_btn4);
        assertTrue(terms instanceof Setting_Stipulation);
        // Robolectric's WebView shadow records the last URL passed to the view, so the terms page
        // is checked by its path and device_kind query.
        String url = shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/appview/terms.php?device_kind=D02"));
        driver.close(terms);

        driver.tap(setting, R.id.settingview_btn5);
        // button1 is the dialog's positive button, which confirms the logout.
        driver.tapDialog(android.R.id.button1);
        assertFalse(BdtApplication.isLogin());
        // After logout the withdrawal box is no longer shown on the settings screen.
        assertFalse(setting.findViewById(R.id.settingview_secession_box).isShown());
    }

    /** withdrawal: refused until the notice is agreed to, then member_Withdrawal.aspx removes the member */
    @Test
    public void memberWithdraws() {
        Activity setting = settings();
        Activity leave = driver.tap(setting, R.id.settingview_btn6);
        assertTrue(leave instanceof Setting_secession);
        // The reason contains an ampersand alongside the Korean text, so its encoding in the
        // withdrawal request is exercised as well.
        driver.type(leave, R.id.setting_secession_et, "이사 갑니다 & 감사");
        driver.tapText(leave, "회원탈퇴");
        // The first attempt is made without the agreement checkbox and must be refused. Dismissing
        // that dialog ensures the second attempt's dialog is the one read next.
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("안내 사항 동의 체크란을 체크해주셔야"));
        driver.shownDialog().dismiss();

        driver.tap(leave, R.id.setting_secession_checkbox);
        driver.tapText(leave, "회원탈퇴");
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("탈퇴가 완료되었습니다."));
        assertNull(backend.data().memberById("tester@example.com"));
        // The stored user id must be cleared too. Because the default is empty, a removed key
        // passes as well as an emptied one.
        assertEquals("", BdtApplication.getInstance().getLoginInfo().getString("m_usrid", ""));
    }
}
