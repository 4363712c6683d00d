/*
 * Shows the help web page in a full-screen activity: it loads the shared web view layout, hides
 * its title bar, shows the close button and places a help fragment in the web view container; the
 * system back key and the close button both finish the activity with a fade animation.
 */
package norsavio.baedaltong.season2;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.webview.BdtWebViewFragment;

public class GiftitongView_Help extends MyFragmentActivity {
	private static final String TAG = "GiftitongView_Help";
	
	private View mTitleBarLayout = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bdt_webview_layout);
		
		initialize();
	}
	
	private void initialize() {
		ImageButton backButton = (ImageButton)findViewById(R.id.btn_inside_close);
		backButton.setVisibility(View.VISIBLE);
		
		mTitleBarLayout = findViewById(R.id.titlebar_layout);
		mTitleBarLayout.setVisibility(View.GONE);
		
		FragmentManager fragmentManager = 
				getSupportFragmentManager();
		FragmentTransaction transaction = 
				fragmentManager.beginTransaction();
		
		BdtWebViewFragment.GiftitongHelpFragment fragment = BdtWebViewFragment.GiftitongHelpFragment.instantiate();
		
		// replace, not add, so the container holds only the help fragment.
		transaction.replace(R.id.webview_container, fragment);
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		closeFragment();
	}

	/**
	 * Same close path as the system back key.
	 */
	public void onBackButtonClick(View v) {
		closeFragment();
	}
	
	private void closeFragment() {
		finish();

		// Called right after finish so the exit uses these animations, fading in the screen
		// beneath.
		overridePendingTransition(android.R.anim.fade_in, R.anim.modalviewclose);
	}
}
