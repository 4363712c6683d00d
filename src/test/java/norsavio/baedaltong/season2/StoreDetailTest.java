/*
 * Checks that tapping a listed shop in the older version's chicken category opens its detail
 * screen and records it as a recent shop. It also checks that a logged-in member's favourite
 * button adds the shop to favourites and the next tap removes it. Each test starts a fresh local
 * backend and driver and closes both afterwards. The favourite test stores a remembered login
 * before the app starts, so its taps act for member U0001.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.data.DB_RECENT;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older version's shop screen: a shop tapped in AppDelegate's store list opens StoreDetail,
 * which shows the shop from detail.aspx and keeps it among the recent shops (DB_RECENT).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class StoreDetailTest {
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
    public void shopFromTheListOpensAndIsRemembered() {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity home = driver.tap(driver.find(AppDelegate.class.getName()), R.id.btn_category_c02);

        Activity detail = driver.tapText(home, "역삼 바삭치킨");

        assertTrue(detail instanceof StoreDetail);
        // backend.requests() holds each call as method and path, so this shows the detail screen
        // posted to detail.aspx.
        assertTrue(backend.requests().contains("POST /bs2/detail.aspx"));
        assertEquals("역삼 바삭치킨", ((TextView) detail.findViewById(R.id.store_detail_nav_title_lb)).getText().toString());
        // CHECK reads the app's recent-shop database. A result of 1 for S1001 shows the opened
        // shop was saved there.
        assertEquals(1, new DB_RECENT(detail).CHECK("S1001"));
        AppDriver.assertApart(detail);
    }

    /** rule: a member's favourite tap adds the shop (Favorite_Write.aspx), the next one takes it away again */
    @Test
    public void favouriteTogglesForTheLoggedInMember() {
        // the member logged in with auto-login on an earlier run
        AppDriver.rememberOldLogin("tester@example.com", "pass1234");
        driver.startOldVersion(backend.data().regions().get(0));
        Activity home = driver.tap(driver.find(AppDelegate.class.getName()), R.id.btn_category_c02);
        Activity detail = driver.tapText(home, "역삼 바삭치킨");

        driver.tap(detail, R.id.Lin_Favorite);
        // The dialog text is read before the backend check so that the tap's request has already
        // completed.
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("즐겨찾기에 등록되었습니다."));
        assertTrue(backend.data().isFavorite("U0001", "S1001"));
        // After the add, the counter beside the button shows 1.
        assertEquals("1", ((TextView) detail.findViewById(R.id.TxtV_Favorite)).getText().toString());

        // The dialog is dismissed first, so the next dialogTexts reads the removal message and not
        // the earlier one.
        driver.shownDialog().dismiss();
        driver.tap(detail, R.id.Lin_Favorite);
        assertTrue(driver.dialogTexts(), driver.dialogTexts().contains("즐겨찾기를 삭제하였습니다."));
        assertFalse(backend.data().isFavorite("U0001", "S1001"));
    }
}
