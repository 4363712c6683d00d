/*
 * Drives the shop screen end to end under Robolectric against a local backend. Before each test a
 * fresh LocalBackend and AppDriver are made, and a place and an auto-login session are stored, so
 * the app starts with both already kept. Each test opens a shop through ShopSteps.openShop, then
 * checks the shown texts, the WebView loads recorded by ShopSteps.webLoads, the backend's request
 * log and its data. After each test the driver is closed before the backend.
 */
package norsavio.baedaltong.season2.app.ui.shop.detail;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import norsavio.baedaltong.season2.app.model.CallData;
import norsavio.baedaltong.season2.app.ui.call.CallInfoActivity;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.databinding.FragmentShopBinding;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The shop detail job: from the start, a returning member opens a shop as the shop list does;
 * store/detail fills the screen, the coupon is issued by coupon_get, and the tabs open (the info
 * page and the leaflet reach their WebViews).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailJobTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        // These run before any test calls driver.start(), so the started app finds the place and
        // the logged-in session already kept.
        ShopSteps.storePlace(backend.data().regions().get(0));
        ShopSteps.storeLogin(backend.data(), "tester@example.com", "pass1234");
    }

    /** a shop with a leaflet: its tab POSTs the shop's menu page (Menuweb_default.php, id=s_code) */
    @Test
    public void leafletTabPostsTheMenuPage() {
        // webLoads plants a Timber tree that records only from now on, so it must be called before
        // the shop opens or the loads made while the screen builds are missed.
        List<String> webLoads = ShopSteps.webLoads();
        Activity shop = ShopSteps.openShop(driver, driver.start(), "강남 만리장성", "S1002");

        // The full shown text is the failure message, so a missing tab label prints what the
        // screen did show.
        assertTrue(AppDriver.shownTexts(shop.getWindow().getDecorView()), AppDriver.shownTexts(shop.getWindow().getDecorView()).contains("Leaflet"));
        // BdtWebView logs a POST as "POST url?form", so the form's id field appears after the '?'
        // and both parts can be matched in one entry.
        assertTrue(webLoads.toString(), webLoads.stream().anyMatch(l -> l.contains("/api/Menuweb_default.php?") && l.contains("id=S1002")));
        assertTrue("the stored favourite shows", favouriteButton(ShopSteps.shopBinding(shop).titleToolBar).isSelected());
    }

    @After
    public void stopBackend() {
        // The null checks cover a @Before that failed halfway; the driver closes first because it
        // was built on the backend.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void showsTheShopIssuesItsCouponAndOpensItsTabs() {
        // The favourite and the notice time are put into the backend's data before the shop opens,
        // so store/detail hands them to the screen.
        backend.data().addFavorite("U0001", "S1001");
        // Fourteen digits, year to second; the reviews tab is expected to show only the day,
        // joined by dots (checked further down).
        backend.data().shop("S1001").ceoNoticeDtm = "20261111080000";
        List<String> webLoads = ShopSteps.webLoads();
        Activity shop = ShopSteps.openShop(driver, driver.start(), "역삼 바삭치킨", "S1001");

        String texts = AppDriver.shownTexts(shop.getWindow().getDecorView());
        for (String shown : new String[]{"역삼 바삭치킨", "Minimum order 15,000 won", "2,000 won", "2,000 won off", "30 days left",
                "Menu", "Reviews", "Info", "후라이드 치킨"}) {
            assertTrue(shown + " is not shown:\n" + texts, texts.contains(shown));
        }
        AppDriver.assertApart(shop);
        FragmentShopBinding binding = ShopSteps.shopBinding(shop);
        assertTrue("the favourite button shows the stored favourite", favouriteButton(binding.titleToolBar).isSelected());
        assertTrue(webLoads.toString(), webLoads.stream().anyMatch(l -> l.contains("/appview/store_detail.php?") && l.contains("s_code=S1001")));

        binding.shopDetailLayout.thumbnailImage.performClick();
        // The click's work is run by the driver before the request log and the dialog are read.
        driver.run(shop);
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /bs2/coupon_get"));
        Dialog issued = driver.shownDialog();
        assertNotNull("no coupon message", issued);
        assertTrue(AppDriver.shownTexts(issued.getWindow().getDecorView()).contains("첫 주문 2,000원 할인 쿠폰을 받았습니다."));
        // Exactly one coupon: a second issue from the same tap would fail here.
        assertEquals(1, backend.data().member("U0001").issuedCoupons.size());

        // Dismissed so the tap on "Reviews" reaches the shop's window and not the dialog.
        issued.dismiss();
        String reviews = AppDriver.shownTexts(driver.tapText(shop, "Reviews").getWindow().getDecorView());
        assertTrue("the ceo notice's date from the shop's data:\n" + reviews, reviews.contains("2026.11.11"));
        binding.callButtonLayout.performClick();
        // peekNextStartedActivity reads the intent without taking it off the queue.
        android.content.Intent call = org.robolectric.Shadows.shadowOf(shop).peekNextStartedActivity();
        assertEquals(CallInfoActivity.class.getName(), call.getComponent().getClassName());
        // The CallData rides as a Parceler-wrapped extra keyed by CallInfoActivity's class name.
        CallData callData = Parcels.unwrap(call.getParcelableExtra(CallInfoActivity.class.getName()));
        assertEquals("the shop's phone from store/detail", "02-555-1001", callData.getShopPhoneNumber());
        // Takes the first call intent off the queue, so the next read sees only what the text's
        // click started.
        org.robolectric.Shadows.shadowOf(shop).getNextStartedActivity();
        binding.callButtonTextView.performClick();
        assertEquals("the call button's text calls the shop too", CallInfoActivity.class.getName(), org.robolectric.Shadows.shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search for the view described as "Favourite", null if none. String.valueOf turns
     * a missing description into "null", so such views never match.
     */
    private static android.view.View favouriteButton(android.view.View view) {
        if ("Favourite".contentEquals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = favouriteButton(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
