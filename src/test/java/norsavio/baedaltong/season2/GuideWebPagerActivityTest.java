/*
 * Opens the older app's guide from the home screen's footer and checks the pager it brings up. The
 * test scrolls the footer's first icon into view, finds the text label placed right after it, and
 * taps that label. It expects the guide activity with seven pages, whose first web view loads the
 * first manual page with the app's version in its query. A tap on that page's right tab must then
 * move the pager to the second page.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's easy guide: the home's first bottom icon opens GuideWebPagerActivity, whose
 * pages load the guide's web pages (the m. host's, with the app's version); its right tab turns the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class GuideWebPagerActivityTest {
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
    public void theGuidePagesThroughTheHelpPages() {
        driver.startOldVersion(backend.data().regions().get(0));
        // the home's footer, scrolled to: each entry shows its word by its placeholder; a tap on the word opens it
        Activity home = driver.find(AppDelegate.class.getName());
        View entry = home.findViewById(R.id.storehome_bottom_icon1);
        // With immediate set to true, the scrolling parents bring the icon's whole rectangle into
        // view at once; driver.run then lets layout settle before the label is read.
        entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()), true);
        driver.run(home);
        AppDriver.assertApart(home);
        ViewGroup footer = (ViewGroup) entry.getParent();
        // The label is taken as the icon's next sibling in the same footer group, so this depends
        // on the layout's child order.
        TextView word = (TextView) footer.getChildAt(footer.indexOfChild(entry) + 1);
        assertEquals("How to use", word.getText().toString());
        driver.touch(word);
        Activity guide = driver.run(home);
        assertTrue("the guide opens; it is " + guide.getClass().getName(), guide instanceof GuideWebPagerActivity);

        ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(7, pager.getAdapter().getCount());
        WebView first = pager.getChildAt(0).findViewById(R.id.intro_webview);
        String url = shadowOf(first).getLastLoadedUrl();
        // startsWith leaves room for more query parameters after the version.
        assertTrue(url, url.startsWith("http://m.delivery.example/help/android/simple_manual_01.php?app_version=" + BdtApplication.getAppVersion()));
        pager.getChildAt(0).findViewById(R.id.View_Tab_Right).performClick();
        // Pages are numbered from 0, so the right tab on the first page moves to item 1.
        assertEquals(1, pager.getCurrentItem());
    }
}
