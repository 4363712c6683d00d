/*
 * Extends WebView with a one-time setup step, request logging and a JavaScript bridge that
 * forwards page calls to a BdtWebViewListener. Call initialize first: it creates the view and
 * chrome clients, the main-thread Handler and the bridge object, and setWebViewListener only
 * reaches clients that already exist. loadUrl and postUrl log each request and raise a monitoring
 * notification before loading. Bridge methods run on a WebView background thread, so each posts
 * its listener call to the main looper.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import timber.log.Timber;

import java.io.File;

import norsavio.baedaltong.season2.log.monitoring.MonitoringNotification;

public class BdtWebView extends WebView {
    private BdtWebViewClient webViewClient;
    private BdtWebChromeClient webChromeClient;
    private BdtWebViewListener webViewListener;

    private Handler handler;

    public BdtWebView(Context context) {
        super(context);
    }

    public BdtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdtWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @SuppressWarnings("deprecation")
    public void initialize(boolean useZoomControl) {
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

        webViewClient = new BdtWebViewClient();
        webChromeClient = new BdtWebChromeClient();
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        // A scale of 0 leaves the initial zoom to WebView's default, which, with wide viewport and
        // overview mode, fits the page width to the screen.
        setInitialScale(0);
        setSaveEnabled(true);

        handler = new Handler(Looper.getMainLooper());

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Plugin state is set only below API 18, where the setting still has an effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        // LOAD_NO_CACHE sends every load to the network instead of using the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLightTouchEnabled(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(useZoomControl);
        settings.setBuiltInZoomControls(useZoomControl);
        settings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images,
            // that the stricter default blocks.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Database storage lives under the app's private files directory, in a database subfolder
        // when that can be made.
        String storagePath = getContext().getFilesDir().getPath();

        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(false);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(ensureDatabaseDir(storagePath));
        settings.setAppCacheEnabled(false);

        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 third-party cookie acceptance is set per WebView, so it is enabled for
            // this view. setAcceptCookie above applies to the whole process.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        setVerticalScrollbarOverlay(true);
        setHorizontalScrollbarOverlay(true);

        // Exposes BdtInterface to page script as the global object bdtong, so a page calls, for
        // example, bdtong.toBdtLoading("show"). Only @JavascriptInterface methods can be reached.
        addJavascriptInterface(new BdtInterface(), "bdtong");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 autofill ignores this view and all its descendants.
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        onInitialized();
    }

    @Override
    public boolean performClick() {
        // Always reports the click as handled, whatever super returns.
        super.performClick();
        return true;
    }

    private void onInitialized() {
    }

    /**
     * Returns path/database, creating it if needed. For a files dir /x/files the result is
     * /x/files/database, or /x/files itself when the folder neither exists nor can be made.
     */
    private String ensureDatabaseDir(String path) {
        File databaseDir = new File(path, "database");
        if (!(databaseDir.exists() || databaseDir.mkdirs())) {
            return path;
        }
        return databaseDir.getPath();
    }

    /**
     * The listener is kept for the scroll callback and the bridge, and is pushed into both clients
     * if initialize has already created them.
     */
    public void setWebViewListener(BdtWebViewListener listener) {
        this.webViewListener = listener;
        if (webViewClient != null) {
            webViewClient.setListener(listener);
        }
        if (webChromeClient != null) {
            webChromeClient.setListener(listener);
        }
    }

    /**
     * Stops loading first, then clears the chrome client's listener and drops both client
     * references. After destroy() the WebView must not be used.
     */
    public void release2() {
        Timber.tag("BdtWebView").d("release()");

        stopLoading();
        if (webChromeClient != null) {
            webChromeClient.clearListener();
            webChromeClient = null;
        }
        webViewClient = null;

        setVisibility(GONE);
        removeAllViews();
        destroy();
    }

    //
    // WebView Overrides
    //
    @Override
    public void loadUrl(String url) {
        // Loads with no post body, so the monitoring notification gets an empty parameter string.
        MonitoringNotification.showNotification(url, "");
        Timber.tag("BdtWebView").d(url);
        super.loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // The body is decoded with the platform default charset for logging only; super.postUrl
        // still sends the original bytes.
        String postParam = new String(postData);
        MonitoringNotification.showNotification(url, postParam);
        Timber.tag("BdtWebView").d(url + "?" + postParam);
        super.postUrl(url, postData);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires on every scroll offset change, so listener work here runs often and on the UI
        // thread.
        if (webViewListener != null) {
            webViewListener.onScrolled(this);
        }
    }

    //
    // JavaScript Interface
    //
    private class BdtInterface {
        /**
         * Called on WebView's bridge thread. The listener call is posted to the main looper
         * through handler, which initialize creates before registering this interface.
         */
        @JavascriptInterface
        public void goPay(String regNo, String orderNo) {
            Timber.tag("BdtInterface").d("PayInterface::call goPay(). url:" + regNo + ", param:" + orderNo);

            if (webViewListener != null) {
                handler.post(() -> webViewListener.onMobilePayment(regNo, orderNo));
            }
        }

        @JavascriptInterface
        public void toBdtLoading(String type) {
            Timber.tag("BdtInterface").d("toBdtLoading : " + type);

            // show becomes true only for "show" in any case, for example "SHOW"; "hide", empty or
            // null give false.
            boolean show = false;
            if (!TextUtils.isEmpty(type) && "show".equalsIgnoreCase(type)) {
                show = true;
            }

            if (webViewListener != null) {
                // Copied into an effectively final local so the lambda can capture it.
                boolean finalShow = show;
                handler.post(() -> webViewListener.onShowProgress(finalShow));
            }
        }

        @JavascriptInterface
        public void toBdtUpdateUserInfo(String message) {
            Timber.tag("BdtInterface").d("toBdtUpdateUserInfo : " + message);

            if (webViewListener != null) {
                handler.post(() -> webViewListener.onUserInfoChanged(message));
            }
        }

        @JavascriptInterface
        public void toBdtMoveScene(String title) {
            Timber.tag("BdtInterface").d("toBdtMoveScene : " + title);

            if (webViewListener != null) {
                handler.post(() -> webViewListener.onNavigate(title));
            }
        }

        @JavascriptInterface
        public void toBdtClipboard(String args) {
            Timber.tag("BdtInterface").d("toBdtClipboard : " + args);

            if (webViewListener != null) {
                // The clipboard call is passed on as onSetCookie with the argument unchanged.
                handler.post(() -> webViewListener.onSetCookie(args));
            }
        }

        @JavascriptInterface
        public void toBdtCall(String url) {
            Timber.tag("BdtInterface").d("toBdtCall : " + url);

            if (webViewListener != null) {
                handler.post(() -> webViewListener.onCall(url));
            }
        }

        @JavascriptInterface
        public void toBdtPaymentComplete(String purpose) {
            Timber.tag("BdtInterface").d("toBdtPaymentComplete : " + purpose);

            if (webViewListener != null) {
                handler.post(() -> webViewListener.onResultData(purpose));
            }
        }

        @JavascriptInterface
        public void toBdtCompleteButton(String state) {
            Timber.tag("BdtInterface").d("toBdtCompleteButton : " + state);

            boolean enabled = false;
            // Same parsing as toBdtLoading: only "show", in any case, enables, and anything else
            // disables.
            if (!TextUtils.isEmpty(state) && "show".equalsIgnoreCase(state)) {
                enabled = true;
            }

            if (webViewListener != null) {
                boolean finalEnabled = enabled;
                handler.post(() -> webViewListener.onEnabledChanged(finalEnabled));
            }
        }

        @JavascriptInterface
        public void toBdtMyCoupon(String orderIdx) {
            Timber.tag("BdtInterface").d("toBdtMyCoupon : " + orderIdx);

            if (webViewListener != null) {
                handler.post(() -> webViewListener.toBdtMyCoupon(orderIdx));
            }
        }

        @JavascriptInterface
        public void toBdtGoogleTagManager(String args) {
            Timber.tag("BdtInterface").d("toBdtGoogleTagManager : " + args);

            if (webViewListener != null) {
                handler.post(() -> webViewListener.onTrackEvent(args));
            }
        }

        @JavascriptInterface
        public void toBdtEventPush(String args) {
            Timber.tag("BdtInterface").d("toBdtEventPush : " + args);

            if (webViewListener != null) {
                handler.post(() -> webViewListener.onPushOptIn(args));
            }
        }

        @JavascriptInterface
        public void toBdtCertifyAdult(String info) {
            Timber.tag("BdtInterface").d("toBdtCertifyAdult : " + info);

            if (webViewListener != null) {
                handler.post(() -> webViewListener.onAdultCertified(info));
            }
        }

        @JavascriptInterface
        public void toBdtGoToOrigin() {
            Timber.tag("BdtInterface").d("toBdtGoToOrigin");

            if (webViewListener != null) {
                // Takes no argument and maps to onHideProgress on the main thread.
                handler.post(() -> webViewListener.onHideProgress());
            }
        }

    }

}
