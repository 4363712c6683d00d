package norsavio.baedaltong.season2.app.ui.webview;

import android.net.http.SslError;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Callbacks from the WebView screen to the screen hosting it.
 */
public interface BdtWebViewListener {
    void onPageStarted(WebView view);
    void onPageFinished(WebView view);

    void onPageError(WebView view, String description);
    void onMessage(String message);
    void showMessage(String message, String url);

    void onLinkClick(String jsonString);
    void onTitleUpdate(String title);
    void setRefreshEnabled(boolean enabled);
    void onProgressVisibility(boolean isVisible);
    void onReset();

    void onWebViewAttached(BdtWebView bdtWebView);

    /**
     * Consulted only for urls that no external app handled. True keeps the WebView from loading
     * the url.
     */
    boolean shouldInterceptUrl(WebView view, String url);

    /**
     * Return true only after calling proceed or cancel on the handler. Returning false leaves the
     * default, which cancels.
     */
    boolean onSslError(WebView view, SslErrorHandler handler, SslError error);
    boolean onJsAlert(WebView view, String url, String message, JsResult result);
    boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    void onShareRequest(String payload);
    void onDownloadRequest(String payload);
    void onPhoneRequest(String payload);
    void onMailRequest(String payload);
    void onMapRequest(String payload);
    void onCameraRequest(String payload);
}
