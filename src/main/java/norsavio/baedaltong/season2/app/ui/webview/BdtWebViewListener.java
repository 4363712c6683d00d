/*
 * Callbacks a web screen implements to react to its WebView. Of these, BdtWebViewClient calls
 * onLoadStart, onLoadComplete, onLogMessage, shouldOverrideUrlLoading and onReceivedSslError.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.net.http.SslError;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Callbacks from BdtWebView, its web clients and the bdtong bridge to the screen's event handler.
 */
public interface BdtWebViewListener {
    void onLoadStart(WebView view);
    void onLoadComplete(WebView view);
    void onLogMessage(WebView view, String message);
    /**
     * Consulted only after the client has launched no other app. Its return value becomes the
     * WebView's own answer, where true means the URL is not loaded.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean onJsAlert(WebView view, String url, String message, JsResult result);
    boolean onJsConfirm(WebView view, String url, String message, JsResult result);
    /**
     * Return true to take ownership of the handler. Return false to let the client fall back to
     * default handling.
     */
    boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void onUserInfoChanged(String data);
    void onNavigate(String data);
    void onSetCookie(String text);
    void onCall(String data);
    void onTrackEvent(String event);
    void onResultData(String data);
    void onPushOptIn(String data);
    void onEnabledChanged(boolean enable);
    void onAdultCertified(String data);
    void toBdtMyCoupon(String yn);
    void onMobilePayment(String url, String postData);
    void onShowProgress(boolean isShow);
    void onHideProgress();

    void onScrolled(BdtWebView webView);
}
