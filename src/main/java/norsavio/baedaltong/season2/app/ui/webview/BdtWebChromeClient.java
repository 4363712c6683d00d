/*
 * Adapts WebView chrome callbacks for the app's web screens. JavaScript alert and confirm calls go
 * to the listener set through setListener. When no listener is set, they fall back to the base
 * class's default handling and log a warning. window.open requests get a fresh WebView, and
 * database quota requests are met by doubling the current quota. Console and progress callbacks
 * only defer to the base class.
 */
package norsavio.baedaltong.season2.app.ui.webview;

import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import timber.log.Timber;

/**
 * 참조 위임만 해주는 클래스
 */
public class BdtWebChromeClient extends WebChromeClient {
    private BdtWebViewListener listener;

    protected void setListener(BdtWebViewListener listener) {
        this.listener = listener;
    }

    /**
     * After clearListener, alerts and confirms take the default path with a warning.
     */
    protected void clearListener() {
        this.listener = null;
    }

    //javascript에서의 console 메시지들이 들어옵니다.
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * javascript에서의 alert 메시지들이 들어옵니다.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if(listener != null) {
            return listener.onJsAlert(view, url, message, result);
        }
        Timber.w("mWebViewListener is null! - setting result cancel");
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if(listener != null) {
            return listener.onJsConfirm(view, url, message, result);
        }
        Timber.w("mWebViewListener is null! - setting result cancel");
        return super.onJsConfirm(view, url, message, result);
    }

    //javascript에서 window.open으로 새창을 띄우는 경우 들어오는 메시지들 입니다.
    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new WebView goes back to the opener through the transport in resultMsg. Sending the
        // message completes the window creation, and returning true reports that a window was
        // created.
        WebView newWebView = new WebView(webView.getContext());

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

        return true;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                        long estimatedDatabaseSize, long totalQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the current quota; for example, a 5 MB quota becomes 10 MB.
        quotaUpdater.updateQuota(quota * 2);
    }
}
