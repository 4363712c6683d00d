package norsavio.baedaltong.season2.app.ui.shop.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.shop.detail.ShopActivity;
import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop list job (a category's shops for the stored place, a shop opening its screen) and the
 * rules it rests on: the order the sort dialog asks for, paging that ends with the last page, and
 * the empty view of a category with no shop.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListJobTest {
    private LocalBackend backend;
    private AppDriver driver;
    private Activity main;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        BackendData.Region region = backend.data().regions().get(0);
        // 24 more chicken shops around the stored place: two pages
        for (int i = 1; i <= 24; i++) {
            BackendData.Shop shop = new BackendData.Shop();
            shop.sCode = "S9" + (100 + i);
            shop.sName = "치킨 " + i;
            shop.category = "C02";
            shop.shopType = "listing";
            shop.address = region.sido + " " + region.sigugun + " " + region.dongmyun;
            shop.latitude = region.latitude + i * 0.001;
            shop.longitude = region.longitude;
            shop.deliveryRangeKm = 5;
            shop.minOrderPrice = 30000 - i * 1000;
            shop.open = true;
            backend.data().addShop(shop);
        }
        AppDriver.storePlace(region);
        main = driver.start();
    }

    @After
    public void stopBackend() {
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void aCategoryListsItsShopsAndAShopOpens() {
        RecyclerView shops = openCategory("Chicken");
        String texts = AppDriver.shownTexts(shops);
        assertTrue(texts, texts.contains("역삼 바삭치킨"));
        assertTrue(texts, texts.contains("치킨 "));
        assertFalse("the empty view shows over the shops", main.findViewById(R.id.tv_no_restaurant).isShown());

        shops.findViewHolderForAdapterPosition(1).itemView.performClick();
        driver.settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull("no shop screen started", started);
        assertEquals(ShopActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(driver.run(main) instanceof ShopActivity);
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /store/detail"));
    }

    /** nearest first as the list opens; the lowest minimum order first once the dialog asks for it */
    @Test
    public void theSortDialogChangesTheOrder() {
        RecyclerView shops = openCategory("Chicken");
        String texts = AppDriver.shownTexts(shops);
        assertTrue(texts, texts.indexOf("치킨 1\n") < texts.indexOf("치킨 2\n"));

        sortBy("최소주문금액순");
        texts = AppDriver.shownTexts(main.findViewById(R.id.shop_list_recycler_view));
        sortBy("모바일결제우수순");
        assertTrue(texts, texts.contains("치킨 24\n") && texts.indexOf("치킨 24\n") < texts.indexOf("치킨 23\n"));
    }

    private void sortBy(String title) {
        AppDriver.described(main, "Sort").performClick();
        driver.settle();
        Dialog dialog = driver.shownDialog();
        RecyclerView options = dialog.findViewById(R.id.sorting_list);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (AppDriver.shownTexts(options.getChildAt(i)).equals(title + "\n")) options.getChildAt(i).performClick();
        }
        driver.settle();
        driver.printScreen(main);
    }

    /** the second page comes at the list's end; a page shorter than 20 ends the paging */
    @Test
    public void pagingEndsWithTheLastPage() {
        RecyclerView shops = openCategory("Chicken");
        int firstPage = shops.getAdapter().getItemCount();
        for (int scroll = 0; scroll < 3; scroll++) {
            shops.scrollToPosition(shops.getAdapter().getItemCount() - 1);
            driver.settle();
        }
        driver.printScreen(main);
        assertEquals(backend.requests().toString(), 2, Collections.frequency(backend.requests(), "POST /store/categorystore"));
        // the five shops of the second page joined the list
        assertEquals(firstPage + 5, shops.getAdapter().getItemCount());
    }

    /** a category no shop of the place serves shows the empty view */
    @Test
    public void aCategoryWithoutShopsShowsTheEmptyView() {
        openCategory("Water");
        View empty = main.findViewById(R.id.tv_no_restaurant);
        assertTrue("the empty view is not shown", empty.isShown());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.shop_list_recycler_view)).getChildCount());
    }

    /** touches the home category with that name, as a finger on its icon */
    private RecyclerView openCategory(String name) {
        RecyclerView home = main.findViewById(R.id.category_button_recyclerview);
        for (int i = 0; i < home.getChildCount(); i++) {
            View item = home.getChildAt(i);
            if (AppDriver.shownTexts(item).equals(name + "\n")) {
                driver.touch(((ViewGroup) item).getChildAt(0));
                driver.printScreen(main);
                return main.findViewById(R.id.shop_list_recycler_view);
            }
        }
        throw new AssertionError("no category " + name + " on the home screen");
    }
}
