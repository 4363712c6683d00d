package norsavio.baedaltong.season2;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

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
import norsavio.baedaltong.season2.start.FacebookAnalyticsShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older version's Giftitong, from AppDelegate's side menu: a member sees the points saved and
 * the rank among members (pointinquiry.aspx), the members' ranking (GiftTong_Rank.aspx) and the
 * help page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceGeocoderShadow.class, FacebookAnalyticsShadow.class}, instrumentedPackages = "com.facebook")
public class GiftitongViewTest {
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
    public void pointsAndRankAreShown() {
        // the member logged in with auto-login on an earlier run
        RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit()
                .putString("m_usrid", "tester@example.com").putString("m_password", "pass1234").putBoolean("autologin", true).commit();
        driver.startOldVersion(backend.data().regions().get(0));
        Activity giftitong = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_point);
        assertTrue(giftitong instanceof GiftitongView);
        assertTrue(backend.requests().contains("GET /bs2/pointinquiry.aspx"));
        assertEquals("(3,500원)", ((TextView) giftitong.findViewById(R.id.giftitongview_header_point)).getText().toString());
        assertEquals("1위", ((TextView) giftitong.findViewById(R.id.giftitongview_header_ranking)).getText().toString());

        Activity ranking = driver.tap(giftitong, R.id.giftitongview_header_ranking_btn);
        assertTrue(ranking instanceof Giftitong_Ranking);
        String shown = AppDriver.shownTexts(ranking.getWindow().getDecorView());
        int first = shown.indexOf("김테스트\n3,500\n"), second = shown.indexOf("이휴면\n0\n");
        assertTrue(shown, first >= 0 && second > first);

        Activity help = driver.tapText(driver.close(ranking), "도움말");
        assertTrue(help instanceof GiftitongView_Help);
        assertTrue(AppDriver.loadedUrl(help), AppDriver.loadedUrl(help).contains("/appview/giftytong_help.php?m_usrcode=U0001&"));
    }
}
