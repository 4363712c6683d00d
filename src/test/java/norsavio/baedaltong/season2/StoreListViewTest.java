package norsavio.baedaltong.season2;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The older version's store list: from AppDelegate's home the user picks the chicken category;
 * its StoreListView lists the shops near the device (Search_near_list2.aspx).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class StoreListViewTest {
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
    public void chickenCategoryListsTheShopsNearby() {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity home = driver.find(AppDelegate.class.getName());
        assertNotNull("the start reaches AppDelegate", home);

        driver.tap(home, R.id.btn_category_c02);

        String shown = AppDriver.shownTexts(home.getWindow().getDecorView());
        assertTrue(shown, backend.requests().contains("POST /bs2/search_near_list2.aspx"));
        assertTrue(shown, shown.contains("역삼 바삭치킨"));
    }
}
