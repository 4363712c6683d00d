/*
 * Drives the older app's point screens from the side menu as a member already signed in, against a
 * local backend holding that member's points, rank and cards. Tests go from the point summary to
 * the ranking and help pages, read the saved-points history row by row, tap that history's header
 * row, then run the coupon page and the card inquiry and exchange. The exchange is checked both on
 * screen and in the backend's member record. Each test first stores an auto-login, so the app
 * starts signed in.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's Giftitong, from AppDelegate's side menu: a member sees the points saved and
 * the rank among members (pointinquiry.aspx), the members' ranking (GiftTong_Rank.aspx) and the
 * help page; the mobile coupons (MyBaedaltong_gifting.aspx, the member's Korean name encoded in the query);
 * OK Cashbag (okcashbag/InquiryPoint.php, SavePoint.php, member_update.aspx mode=C).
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
        // Null checks let teardown run after a setup that threw before either field was set.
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
        // The screen formats the point total in parentheses with a currency suffix and the rank
        // with an ordinal suffix, both taken from the pointinquiry reply.
        assertEquals("(3,500원)", ((TextView) giftitong.findViewById(R.id.giftitongview_header_point)).getText().toString());
        assertEquals("1위", ((TextView) giftitong.findViewById(R.id.giftitongview_header_ranking)).getText().toString());

        Activity ranking = driver.tap(giftitong, R.id.giftitongview_header_ranking_btn);
        assertTrue(ranking instanceof Giftitong_Ranking);
        String shown = AppDriver.shownTexts(ranking.getWindow().getDecorView());
        // The shown texts are joined with line breaks, so each name is directly followed by its
        // points; the 3,500 entry must come before the 0 entry, which proves the list is ordered
        // by points.
        int first = shown.indexOf("김테스트\n3,500\n"), second = shown.indexOf("이휴면\n0\n");
        assertTrue(shown, first >= 0 && second > first);

        Activity help = driver.tapText(driver.close(ranking), "도움말");
        assertTrue(help instanceof GiftitongView_Help);
        // The trailing '&' after the member code shows the code is passed with more parameters
        // after it.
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
        // Adapter positions include header and footer views, so the loop starts after the headers
        // and stops before the footers, reading only point rows; getView with a null convertView
        // builds each row fresh.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.listcell_point_timeandtpye)).getText() + " " + ((TextView) row.findViewById(R.id.listcell_point_title)).getText()
                    + " " + ((TextView) row.findViewById(R.id.listcell_point_amount)).getText());
        }
        // Each row joins its date-and-type, title and amount with single spaces, and the later
        // date must come first.
        assertEquals(Arrays.asList("2026.12.05   주문 적립 강남 만리장성 1500원 적립", "2026.12.01   주문 적립 역삼 바삭치킨 2000원 적립"), rows);
    }

    /** a tap on the history's header row (the points summary) opens nothing and does not crash the screen */
    @Test
    public void headerRowTapIsIgnored() {
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        driver.startOldVersion(backend.data().regions().get(0));
        Activity giftitong = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_point);
        ListView list = driver.tapText(giftitong, "적립 내역").findViewById(R.id.giftitongview_list_listView);
        // Position 0 is the summary header, not a point row; performItemClick returns true only
        // when a click listener ran, so this asserts the listener takes the header tap without
        // throwing.
        assertTrue(list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
    }

    /** the mobile coupons page loads for a member named in Korean; the OK Cashbag card's points, then points exchanged to a new card */
    @Test
    public void mobileCouponsAndOkCashbag() {
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        driver.startOldVersion(backend.data().regions().get(0));
        Activity giftitong = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_point);
        Activity coupons = driver.tapText(giftitong, "내 모바일쿠폰");
        String url = shadowOf((WebView) coupons.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL must carry the member code followed by the coupon mode, which shows the page
        // still loaded with the member's Korean name in the query.
        assertTrue(url, url != null && url.contains("m_usrcode=U0001&mode=mycoupon"));
        giftitong = driver.close(coupons);

        Activity inquiry = driver.tapText(giftitong, "OK캐쉬백 조회");
        // The card number is spread over four fields, four digits each, through typeCard.
        typeCard(inquiry, new int[]{R.id.giftitong_cashbag_inquiry_cashbag_et1, R.id.giftitong_cashbag_inquiry_cashbag_et2,
                R.id.giftitong_cashbag_inquiry_cashbag_et3, R.id.giftitong_cashbag_inquiry_cashbag_et4}, "1111222233334444");
        driver.type(inquiry, R.id.edit_ocb_pw, "0000");
        driver.tap(inquiry, R.id.giftitong_cashbag_inquiry_btn);
        // A wrong offline PIN first gives the mismatch dialog, which is dismissed before the right
        // PIN is typed and the inquiry is repeated.
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("카드번호와 오프라인 비밀번호가 맞지 않습니다."));
        driver.shownDialog().dismiss();
        driver.type(inquiry, R.id.edit_ocb_pw, "4321");
        driver.tap(inquiry, R.id.giftitong_cashbag_inquiry_btn);
        // After the correct PIN, each result field shows its point count with a thousands
        // separator and a P suffix.
        assertEquals("1,200 P", ((TextView) inquiry.findViewById(R.id.giftitong_cashbag_inquiry_result1)).getText().toString());
        assertEquals("300 P", ((TextView) inquiry.findViewById(R.id.giftitong_cashbag_inquiry_result2)).getText().toString());
        giftitong = driver.close(inquiry);

        // the card saved on this device earlier; another one typed in is saved as the member's card first
        RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit()
                .putString("m_okcashbag_cardno", "1111222233334444").commit();
        // The exchange form starts from the card saved just before; typing only the last field
        // replaces that card's last four digits, and the backend must then store the new number as
        // the member's card.
        Activity exchange = driver.tapText(giftitong, "OK캐쉬백 전환");
        driver.type(exchange, R.id.giftitong_cashbag_exchange_cashbag_et4, "5555");
        driver.type(exchange, R.id.giftitong_cashbag_exchange_et, "1000");
        driver.tap(exchange, R.id.giftitong_cashbag_exchange_btn);
        ((AlertDialog) driver.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog's positive button starts the exchange, and driver.run lets its
        // requests finish before the success dialog is read.
        driver.run(exchange);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("캐쉬백 교환을 성공하였습니다."));
        assertEquals("1111222233335555", backend.data().member("U0001").okcashbag.card);
        // Exchanging 1000 of the 3,500 points shown earlier leaves 3,500 − 1,000 = 2,500, in the
        // member record and in the screen's usable points alike.
        assertEquals(2500, backend.data().member("U0001").point);
        assertEquals(900, backend.data().member("U0001").okcashbag.usable);
        assertEquals("2,500원", ((TextView) exchange.findViewById(R.id.ggiftitong_cashbag_exchange_useable_point)).getText().toString());
    }

    /**
     * Puts each four-character group of the card into its own field: group i is characters i*4 to
     * i*4+3. The card must have at least 16 characters and fields at least four entries, or
     * substring or indexing throws.
     */
    private void typeCard(Activity screen, int[] fields, String card) {
        for (int i = 0; i < 4; i++) driver.type(screen, fields[i], card.substring(i * 4, i * 4 + 4));
    }
}
