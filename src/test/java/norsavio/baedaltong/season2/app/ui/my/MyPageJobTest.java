package norsavio.baedaltong.season2.app.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.webview.ShadowPostingWebView;
import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.databinding.FragmentMyBinding;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu (my page) on the main screen, logged in through the app: its numbers, badges and links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostingWebView.class)
public class MyPageJobTest {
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

    private Activity startLoggedIn() {
        driver.start();
        return driver.logInFromSideMenu("tester@example.com", "pass1234");
    }

    /** the my-page call fills points, coupons and reviews; the coupon and review badges show, and the menu button's badge */
    @Test
    public void showsTheMembersNumbersAndBadges() {
        Activity main = startLoggedIn();
        driver.openSideMenu();

        assertTrue(backend.requests().contains("GET /api/mybdtong_info.php"));
        BackendData.Member member = backend.data().member("U0001");
        FragmentMyBinding my = driver.myPage();
        assertEquals(member.m_name, my.userNameText.getText().toString());
        assertEquals(main.getString(R.string.text_sidebar_point, member.point), my.pointText.getText().toString());
        assertEquals(main.getString(R.string.txt_order_sum, member.coupon_count + member.issuedCoupons.size()),
                my.couponCountText.getText().toString());
        assertEquals(main.getString(R.string.txt_order_sum, backend.data().reviewsOfMember("U0001").size()),
                my.orderSumText.getText().toString());
        assertEquals("coupon badge", View.VISIBLE, my.settingsIcon.getVisibility());
        assertEquals("review badge", View.VISIBLE, my.iconE.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_total_badge).getVisibility());
        // the drawer's slide, which the host does not animate, ends open
        ((DrawerLayout) main.findViewById(R.id.container_side_menu).getParent()).openDrawer(Gravity.LEFT, false);
        driver.settle();
        AppDriver.assertApart(main);
    }

    /** member grade, coupon box, events, notice and points open their pages with the session; the other links their screens */
    @Test
    public void linksOpenTheirScreens() throws Exception {
        Activity main = startLoggedIn();
        driver.openSideMenu();
        FragmentMyBinding my = driver.myPage();

        assertPage(main, my.logoutLayout, "BdtWebActivity", "/appview/member_grade.php");
        assertPage(main, (View) my.couponCountText.getParent(), "BdtWebActivity", "/appview/member_mycoupon.php");
        assertPage(main, my.iconA, "BdtWebActivity", "/appview/mvp3/event.php");
        assertPage(main, my.iconD, "BdtWebActivity", "/appview/mvp3/notice.php");
        Activity point = openPage(main, my.orderLayout, "PointActivity", "/appview/giftytong.php");
        // the points page's help button: the guide, with no parameters
        ArrayList<View> help = new ArrayList<>();
        point.getWindow().getDecorView().findViewsWithText(help, "Help", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        help.get(0).performClick();
        Activity guide = driver.run(point);
        assertEquals("https://" + backend.phpHost() + "/appview/giftytong_help.php", AppDriver.loadedUrl(guide));
        driver.close(driver.close(guide));

        // fast pay: no card registered yet, so pay_zero.php is POSTed with a=firstUser
        my.iconB.performClick();
        Activity fastPay = driver.run(main);
        assertEquals("FastPayWebActivity", fastPay.getClass().getSimpleName());
        ShadowPostingWebView web = Shadow.extract(fastPay.findViewById(R.id.bdtWebview));
        assertEquals("https://" + backend.phpHost() + ":444/pay/pay_zero.php", web.getPostedUrl());
        Uri body = Uri.parse("?" + web.getPostedData());
        assertEquals("firstUser", body.getQueryParameter("a"));
        assertEquals("U0001", body.getQueryParameter("m_usrcode"));
        driver.close(fastPay);

        driver.tapStarting(my.iconC, "FavoriteShopListActivity");
        driver.tapStarting(my.orderListIcon, "OrderListActivity");
        // the settings entry, tapped on its word as a finger does, at the end of the open menu; the host draws no
        // frames, so the drawer's slide is ended by hand (computeScroll, as a frame does) or it keeps the taps
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.container_side_menu).getParent();
        drawer.openDrawer(Gravity.LEFT, false);
        drawer.computeScroll();
        driver.settle();
        my.scrollView.scrollTo(0, my.scrollView.getChildAt(0).getHeight());
        View word = AppDriver.findText(main.findViewById(R.id.container_side_menu), main.getString(R.string.text_sidebar_setting));
        Thread.sleep(600);
        driver.touch(word);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(settings), settings.getComponent().getClassName().endsWith(".SettingActivity"));
        driver.tapStarting(my.iconF, "ServiceCenterActivity");
        driver.tapStarting(my.profileLayout, "UserInfoActivity");
        Intent review = driver.tapStarting((View) my.orderSumText.getParent(), "MyReviewActivity");
        assertEquals("U0001", review.getStringExtra("m_usrcode"));
    }

    /** with a card registered for fast pay, its link opens the fast pay settings page (a=myPage) */
    @Test
    public void fastPayWithACardOpensItsSettings() {
        backend.data().member("U0001").cards.add("1234-56**-****-7890");
        Activity main = startLoggedIn();
        driver.openSideMenu();
        driver.myPage().iconB.performClick();
        Activity fastPay = driver.run(main);
        ShadowPostingWebView web = Shadow.extract(fastPay.findViewById(R.id.bdtWebview));
        assertEquals("myPage", Uri.parse("?" + web.getPostedData()).getQueryParameter("a"));
    }

    /** a guest: sign-up opens; orders ask for a guest order login; favourites ask for a login and open after it */
    @Test
    public void guestLinksAskForALogin() throws Exception {
        driver.start();
        Activity main = driver.openSideMenu();
        FragmentMyBinding my = driver.myPage();
        driver.tapStarting(my.topNonmemberLayout.leftButton, "SignUpActivity");

        Thread.sleep(600);
        my.orderListIcon.performClick();
        driver.settle();
        Dialog orders = driver.shownDialog();
        assertEquals("NonMemberLoginDialog", orders.getClass().getSimpleName());
        orders.dismiss();

        Thread.sleep(600);
        my.iconC.performClick();
        driver.settle();
        driver.shownDialog().findViewById(android.R.id.button1).performClick();
        Activity login = driver.run(main);
        assertEquals("LoginBaseActivity", login.getClass().getSimpleName());
        driver.type(login, R.id.loginview_email_et, "tester@example.com");
        driver.type(login, R.id.loginview_pass_et, "pass1234");
        Activity favourites = driver.tap(login, R.id.loginview_login_btn);
        assertEquals("FavoriteShopListActivity", favourites.getClass().getSimpleName());
    }

    /**
     * Opening the coupon box and the reviews stores the time they were looked at; the next badge
     * calls ask since then, and with nothing newer the badges stay off; a coupon issued later shows it again.
     */
    @Test
    public void badgesAskSinceTheyWereLastOpened() throws Exception {
        BackendData.Member member = backend.data().member("U0001");
        member.issuedCoupons.add("CP1001");
        member.couponIssued.put("CP1001", "20261201090000");
        Activity main = startLoggedIn();
        driver.openSideMenu();
        FragmentMyBinding my = driver.myPage();
        assertEquals(View.VISIBLE, my.settingsIcon.getVisibility());

        assertPage(main, (View) my.couponCountText.getParent(), "BdtWebActivity", "/appview/member_mycoupon.php");
        driver.tapStarting((View) my.orderSumText.getParent(), "MyReviewActivity");
        assertEquals("coupon badge", View.GONE, my.settingsIcon.getVisibility());
        assertEquals("review badge", View.GONE, my.iconE.getVisibility());

        main.recreate();
        driver.settle();
        List<String> requests = backend.requests();
        String coupons = last(requests, "/coupons/notification");
        String reviews = last(requests, "/reviews/notification");
        String since = coupons.replaceAll(".*/since/([0-9]+)/.*", "$1");
        assertTrue(coupons, since.matches("20[0-9]{12}"));
        assertTrue(reviews, reviews.replaceAll(".*/since/([0-9]+)/.*", "$1").matches("20[0-9]{12}"));
        my = driver.myPage();
        assertEquals("coupon badge", View.GONE, my.settingsIcon.getVisibility());
        assertEquals("review badge", View.GONE, my.iconE.getVisibility());

        member.couponIssued.put("CP1001", String.valueOf(Long.parseLong(since) + 1));
        driver.find("norsavio.baedaltong.season2.app.ui.main.MainActivity").recreate();
        driver.settle();
        assertEquals("coupon badge", View.VISIBLE, driver.myPage().settingsIcon.getVisibility());
    }

    private static String last(List<String> requests, String part) {
        for (int i = requests.size() - 1; i >= 0; i--) if (requests.get(i).contains(part)) return requests.get(i);
        throw new AssertionError("no request for " + part + " in " + requests);
    }

    /** taps the link, follows to the web screen and checks the page loaded with GET and the member's session */
    private void assertPage(Activity main, View link, String screen, String path) {
        driver.close(openPage(main, link, screen, path));
    }

    private Activity openPage(Activity main, View link, String screen, String path) {
        link.performClick();
        Activity web = driver.run(main);
        assertEquals(screen, web.getClass().getSimpleName());
        String url = AppDriver.loadedUrl(web);
        assertNotNull(screen + " loaded nothing", url);
        Uri uri = Uri.parse(url);
        assertEquals(url, "https://" + backend.phpHost() + path, url.substring(0, url.indexOf('?')));
        assertEquals(url, "U0001", uri.getQueryParameter("m_usrcode"));
        assertFalse(url, uri.getQueryParameter("m_skey").isEmpty());
        return web;
    }
}
