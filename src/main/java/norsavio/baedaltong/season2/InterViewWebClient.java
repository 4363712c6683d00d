/*
 * WebView client that loads every link in the same WebView, shows each URL in a debug
 * notification, and hides its progress bar when a page finishes.
 */
package norsavio.baedaltong.season2;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import norsavio.baedaltong.season2.log.DebugNotification;

class InterViewWebClient extends WebViewClient {

	ProgressBar progressbar;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		new DebugNotification().show(url, "");
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressbar.setVisibility(View.INVISIBLE);
		super.onPageFinished(view, url);
	}
}
