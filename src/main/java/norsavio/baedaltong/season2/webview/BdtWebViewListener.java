/*
 * Callbacks a BdtWebView host receives: load start, completion and error, loading overlay changes,
 * scheme and dialog events, URL overrides, JavaScript alert and confirm prompts, and a user-info
 * string to store.
 */
package norsavio.baedaltong.season2.webview;

import android.webkit.JsResult;
import android.webkit.WebView;

public interface BdtWebViewListener {
	public void onLoadStart(WebView view);
	public void onLoadComplete(WebView view);
	public void onLoadError(WebView view, String errorString);
	public void onScheme(WebView view, Object... param);
	public void onLoadingImageChange(boolean isShow);
	public void onMessageDialog(WebView view, boolean isCloseDialog);
	public boolean shouldOverrideUrlLoading(WebView view, String url);
	public boolean onJsAlert(WebView view, String url, String message, JsResult jsResult);
	public boolean onJsConfirm(WebView view, String url, String message, JsResult jsResult);
	public void onUpdateUserInfo(String data);
}
