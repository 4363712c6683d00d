/*
 * Walks the screens opened from one shop's detail screen in the older version, in a single long
 * test against a fresh local backend. The backend is seeded with a remembered login and one
 * earlier phone order for shop S1001. Each screen is opened by a tap, checked and closed, and the
 * activity that close returns is reassigned to detail or more so the next tap targets whatever is
 * now on top. Writes made from these screens (coupon issue, correction request) are checked in the
 * backend's data, and web pages through the WebView shadow's last loaded URL.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens StoreDetail opens: the score board's B score, reorder guide and orderer list (and the
 * shops an orderer ordered from), the talks' photos and their viewer, the menu enlarged, and the
 * shop's info (ActivityStoreDetailMore) with its coupon download (Coupon_Issue.aspx, once a member)
 * and the correction request (Store_Modify_Request.aspx).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class StoreDetailScreensTest {
    /**
     * The coupon issued during the test stays in this backend's data, which is what makes the
     * second download attempt fail.
     */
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
    public void theShopsScreensOpenFromItsDetail() {
        // the member logged in with auto-login on an earlier run
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        // One call record exists for S1001, which is why the B score screen receives a tel_count
        // of 1.
        backend.data().addCall(java.util.Collections.singletonMap("s_code", "S1001")); // a phone order reported earlier
        driver.startOldVersion(backend.data().regions().get(0));
        // btn_category_c02 opens the chicken category, where S1001 is listed.
        Activity home = driver.tap(driver.find(AppDelegate.class.getName()), R.id.btn_category_c02);
        Activity detail = driver.tapText(home, "역삼 바삭치킨");

        Activity bscore = driver.tap(detail, R.id.Rel_Bscore);
        assertTrue(String.valueOf(bscore), bscore instanceof BscoreActivity);
        assertEquals("역삼 바삭치킨", ((TextView) bscore.findViewById(R.id.text_title)).getText().toString());
        // The count arrives as an intent extra. The default of 0 means a missing extra fails the
        // check rather than passing it.
        assertEquals(1, bscore.getIntent().getIntExtra("tel_count", 0));
        // close returns the activity underneath, which is the same StoreDetail, so detail is
        // refreshed from it.
        detail = driver.close(bscore);

        Activity reorder = driver.tap(detail, R.id.Rel_Reorder);
        assertTrue(String.valueOf(reorder), reorder instanceof ActivityReorderGuide);
        assertEquals("역삼 바삭치킨", ((TextView) reorder.findViewById(R.id.TxtV_Title)).getText().toString());
        detail = driver.close(reorder);

        Activity orderers = driver.tap(detail, R.id.Rel_Total_Order);
        assertTrue(String.valueOf(orderers), orderers instanceof StoreDetail_OrdererList);
        String rows = AppDriver.shownTexts(orderers.findViewById(R.id.storedetail_recommendtalk_listview));
        assertTrue(rows, rows.contains("12월 01일 김테스트님이 주문하셨습니다."));
        // Tapping an orderer's row opens the list of shops that orderer has ordered from.
        Activity ordered = driver.tapRow(orderers, R.id.storedetail_recommendtalk_listview, "12월 01일 김테스트님이 주문하셨습니다.");
        assertTrue(String.valueOf(ordered), ordered instanceof MyOrderedShopList);
        String shops = AppDriver.shownTexts(ordered.findViewById(R.id.tab1_storelist_listview));
        assertTrue(shops, shops.contains("강남 만리장성")); // ordered last, listed first
        // Two closes are needed: first the ordered-shops list, then the orderer list, to get back
        // to detail.
        detail = driver.close(driver.close(ordered));

        Activity images = driver.tap(detail, R.id.listcell_store_baedaltalk_header_talkimage_box);
        assertTrue(String.valueOf(images), images instanceof StoreDetail_TalkImages);
        GridView grid = images.findViewById(R.id.grid_talk_img);
        assertTrue(grid.getAdapter().getCount() > 0);
        // performItemClick with a null view calls the grid's item click listener for position 0.
        // driver.run then lets the resulting activity start and returns the new top activity.
        grid.performItemClick(null, 0, 0);
        Activity image = driver.run(images);
        assertTrue(String.valueOf(image), image instanceof StoreDetail_TalkImgView);
        // The viewer is closed and then the photo grid, which returns to detail.
        detail = driver.close(driver.close(image));

        Activity more = driver.tap(detail, R.id.Lin_Store_Name);
        assertTrue(String.valueOf(more), more instanceof ActivityStoreDetailMore);
        Activity coupons = driver.tap(more, R.id.Lin_Coupon_More);
        assertTrue(String.valueOf(coupons), coupons instanceof StoreDetail_Coupon);
        // The first download asks Coupon_Issue.aspx for coupon CP1001 on behalf of member U0001,
        // whose issued coupons are checked next.
        driver.tap(coupons, R.id.listcell_coupon_img);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("[첫 주문 2,000원 할인] 쿠폰이 정상적으로 발급되었습니다."));
        assertTrue(backend.data().member("U0001").issuedCoupons.contains("CP1001"));
        // the same coupon is issued once only
        driver.shownDialog().dismiss();
        driver.tap(coupons, R.id.listcell_coupon_img);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("쿠폰 발급에 실패하였습니다. 다시 시도해주세요."));
        // The failure dialog is dismissed so that closing the coupon list returns cleanly to more.
        driver.shownDialog().dismiss();
        more = driver.close(coupons);

        Activity interview = driver.tap(more, R.id.Lin_Interview_More);
        assertTrue(String.valueOf(interview), interview instanceof StoreDetail_Interview);
        // Only the end of the URL is checked, so the host part is left open.
        assertTrue(interview.getIntent().getStringExtra("interview_url").endsWith("/appview/interview.php?s_code=S1001"));
        more = driver.close(interview);

        Activity modify = driver.tap(more, R.id.ImgBtn_Edit);
        assertTrue(String.valueOf(modify), modify instanceof StoreDetail_modify);
        // check2 selects the correction type that the request sends as gubun G01^. The contents
        // field holds free text.
        driver.tap(modify, R.id.storedetail_modify_check2);
        driver.type(modify, R.id.storedetail_modify_contents, "전화번호가 02-555-1234로 바뀌었습니다.");
        driver.tapText(modify, "등록");
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("작성하신 내용이 정상적으로 등록되었습니다."));
        List<Map<String, String>> requests = backend.data().inquiries();
        // The newest inquiry is the last one in the list, which is the one this submission added.
        Map<String, String> request = requests.get(requests.size() - 1);
        assertEquals("G01^", request.get("gubun"));
        assertEquals("S1001", request.get("s_code"));
        assertEquals("U0001", request.get("regusrid"));
        ((AlertDialog) driver.shownDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        more = driver.run(modify);
        assertTrue(String.valueOf(more), more instanceof ActivityStoreDetailMore);

        // a shop with a menu leaflet: the menu enlarged
        home = driver.close(driver.close(more));
        ((AppDelegate) home).changePage(0); // the user swipes back to the categories
        // After changePage, running home lets the page change settle before the next tap.
        home = driver.run(home);
        Activity chinese = driver.tapText(driver.tap(home, R.id.btn_category_c01), "강남 만리장성");
        // The detail screen's menu URL carries app_version and the enlarged view's URL does not.
        // Both are compared in full.
        assertEquals("https://m.delivery-menu.example/api/Menuweb_default.php?id=S1002&app_version=" + BdtApplication.getAppVersion(),
                shadowOf((WebView) chinese.findViewById(R.id.storedetail_menu_webview)).getLastLoadedUrl());
        Activity menu = driver.tapText(chinese, "메뉴 크게 보기");
        assertTrue(String.valueOf(menu), menu instanceof StoreDetail_MenuView);
        assertEquals("https://m.delivery-menu.example/api/Menuweb_default.php?id=S1002",
                shadowOf((WebView) menu.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
