/*
 * Checks three refusals of the cart, each on a fresh local backend and app driver. orderOne puts
 * one menu from a shop into the cart, presses Order, and returns the text of the dialog left on
 * CartOrderActivity. The first two tests choose the stored place, region 0 or region 2, to bring
 * on either the minimum-order refusal or the delivery-area refusal. cartKeepsOneShop reads the
 * shared Cart provider across two shop screens, before and after the user answers the replace
 * question.
 */
package norsavio.baedaltong.season2.app.ui.menucart.cart;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.cart.Cart;
import norsavio.baedaltong.season2.app.ui.menucart.cartorder.CartOrderActivity;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopActivity;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopSteps;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The cart's rules: an order under the shop's minimum and a place outside the shop's delivery
 * area are refused before checkout; the cart holds one shop's menus, and another shop's menu
 * replaces them only when the user agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
    }

    @After
    public void stopBackend() {
        // Either field stays null if setup failed before assigning it; the driver goes before the
        // backend it was built on.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void orderUnderTheMinimumIsRefused() {
        ShopSteps.storePlace(backend.data().regions().get(0));
        // One 짜장면 costs 6,000 won (as cartKeepsOneShop shows), which is under S1002's 12,000 won
        // minimum, so Order is refused.
        String refusal = orderOne("강남 만리장성", "S1002", "짜장면");
        assertTrue(refusal, refusal.contains("The minimum order is 12,000 won."));
    }

    @Test
    public void placeOutsideTheDeliveryAreaIsRefused() {
        ShopSteps.storePlace(backend.data().regions().get(2));
        // Region 2 lies outside S1001's delivery area. The app asks the server through POST
        // /store/delivery, so the request log is checked as well as the Korean message.
        String refusal = orderOne("역삼 바삭치킨", "S1001", "양념 치킨");
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /store/delivery"));
        assertTrue(refusal, refusal.contains("배달 가능 지역이 아닙니다."));
    }

    /** one menu into the cart, the cart's Order: the dialog shown instead of the checkout */
    private String orderOne(String shopName, String shopCode, String menu) {
        Activity shop = ShopSteps.openShop(driver, driver.start(), shopName, shopCode);
        ShopSteps.tap(driver, shop, menu);
        // The shop's cart bar is clicked through its binding, which starts the cart screen;
        // driver.run(shop) then hands back that started activity.
        ShopSteps.shopBinding(shop).orderButtonLayout.performClick();
        Activity cart = ShopSteps.tap(driver, driver.run(shop), "Order");
        // The test must stay on CartOrderActivity after Order; reaching the checkout would mean
        // the rule let the order through.
        assertEquals("no checkout", CartOrderActivity.class, cart.getClass());
        Dialog refusal = driver.shownDialog();
        assertNotNull("no refusal", refusal);
        return AppDriver.shownTexts(refusal.getWindow().getDecorView());
    }

    @Test
    public void cartKeepsOneShop() {
        ShopSteps.storePlace(backend.data().regions().get(0));
        // One 양념 치킨 from S1001 puts 18,000 won in the cart.
        Activity first = ShopSteps.openShop(driver, driver.start(), "역삼 바삭치킨", "S1001");
        ShopSteps.tap(driver, first, "양념 치킨");
        // The second shop is started from the first shop activity, and driver.run(first) returns
        // it.
        ShopActivity.start(first, "강남 만리장성", "S1002");
        Activity second = ShopSteps.tap(driver, driver.run(first), "짜장면");

        Cart cart = Provider.get(Cart.class);
        Dialog ask = driver.shownDialog();
        assertNotNull("adding another shop's menu asks first", ask);
        assertTrue(AppDriver.shownTexts(ask.getWindow().getDecorView()).contains("another shop"));
        // Until the user answers, the cart still belongs to S1001 and still holds its 18,000 won.
        assertEquals("S1001", cart.getShopCode());
        assertEquals(18000, cart.getTotalPrice());

        // Agreeing with Add drops the old shop's menus and leaves only S1002's 6,000 won 짜장면.
        ShopSteps.tapDialog(driver, second, ask, "Add");
        assertEquals("S1002", cart.getShopCode());
        assertEquals(6000, cart.getTotalPrice());
    }
}
