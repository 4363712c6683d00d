package norsavio.baedaltong.season2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's event page: an event push opens AppDefaultCenter as its notification does,
 * and AppDelegate opens EventWebView on the event's page with the device's parameters; the page's
 * partner link opens the partner's shops (EventWebView_Partner).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class EventWebViewTest {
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
    public void eventPushOpensTheEventPage() {
        String page = "https://" + backend.phpHost() + "/appview/event.php?no=7";
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), AppDefaultCenter.class)
                .putExtra("type", "gcm_msg").putExtra("gcm_type", "event").putExtra("s_code", page).putExtra("k_keyword", "봄맞이 할인");
        driver.startOldVersion(backend.data().regions().get(0), opened);

        Activity event = driver.find(EventWebView.class.getName());
        assertTrue(event != null);
        assertEquals("봄맞이 할인", ((TextView) event.findViewById(R.id.eventwebview_nav_title)).getText().toString());
        String url = shadowOf((WebView) event.findViewById(R.id.eventwebview_webview)).getLastLoadedUrl();
        String device = BdtApplication.getDeviceId_2();
        assertEquals(page + "&m_usrcode=&identifier=" + device + "&m_identifier=" + device + "&device_kind=D02&app_version="
                + BdtApplication.getAppVersion(), url);

        // the page's link to its partner shops (cmd C01) opens EventWebView_Partner, which finds them by name
        WebView web = event.findViewById(R.id.eventwebview_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "&cmd=C01&p_code=P100&name=만리장성&range=3");
        Activity partner = driver.run(event);
        assertTrue(partner instanceof EventWebView_Partner);
        assertTrue(backend.requests().contains("POST /bs2/searching3.aspx"));
        String shown = AppDriver.shownTexts(partner.getWindow().getDecorView());
        assertTrue(shown, shown.contains("강남 만리장성"));

        // the page's facebook link (cmd C04) opens that page in an event view as it is: the ids stay with the app's hosts
        String facebook = "https://www.facebook.com/delivery.app";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "&cmd=C04&name=facebook&market=" + Uri.encode(facebook));
        Activity outside = driver.run(partner);
        assertTrue(outside instanceof EventWebView);
        assertEquals(facebook, shadowOf((WebView) outside.findViewById(R.id.eventwebview_webview)).getLastLoadedUrl());
    }

    /** an event link (baedaltong://open?type=event&url=...) opens the app's own event page, and a page elsewhere not at all */
    @Test
    public void eventLinkOpensOnlyTheAppsOwnPages() {
        String page = "https://" + backend.phpHost() + "/appview/event.php?no=7";
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), AppDefaultCenter.class)
                .setData(Uri.parse("baedaltong://open?type=event&title=" + Uri.encode("봄맞이 할인") + "&url=" + Uri.encode(page)));
        driver.startOldVersion(backend.data().regions().get(0), opened);

        Activity event = driver.find(EventWebView.class.getName());
        assertTrue(event != null);
        String url = shadowOf((WebView) event.findViewById(R.id.eventwebview_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(page + "&m_usrcode=&identifier=" + BdtApplication.getDeviceId_2()));

        AppDelegate main = (AppDelegate) driver.find(AppDelegate.class.getName());
        main.processingIntentData(Uri.parse("baedaltong://open?type=event&url=" + Uri.encode("https://www.example.org/event.php")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
