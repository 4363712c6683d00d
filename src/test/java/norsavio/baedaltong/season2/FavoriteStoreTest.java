package norsavio.baedaltong.season2;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older version's favourites, from AppDelegate's side menu: FavoriteStore's first tab lists
 * the member's favourite shops (Favorite_Read2.aspx), a shop there opens, and the third tab
 * lists it among the recently viewed shops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class FavoriteStoreTest {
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
    public void favouriteShopsAreListed() {
        // the member logged in with auto-login on an earlier run
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        driver.startOldVersion(backend.data().regions().get(0));
        Activity favourites = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_favorite);
        assertTrue(favourites instanceof FavoriteStore);
        assertTrue(backend.requests().contains("POST /bs2/favorite_read2.aspx"));
        String shown = AppDriver.shownTexts(favourites.getWindow().getDecorView());
        assertTrue(shown, shown.contains("강남 만리장성"));
        assertFalse(shown, shown.contains("역삼 바삭치킨"));

        Activity detail = driver.tapText(favourites, "강남 만리장성");
        assertTrue(detail instanceof StoreDetail);

        // back on the favourites, the third segment (recently viewed, DB_RECENT) shows the shop just seen
        favourites = driver.close(detail);
        tapSegment(favourites, 5 / 6f);
        driver.settle();
        assertTrue(((FragmentActivity) favourites).getSupportFragmentManager().findFragmentById(R.id.favorite_store_fragment) instanceof FavoriteStore_seg3);
        shown = AppDriver.shownTexts(favourites.getWindow().getDecorView());
        assertTrue(shown, shown.contains("강남 만리장성"));
    }

    /** the second segment lists the shops the member ordered from (Favorite_Order.aspx), the last ordered first */
    @Test
    public void orderedShopsAreListed() {
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        driver.startOldVersion(backend.data().regions().get(0));
        Activity favourites = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_favorite);
        tapSegment(favourites, 1 / 2f);
        driver.run(favourites);
        assertTrue(((FragmentActivity) favourites).getSupportFragmentManager().findFragmentById(R.id.favorite_store_fragment) instanceof FavoriteStore_seg2);
        assertTrue(backend.requests().toString(), backend.requests().toString().contains("/bs2/favorite_order.aspx"));
        ListAdapter rows = ((ListView) favourites.findViewById(R.id.favoritestore_seg1_listview)).getAdapter();
        assertEquals(3, rows.getCount()); // two shops and the footer
        assertEquals("강남 만리장성", ((Map<?, ?>) rows.getItem(0)).get("s_name"));
        assertEquals("역삼 바삭치킨", ((Map<?, ?>) rows.getItem(1)).get("s_name"));
    }

    /** with no place known yet, the ordered shops tab asks nothing and takes its loading view away */
    @Test
    public void orderedShopsWaitForAPlace() {
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        driver.startOldVersion(backend.data().regions().get(0));
        Activity favourites = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_favorite);
        BdtLocationManager.getInstance().setLocation((LocationInfo) null);
        tapSegment(favourites, 1 / 2f);
        driver.run(favourites);
        View tab = ((FragmentActivity) favourites).getSupportFragmentManager().findFragmentById(R.id.favorite_store_fragment).getView();
        assertFalse(backend.requests().toString().contains("/bs2/favorite_order.aspx"));
        assertEquals(View.GONE, tab.findViewById(R.id.loading_view).getVisibility());
    }

    /** a tap on the segment bar at that part of its width */
    private static void tapSegment(Activity favourites, float part) {
        View segments = favourites.findViewById(R.id.segmentView1);
        long now = SystemClock.uptimeMillis();
        segments.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, segments.getWidth() * part, 5, 0));
    }
}
