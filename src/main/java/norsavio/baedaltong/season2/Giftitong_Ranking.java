/*
 * Shows a paged gift-point ranking list for the signed-in user, below a header, loading twenty
 * entries per server request. onCreate builds the list, header, click and scroll listeners in
 * initUI, then calls connectServer for page one. Each response appends parsed item elements to
 * item_arr, which the inner adapter reads directly, and updates the paging state in pageno,
 * isRefreshing and isAllLoadede. Scrolling to the last row raises pageno and calls connectServer
 * again. A failed request steps pageno back, so the same page is asked for next time.
 */
package norsavio.baedaltong.season2;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.image.ImageSyncView;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.uikit.TopCenterImageView;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.JDomUtils;

public class Giftitong_Ranking extends MyFragmentActivity {
	private static final String TAG = "Giftitong_Ranking";
	TopCenterImageView giftitong_ranking_top_img;
	RelativeLayout loadingView;

	Giftitong_RankingAdapter adapter;
	private ListView listview;
	/**
	 * True while a request is in flight; the scroll listener checks it so only one page request
	 * runs at a time.
	 */
	boolean isRefreshing = false;
	/**
	 * Page number sent to the server, starting at 1; the value 1 makes connectServer reset the
	 * list before requesting.
	 */
	int pageno = 1;
	View footerView;
	/**
	 * Set once a response holds fewer than 20 items, which stops further page requests until a
	 * page-1 reload clears it.
	 */
	boolean isAllLoadede;

