/*
 * Follows a mobile order in the older app from a shop's menu drawer to the paid order list,
 * against a local backend and a WebView shadow that records POSTed URLs and bodies. The first test
 * picks two menus, one with a size option, carts them and raises one quantity, then checks the XML
 * body the payment page is POSTed. It then calls the page's JavaScript bridge to hand the payment
 * on and update the profile, and finishes with the result link and its dialog. The second test
 * adds the menu fragment straight to the main activity and checks its list adapter.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import norsavio.baedaltong.season2.app.ui.webview.ShadowPostingWebView;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's mobile order: in StoreDetail the order drawer (MobileOrderRootView) lists the
 * shop's menus from Store_Menu_all.aspx; the picked menus go to the cart (MobileOrder_CartView), and
 * its pay button POSTs the order to the web payment URL (MobileOrder_Payment_Web), whose page hands
 * the payment on through the bdtong bridge and ends with the app-scheme result link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceGeocoderShadow.class, ShadowPostingWebView.class})
public class MobileOrderTest {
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
    public void pickedMenusAreCartedAndPaidOnTheWeb() throws Exception {
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        driver.startOldVersion(backend.data().regions().get(0));
        Activity home = driver.tap(driver.find(AppDelegate.class.getName()), R.id.btn_category_c02);
        Activity detail = driver.tapText(home, "역삼 바삭치킨");
        // The shop's menus are fetched when its detail screen opens, before the order drawer is
        // touched.
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /bs2/store_menu_all.aspx"));

        driver.tap(detail, R.id.storedetail_bottom_mobile_btn);
        driver.tap(detail, R.id.mobileorder_rootview_menu_section);
        // tapRow picks the row by its shown text; the size picked right after attaches to this
        // menu, as the bill below shows.
        driver.tapRow(detail, R.id.mobileorder_rootview_menu_listview, "후라이드 치킨 (17,000원)");
        driver.tap(detail, R.id.mobileorder_rootview_size_section);
        driver.tapRow(detail, R.id.mobileorder_rootview_size_listview, "순살(+2,000원)");
        driver.tap(detail, R.id.mobileorder_rootview_menu_section);
        driver.tapRow(detail, R.id.mobileorder_rootview_menu_listview, "양념 치킨 (18,000원)");
        String bill = AppDriver.shownTexts(detail.findViewById(R.id.mobileorder_rootview_choose_listview));
        // The fried chicken with the boneless size costs 17,000 + 2,000 = 19,000 and the seasoned
        // one 18,000, so the bill lists the size line and both prices.
        assertTrue(bill, bill.contains("순살(+2,000 원)") && bill.contains("19,000원") && bill.contains("18,000원"));

        driver.tap(detail, R.id.storedetail_mobileorder_cart_btn);
        Activity cart = driver.tap(detail, R.id.Rel_Cart);
        assertTrue(cart instanceof MobileOrder_CartView);
        // 19,000 + 18,000 = 37,000 at first; the plus on the first cart row raises that menu to
        // two and adds another 19,000, giving 56,000.
        assertEquals("37,000원", ((TextView) cart.findViewById(R.id.mobileorder_cartview_total_price)).getText().toString());
        cart.findViewById(R.id.listcell_cart_menu_plus_btn).performClick();
        assertEquals("56,000원", ((TextView) cart.findViewById(R.id.mobileorder_cartview_total_price)).getText().toString());

        Activity checkout = driver.tap(cart, R.id.mobileorder_cartview_pay_btn);
        assertTrue(checkout instanceof MobileOrder_Payment_Web);
        WebView checkoutPage = checkout.findViewById(R.id.mobileorder_payment_webview);
        // Shadow.extract returns the ShadowPostingWebView registered in @Config, which keeps the
        // URL and body passed to postUrl.
        ShadowPostingWebView posted = Shadow.extract(checkoutPage);
        assertEquals("https://" + backend.phpHost() + "/pay/order.php", posted.getPostedUrl());
        String form = posted.getPostedData();
        // Cart items travel in the form as URL-encoded UTF-8 XML; a quantity of 2 and the size
        // fields show that both the plus tap and the size pick reached the order.
        assertTrue(form, form.contains("&s_code=S1001&") && form.contains(URLEncoder.encode("<item><menu_quantity>2</menu_quantity><s_code>S1001</s_code>"
                + "<s_menu_name>후라이드 치킨</s_menu_name><s_menu_price>17000</s_menu_price><s_menu_seqno>m1001-1</s_menu_seqno>"
                + "<size_nm>순살</size_nm><size_price>2000</size_price></item>", "UTF-8")));

        // the page hands the payment on as bdtong.goPay(url, param): a second payment screen POSTs it there
        Object bridge = shadowOf(checkoutPage).getJavascriptInterface("bdtong");
        // The bridge is reached by reflection because its class is not named here; setAccessible
        // lets invoke call the public method even when the class itself is not public.
        Method goPay = bridge.getClass().getMethod("goPay", String.class, String.class);
        goPay.setAccessible(true);
        goPay.invoke(bridge, "https://" + backend.phpHost() + "/pay/pay_card.php", "<m_usrcode>U0001</m_usrcode>");
        Activity provider = driver.run(checkout);
        // goPay must open a new payment activity rather than load the page in the checkout one.
        assertTrue(provider instanceof MobileOrder_Payment_Web && provider != checkout);
        WebView providerPage = provider.findViewById(R.id.mobileorder_payment_webview);
        ShadowPostingWebView handedOn = Shadow.extract(providerPage);
        assertEquals("https://" + backend.phpHost() + "/pay/pay_card.php", handedOn.getPostedUrl());
        // The handed-on body starts with the device's parameters and ends with the page's param,
        // appended unchanged after '&'.
        assertTrue(handedOn.getPostedData(), handedOn.getPostedData().startsWith("device_kind=D02&app_version=")
                && handedOn.getPostedData().endsWith("&<m_usrcode>U0001</m_usrcode>"));
        // the page's member data (bdtong.toBdtUpdateUserInfo) updates the saved profile, but not the saved password
        Method update = bridge.getClass().getMethod("toBdtUpdateUserInfo", String.class);
        update.setAccessible(true);
        // An empty m_password in the update must leave the saved password as it was, while the
        // phone number is replaced.
        update.invoke(bridge, "m_usrcode=U0001&m_tel=01099998888&m_password=");
        assertEquals("01099998888", BdtApplication.getInstance().getLoginInfo().getString("m_tel", ""));
        assertEquals("pass1234", BdtApplication.getInstance().getLoginInfo().getString("m_password", ""));

        // paid: the result link, the order notice, then the order list
        shadowOf(providerPage).getWebViewClient().shouldOverrideUrlLoading(providerPage,
                "baedaltong://result=pay_ok?orderNo=O1&totalPrice=56000&realPayAmt=56000&orderTelno=0255510001");
        // The pay_ok result link makes the payment screen show the order-received dialog.
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("주문접수 완료"));
        ((AlertDialog) driver.shownDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The dialog's neutral button leads on to the order list, which must be opened with
        // isOrderOk set to true.
        Activity orders = driver.run(provider);
        assertTrue(String.valueOf(orders), orders instanceof MyOrderList);
        assertTrue(orders.getIntent().getBooleanExtra("isOrderOk", false));
    }

    /** the shop's menu page (StoreDetail_MobileOrder) comes up in the older main with the layout's menu list and its adapter */
    @Test
    public void theMenuPageComesUp() {
        driver.startOldVersion(backend.data().regions().get(0));
        StoreDetail_MobileOrder page = new StoreDetail_MobileOrder();
        // The fragment gets its shop dictionary before it is added, and commitNow adds it at once,
        // so its view exists for the check below.
        page.store_dict = new java.util.HashMap<>(java.util.Collections.singletonMap("s_code", "S1001"));
        ((AppDelegate) driver.find(AppDelegate.class.getName())).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        driver.settle();
        // The menu list in the layout must carry the fragment's own adapter field, not some other
        // adapter.
        assertEquals(page.adapter, ((android.widget.ListView) page.getView().findViewById(R.id.mobileorder_rootview_menu_listview)).getAdapter());
    }
}
