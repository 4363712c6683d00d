/*
 * Shows a terms page in a web view, chosen by the int extra "type". onCreate reads the type and
 * calls init. init configures the WebView, builds the page URL from the app version and the type,
 * logs the URL and loads it. TermsClient hides the progress bar once a page finishes loading.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

public class Setting_Stipulation extends MyFragmentActivity  {

	
	private static final String TAG = "Setting_Stipulation";

	/**
	 * Document types passed under KEY_TYPE; the URL's pointer parameter is the type plus one, so
	 * TYPE_AGREE maps to 1 and TYPE_COLLECT to 5.
	 */
	public static final int TYPE_AGREE = 0;
	public static final int TYPE_PRIVACY = 1;
	public static final int TYPE_3RD_PARTY = 2;
	public static final int TYPE_LOCATION = 3;
	public static final int TYPE_COLLECT = 4;
	

	public static final String KEY_TYPE = "type";
	private int mType;


	private WebView mWeb;
	private ProgressBar progressbar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storedetail_menu);
		
		// A missing extra falls back to TYPE_AGREE, which becomes pointer 1.
		mType = getIntent().getIntExtra(KEY_TYPE, TYPE_AGREE);
		
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsManager.pageTrack("S2/Setting/서비스약관");
	}
	
	@SuppressLint("SetJavaScriptEnabled") void init(){
		
		((TextView)findViewById(R.id.storedetail_menu_nav_title)).setText("서비스 약관");

		progressbar = (ProgressBar)findViewById(R.id.progressBar);
		
		mWeb = (WebView)findViewById(R.id.webview);
		TermsClient mywc = new TermsClient();
		// A WebViewClient keeps link navigation inside this view instead of handing URLs to
		// another app, and provides the onPageFinished hook.
		mWeb.setWebViewClient(mywc);
		
		WebSettings set = mWeb.getSettings();
		set.setJavaScriptEnabled(true); // 자바스크립트 사용 여부 결정
		set.setBuiltInZoomControls(true); // 화면을 확대,축소 할 수 있도록 결정
		set.setSupportMultipleWindows(true); // 여러개의 화면을 사용하도록 결정
		set.setDomStorageEnabled(true);
		set.setSupportZoom(true); // 돋보기 arrow 버튼 유무를 설정
		// Wide viewport together with overview mode lays the page out at its declared width and
		// zooms out to fit the screen.
		set.setUseWideViewPort(true);
		set.setLoadWithOverviewMode(true);

		mWeb.setHorizontalScrollBarEnabled(false); // 스크롤 바를 보이거나 보이지 않도록 결정한다
		mWeb.setVerticalScrollBarEnabled(false);
		
		String urlString = 
				"http://m.delivery.example/appview/terms.php?device_kind=D02&app_version="+BdtApplication.getAppVersion()+"&pointer="+(mType+1);
		
		BLog.d(TAG, urlString);
		
		mWeb.loadUrl(urlString);
		
		
		new DebugNotification().show(urlString, "");
	}
	
	@Override
	protected void onDestroy() {

		overridePendingTransition( R.anim.popedview, R.anim.popview );
		super.onDestroy();
	}
	
	private class TermsClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) 
		{
			// Hides the spinner after the first finished load; nothing in this class shows it
			// again for later pages.
			progressbar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
		
	}
	
	public void backAction(View v)
	{
		// Sends the title-bar back button through the same path as the system back key.
		onBackPressed();
	}
	
}
