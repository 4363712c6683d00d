/*
 * Types keywords into the older app's search screen and presses Enter. It then checks the backend
 * request, the shops shown and the stored recent search, and in the second test the ad shown for a
 * booked keyword. Each test has its own LocalBackend and AppDriver, made in startBackend and
 * closed in stopBackend.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.data.DB_SEARCH;
import norsavio.baedaltong.season2.start.AppDriver;
import norsavio.baedaltong.season2.start.DeviceGeocoderShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's search: AppDelegate's search button opens SearchActivity; a keyword typed
 * and entered in Tab1_SearchView is kept among the recent searches (DB_SEARCH) and
 * Tab1_SearchingResultView lists the shops nearby that match it (Searching3.aspx).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class SearchActivityTest {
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
    public void keywordListsTheMatchingShopsNearby() {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity search = driver.tap(driver.find(AppDelegate.class.getName()), R.id.appdelegate_searching_btn);
        assertTrue(search instanceof SearchActivity);

        driver.type(search, R.id.tab1_searchview_searching_tf, "짜장면");
        EditText field = search.findViewById(R.id.tab1_searchview_searching_tf);
        // The search is started by an Enter key-down sent to the field, as a keyboard would send
        // it, not by tapping a view.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Running the activity lets the search request and the result view finish before anything
        // is checked.
        driver.run(search);

        assertTrue(backend.requests().contains("POST /bs2/searching3.aspx"));
        String shown = AppDriver.shownTexts(search.getWindow().getDecorView());
        assertTrue(shown, shown.contains("강남 만리장성"));
        // A new DB_SEARCH on the same activity reads the stored searches. The test expects CHECK
        // to give 1 for the keyword once it has been entered.
        assertEquals(1, new DB_SEARCH(search).CHECK("짜장면"));
    }

    /** a keyword with a search ad booked (SearchingAd.aspx) shows the ad first */
    @Test
    public void aBookedKeywordShowsItsAd() throws InterruptedException {
        driver.startOldVersion(backend.data().regions().get(0));
        Activity search = driver.tap(driver.find(AppDelegate.class.getName()), R.id.appdelegate_searching_btn);
        driver.type(search, R.id.tab1_searchview_searching_tf, "치킨");
        ((EditText) search.findViewById(R.id.tab1_searchview_searching_tf)).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // the ad closes itself after six seconds: the looper runs only what is due
        for (int i = 0; i < 100 && search.findViewById(R.id.search_webview_flash) == null; i++) {
            // Each pass runs only the main looper's due tasks and then sleeps 50 ms so background
            // work can post its result. At most 100 passes make about 5 seconds of sleep, which
            // stays under the six seconds after which the ad closes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        WebView ad = search.findViewById(R.id.search_webview_flash);
        // The ad's web view must exist and must have loaded the chicken search-ad image.
        assertTrue(ad != null && shadowOf(ad).getLastLoadedUrl().endsWith("/img/searchad_chicken.png"));
    }
}
