/*
 * Shows a store's menu page in a WebView. onCreate reads the "url" and "s_name" extras, then init
 * sets the title to the store name and attaches a MenuWebClient holding the progress bar. It
 * applies JavaScript, DOM storage, zoom and wide-viewport settings, loads the URL and also passes
 * it to DebugNotification. The back key and the back button both finish the activity with a fade
 * transition.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import norsavio.baedaltong.season2.log.DebugNotification;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

/**
 * 가게 > 메뉴 보기
 *
 */
public class StoreDetail_MenuView extends MyFragmentActivity
{
	private static final String TAG = "StoreDetail_MenuView";
	ProgressBar progressbar;
	WebView mWeb;
	ImageButton btn_menu_call;
	String url = "";
	String s_name = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storedetail_menu);

		// The extras are read before init because init uses both url and s_name; a missing extra
		// replaces the field's empty-string default with null.
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		s_name = intent.getStringExtra("s_name");

		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	void init()
	{
		TextView storedetail_menu_nav_title = (TextView) findViewById(R.id.storedetail_menu_nav_title);
		storedetail_menu_nav_title.setText(s_name);

		progressbar = (ProgressBar) findViewById(R.id.progressBar);
		mWeb = (WebView) findViewById(R.id.webview);
		MenuWebClient mywc = new MenuWebClient();
		mywc.progressbar = progressbar;

		mWeb.setWebViewClient(mywc);
		WebSettings set = mWeb.getSettings();
		set.setJavaScriptEnabled(true);
		set.setBuiltInZoomControls(true);
		set.setSupportMultipleWindows(true);
		set.setDomStorageEnabled(true);
		set.setSupportZoom(true);
		set.setUseWideViewPort(true); //매우 중요함. 없으면 html 페이지를 폰화면 너비에 맞출 수 없음.
		set.setLoadWithOverviewMode(true);
		mWeb.setHorizontalScrollBarEnabled(false);
		mWeb.setVerticalScrollBarEnabled(false);
		mWeb.loadUrl(url);

		new DebugNotification().show(url, "");
	}

	@Override
	public void onBackPressed()
	{
		
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);		
	}
	
	public void backAction(View v)
	{
		
		 finish();
		 overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);		 
	}
}
