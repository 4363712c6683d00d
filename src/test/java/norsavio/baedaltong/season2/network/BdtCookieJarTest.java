/*
 * Checks under Robolectric that BdtCookieJar and the WebView CookieManager share one cookie store
 * in both directions. A cookie OkHttp hands the jar with a response appears in CookieManager for
 * that host. A cookie set directly in CookieManager comes back from the jar for another path on
 * the same host.
 */
package norsavio.baedaltong.season2.network;

import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BdtCookieJarTest {

    @Test
    public void cookiesAreSharedWithTheWebViewStore() {
        HttpUrl url = HttpUrl.parse("http://127.0.0.1/bs2/main.aspx");
        BdtCookieJar jar = new BdtCookieJar();

        // Cookie.parse ties the cookie to the url's host, and path=/ makes it match /other.aspx as
        // well as /bs2/main.aspx.
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "ASP.NET_SessionId=abc; path=/")));
        assertTrue(CookieManager.getInstance().getCookie("http://127.0.0.1").contains("ASP.NET_SessionId=abc"));

        // a cookie the web page set reaches the HTTP calls too
        CookieManager.getInstance().setCookie("http://127.0.0.1", "web=1");
        List<String> names = new ArrayList<>();
        for (Cookie cookie : jar.loadForRequest(HttpUrl.parse("http://127.0.0.1/other.aspx"))) {
            names.add(cookie.name() + "=" + cookie.value());
        }
        assertTrue(names.contains("ASP.NET_SessionId=abc"));
        assertTrue(names.contains("web=1"));
    }
}
