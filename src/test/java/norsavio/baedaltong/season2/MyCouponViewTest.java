/*
 * Saves a member login for the older app, gives that member one issued coupon in the local
 * backend, and checks the coupon box opened from the side menu. startBackend creates the backend
 * and the driver and saves the login before each test, and stopBackend closes both afterwards.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older version's coupon box (MyCouponView from the side menu): the coupons the member got from shops (MyBaedaltong_Coupon.php). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class MyCouponViewTest {
    private LocalBackend backend;
    private AppDriver driver;

    @Before
    public void startBackend() throws Exception {
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
        // The login is saved before the app starts, so the side menu opens the coupon box as this
        // member.
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
    }

    @After
    public void stopBackend() {
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void theMembersCouponsAreListed() {
        // The coupon is added straight to the member's data before start, so the app's first
        // coupon request already returns it.
        backend.data().memberById("tester@example.com").issuedCoupons.add("CP1001"); // got at 역삼 바삭치킨 earlier
        driver.startOldVersion(backend.data().regions().get(0));
        Activity coupons = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_coupon);
        assertTrue(coupons instanceof MyCouponView);
        // The request log shows the list was fetched from the coupon endpoint.
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /api/mybaedaltong_coupon.php"));
        ListView list = coupons.findViewById(R.id.mycoupon_view_listview);
        // Header and footer views are subtracted from the adapter count so that only coupon rows
        // are counted. Exactly one row is expected, for the one coupon issued above.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        String shown = AppDriver.shownTexts(list);
        assertTrue(shown, shown.contains("역삼 바삭치킨") && shown.contains("첫 주문 2,000원 할인") && shown.contains("2,000원 할인"));
    }
}
