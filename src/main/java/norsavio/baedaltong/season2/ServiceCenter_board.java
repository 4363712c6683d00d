/*
 * Shows the notice board inside the shared web-view layout: it makes the title bar visible, sets
 * the notice title and puts a notice web-view fragment into the container. The hardware back key
 * and the title-bar back button both close the activity with the pop animation.
 */
package norsavio.baedaltong.season2;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.webview.BdtWebViewFragment;

public class ServiceCenter_board extends MyFragmentActivity{

	private static final String TAG = "ServiceCenter_board";
	private View mTitleBarLayout = null;
	private TextView mTitleTextView = null;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bdt_webview_layout);
		initialize();
	}


	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsManager.pageTrack("S2/CustomerService/공지사항");
	}

	private void initialize()
	{
		mTitleBarLayout = (View) findViewById(R.id.titlebar_layout);
		mTitleBarLayout.setVisibility(View.VISIBLE);
		
		mTitleTextView = (TextView) findViewById(R.id.titlebar_title);
		mTitleTextView.setText(R.string.title_notice);
		
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		BdtWebViewFragment.NoticeWebViewFragment fragment = BdtWebViewFragment.NoticeWebViewFragment.instantiate();
		// replace swaps out whatever the container holds, including a fragment restored after
		// recreation, so one notice fragment is shown.
		transaction.replace(R.id.webview_container, fragment);
		transaction.commit();
	}

	@Override
	public void onBackPressed(){
		closeFragment();
	}
	
	public void onBackButtonClick(View v)
	{
		closeFragment();
	}

	/**
	 * Finishes the whole activity instead of popping the fragment, since the fragment is never
	 * added to the back stack.
	 */
	private void closeFragment()
	{
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
}
