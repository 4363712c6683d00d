/*
 * Shows a swipeable guide in a ViewPager whose pages come from TestWebAdapter, opening at the page
 * given by the page extra. Left and right tab clicks each move one page, and back closes the
 * screen.
 */
package norsavio.baedaltong.season2;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import norsavio.baedaltong.season2.adapter.TestWebAdapter;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

public class GuideWebPagerActivity extends MyFragmentActivity {
	private static final String TAG = "GuideWebPagerActivity";
	private ViewPager pager;
	private TestWebAdapter adapter;
	private int mPage;
	private boolean isDev;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);

		mPage = getIntent().getIntExtra("page", 0);
		// The isDev extra defaults to true when absent and is handed straight to the adapter.
		isDev = getIntent().getBooleanExtra("isDev", true);

		// initialize
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sent on every onStart, so each return to the screen counts again.
		GoogleAnalyticsManager.pageTrack("S2/Manual");
	}

	void init() {
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new TestWebAdapter(this, isDev, pager.getWidth(), pager.getHeight(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = pager.getCurrentItem();
				// Left moves back one page and Right moves forward one, with animation. At either
				// end the click does nothing; on page 0, Left is ignored.
				switch (v.getId()) {
				case R.id.View_Tab_Left:
					if (index > 0) {
						pager.setCurrentItem(index - 1, true);
					}
					break;
				case R.id.View_Tab_Right:
					if (index < pager.getAdapter().getCount() - 1) {
						pager.setCurrentItem(index + 1, true);
					}
					break;
				}
			}
		});

		pager.setPageMargin(0);

		pager.setAdapter(adapter);
		// Set after setAdapter so the pager has pages to select; mPage defaults to 0.
		pager.setCurrentItem(mPage);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void backAction(View v) {
		onBackPressed();
	}
}
