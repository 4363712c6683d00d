/*
 * Bridges OkHttp's cookie handling to the WebView CookieManager, so HTTP calls and web views share
 * one cookie store. Cookies are filed and looked up by scheme and host only, as built by
 * buildOrigin. The store is flushed after saving and again before each load.
 */
package norsavio.baedaltong.season2.network;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import norsavio.baedaltong.season2.util.ArrayUtils;

public class BdtCookieJar implements CookieJar {
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();

        String urlString = buildOrigin(url);

        // Nothing is stored when the URL is null or the cookie list is empty.
        if (!TextUtils.isEmpty(urlString) && !ArrayUtils.isEmpty((Collection<Cookie>) cookies)) {
            for (Cookie cookie : cookies) {
                // The cookie's whole string form, attributes included, goes to setCookie as one
                // value.
                String[] sets = new String[] { cookie.toString() };

                for (String set : sets) {
                    cookieManager.setCookie(urlString, set.trim());
                }
            }

            flushCookies();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        flushCookies();

        ArrayList<Cookie> cookies = new ArrayList<>();
        String urlString = buildOrigin(url);

        if (TextUtils.isEmpty(urlString)) {
            return cookies;
        }

        String cookieString = CookieManager.getInstance().getCookie(urlString);

        if (!TextUtils.isEmpty(cookieString)) {
            // getCookie returns the pairs joined by semicolons. Each piece is parsed against the
            // request URL, and pieces for which Cookie.parse returns null are skipped.
            String[] sets = cookieString.split(";");

            for (String set : sets) {
                Cookie cookie = Cookie.parse(url, set.trim());
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }

        return cookies;
    }

    public static void flushCookies() {
        // CookieSyncManager.sync is used below API 21, and CookieManager.flush from 21 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    public static String buildOrigin(HttpUrl httpUrl) {
        if (httpUrl != null) {
            return httpUrl.scheme() + "://" + httpUrl.host();
        }

        return null;
    }
}
