/*
 * Drives one order from the shop page to the thank-you screen. The shop steps open the shop, pick
 * a menu and its option, and tap "Order now". The test reads back the order JSON the checkout page
 * was loaded with. It then plays the web pages' bridge calls, goPay and toBdtPaymentComplete, one
 * at a time. Each call is followed by driver.run to reach the next activity. The list of WebView
 * loads is taken before the app starts, so it collects every page the flow loads.
 */
package norsavio.baedaltong.season2.app.ui.payment;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import norsavio.baedaltong.season2.app.ui.shop.detail.ShopSteps;
import norsavio.baedaltong.season2.app.ui.thankyou.ThankYouActivity;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The payment job: "Order now" on a menu with a chosen option goes to CheckoutActivity, whose
 * order JSON carries the chosen option; the checkout page's goPay opens PaymentActivity with the
 * URL and form, and the payment page's toBdtPaymentComplete leads to ThankYouActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        // A region from the backend's data is stored as the place before the app starts, so the
        // shop steps begin with a place already set.
        ShopSteps.storePlace(backend.data().regions().get(0));
    }

    @After
    public void stopBackend() {
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void orderNowPaysAndThanks() {
        List<String> webLoads = ShopSteps.webLoads();
        Activity shop = ShopSteps.openShop(driver, driver.start(), "역삼 바삭치킨", "S1001");
        Activity order = ShopSteps.tap(driver, shop, "후라이드 치킨");
        ShopSteps.tapOption(driver, order, "순살");
        Activity checkout = ShopSteps.tap(driver, order, "Order now");
        assertEquals(CheckoutActivity.class, checkout.getClass());

        // The checkout page is loaded with the order as a JSON string in the "order" query
        // parameter of order.php; it is parsed back here to inspect what was sent.
        JsonObject sent = new JsonParser().parse(Uri.parse(ShopSteps.lastLoad(webLoads, "/pay/order.php?")).getQueryParameter("order")).getAsJsonObject();
        JsonObject item = sent.getAsJsonArray("item").get(0).getAsJsonObject();
        assertEquals(17000, item.get("s_menu_price").getAsInt());
        // The item carries the option group "part", and inside it only the option that was tapped.
        JsonObject flavor = item.getAsJsonArray("flavor").get(0).getAsJsonObject();
        assertEquals("part", flavor.get("slug").getAsString());
        // With one option tapped, the group's items must hold exactly that one entry, not every
        // option the group offers.
        assertEquals("only the chosen option is sent: " + flavor, 1, flavor.getAsJsonArray("items").size());
        assertEquals("boneless", flavor.getAsJsonArray("items").get(0).getAsJsonObject().get("slug").getAsString());
        assertEquals(2000, flavor.getAsJsonArray("items").get(0).getAsJsonObject().get("price").getAsInt());

        // The payment URL points at the local backend's PHP host, so the payment page's load stays
        // inside the test.
        String payUrl = "https://" + backend.phpHost() + "/pay/pay_inicis.php";
        // Plays the checkout page calling goPay with the URL and the form as a query string; the
        // check below expects the load to be "URL?form".
        ShopSteps.callBridge(driver, checkout, "goPay", payUrl, "wpayToken=T100&order_no=O900");
        Activity payment = driver.run(checkout);
        assertEquals(PaymentActivity.class, payment.getClass());
        String post = ShopSteps.lastLoad(webLoads, "/pay/pay_inicis.php?");
        assertTrue(post, post.startsWith(payUrl + "?") && post.contains("wpayToken=T100") && post.contains("order_no=O900"));

        // The completion argument is key=value pairs joined by double bars, as the payment page
        // sends them.
        ShopSteps.callBridge(driver, payment, "toBdtPaymentComplete",
                "orderNo=O900||totalPrice=21000||realPayAmt=21000||sCode=S1001||sName=역삼 바삭치킨||sAddress=서울 강남구 역삼동 1||payType=card");
        Activity thanks = driver.run(payment);
        assertEquals(ThankYouActivity.class, thanks.getClass());
        assertTrue(AppDriver.shownTexts(thanks.getWindow().getDecorView()).contains("Confirm"));
    }
}
