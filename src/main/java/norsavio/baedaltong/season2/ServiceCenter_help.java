/*
 * Shows help pages in the shared web-view layout, in the same way as the notice screen but with
 * the help title and fragment. An optional category string from the launching intent is passed to
 * the help fragment so it can open on that topic. The back key and the title-bar back button both
 * finish the activity with the pop animation.
 */
package norsavio.baedaltong.season2;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.webview.BdtWebViewFragment;

public class ServiceCenter_help extends MyFragmentActivity
{
	/**
	 * Callers put a category under this key; leaving it out is allowed.
	 */
	public final static String KEY_CATEGORY = "help_category";
	private static final String TAG = "ServiceCenter_help";
	
	private View mTitleBarLayout = null;
	private TextView mTitleTextView = null;
	
	private String mCategory;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bdt_webview_layout);
		mCategory = getIntent().getStringExtra(KEY_CATEGORY);
		// A missing or empty extra becomes "", so the fragment never receives null.
		if(TextUtils.isEmpty(mCategory))
		{
			mCategory = "";
		}
		initialize();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsManager.pageTrack("S2/CustomerService/도움말");
	}
	
	private void initialize()
	{
		mTitleBarLayout = (View) findViewById(R.id.titlebar_layout);
		mTitleBarLayout.setVisibility(View.VISIBLE);
		
		mTitleTextView = (TextView) findViewById(R.id.titlebar_title);
		mTitleTextView.setText(R.string.title_help);
		
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		// The category chosen in onCreate travels to the fragment through its factory method.
		BdtWebViewFragment.HelpWebViewFragment fragment = BdtWebViewFragment.HelpWebViewFragment.instantiate(mCategory);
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
	 * Finishes the activity rather than popping the fragment, which is not on the back stack.
	 */
	private void closeFragment()
	{
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
}
