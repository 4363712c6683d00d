/*
 * WebView client that loads every link in the same WebView, logs each URL and shows it in a debug
 * notification, and hides its progress bar when a page finishes.
 */
package norsavio.baedaltong.season2;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;

class MobileCouponClient extends WebViewClient {
	private static final String TAG  = "MobileCouponClient";
	
	/**
	 * Must be assigned before a page finishes, since onPageFinished uses it.
	 */
	ProgressBar progressbar;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		new DebugNotification().show(url, "");
		BLog.d(TAG, "Gifititong. MobileCouponClient::url : " +  url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressbar.setVisibility(View.INVISIBLE);
		super.onPageFinished(view, url);
	}
}
