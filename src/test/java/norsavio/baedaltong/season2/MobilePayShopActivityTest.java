/*
 * Drives the older app in Robolectric against a local backend, opening the mobile-order shop list
 * from the home screen and checking it against the backend's own shop data. startBackend gives
 * each test a fresh LocalBackend and an AppDriver built on it, and stopBackend closes both, so
 * seeded shops and reviews stay within one test. The first test walks every StoreListView page and
 * looks up each listed s_code in the backend. The second seeds two shops and compares the first
 * page's order before and after a sort pick, reading names through the helpers at the bottom.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import norsavio.baedaltong.season2.backend.BackendData;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertTrue;

/**
 * The older version's mobile payment shops: the home's "mobile order" opens MobilePayShopActivity,
 * whose first tab lists the shops near the device that take orders in the app, and those alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class MobilePayShopActivityTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
    }

    @After
    public void stopBackend() {
        // The null checks keep teardown from throwing when startBackend failed before a field was
        // assigned. The driver is closed before the backend it was built on.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void listsTheShopsThatTakeMobileOrders() {
        // Starts in the backend's first region, which decides which shops count as nearby.
        driver.startOldVersion(backend.data().regions().get(0));
        Activity shops = driver.tap(driver.find(AppDelegate.class.getName()), R.id.TxtV_Mobile_Order);
        assertTrue("the mobile payment shops open; it is " + shops.getClass().getName(), shops instanceof MobilePayShopActivity);
        // The tap only returns the new activity. Focusing and running it lets its pages build
        // their lists before the loop reads them.
        driver.run(driver.focus(shops));
        AppDriver.assertApart(shops);

        int listed = 0;
        for (Fragment page : ((FragmentActivity) shops).getSupportFragmentManager().getFragments()) {
            // Pages that are not shop lists, or whose list view is not built yet, are skipped
            // instead of failing. The count check at the end catches the case where every page was
            // skipped.
            if (!(page instanceof StoreListView) || ((StoreListView) page).actualListView == null) continue;
            ListView list = ((StoreListView) page).actualListView;
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                // Only map rows carrying an s_code are taken as shops, and any other row is passed
                // over. The value goes through String.valueOf because the map's value type is not
                // fixed.
                if (!(item instanceof Map) || ((Map<?, ?>) item).get("s_code") == null) continue;
                BackendData.Shop shop = backend.data().shop(String.valueOf(((Map<?, ?>) item).get("s_code")));
                // Each listed shop must be one the backend marks onlineOrder, which shows the list
                // is filtered to mobile-order shops.
                assertTrue(shop.sName + " takes no mobile orders", shop.onlineOrder);
                listed++;
            }
        }
        // Without this check, an empty list would pass the loop without asserting anything.
        assertTrue("the shops that take mobile orders are listed", listed > 0);
    }

    /** "Sort by" lists the sort types of mobile orders; a pick asks every open page for its shops in that order */
    @Test
    public void theSortPopupReordersTheShops() {
        BackendData.Region region = backend.data().regions().get(0);
        // The two shops sit 0.0001 and 0.001 degrees north of the centre, ten times apart, so
        // sorting by distance puts the first one ahead.
        backend.data().addShop(shop(region, "S3090", "정렬 가까운 치킨", 0.0001));
        backend.data().addShop(shop(region, "S3091", "정렬 먼 치킨", 0.001));
        // Only the farther shop gets a review, rated 5. A rating sort must therefore put it ahead
        // of the nearer one, the reverse of the first check below.
        backend.data().addReview("S3091", backend.data().member("U0001"), 5, "맛있어요", null, "20261210120000");
        driver.startOldVersion(region);
        Activity shops = driver.run(driver.focus(driver.tap(driver.find(AppDelegate.class.getName()), R.id.TxtV_Mobile_Order)));
        // (?s) lets .* cross the line breaks in the joined names, so the pattern checks only that
        // the near shop comes before the far one.
        assertTrue(names(shops), names(shops).matches("(?s).*정렬 가까운.*정렬 먼.*"));

        driver.tap(shops, R.id.btn_sort);
        String texts = driver.dialogTexts();
        for (String sort : new String[]{"Sort by", "모바일결제 우수업체순", "거리순", "B-Score순", "평점순", "누적주문순"}) {
            // Matching with the trailing newline requires each label to end a line in the dialog
            // text, not just to appear inside other text.
            assertTrue(texts, texts.contains(sort + "\n"));
        }
        StoreListViewTest.pickSort(driver, "평점순");
        // Running the activity again lets the re-sorted lists arrive before the names are read.
        driver.run(shops);
        assertTrue(names(shops), names(shops).matches("(?s).*정렬 먼.*정렬 가까운.*"));
    }

    /** a shop that takes mobile orders, north of the region's centre by that many degrees */
    private static BackendData.Shop shop(BackendData.Region region, String code, String name, double north) {
        // East offset 0 keeps the shop due north. onlineOrder is then set so the shop qualifies
        // for this list.
        BackendData.Shop shop = StoreListViewTest.chicken(region, code, name, north, 0);
        shop.onlineOrder = true;
        return shop;
    }

    /** the names of the shops the first page lists, in its order */
    private static String names(Activity shops) {
        // The tag follows the names FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<position>, so position 0 is the first tab.
        ListView list = ((StoreListView) ((FragmentActivity) shops).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0")).actualListView;
        // Integer.MAX_VALUE is passed as the limit so that no row is cut off.
        return StoreListViewTest.shopNames(list, Integer.MAX_VALUE).toString();
    }
}
