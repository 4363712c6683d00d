/*
 * Shows a store interview page in a WebView whose URL comes from the "interview_url" intent extra,
 * reusing the menu screen layout under a fixed title. init attaches an InterViewWebClient holding
 * the progress bar, enables JavaScript, DOM storage and zoom, fits wide pages to the screen, loads
 * the URL and also passes it to DebugNotification. Both back paths finish with the same pop
 * transition.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import norsavio.baedaltong.season2.log.DebugNotification;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

public class StoreDetail_Interview extends MyFragmentActivity {
	private static final String TAG = "StoreDetail_Interview";
	ProgressBar progressbar;
	WebView mWeb;
	ImageButton btn_menu_call;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storedetail_menu);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	void init() {
		((TextView) findViewById(R.id.storedetail_menu_nav_title))
				.setText("배달왓수다 인터뷰");

		progressbar = (ProgressBar) findViewById(R.id.progressBar);
		mWeb = (WebView) findViewById(R.id.webview);
		InterViewWebClient mywc = new InterViewWebClient();
		mywc.progressbar = progressbar;

		mWeb.setWebViewClient(mywc);
		WebSettings set = mWeb.getSettings();
		set.setJavaScriptEnabled(true);
		set.setBuiltInZoomControls(true);
		set.setSupportMultipleWindows(true);
		set.setDomStorageEnabled(true);
		set.setSupportZoom(true);
		set.setUseWideViewPort(true); //매우 중요함. 없으면 html 페이지를 폰화면 너비에 맞출 수 없음.
		// Together with the wide viewport, this starts the page zoomed out to its full width.
		set.setLoadWithOverviewMode(true);
		mWeb.setHorizontalScrollBarEnabled(false);
		mWeb.setVerticalScrollBarEnabled(false);
		String urlString = getIntent().getStringExtra("interview_url");
		mWeb.loadUrl(urlString);

		new DebugNotification().show(urlString,"");
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
	
	public void backAction(View v) {
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
}
