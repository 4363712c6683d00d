/*
 * Runs the app against a LocalBackend through AppDriver, opens the side menu's events page in a
 * BdtWebActivity, and then acts as the page would. It calls the bdtong bridge, feeds links to the
 * WebViewClient, and checks what follows: screens started, session fields, clipboard, toast,
 * result codes and the data layer. page() calls the bridge method by reflection and idles the main
 * looper, so work the bridge posts has run before any assertion. started() pops one launch from
 * the application's queue each time, so each launch must be checked in the order it happened. The
 * webView field is shared state: openPage sets it, page() and the link test read it, and it has to
 * be reset when a different screen's bridge is meant. Every test gets a fresh backend and driver,
 * closed afterwards.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.tagmanager.TagManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.config.CommonConfig;
import norsavio.baedaltong.season2.app.provider.session.UserSession;
import norsavio.baedaltong.season2.backend.LocalBackend;
import norsavio.baedaltong.season2.start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page opened from the side menu (the events page), and what it does as a page would: the
 * bdtong bridge's methods, toBdtMoveScene's types and the links BdtWebViewClient hands elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostingWebView.class)
public class BdtWebJobTest {
    /**
     * Local server the app talks to; its phpHost builds the URLs the app treats as its own site.
     */
    private LocalBackend backend;
    private AppDriver driver;
    /**
     * Screen returned by the login or by opening the side menu; openPage runs the web page from
     * it.
     */
    private Activity main;
    /**
     * Set by openPage and read by page() and by the link test, so it points at whichever web
     * screen was opened last.
     */
    private WebView webView;

    @Before
    public void startBackend() throws Exception {
        // The backend starts first because AppDriver is built on it.
        backend = LocalBackend.start();
        driver = new AppDriver(backend);
    }

    @After
    public void stopBackend() {
        // Null checks cover a setup that threw before assigning; the driver is closed before the
        // backend it was built with.
        if (driver != null) driver.close();
        if (backend != null) backend.close();
    }

    private void startLoggedIn() {
        driver.start();
        // Keeps the screen the login returns, because openPage needs it as the screen to run from.
        main = driver.logInFromSideMenu("tester@example.com", "pass1234");
    }

    /** taps the side menu's events link; the page comes up in a BdtWebActivity */
    private Activity openPage() {
        driver.openSideMenu();
        driver.myPage().iconA.performClick();
        // driver.run(main) returns the screen the icon click started from main; the simple-name
        // check fails early if some other screen came up.
        Activity web = driver.run(main);
        assertEquals("BdtWebActivity", web.getClass().getSimpleName());
        webView = web.findViewById(R.id.bdtWebview);
        return web;
    }

    /** the page calls window.bdtong.method(argument); the bridge posts to the main thread */
    private void page(String method, String argument) throws Exception {
        // Returns the object registered under "bdtong"; without openPage first, webView is null
        // and this throws.
        Object bdtong = shadowOf(webView).getJavascriptInterface("bdtong");
        // Each bridge method takes one String; getMethod finds only public methods.
        Method called = bdtong.getClass().getMethod(method, String.class);
        // Lets invoke succeed even when the bridge's class itself is not public.
        called.setAccessible(true);
        called.invoke(bdtong, argument);
        // The bridge posts its work to the main thread, so without idling the assertions would
        // still see the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, so a null means no launch.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        assertNotNull("nothing started", intent);
        String name = intent.getComponent().getClassName();
        // Keeps the part after the last dot, for example "a.b.ThankYouActivity" gives
        // "ThankYouActivity".
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private static UserSession session() {
        return Provider.get(UserSession.class);
    }

    private static String toast() {
        // Reads the toast's text from the first child of its view, so it needs a toast built from
        // a layout whose first child is a TextView.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void bridgeMethodsDoWhatTheHandlerSays() throws Exception {
        startLoggedIn();
        Activity web = openPage();
        // Gives ACTION_DIAL on tel a resolving activity, so the dial intent can be started and
        // seen by started().
        installApp("dialer", Intent.ACTION_DIAL, "tel");

        View loading = web.findViewById(R.id.loading_layout);
        page("toBdtLoading", "show");
        assertEquals(View.VISIBLE, loading.getVisibility());
        page("toBdtLoading", "hide");
        assertEquals(View.GONE, loading.getVisibility());

        page("toBdtClipboard", "COUPON-2026");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("COUPON-2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(web.getString(R.string.msg_copy_text_to_clipboard), toast());

        page("toBdtCall", "0212345678");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0212345678", dial.getDataString());

        // Saved before the update so the test can show that the page's blank m_skey leaves the
        // stored key alone.
        String sessionKey = session().getUser().m_skey;
        // The argument is &-separated key=value pairs. U0001 is the logged-in user, so this update
        // is taken, and the next one, for U0002, is ignored.
        page("toBdtUpdateUserInfo", "m_usrcode=U0001&m_name=김새이름&m_tel=01099998888&m_skey=");
        assertEquals("김새이름", session().getUser().m_name);
        assertEquals("01099998888", session().getUser().m_tel);
        assertEquals("the page's blank session key is not taken", sessionKey, session().getUser().m_skey);
        page("toBdtUpdateUserInfo", "m_usrcode=U0002&m_name=남의이름");
        assertEquals("another member's data is not taken", "김새이름", session().getUser().m_name);

        // Here pairs are separated by "||"; settle lets the asynchronous push reach the data layer
        // before it is read.
        page("toBdtGoogleTagManager", "event=order_discount.chosen||discountType=coupon");
        driver.settle();
        Map<?, ?> layer = dataLayer();
        assertEquals("order_discount.chosen", layer.get("event"));
        assertEquals("coupon", layer.get("discountType"));

        page("toBdtCertifyAdult", "Y");
        assertEquals("Y", session().getUser().m_certify_adult_yn);
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // Lets the finished screen go before a second page is opened for the payment call.
        driver.run(web);

        web = openPage();
        // Finishes the page with RESULT_OK and starts ThankYouActivity, passing the argument as
        // payCompleteData.
        page("toBdtPaymentComplete", "O20261216001");
        Intent thanks = started();
        assertEquals("ThankYouActivity", screen(thanks));
        assertEquals("O20261216001", thanks.getStringExtra("payCompleteData"));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    @Test
    public void moveSceneTypesGoWhereTheHandlerSends() throws Exception {
        startLoggedIn();
        Activity web = openPage();
        // Links on this host count as the app's own site, so the session is added to them.
        String host = "https://" + backend.phpHost();

        // Each call is followed at once by started(), which keeps every launch paired with its own
        // type.
        page("toBdtMoveScene", "type=login");
        assertEquals("LoginBaseActivity", screen(started()));
        page("toBdtMoveScene", "type=join");
        assertEquals("SignUpActivity", screen(started()));
        page("toBdtMoveScene", "type=giftyTong");
        assertEquals("PointActivity", screen(started()));
        page("toBdtMoveScene", "type=userInfo");
        assertEquals("UserInfoActivity", screen(started()));
        // With no m_usrcode given, myTalk uses the logged-in user's code.
        page("toBdtMoveScene", "type=myTalk");
        Intent myTalk = started();
        assertEquals("MyReviewActivity", screen(myTalk));
        assertEquals("U0001", myTalk.getStringExtra("m_usrcode"));
        // userTalk passes the given code on, and m_usrname arrives as the extra "m_name".
        page("toBdtMoveScene", "type=userTalk||m_usrcode=U0002||m_usrname=이휴면");
        Intent userTalk = started();
        assertEquals("MyReviewActivity", screen(userTalk));
        assertEquals("U0002", userTalk.getStringExtra("m_usrcode"));
        assertEquals("이휴면", userTalk.getStringExtra("m_name"));
        page("toBdtMoveScene", "type=storeDetail||s_code=S1001||s_name=강남 치킨");
        assertEquals("ShopActivity", screen(started()));
        // category opens MainActivity with c_category's value as the "page" extra.
        page("toBdtMoveScene", "type=category||c_category=C01");
        Intent category = started();
        assertEquals("MainActivity", screen(category));
        assertEquals("C01", category.getStringExtra("page"));
        page("toBdtMoveScene", "type=exitPoll||m_usrcode=U0001");
        assertEquals("ExitPollWebViewActivity", screen(started()));
        page("toBdtMoveScene", "type=outWeb||url=https://www.example.com/guide");
        Intent out = started();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://www.example.com/guide", out.getDataString());
        page("toBdtMoveScene", "type=email||sendto=help@shop.example||subject=문의||extra_text=본문");
        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals("help@shop.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        page("toBdtMoveScene", "type=market");
        Intent market = started();
        assertTrue(market.toString(), market.hasCategory(Intent.CATEGORY_LAUNCHER));
        // An argument with no type starts nothing, so started() returns null.
        page("toBdtMoveScene", "title=no type");
        assertNull(started());

        // inWeb: a new web screen; GET with the url's query and the session, POST when param is given
        page("toBdtMoveScene", "type=inWeb||url=" + host + "/appview/guide.php?tab=2||title=Guide");
        // settle, then driver.run(web), picks up the screen the bridge started from the page.
        driver.settle();
        Activity inWeb = driver.run(web);
        Uri loaded = Uri.parse(AppDriver.loadedUrl(inWeb));
        // Clearing the query compares host and path only; tab and the added m_usrcode are checked
        // one by one.
        assertEquals(host + "/appview/guide.php", loaded.buildUpon().clearQuery().build().toString());
        assertEquals("2", loaded.getQueryParameter("tab"));
        assertEquals("U0001", loaded.getQueryParameter("m_usrcode"));
        // driver.close returns the screen underneath, which becomes web for the next call.
        web = driver.close(inWeb);
        // Pairs are split on "||", so the & inside param stays part of the POST body and does not
        // start a new pair.
        page("toBdtMoveScene", "type=inWeb||url=" + host + "/appview/apply.php||param=event_no=7&agree=Y||title=Apply");
        driver.settle();
        inWeb = driver.run(web);
        ShadowPostingWebView posted = Shadow.extract(inWeb.findViewById(R.id.bdtWebview));
        assertEquals(host + "/appview/apply.php", posted.getPostedUrl());
        // Prefixing "?" lets Uri parse the form body as a query.
        Uri body = Uri.parse("?" + posted.getPostedData());
        assertEquals("7", body.getQueryParameter("event_no"));
        assertEquals("U0001", body.getQueryParameter("m_usrcode"));
        web = driver.close(inWeb);
        // titled as the events page, it opens in EventWebViewActivity
        page("toBdtMoveScene", "type=inWeb||url=" + host + "/appview/event/spring.php?no=3||title=" + web.getString(R.string.title_event));
        driver.settle();
        Activity event = driver.run(web);
        assertEquals("EventWebViewActivity", event.getClass().getSimpleName());
        loaded = Uri.parse(AppDriver.loadedUrl(event));
        assertEquals("3", loaded.getQueryParameter("no"));
        assertEquals("U0001", loaded.getQueryParameter("m_usrcode"));
        web = driver.close(event);
        // an event page elsewhere opens as it is, without the session
        page("toBdtMoveScene", "type=inWeb||url=https://www.example.org/event.php?no=3||title=" + web.getString(R.string.title_event));
        driver.settle();
        event = driver.run(web);
        assertEquals("https://www.example.org/event.php?no=3", AppDriver.loadedUrl(event));
        web = driver.close(event);
        page("toBdtMoveScene", "type=inWeb||url=https://www.example.org/guide.php?tab=2||title=Guide");
        driver.settle();
        inWeb = driver.run(web);
        assertEquals("https://www.example.org/guide.php?tab=2", AppDriver.loadedUrl(inWeb));
        web = driver.close(inWeb);

        // closeWeb: the screen closes and hands its callback to the opener
        webView = web.findViewById(R.id.bdtWebview);
        // closeWeb finishes with RESULT_OK and returns the callback text under "JsCommand".
        page("toBdtMoveScene", "type=closeWeb||callback=reloadList()");
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("reloadList()", shadowOf(web).getResultIntent().getStringExtra("JsCommand"));
    }

    /** without a login: the push opt-in is kept on the device, and member pages ask for a login first */
    @Test
    public void guestPagesKeepTheOptInAndAskForALogin() throws Exception {
        // No login here; the side menu screen serves as main for openPage.
        driver.start();
        main = driver.openSideMenu();
        Activity web = openPage();
        CommonConfig config = Provider.get(CommonConfig.class);
        // Starts with the opt-in off, so a true value afterwards can only come from the page.
        config.setAppEventPushEnabled(false);

        page("toBdtEventPush", "Y");
        assertTrue(config.isAppEventPushEnabled());
        // Formats agree_event_ad with an empty argument and strips "()." to keep only the fixed
        // opening of the message, which the toast must start with.
        assertTrue(toast(), toast().startsWith(web.getString(R.string.agree_event_ad, "").replace("().", "")));
        page("toBdtEventPush", "N");
        assertFalse(config.isAppEventPushEnabled());

        // As a guest, certifying does not finish the page.
        page("toBdtCertifyAdult", "Y");
        assertFalse(web.isFinishing());
        // giftyTong needs a member, so nothing starts and a dialog asks for a login instead.
        page("toBdtMoveScene", "type=giftyTong");
        assertNull(started());
        Dialog prompt = driver.shownDialog();
        assertNotNull("no login prompt", prompt);
        // button1 is the dialog's positive button; idling runs its click, which then starts the
        // login screen.
        prompt.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LoginBaseActivity", screen(started()));
    }

    @Test
    public void linksGoWhereTheClientSends() throws Exception {
        startLoggedIn();
        Activity web = openPage();
        // Installs activities for these actions and schemes so every intent the client starts can
        // resolve.
        installApp("dialer", Intent.ACTION_DIAL, "tel");
        installApp("messages", Intent.ACTION_SENDTO, "sms", "smsto", "mailto");
        installApp("browser", Intent.ACTION_VIEW, "http", "https", "market");
        // The client the activity set on its WebView; a true result means it handled the link and
        // the WebView loads nothing.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String host = "https://" + backend.phpHost();

        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0212345678"));
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@shop.example"));
        assertEquals(Intent.ACTION_SENDTO, started().getAction());
        assertTrue(client.shouldOverrideUrlLoading(webView, "sms:01012345678"));
        assertEquals("sms:01012345678", started().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example.pay"));
        assertEquals("market://details?id=com.example.pay", started().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://play.google.com/store/apps/details?id=com.example.pay"));
        assertEquals("play.google.com", started().getData().getHost());
        // an intent: link whose app is missing: its fallback page, else a store search for its package
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "intent://pay#Intent;scheme=examplepay;package=com.example.pay;S.browser_fallback_url=https%3A%2F%2Fpay.example.com%2Fm;end"));
        assertEquals("https://pay.example.com/m", started().getDataString());
        // With no fallback, a store search for "pname:" plus the package is opened.
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://pay#Intent;scheme=examplepay;package=com.example.pay;end"));
        assertEquals("market://search?q=pname:com.example.pay", started().getDataString());
        // cmd=C04 opens outside; other pages of the site load in the WebView
        assertTrue(client.shouldOverrideUrlLoading(webView, host + "/appview/partner.php?cmd=C04"));
        assertEquals(host + "/appview/partner.php?cmd=C04", started().getDataString());
        // false means the WebView loads the page itself, and started() confirms that nothing
        // launched.
        assertFalse(client.shouldOverrideUrlLoading(webView, host + "/appview/mvp3/notice.php"));
        assertNull(started());
        // baedaltong://errcode=-1 closes the screen
        assertTrue(client.shouldOverrideUrlLoading(webView, "baedaltong://errcode=-1"));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
    }

    /** an app on the device that answers the action for those schemes (a dialler, a browser ...) */
    private static void installApp(String name, String action, String... schemes) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        // The component has to be registered before an intent filter can be attached to it.
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // DEFAULT matches implicit startActivity calls and BROWSABLE matches links; one filter
        // holds every scheme.
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        for (String scheme : schemes) filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(component, filter);
    }

    /** what Tag Manager's data layer holds (its stand-in keeps the pushed events in memory) */
    private static Map<?, ?> dataLayer() throws Exception {
        Object layer = TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer();
        // Reads the data layer's private "model" field by reflection, so it depends on that field
        // name at runtime.
        Field model = layer.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return (Map<?, ?>) model.get(layer);
    }
}
