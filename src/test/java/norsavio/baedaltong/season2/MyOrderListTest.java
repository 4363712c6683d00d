/*
 * Checks the older app's order list against orders in the local backend: cancelling a fresh mobile
 * order, filtering, and opening a detail page, and a guest's lookup by phone and password.
 * startBackend switches the default time zone to Asia/Seoul before creating the backend and
 * driver, and stopBackend restores it after closing them. The first test formats its order time
 * from the device clock, so that clock must read in the zone the app compares times in. The counts
 * in the first test include orders already in the backend's data besides the one it adds.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older version's order list: the side menu's order list (MyOrderList) shows the member's orders
 * from MyBaedaltong_Order.aspx; an order paid within the last minute is cancelled at the fixed
 * pay_cancel host, and a mobile order opens MyOrderDetail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class MyOrderListTest {
    /**
     * This is read when the test object is built, before startBackend changes the default, so
     * stopBackend can restore the zone that was set before.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul")); // the device is in Korea, as the server's times are
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
    }

    @After
    public void stopBackend() {
        if (driver != null) driver.close();
        if (backend != null) backend.close();
        TimeZone.setDefault(zone);
    }

    @Test
    public void ordersAreListedCancelledAndDetailed() {
        BackendData.Order paid = new BackendData.Order();
        paid.order_no = "O99";
        paid.m_usrcode = "U0001";
        paid.s_code = "S1001";
        // The order time is now, in the yyyyMMddHHmmss form, which keeps the order inside the
        // window in which the list offers cancelling.
        paid.order_dt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());
        paid.order_type = "O01";
        paid.order_state = "O01";
        paid.arrival_time = "40";
        // The backend also marks the order as cancellable.
        paid.cancelable = true;
        backend.data().addOrder(paid);
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        driver.startOldVersion(backend.data().regions().get(0));

        Activity orders = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_orderlist);
        assertTrue(String.valueOf(orders), orders instanceof MyOrderList);
        // The totals count the member's existing orders together with O99: three in all, one of
        // them in the call count.
        assertEquals("3건", ((TextView) orders.findViewById(R.id.myorderlist_total_cnt)).getText().toString());
        assertEquals("1건", ((TextView) orders.findViewById(R.id.myorderlist_call_cnt)).getText().toString());
        String shown = AppDriver.shownTexts(orders.findViewById(R.id.mtorderlists_listView));
        assertTrue(shown, shown.contains("주문번호 : O99 (모바일주문)") && shown.contains("주문번호 : O20261205002 (전화주문)"));

        // the order paid just now: its cancel button
        View fresh = ((ListView) orders.findViewById(R.id.mtorderlists_listView)).getChildAt(0);
        // The first row is taken to be O99. Its cancel control must be visible for the click below
        // to test anything.
        View cancel = fresh.findViewById(R.id.listcell_myorder_mobileorder_cancel);
        assertTrue(cancel.isShown());
        cancel.performClick();
        // Running the activity lets the cancel request and its alert finish before the checks.
        driver.run(orders);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("주문이 취소 되었습니다."));
        // Afterwards the backend holds the order in state ETC, and the HTTPS log shows the
        // pay_cancel call was made.
        assertEquals("ETC", backend.data().order("O99").order_state);
        assertTrue(backend.httpsRequests().toString(), backend.httpsRequests().toString().contains(" /pay/pay_cancel.php"));
        // The alert is dismissed so the next tap reaches the activity instead of the dialog.
        driver.shownDialog().dismiss();

        // the mobile orders alone (orderType O01), the cancelled one among them
        driver.tapText(orders, "모바일주문");
        shown = AppDriver.shownTexts(orders.findViewById(R.id.mtorderlists_listView));
        // After filtering to mobile orders, the cancelled order shows its cancelled label and no
        // phone order remains.
        assertTrue(shown, shown.contains("주문 취소") && !shown.contains("전화주문"));
        Activity detail = driver.tapText(orders, "주문번호 : O20261201001 (모바일주문)");
        assertTrue(String.valueOf(detail), detail instanceof MyOrderDetail);
        // The total and the menu rows, including the option surcharge and the quantity, come from
        // the backend's seeded order O20261201001.
        assertEquals("27,000원", ((TextView) detail.findViewById(R.id.myorder_detail_total_price)).getText().toString());
        String menus = AppDriver.shownTexts(detail.findViewById(R.id.mobileorder_payment_listBox));
        assertTrue(menus, menus.contains("후라이드 치킨") && menus.contains("순살(+2,000)") && menus.contains("생맥주 500cc") && menus.contains("2개"));
    }

    /** a guest's order lookup: a wrong password gets the no-match alert; the phone and password of the order open its list */
    @Test
    public void guestLooksUpOrders() {
        // The guest's phone and password here are the values typed into the login dialog below.
        BackendData.Member guest = backend.data().join("01055556666@service.example", "5678", "비회원", "01055556666", "", true);
        BackendData.Order order = new BackendData.Order();
        order.order_no = "G1";
        order.m_usrcode = guest.m_usrcode;
        order.s_code = "S1001";
        order.order_dt = "20261210190000";
        order.order_type = "O01";
        order.order_state = "O02";
        order.arrival_time = "40";
        backend.data().addOrder(order);
        Activity main = driver.startOldVersion(backend.data().regions().get(0));

        // The recent-order button asks for a phone and password first. 0000 does not match the
        // guest's password, so the no-match alert appears instead of a list.
        driver.tap(main, R.id.TxtV_Recent_Order);
        driver.typeInDialog(R.id.popup_login_phone_et, "01055556666");
        driver.typeInDialog(R.id.popup_login_pass_et, "0000");
        driver.tapDialog(R.id.popup_login_login_btn);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("일치하는 정보가 없습니다."));
        driver.shownDialog().dismiss();

        driver.tap(main, R.id.mainview_sidemenu_btn_orderlist);
        driver.typeInDialog(R.id.popup_login_phone_et, "01055556666");
        driver.typeInDialog(R.id.popup_login_pass_et, "5678");
        // With the right password, the dialog opens MyOrderList for the guest, and the intent
        // carries the guest's usercode in its m_usrcode extra.
        Activity orders = driver.tapDialog(R.id.popup_login_login_btn);
        assertTrue(String.valueOf(orders), orders instanceof MyOrderList);
        assertEquals(guest.m_usrcode, orders.getIntent().getStringExtra("m_usrcode"));
        String shown = AppDriver.shownTexts(orders.findViewById(R.id.mtorderlists_listView));
        assertTrue(shown, shown.contains("주문번호 : G1 (모바일주문)"));
    }
}
