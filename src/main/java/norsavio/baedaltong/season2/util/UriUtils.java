/*
 * URL helpers: form-encoding a value as UTF-8, deciding whether a URL points at one of the app's
 * configured server hosts, and splitting a URL's query into an ordered map of decoded values.
 */
package norsavio.baedaltong.season2.util;

import android.net.Uri;
import android.text.TextUtils;

import norsavio.baedaltong.season2.app.provider.Provider;
import norsavio.baedaltong.season2.app.provider.config.ApiConfig;
import timber.log.Timber;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UriUtils {

    private UriUtils() {
        // empty constructor
    }

    /** A form or query value, URL-encoded as UTF-8. */
    public static String encodeParam(String value) {
        // URLEncoder uses form encoding, so a space becomes a plus sign rather than %20.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** true when the url's host is one of the app's own server hosts (its aspx, php and push host settings) */
    public static boolean isOwnPage(String url) {
        // WebView reads a backslash as a slash, so the host is taken the same way
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url.replace('\\', '/')).getHost();
        if (host == null) {
            return false;
        }
        // Each host setting gets // in front before parsing, so a setting carrying a port, such as
        // host:8080, still yields only its host; empty settings are skipped, and hosts compare
        // without case.
        ApiConfig config = Provider.get(ApiConfig.class);
        for (String own : new String[] { config.getAspxHost(), config.getPhpHost(), config.getPushHost() }) {
            if (!TextUtils.isEmpty(own) && host.equalsIgnoreCase(Uri.parse("//" + own).getHost())) {
                return true;
            }
        }
        return false;
    }

    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();

        if (url == null) {
            return params;
        }

        // The fragment is cut first, then the part after the first question mark is used; without
        // one, the whole string is read as pairs, so a=1&b=2 also parses.
        int hashIdx = url.indexOf('#');
        String[] parsed = (hashIdx >= 0 ? url.substring(0, hashIdx) : url).split("\\?");
        String queryString;
        if (parsed.length > 1) {
            queryString = parsed[1];
        } else {
            queryString = parsed[0];
        }

        String[] keyValues = queryString.split("&");
        for (String pair : keyValues) {
            int eidx = pair.indexOf('=');
            // A pair needs a key before its equals sign, so a=1&b&=x keeps only a. Keys stay
            // encoded, and a repeated key keeps its last value in its first position. A value that
            // fails to decode, such as one with a stray %, drops the pair.
            if (eidx > 0) {
                String key = pair.substring(0, eidx);

                String value = "";
                eidx++;
                if (eidx < pair.length()) {
                    value = pair.substring(eidx);
                }

                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    Timber.tag(UriUtils.class.getSimpleName()).e(e);
                    value = null;
                }

                if (value != null) {
                    params.put(key, value);
                }
            }
        }

        return params;
    }
}
