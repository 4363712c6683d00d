package norsavio.baedaltong.season2;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import static org.junit.Assert.assertTrue;

/**
 * The older version's Giftitong, from AppDelegate's side menu: a member sees the points saved and
 * the rank among members (pointinquiry.aspx), the members' ranking (GiftTong_Rank.aspx) and the
 * help page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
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
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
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

    /** the points history (GiftitongView_List): the saved points, newest first (pointinquiry.aspx, q_type=save) */
    @Test
    public void savedPointsAreListed() {
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        driver.startOldVersion(backend.data().regions().get(0));
        Activity giftitong = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_point);
        Activity history = driver.tapText(giftitong, "적립 내역");
        assertTrue(history instanceof GiftitongView_List);
        assertEquals("3,500원", ((TextView) history.findViewById(R.id.giftitongview_list_header_box1_save_total_point)).getText().toString());
        ListView list = history.findViewById(R.id.giftitongview_list_listView);
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.listcell_point_timeandtpye)).getText() + " " + ((TextView) row.findViewById(R.id.listcell_point_title)).getText()
                    + " " + ((TextView) row.findViewById(R.id.listcell_point_amount)).getText());
        }
        assertEquals(Arrays.asList("2026.12.05   주문 적립 강남 만리장성 1500원 적립", "2026.12.01   주문 적립 역삼 바삭치킨 2000원 적립"), rows);
    }
}
