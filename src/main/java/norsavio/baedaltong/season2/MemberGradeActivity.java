/*
 * Shows the member grade page: a visible title bar with a close icon above a web view fragment
 * placed into webview_container. The back key and the title bar button both finish the screen with
 * the same fade and modal-close transition.
 */
package norsavio.baedaltong.season2;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.webview.BdtWebViewFragment;

public class MemberGradeActivity extends MyFragmentActivity {
	private static final String TAG = "MemberGradeActivity";

	/* Views. */
	private View mTitleBarLayout = null;
	private TextView mTitleTextView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bdt_webview_layout);
		
		initialize();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Tracked on every onStart, so each return to the screen is counted.
		GoogleAnalyticsManager.pageTrack("S2/MyLevel");
	}
	
	private void initialize() {
		/* Initialize views */
		// Title bar layout.
		ImageButton closeBtn = (ImageButton) findViewById(R.id.btn_back);
		// The back button shows a close icon, matching the modal-close exit animation.
		closeBtn.setImageResource(R.drawable.selector_toolbar_close);
		mTitleBarLayout = findViewById(R.id.titlebar_layout);
		mTitleBarLayout.setVisibility(View.VISIBLE);
		
		// Title text.
		mTitleTextView = (TextView) findViewById(R.id.titlebar_title);
		mTitleTextView.setText(R.string.title_grade);

		/* Create fragment */
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		BdtWebViewFragment.MemberGradeFragment fragment = BdtWebViewFragment.MemberGradeFragment.instantiate();
		// replace removes whatever fragment the container held before adding this one.
		transaction.replace(R.id.webview_container, fragment);
		transaction.commit();
	}
	
	@Override
	public void onBackPressed() {
		closeFragment();
	}
	
	/* Back button of Title bar. */
	public void onBackButtonClick(View v) { 
		closeFragment();
	}

	private void closeFragment() {
		finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.modalviewclose);
		
	}
}
