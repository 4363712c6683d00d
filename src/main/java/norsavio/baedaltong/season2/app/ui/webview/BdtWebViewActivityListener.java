/*
 * Declares callbacks taking a scrolled BdtWebView, a postfix string, or a loading flag.
 */
package norsavio.baedaltong.season2.app.ui.webview;

public interface BdtWebViewActivityListener {
    void onScrolled(BdtWebView webView);
    void onSceneMove(String postfix);
    void onUserInfoUpdated(String postfix);
    void onLoadingChanged(boolean loading);
}
