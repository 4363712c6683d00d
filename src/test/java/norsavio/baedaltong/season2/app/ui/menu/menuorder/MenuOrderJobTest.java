/*
 * Drives one ordering path through the app under Robolectric against a local backend. With the
 * first region stored as the place, it opens shop S1001, picks a menu that has sub-choices, sets
 * an option and the quantity, and adds the result to the cart. Each step hands back the screen now
 * on top from the shared driver. The assertions read the texts shown on screen and the Cart
 * provider.
 */
package norsavio.baedaltong.season2.app.ui.menu.menuorder;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norsavio.baedaltong.season2.app.model.CartRestaurantsMenu;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.cart.Cart;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopSteps;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The menu and options job: the shop's store/menu groups, a menu with sub-choices opens
 * MenuOrderActivity, a choice and the quantity set the price, and "Add to cart" puts it in the
 * cart that the shop screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuOrderJobTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        // The test orders from the first region of the backend data, so that region is stored as
        // the place here, ahead of driver.start().
        ShopSteps.storePlace(backend.data().regions().get(0));
    }

    @After
    public void stopBackend() {
        // Either field stays null if setup threw before assigning it, hence the null checks; the
        // driver is closed first because it was built on the backend.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void choiceAndQuantitySetThePriceAndFillTheCart() {
        Activity shop = ShopSteps.openShop(driver, driver.start(), "역삼 바삭치킨", "S1001");
        String menu = AppDriver.shownTexts(shop.getWindow().getDecorView());
        // Both group titles and a 17,000 won price must already show on the shop screen before any
        // menu is tapped.
        assertTrue(menu, menu.contains("추천 메뉴") && menu.contains("주류") && menu.contains("17,000 won"));

        Activity order = ShopSteps.tap(driver, shop, "후라이드 치킨");
        assertEquals(MenuOrderActivity.class, order.getClass());
        ShopSteps.tapOption(driver, order, "순살");
        // One "+" from the starting quantity makes the count 2. With the option picked, the total
        // reads 38,000 won, that is 19,000 won for each unit.
        ShopSteps.tap(driver, order, "+");
        String texts = AppDriver.shownTexts(order.getWindow().getDecorView());
        assertTrue(texts, texts.contains("2\n") && texts.contains("38,000 won"));
        assertTrue(texts, texts.contains("Total\n") && texts.contains("Order now\n") && texts.contains("Add to cart\n"));
        AppDriver.assertApart(order);

        Activity back = ShopSteps.tap(driver, order, "Add to cart");
        // Adding to the cart leaves the order screen and returns to the same shop activity
        // instance, not a new one.
        assertEquals(shop, back);
        Cart cart = Provider.get(Cart.class);
        assertEquals("S1001", cart.getShopCode());
        // The cart keeps what the order screen set: 2 units for 38,000 won, all from S1001.
        assertEquals(2, cart.getTotalQuantity());
        assertEquals(38000, cart.getTotalPrice());
        // Only one menu line is expected, so the first value of the menus map is the line that was
        // just added.
        CartRestaurantsMenu line = cart.getMenus().values().iterator().next();
        assertEquals("후라이드 치킨", line.getRestaurantsMenu().getName());
        String shown = AppDriver.shownTexts(shop.getWindow().getDecorView());
        // The resumed shop screen now shows the cart total in its cart bar.
        assertTrue("the cart bar shows the cart: " + shown, shown.contains("38,000 won"));
    }
}
