package norsavio.baedaltong.season2;

import android.app.Activity;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;
import norsavio.baedaltong.season2.start.FacebookAnalyticsShadow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older version's favourites, from AppDelegate's side menu: FavoriteStore's first tab lists
 * the member's favourite shops (Favorite_Read2.aspx), and a shop there opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceGeocoderShadow.class, FacebookAnalyticsShadow.class}, instrumentedPackages = "com.facebook")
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
        RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit()
                .putString("m_usrid", "tester@example.com").putString("m_password", "pass1234").putBoolean("autologin", true).commit();
        driver.startOldVersion(backend.data().regions().get(0));
        Activity favourites = driver.tap(driver.find(AppDelegate.class.getName()), R.id.mainview_sidemenu_btn_favorite);
        assertTrue(favourites instanceof FavoriteStore);
        assertTrue(backend.requests().contains("POST /bs2/favorite_read2.aspx"));
        String shown = AppDriver.shownTexts(favourites.getWindow().getDecorView());
        assertTrue(shown, shown.contains("강남 만리장성"));
        assertFalse(shown, shown.contains("역삼 바삭치킨"));

        Activity detail = driver.tapText(favourites, "강남 만리장성");
        assertTrue(detail instanceof StoreDetail);
    }
}
