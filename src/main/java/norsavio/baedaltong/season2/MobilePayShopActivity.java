/*
 * Hosts a tabbed pager of store lists for mobile payment. The tab strip drives the pager, and
 * selecting a page calls viewWillAppear on that page's StoreListView fragment. The public static
 * sort_type holds the current sort code: the sort popup changes it and tells every loaded
 * StoreListView to re-sort. The first time the window gains focus, the pager moves to the page for
 * the category passed in the intent. onResume refreshes the cart badge from the shared cart_arr,
 * and the cart button opens MobileOrder_CartView only when that list is non-empty.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsavio.baedaltong.season2.adapter.MyPagerAdapter;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.constant.ConstantCategoryCode;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.uikit.PagerSlidingTabStrip;
import norsavio.baedaltong.season2.uikit.SBPager;

public class MobilePayShopActivity extends MyFragmentActivity implements View.OnClickListener {

    private static final String TAG = "MobilePayShopActivity";
	private SBPager pager = null;
	private PagerSlidingTabStrip tabs = null;
	private MyPagerAdapter adapter;
	int current_page = 0;
	/**
	 * Static, so any code reading it sees the last choice. Every onCreate resets it to "8", the
	 * first code offered in the sort popup.
	 */
	public static String sort_type = "8";

	boolean hasInitUI = false;

	/**
	 * Ensures the jump to the intent's category happens only once per activity instance.
	 */
	private boolean isFirst = true;

    public static final String KEY_CATEGORY = "category";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_pay);

		isFirst = true;

		sort_type = "8";

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (SBPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager(), true);

		tabs.setTouchEnable(true);
		tabs.setIndicatorColorResource(R.color.bdt_orange);

		// Converts 1dp to pixels for the screen density. For example, it is 3px at density 3.0,
		// and the int cast truncates fractions.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(adapter);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				current_page = position;
				// Looks the fragment up by the "android:switcher:<pagerId>:<position>" tag format
				// used by the support FragmentPagerAdapter. If no fragment has that tag, the
				// instanceof check fails and nothing is called.
				Fragment v = getSupportFragmentManager()
						.findFragmentByTag("android:switcher:"
								+ R.id.pager + ":" + pager.getCurrentItem());

				if (v instanceof StoreListView) {
					((StoreListView) v).viewWillAppear();
				}

				// The analytics category follows the selected page index.
				GoogleAnalyticsManager.setCategoryName(ConstantCategoryCode
						.getCategoryName(current_page));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		tabs.setViewPager(pager);

		findViewById(R.id.Rel_Cart).setOnClickListener(this);
		findViewById(R.id.btn_sort).setOnClickListener(this);
		findViewById(R.id.text_title).setOnClickListener(this);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs once, on the first gain of focus. The later super call runs on every focus change.
		if (isFirst && hasFocus) {
			isFirst = false;

			String category = getIntent().getStringExtra(KEY_CATEGORY);
			// category is null when the intent has no KEY_CATEGORY extra; adapter.getPageIndex
			// maps it to a page.
			int pageIndex = adapter.getPageIndex(category);

			GoogleAnalyticsManager.setCategoryName(ConstantCategoryCode
					.getCategoryName(pageIndex));

			pager.setCurrentItem(pageIndex);
		}

		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the current cart size on the badge each time the screen returns. Any failure is
		// logged and the badge is left as it was.
		try {
			int cnt = AppDefaultCenter.defaultCenter().cart_arr.size();
			TextView TxtV_Cart_Badge = (TextView) findViewById(R.id.TxtV_Cart_Badge);
			TxtV_Cart_Badge.setText(String.valueOf(cnt));
		} catch (Exception e) {
            BLog.printStackTrace(TAG, e);
		}
	}

	@Override
	protected void onDestroy() {
		// The tabs null check covers the whole release step. It drops the views and references.
		if (tabs != null) {
			tabs.removeAllViews();
			pager.removeAllViews();
			adapter = null;
			tabs = null;
			pager = null;
		}
		try {
			super.onDestroy();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
        GoogleAnalyticsManager.pageTrack("S2/RestaurantList/MobilePayment");
	}

	/**
	 * A button is added only when its label is non-null. A null listener leaves Android's default
	 * behaviour, which just dismisses the dialog.
	 */
	public void showAlertWithMessage(String msg, String strPositive,
			DialogInterface.OnClickListener positiveListener, String strNeutralString,
			DialogInterface.OnClickListener neutralListener, String strNegative,
			DialogInterface.OnClickListener negativeListener) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("배달통 알림");
		alertDialog.setMessage(msg);

		if (strPositive != null)
			alertDialog.setPositiveButton(strPositive, positiveListener);
		if (strNeutralString != null)
			alertDialog.setNeutralButton(strNeutralString, neutralListener);
		if (strNegative != null)
			alertDialog.setNegativeButton(strNegative, negativeListener);

		alertDialog.show();
	}

	// 다이얼로그 팝업
	private void showSortPopup() {

		final Dialog sort_dialog = new Dialog(MobilePayShopActivity.this,
				R.style.Theme_Dialog);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_sorting, null);

		LinearLayout contents = (LinearLayout) layout
				.findViewById(R.id.popup_sorting_contents);

		Button close_btn = (Button) layout
				.findViewById(R.id.popup_sorting_close_btn);

		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sort_dialog.dismiss();
			}
		});

		// code_arr and title_arr are parallel by index; for example, "5" is labelled "거리순".
		final String code_arr[] = { "8","5","9","3","4" };
		String title_arr[] = 		{ "모바일결제 우수업체순", "거리순", "B-Score순", "평점순", "누적주문순" };

		for (int i = 0; i < code_arr.length; i++) {

			final int pos = i;

			View cell = inflater.inflate(R.layout.listcell_sort, null);

			cell.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Only a different choice re-sorts. Every page index below adapter.getCount()
					// is looked up by tag, and pages whose fragment is not a created StoreListView
					// are skipped.
					if (sort_type != code_arr[pos]) {
						sort_type = code_arr[pos];

						int size = adapter.getCount();
						for (int i = 0; i < size; i++) {
							Fragment v2 = getSupportFragmentManager()
									.findFragmentByTag("android:switcher:"
											+ R.id.pager + ":" + i);

							if (v2 != null && v2 instanceof StoreListView) {
								((StoreListView) v2).changeSortMobileOrder();
							}
						}

					}

					sort_dialog.dismiss();
				}
			});

			TextView title = (TextView) cell
					.findViewById(R.id.listcell_sort_title);
			title.setText(title_arr[i]);

			ImageView check = (ImageView) cell
					.findViewById(R.id.listcell_sort_check);

			// The row for the current sort_type is shown with a check mark and orange text; every
			// other row is gray with no check.
			if (sort_type.equals(code_arr[i])) {
				check.setVisibility(View.VISIBLE);
				title.setTextColor(getResources().getColor(R.color.bdt_orange));
			}

			else {
				check.setVisibility(View.GONE);
				title.setTextColor(getResources().getColor(R.color.bdt_gray));
			}

			contents.addView(cell);

		}

		sort_dialog.setContentView(layout);
		sort_dialog.show();

	}

	/**
	 * Back always finishes this screen, and backAction goes the same way.
	 */
	public void onBackPressed() {
		finish();
	}

	public void backAction(View v) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the title scrolls back to the first page with animation.
		case R.id.text_title: {
			if (pager != null) {
				pager.setCurrentItem(0, true);
			}
		}
			break;
		case R.id.Rel_Cart: {
			// An empty cart shows an alert with only a "확인" button instead of opening the cart
			// screen.
			if (AppDefaultCenter.defaultCenter().cart_arr.size() == 0)
				showAlertWithMessage("장바구니가 비었습니다.", "확인", null, null, null, null,
						null);
			else {
				Intent it = new Intent(this, MobileOrder_CartView.class);
				startActivity(it);
			}
		}
			break;
		case R.id.btn_sort: {
			showSortPopup();
		}
			break;
		}
	}
}
