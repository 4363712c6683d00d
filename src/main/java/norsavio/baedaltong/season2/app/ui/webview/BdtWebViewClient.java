/*
 * Decides what happens when the WebView navigates, and relays page lifecycle and error events to
 * an optional listener. shouldOverrideUrlLoading first tries to hand the URL to another app. Valid
 * web URLs are checked against three fixed host/path pairs, and every other URL is dispatched by
 * its scheme. Each launch goes through launchIntent, which starts an activity only when one
 * resolves. If nothing was launched, the listener decides, or the base class when no listener is
 * set. The page start, page finish, error and SSL callbacks log what happened and forward it to
 * the listener, and page finish also flushes cookies.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import timber.log.Timber;

import java.net.URISyntaxException;
import java.util.Locale;

import norsavio.baedaltong.season2.log.monitoring.MonitoringNotification;
import norsavio.baedaltong.season2.network.BdtCookieJar;

public class BdtWebViewClient extends WebViewClient {
    /**
     * Set through setListener. Every callback checks it for null, so the client still works
     * without one and falls back to the base WebViewClient behaviour.
     */
    private BdtWebViewListener listener;

    protected void setListener(BdtWebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Returning true stops the WebView from loading the URL itself. A URL that started another app
     * returns true without asking the listener; otherwise the listener's answer, or super's, is
     * returned.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Timber.tag("BdtWebViewClient").d("shouldOverrideUrlLoading() url: " + url);

        MonitoringNotification.showNotification(url, "");

        Context context = view.getContext();
        boolean result = false;
        // A null context skips all external-app handling, so the URL goes straight to the listener
        // or the base class.
        if (context != null) {
            result = handleValidUrl(context, url);
        }

        if (!result) {
            result = (listener == null) ? super.shouldOverrideUrlLoading(view, url)
                    : listener.shouldOverrideUrlLoading(view, url);
        }

        return result;
    }

    private boolean handleValidUrl(Context context, String url) {
        if (!URLUtil.isValidUrl(url)) {
            return handleSchemeUrl(context, url);
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();

        Timber.tag("BdtWebViewClient").d("host : " + host);
        Timber.tag("BdtWebViewClient").d("path : " + path);

        // The query string is not part of getPath, so only the host and the bare path are
        // compared.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(path)) {
            if ("play.google.com".equals(host) && "/store/apps/details".equals(path)) {
                return launchIntent(context, new Intent(Intent.ACTION_VIEW, uri));
            } else if ("m.tstore.co.kr".equals(host) && "/mobilepoc/apps/appsDetail.omp".equals(path)) {
                return launchIntent(context, new Intent(Intent.ACTION_VIEW, uri));
            } else if ("m.onestore.co.kr".equals(host) && "/mobilepoc/apps/appsDetail.omp".equals(path)) {
                return launchIntent(context, new Intent(Intent.ACTION_VIEW, uri));
            }
        }

        return false;
    }

    /**
     * Any non-web URL is handed out of the WebView. sms, smsto and mailto use SENDTO, tel uses
     * DIAL, which opens the dialer without placing a call, intent URLs get fallbacks, market URLs
     * are parsed as intent URIs, and any other scheme gets a plain VIEW. A URISyntaxException from
     * parsing is logged and yields false.
     */
    private boolean handleSchemeUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("sms".equals(scheme) || "smsto".equals(scheme) || "mailto".equals(scheme)) {
                return launchIntent(context, new Intent(Intent.ACTION_SENDTO, uri));
            } else if ("tel".equals(scheme)) {
                return launchIntent(context, new Intent(Intent.ACTION_DIAL, uri));
            } else if ("intent".equals(scheme)) {
                return handleIntentUrl(context, url);
            } else if ("market".equals(scheme)) {
                return launchIntent(context, parseBrowsableIntent(url));
            } else {
                return launchIntent(context, new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (URISyntaxException e) {
            Timber.d(e);
        }

        return false;
    }

    private boolean handleIntentUrl(Context context, String url) throws URISyntaxException {
        Intent intent = parseBrowsableIntent(url);
        boolean result = launchIntent(context, intent);
        if (!result) {
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            if (!TextUtils.isEmpty(fallbackUrl)) {
                result = launchIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
            }

            if (!result) {
                String packageName = intent.getPackage();
                if (!TextUtils.isEmpty(packageName)) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packageName));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString()));
                }

                result = launchIntent(context, intent);
            }
        }

        return result;
    }

    /**
     * Adding BROWSABLE and clearing both the component and the selector means the page cannot name
     * a specific target component. It can reach only activities that accept browsable intents for
     * the intent's action and data.
     */
    private Intent parseBrowsableIntent(String url) throws URISyntaxException {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * resolveActivity returns null when no installed activity handles the intent. Checking first
     * keeps startActivity from throwing ActivityNotFoundException and lets callers move on to
     * their next fallback.
     */
    private boolean launchIntent(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Timber.tag("BdtWebViewClient").d("url : " + url);
        if (listener != null) {
            listener.onLoadStart(view);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Timber.tag("BdtWebViewClient").d("url : " + url);
        // Cookies are flushed after each finished page, before the listener hears about the
        // completion.
        BdtCookieJar.flushCookies();
        if (listener != null) {
            listener.onLoadComplete(view);
        }
    }

    /**
     * Reached for main-frame failures, whether the WebView calls it directly or the three-argument
     * overload below forwards it through super. The description is passed to the listener.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Timber.tag("BdtWebViewClient").d(String.format(Locale.getDefault(), "errorCode [%s], failingUrl [%s], description[%s]", errorCode, failingUrl, description));
        if (listener != null) {
            listener.onLogMessage(view, description);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The super call below forwards main-frame errors to the four-argument overload, so the
        // listener hears those there and only other errors here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Timber.tag("BdtWebViewClient").d(String.format(Locale.getDefault(), "errorCode [%s], failingUrl [%s], description[%s]", error.getErrorCode(), request.getUrl(), error.getDescription()));
            if (listener != null && !request.isForMainFrame()) {
                listener.onLogMessage(view, error.getDescription().toString());
            }
        }
        super.onReceivedError(view, request, error);
    }

    /**
     * The listener can take over an SSL error by returning true, and it must then call proceed or
     * cancel on the handler itself. Returning false lets super's default handling cancel the load.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Timber.tag("BdtWebViewClient").d("errorCode [" + error.getPrimaryError() + "], description[" + error.toString() + "]");
        if (listener != null) {
            if (listener.onReceivedSslError(view, handler, error)) {
                return;
            }
        }
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Timber.tag("BdtWebViewClient").d("errorCode [" + errorResponse.getStatusCode() +  "], failingUrl [" + request.getUrl() + "], description[" + errorResponse.getReasonPhrase() + "]");
            // Only the reason phrase reaches the listener. The status code and URL are only
            // logged.
            if (listener != null) {
                listener.onLogMessage(view, errorResponse.getReasonPhrase());
            }
        }
        super.onReceivedHttpError(view, request, errorResponse);
    }
}