	/**
	 * Rows as attribute maps in display order; both the adapter and the item click listener index
	 * into this list.
	 */
	ArrayList<HashMap<String, String>> item_arr = new ArrayList<HashMap<String, String>>();
	/**
	 * Number of item elements in the latest response, compared against the page size of 20.
	 */
	int parseCount = 0;
	private View headerView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.giftitong_ranking);

		// When defaultCenter() is null the screen closes at once, and neither the UI nor a request
		// is set up.
		if (AppDefaultCenter.defaultCenter() == null) {
			finish();
		} else {
			// initUI must run before connectServer, which uses listview, loadingView, adapter and
			// footerView.
			initUI();
			connectServer();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initUI() {
		giftitong_ranking_top_img = (TopCenterImageView) findViewById(R.id.giftitong_ranking_top_img);
		giftitong_ranking_top_img.setImageCategory("user");
		giftitong_ranking_top_img.loadBlurImageFromURL(BdtApplication.getInstance().getLoginInfo().getString("m_image", ""));

		listview = (ListView) findViewById(R.id.giftitong_ranking_listview);
		adapter = new Giftitong_RankingAdapter();

		LayoutInflater mInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

		headerView = mInflater.inflate(R.layout.giftitong_view_header, null);
		ImageSyncView isv = (ImageSyncView) headerView.findViewById(R.id.giftitongview_header_user_img);
		isv.IMAGE_TYPE = 2;
		isv.loadImageFromURL(BdtApplication.getInstance().getLoginInfo().getString("m_image", ""), 0);
		((TextView) headerView.findViewById(R.id.giftitongview_header_user_name)).setText(BdtApplication.getInstance().getLoginInfo()
				.getString("m_name", "") + "님의 기프티통 랭킹");
		((TextView) headerView.findViewById(R.id.giftitongview_header_ranking)).setText(getIntent().getStringExtra("rank"));
		((TextView) headerView.findViewById(R.id.giftitongview_header_point)).setText(getIntent().getStringExtra("point"));
		headerView.findViewById(R.id.img_metaphor).setVisibility(View.INVISIBLE);
		headerView.findViewById(R.id.text_metaphor).setVisibility(View.INVISIBLE);
		// The footer is inflated once here and attached only while a further page is loading.
		footerView = mInflater.inflate(R.layout.listcell_store_detail_footer, null);
		// The header is added before setAdapter, so it takes list position 0 and every item row is
		// shifted down by one.
		listview.addHeaderView(headerView);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 헤더(0번)와 푸터는 목록 항목이 아님
				if (arg2 - 1 < 0 || arg2 - 1 >= item_arr.size()) {
					return;
				}
				// Position 1 maps to item_arr index 0; that row's user code and name are passed to
				// Talk_User.
				HashMap<String, String> dict = item_arr.get(arg2 - 1);
				Intent i = new Intent(Giftitong_Ranking.this, Talk_User.class);
				i.putExtra("m_usrcode", dict.get("m_usrcode"));
				i.putExtra("m_name", dict.get("m_name"));
				i.putExtra("shouldCloseAnimated", true);
				startActivity(i);
				overridePendingTransition(R.anim.pushview, R.anim.pushedview);
			}

		});

		// Moves the top image by half the header's offset, so it scrolls at half speed behind the
		// list. It is not registered itself but called from the listener below, because a ListView
		// holds only one scroll listener.
		final AbsListView.OnScrollListener parallaxListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@SuppressLint("NewApi")
			@Override
			public void onScroll(AbsListView scrollview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// setTop exists only from API level 11, so older devices skip the parallax.
				if (Build.VERSION.SDK_INT > 10) {
					// Example: a header top of -200 places the image top at -100.
					giftitong_ranking_top_img.setTop(headerView.getTop() / 2);
				}
			}
		};

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView scrollview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				parallaxListener.onScroll(scrollview, firstVisibleItem, visibleItemCount, totalItemCount);
				if (totalItemCount > 0) {
					// Fires when the last row is visible, no request is running, the last page has
					// not been reached and page one has produced rows. Example: first 12 + visible
					// 9 == total 21 (header plus 20 rows) starts page 2.
					if ((firstVisibleItem + visibleItemCount == totalItemCount) && !isAllLoadede && !isRefreshing && (item_arr.size() > 0)) {
						// The footer marks loading at the bottom and is removed again in both
						// connectServer callbacks.
						listview.addFooterView(footerView);
						pageno++;
						// Set before connectServer so scroll events during the request cannot
						// start a second one.
						isRefreshing = true;
						connectServer();
					}
				}
			}
		});

		loadingView = (RelativeLayout) findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);

		// Loading circle spins a full turn about its centre every 2000 ms, linearly and without
		// end.
		Interpolator interpolator = new LinearInterpolator();
		RotateAnimation mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(interpolator);
		mRotateAnimation.setDuration(2000);
		mRotateAnimation.setFillAfter(true);
		mRotateAnimation.setRepeatMode(ValueAnimator.RESTART);
		mRotateAnimation.setRepeatCount(ValueAnimator.INFINITE);

		ImageView circle = (ImageView) findViewById(R.id.giftitong_cashbag_inquiry_loading_circle);
		circle.startAnimation(mRotateAnimation);

	}

	public void connectServer() {
		// Page 1 is a full reload: scroll to the top, show the loader, drop old rows and the
		// footer, and clear the end flag before asking again.
		if (pageno == 1) {
			listview.setSelectionFromTop(0, 0);
			loadingView.setVisibility(View.VISIBLE);
			item_arr.clear();
			listview.removeFooterView(footerView);
			adapter.notifyDataSetChanged();
			isAllLoadede = false;
			isRefreshing = true;
		}

		// Reset for each request so only this response's items count toward the end-of-list test.
		parseCount = 0;
		// Requests page pageno with count=20; that count must match the 20 that parseCount is
		// compared with below.
		String address = String.format(Locale.getDefault(), "%sGiftTong_Rank.aspx?pointPeriod=70&count=20&pageno=%d", BdtApplication.getBaseUrl(),
				pageno);
		ApiConnector ac = new ApiConnector(address);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				Element root = doc.getRootElement();
				// Only direct children named item become rows; any other children of the root are
				// ignored.
				List<Element> ele_arr = root.getChildren();
				for (Element ele : ele_arr) {
					if ("item".equals(ele.getName())) {
						// Each item's attributes become one map, appended after existing rows so
						// later pages extend the list.
						item_arr.add(JDomUtils.getDictionaryByAttributeFromElement(ele));
						parseCount++;
					}
				}
				loadingView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();

				// A short page means no more data. Example: 20 items keep paging open, while 7 set
				// isAllLoadede. If the last page holds exactly 20, one more request is made and
				// returns fewer.
				if (parseCount < 20) {
					isAllLoadede = true;
				}
				isRefreshing = false;
				// Removing the footer here ends the loading row added by the scroll listener.
				listview.removeFooterView(footerView);
				listview.setEnabled(true);

				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void didFailedConnectionWithError(int error) {
				// Undoes the scroll listener's increment so the next scroll retries the same page.
				// Example: page 3 fails, pageno returns to 2, and the next scroll asks for 3
				// again. Page 1 stays at 1.
				if (pageno > 1) {
					pageno--;
				}
				isRefreshing = false;
				listview.removeFooterView(footerView);
				loadingView.setVisibility(View.GONE);
			}
		});
		// Results arrive only in the listener callbacks above.
		ac.start();
	}

	public void backAction(View v) {
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}

	/**
	 * Reads item_arr directly, so each change to that list must be followed by
	 * notifyDataSetChanged, as connectServer does.
	 */
	public class Giftitong_RankingAdapter extends BaseAdapter {

		LayoutInflater mInflater = (LayoutInflater) Giftitong_Ranking.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/**
		 * Holder of the row being bound; it is reassigned at the start of every getView call.
		 */
		ViewHolder holder;

		@Override
		public int getCount() {
			return item_arr.size();
		}

		@Override
		public HashMap<String, String> getItem(int position) {
			return item_arr.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// All rows share one layout, so any recycled convertView can be rebound to any
			// position.
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows look up their child views once and store them in the tag; recycled rows
			// read them back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.listcell_giftitong_ranking, null, false);

				holder.listcell_giftitong_ranking_img = (ImageSyncView) convertView.findViewById(R.id.listcell_giftitong_ranking_img);
				holder.listcell_giftitong_ranking_img.IMAGE_TYPE = 2;

				holder.listcell_giftitong_ranking_name = (TextView) convertView.findViewById(R.id.listcell_giftitong_ranking_name);
				holder.listcell_giftitong_ranking_point = (TextView) convertView.findViewById(R.id.listcell_giftitong_ranking_point);
				holder.listcell_giftitong_ranking_medal = (ImageView) convertView.findViewById(R.id.listcell_giftitong_ranking_medal);
				holder.listcell_giftitong_ranking_num = (TextView) convertView.findViewById(R.id.listcell_giftitong_ranking_num);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 이미지 동기화 처리
			HashMap<String, String> dict = item_arr.get(position);
			holder.listcell_giftitong_ranking_img.loadImageFromURL(dict.get("m_image"), position);
			holder.listcell_giftitong_ranking_name.setText(dict.get("m_name"));
			int pointsum = Integer.parseInt(dict.get("point_sum"));
			holder.listcell_giftitong_ranking_point.setText(CountUtils.getCountString(pointsum));
			// Rank shown is position plus one, so position 4 shows 5.
			holder.listcell_giftitong_ranking_num.setText(position + 1 + "");

			// Positions 0, 1 and 2 pick the no1, no2 and no3 medal from the array and hide the
			// number. Other rows hide the medal and show the number. Both branches set both
			// visibilities because rows are recycled.
			if (position < 3) {
				holder.listcell_giftitong_ranking_medal.setImageResource(new int[] { R.drawable.giftitong_ranking_no1,
						R.drawable.giftitong_ranking_no2, R.drawable.giftitong_ranking_no3 }[position]);
				holder.listcell_giftitong_ranking_medal.setVisibility(View.VISIBLE);
				holder.listcell_giftitong_ranking_num.setVisibility(View.INVISIBLE);
			} else {
				holder.listcell_giftitong_ranking_medal.setVisibility(View.INVISIBLE);
				holder.listcell_giftitong_ranking_num.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Caches one row's child views so getView avoids repeated findViewById calls.
		 */
		class ViewHolder {
			ImageSyncView listcell_giftitong_ranking_img;
			ImageView listcell_giftitong_ranking_medal;
			TextView listcell_giftitong_ranking_num, listcell_giftitong_ranking_name, listcell_giftitong_ranking_point;
		}
	}

}
