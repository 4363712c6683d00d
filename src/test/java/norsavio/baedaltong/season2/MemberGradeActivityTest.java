package norsavio.baedaltong.season2;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;
import norsavio.baedaltong.season2.webview.BdtWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's member grade: a member taps the grade in AppDelegate's side menu and
 * MemberGradeActivity loads the member's grade page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class MemberGradeActivityTest {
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
    public void gradePageOfTheMember() {
        // the member logged in with auto-login on an earlier run
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        driver.startOldVersion(backend.data().regions().get(0));
        Activity grade = driver.tap(driver.find(AppDelegate.class.getName()), R.id.layout_grade_info);
        assertTrue(grade instanceof MemberGradeActivity);
        String url = AppDriver.loadedUrl(grade);
        // the older version's web host is fixed in BdtWebViewFragment
        assertTrue(url, url.startsWith("https://m.delivery-app.example/appview/member_grade.php?m_usrcode=U0001&name=%EA%B9%80%ED%85%8C%EC%8A%A4%ED%8A%B8&identifier=a1b2c3d4e5f60718"
                + "&m_identifier=a1b2c3d4e5f60718&device_kind=D02&app_version=" + BdtApplication.getAppVersion()));

        // the page's member data (bdtong.toBdtUpdateUserInfo) updates the saved profile, but not the saved password
        ((BdtWebView.BdtInterface) shadowOf((WebView) grade.findViewById(R.id.bdtWebview)).getJavascriptInterface("bdtong"))
                .toBdtUpdateUserInfo("m_usrcode=U0001&m_name=김새이름&m_password=");
        assertEquals("김새이름", BdtApplication.getInstance().getLoginInfo().getString("m_name", ""));
        assertEquals("pass1234", BdtApplication.getInstance().getLoginInfo().getString("m_password", ""));
    }
}
