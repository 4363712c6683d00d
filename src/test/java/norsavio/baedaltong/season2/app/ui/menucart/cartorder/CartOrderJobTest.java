/*
 * Follows one order from the shop screen to the web payment form against a local backend, with
 * region 0 stored as the place in setup. Two taps put two 양념 치킨 in the cart, the cart bar opens
 * the cart screen, and Order leads to the checkout. The web loads list, taken before the shop
 * opens, is then searched for the order URL. That URL's query parameters and its JSON order field
 * are checked.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cartorder;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.payment.CheckoutActivity;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopSteps;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cart job: a menu in the cart, the cart bar opens CartOrderActivity (shop header, menu
 * lines, totals), "Order" checks store/delivery for the stored place and CheckoutActivity POSTs
 * the order to the web payment URL.
 */
@RunWith(RobolectricTestRunner.class)
public class CartOrderJobTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        // Region 0 is the place the checkout later reports: its sigudong and latitude appear in
        // the order URL.
        ShopSteps.storePlace(backend.data().regions().get(0));
    }

    @After
    public void stopBackend() {
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void cartShowsTheOrderAndCheckoutPostsIt() {
        // The list is obtained before the shop opens; lastLoad later picks the checkout's URL from
        // it.
        List<String> webLoads = ShopSteps.webLoads();
        Activity shop = ShopSteps.openShop(driver, driver.start(), "역삼 바삭치킨", "S1001");
        // Each tap adds one unit here, so two taps make the quantity 2 and the price 36,000 won.
        ShopSteps.tap(driver, shop, "양념 치킨");
        ShopSteps.tap(driver, shop, "양념 치킨");
        ShopSteps.shopBinding(shop).orderButtonLayout.performClick();
        Activity cart = driver.run(shop);

        assertEquals(CartOrderActivity.class, cart.getClass());
        assertEquals("Cart", ((TextView) cart.findViewById(R.id.toolbar_title_textview)).getText().toString());
        String texts = AppDriver.shownTexts(cart.getWindow().getDecorView());
        // 36,000 won is two units at 18,000 won, +2,000 won is an added charge line, and 38,000
        // won is their sum. The newline after each value means a shown text must end with it, so a
        // bare "2" cannot match inside a price.
        for (String shown : new String[]{"역삼 바삭치킨", "양념 치킨", "2", "36,000 won", "+2,000 won", "38,000 won"}) {
            assertTrue(shown + " is not shown:\n" + texts, texts.contains(shown + "\n"));
        }
        AppDriver.assertApart(cart);

        Activity checkout = ShopSteps.tap(driver, cart, "Order");
        // The delivery check for the stored place must have been requested, and the checkout
        // reached, before the order URL is inspected.
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /store/delivery"));
        assertEquals(CheckoutActivity.class, checkout.getClass());
        // The payment request is carried as a URL with query parameters, so it is parsed as a URI
        // below.
        String post = ShopSteps.lastLoad(webLoads, "/pay/order.php?");
        assertTrue(post, post.startsWith("https://" + backend.phpHost() + "/pay/order.php?"));
        Uri form = Uri.parse(post);
        assertEquals("S1001", form.getQueryParameter("s_code"));
        // Both values come from region 0, stored in setup.
        assertEquals("서울특별시|강남구|역삼동", form.getQueryParameter("sigudong"));
        assertEquals("37.5006", form.getQueryParameter("s_latitude"));
        // Only the presence of these names is checked, not their values.
        for (String name : new String[]{"c_category", "gw_yn", "m_device_token", "nADAddType", "nADType", "place", "phone", "app_version"}) {
            assertTrue(name + " is not sent: " + post, form.getQueryParameterNames().contains(name));
        }
        // The order parameter holds JSON: its s_code repeats the shop, and its first item names
        // the menu with quantity 2.
        JsonObject order = new JsonParser().parse(form.getQueryParameter("order")).getAsJsonObject();
        assertEquals("S1001", order.get("s_code").getAsString());
        JsonObject item = order.getAsJsonArray("item").get(0).getAsJsonObject();
        assertEquals("양념 치킨", item.get("s_menu_name").getAsString());
        assertEquals(2, item.get("menu_quantity").getAsInt());
    }
}
