/*
 * Launches the app through deep-link intents against a fresh local backend and checks which
 * activity ends on top and what it loaded. open() points the app at the backend for the intent,
 * launches it, runs until it settles and returns the top activity. The event link's url is built
 * on the backend's own host and opens the event view, while a link to another host falls back to
 * the main screen. The timed gateway link is checked through the expiry values BdtDeepLinkGateway
 * keeps.
 */
package norsavio.baedaltong.season2.app.manager.gateway;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norsavio.baedaltong.season2.app.manager.gateway.deeplink.BdtDeepLinkGateway;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Deep links: a VIEW intent with a baedaltong: URI reaches SplashActivity through its intent
 * filter and BdtDeepLinkGateway opens the link's screen over the main screen; Appboy's deep links
 * (gateway_type 4) go the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {
    /**
     * The class names are kept as strings and compared with getClass().getName(), so the test
     * needs no compile-time reference to those activities.
     */
    private static final String MAIN = "norsavio.baedaltong.season2.app.ui.main.MainActivity";
    private static final String EVENT = "norsavio.baedaltong.season2.app.ui.webview.EventWebViewActivity";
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
    public void eventLinkOpensTheEventOverTheMainScreen() {
        Activity top = open(new Intent(Intent.ACTION_VIEW, Uri.parse(eventLink())).addCategory(Intent.CATEGORY_BROWSABLE));

        assertEquals(EVENT, top.getClass().getName());
        assertNotNull("no main screen below the event", driver.find(MAIN));
        // The event page is loaded with a query appended, so only the part before '?' is fixed.
        assertTrue(AppDriver.loadedUrl(top), AppDriver.loadedUrl(top).startsWith(eventUrl() + "?"));

        // a link to a page elsewhere opens the main screen, not the event view
        top = open(new Intent(Intent.ACTION_VIEW, Uri.parse("baedaltong://open?type=event&url=" + Uri.encode("https://www.example.org/event"))));
        assertEquals(MAIN, top.getClass().getName());
    }

    @Test
    public void appboyDeepLinkOpensTheEvent() {
        // This is an explicit intent to SplashActivity with extras instead of a URI. gateway_type
        // 4 with the link in the uri extra must reach the same event screen.
        Intent appboy = new Intent().setClassName(RuntimeEnvironment.getApplication(), "norsavio.baedaltong.season2.app.ui.splash.SplashActivity")
                .putExtra("gateway_type", 4).putExtra("uri", eventLink());
        Activity top = open(appboy);

        assertEquals(EVENT, top.getClass().getName());
        assertNotNull(driver.find(MAIN));
    }

    /** a campaign link (type gateway, tov seconds) is active for its time from the link; the next start clears it */
    @Test
    public void gatewayLinkIsActiveForItsTime() throws ParseException {
        Activity top = open(new Intent(Intent.ACTION_VIEW, Uri.parse("baedaltong://open?type=gateway&tov=600")));

        assertEquals(MAIN, top.getClass().getName());
        assertEquals("Y", BdtDeepLinkGateway.getExpiryToken());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // Both stamps use yyyyMMddHHmmss. Their difference must equal the link's tov in
        // milliseconds: 600 × 1000 = 600000.
        long window = format.parse(BdtDeepLinkGateway.getExpiryDateString()).getTime() - format.parse(BdtDeepLinkGateway.getExpiryStamp()).getTime();
        assertEquals(600_000L, window);
        // Closing the first driver ends that run, so the next launch is a fresh start.
        driver.close();

        AppDriver second = new AppDriver(backend);
        // This is a plain launcher start with no link. Afterwards the token reads N, so an
        // ordinary start clears the gateway state.
        second.run(second.launch(AppDriver.launcherIntent(RuntimeEnvironment.getApplication())));
        second.close();
        assertEquals("N", BdtDeepLinkGateway.getExpiryToken());
    }

    private Activity open(Intent intent) {
        System.out.println("<<< open " + intent);
        // The app is pointed at the backend before launch so the splash screen's requests reach
        // the local backend.
        driver.pointAppAtBackend(RuntimeEnvironment.getApplication(), intent);
        return driver.run(driver.launch(intent));
    }

    private String eventUrl() {
        // The event page's address is built on the backend's php host, which places it on the
        // app's own site.
        return "https://" + backend.phpHost() + "/appview/event.php";
    }

    private String eventLink() {
        // The target URL is encoded as a single query value so its own ':' and '/' characters do
        // not break the outer baedaltong URI.
        return "baedaltong://open?type=event&url=" + Uri.encode(eventUrl());
    }
}
