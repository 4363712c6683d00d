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
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    @Test
    public void listsTheShopsThatTakeMobileOrders() {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity shops = driver.tap(driver.find(AppDelegate.class.getName()), R.id.TxtV_Mobile_Order);
        assertTrue("the mobile payment shops open; it is " + shops.getClass().getName(), shops instanceof MobilePayShopActivity);
        driver.run(driver.focus(shops));
        AppDriver.assertApart(shops);

        int listed = 0;
        for (Fragment page : ((FragmentActivity) shops).getSupportFragmentManager().getFragments()) {
            if (!(page instanceof StoreListView) || ((StoreListView) page).actualListView == null) continue;
            ListView list = ((StoreListView) page).actualListView;
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (!(item instanceof Map) || ((Map<?, ?>) item).get("s_code") == null) continue;
                BackendData.Shop shop = backend.data().shop(String.valueOf(((Map<?, ?>) item).get("s_code")));
                assertTrue(shop.sName + " takes no mobile orders", shop.onlineOrder);
                listed++;
            }
        }
        assertTrue("the shops that take mobile orders are listed", listed > 0);
    }
}
