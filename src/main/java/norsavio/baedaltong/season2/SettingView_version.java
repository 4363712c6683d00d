/*
 * Shows the app's version information in a web view fragment under a title bar. initialize, called
 * from onCreate, makes the title bar visible and sets its text. It then replaces the container's
 * contents with a VersionInfoWebViewFragment. The system back key and the title-bar back button
 * both go through closeFragment, which finishes the activity with the pop animation.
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

public class SettingView_version extends MyFragmentActivity
{
	private static final String TAG = "SettingView_version";
	
	private View		    mTitleBarLayout = null;
    private TextView        mTitleTextView = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bdt_webview_layout);
		
		// UI 초기화.
        initialize();
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		GoogleAnalyticsManager.pageTrack("S2/Setting/버전정보");
	}
	
	private void initialize()
	{
	    // 타이틀 바 레이아웃 초기화/설정.
	    this.mTitleBarLayout = this.findViewById(R.id.titlebar_layout);
	    this.mTitleBarLayout.setVisibility(View.VISIBLE);
	    
	    this.mTitleTextView = (TextView) this.findViewById(R.id.titlebar_title);
	    this.mTitleTextView.setText(R.string.title_app_version);
	    
	    // Fragment 영역 설정.
	    FragmentManager fragmentManager = this.getSupportFragmentManager();
	    FragmentTransaction transaction = fragmentManager.beginTransaction();
	    
	    BdtWebViewFragment.VersionInfoWebViewFragment fragment = BdtWebViewFragment.VersionInfoWebViewFragment.instantiate();
	    // replace rather than add, so any fragment already in the container is removed before this
	    // one is attached.
	    transaction.replace(R.id.webview_container, fragment);
	    
	    // commit is asynchronous; the fragment attaches on a later main-thread pass, not before
	    // initialize returns.
	    transaction.commit();
	}
	
	
	
	@Override
	public void onBackPressed()
	{
	    this.closeFragment();
	}
	
	public void onBackButtonClick(View v)
	{
	    this.closeFragment();
	}
	

	///////////////////////////////////////////////////////////////////////////
	// private methods

	private void closeFragment()
	{
	    this.finish();
	    // Called right after finish so that the closing transition uses the pop pair instead of
	    // the default animation.
	    this.overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
}
