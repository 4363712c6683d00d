package norsavio.baedaltong.season2.app.ui.home;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.ui.main.MainActivity;
import norsavio.baedaltong.season2.app.ui.shop.list.ShopListPageFragment;
import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home job: a member's home shows the categories, the running banner, the member's recent
 * orders and the footer; touching a category opens its shop list for the stored place.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        // Glide lives on across the tests of this JVM, bound to an earlier test's application
        com.bumptech.glide.Glide.tearDown();
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
    }

    @After
    public void stopBackend() {
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void homeShowsWhatTheServerHoldsAndACategoryOpensItsShops() {
        AppDriver.storePlace(backend.data().regions().get(0));
        Activity main = driver.start();
        driver.logIn(main, "tester@example.com", "pass1234");
        RecyclerView home = main.findViewById(R.id.category_button_recyclerview);
        // Robolectric's window is not in touch mode, so the list's focus recovery may have scrolled it
        home.scrollToPosition(0);
        driver.settle();
        String top = AppDriver.shownTexts(home);
        assertTrue(top, top.contains("Chicken"));
        // the running banner's image, not the one whose time is over
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /img/banner_chicken.png"));
        assertFalse(backend.requests().toString(), backend.requests().contains("GET /img/banner_summer.png"));

        // the recent orders load once the list comes to rest at its end
        home.smoothScrollToPosition(home.getAdapter().getItemCount() - 1);
        driver.settle();
        driver.printScreen(main);
        AppDriver.assertApart(main);
        String texts = AppDriver.shownTexts(home);
        assertTrue(texts, texts.contains(main.getString(R.string.text_main_footer_company_name)));
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /bs2/order_list_last.aspx"));
        // the recent orders from their title down
        int title = 0;
        while (home.getAdapter().getItemViewType(title) != R.layout.item_recent_order_title) title++;
        home.scrollToPosition(title);
        driver.settle();
        texts = AppDriver.shownTexts(home);
        BackendData.Member tester = backend.data().memberById("tester@example.com");
        for (BackendData.Order order : backend.data().ordersOf(tester.m_usrcode)) {
            assertTrue(texts, texts.contains(backend.data().shop(order.s_code).sName));
        }

        home.scrollToPosition(0);
        driver.settle();
        // the third category, Chicken, reacts to a finger on its icon
        driver.touch(((ViewGroup) home.findViewHolderForAdapterPosition(3).itemView).getChildAt(0));
        driver.printScreen(main);
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof ShopListPageFragment);
        String shops = AppDriver.shownTexts(main.findViewById(R.id.shop_list_recycler_view));
        // the chicken shop that delivers to the stored place, not the one across town
        assertTrue(shops, shops.contains("역삼 바삭치킨"));
        assertFalse(shops, shops.contains("홍대 치킨클럽"));
        AppDriver.assertApart(main);

        // a main screen started with the page extra of a category (C02, Chicken) shows its shops, not home
        Activity paged = driver.run(driver.launch(MainActivity.createIntent(main).putExtra("page", "C02")));
        assertTrue(((FragmentActivity) paged).getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof ShopListPageFragment);

        // Back over the shops returns home; Back on home asks for a review, whose button opens the store's page and leaves
        paged.onBackPressed();
        driver.settle();
        assertTrue(((FragmentActivity) paged).getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof HomeCategoryFragment);
        paged.onBackPressed();
        driver.shownDialog().findViewById(R.id.popup_exit_review).performClick();
        assertEquals("market://details?id=com.example.app", org.robolectric.Shadows.shadowOf(paged).getNextStartedActivity().getDataString());
        assertTrue(paged.isFinishing());
    }
}
