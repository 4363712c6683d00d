/*
 * WebView client that lets web links load in the WebView itself and hands tel and mailto links to
 * a dialer or mail app. Every other scheme is dropped. It hides its progress bar when a page
 * finishes.
 */
package norsavio.baedaltong.season2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import norsavio.baedaltong.season2.log.DebugNotification;

class MenuWebClient extends WebViewClient {

	ProgressBar progressbar;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		new DebugNotification().show(url, "");
		// webview 만 가지고 context 잘 가져와지는지 체크해 볼 것. null 오면 getContext().
		Context context = view.getContext();
		// Falls back to the application context when the view has none.
		if (context == null)
			context = BdtApplication.getContext();

		// Returning false lets the WebView load http and https pages itself.
		if (url.startsWith("http:") || url.startsWith("https:")) {
			return false;
		} else if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			if (context != null) {
				// An activity starts only if one resolves for the intent, so a device without a
				// dialer just ignores the link.
				ComponentName name = intent.resolveActivity(context.getPackageManager());
				if (name != null) {
					context.startActivity(intent);
				}
			}
			return true;
		} else if (url.startsWith("mailto:")) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
			if (context != null) {
				ComponentName name = intent.resolveActivity(context.getPackageManager());
				if (name != null) {
					context.startActivity(intent);
				}
			}
			return true;
		}
		// Any other scheme is consumed with true, and nothing is loaded.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressbar.setVisibility(View.INVISIBLE);
		super.onPageFinished(view, url);
	}
}
