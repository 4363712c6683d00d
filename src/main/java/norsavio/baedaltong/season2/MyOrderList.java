/*
 * Shows the signed-in or guest user's order history as a paged list that can be filtered by order
 * type, with a banner carousel above it. initUI builds the views and makes the first request
 * through connectServer; the list's scroll listener requests each further page, and a filter tap
 * restarts at page one. Each server response is parsed on a completion callback that appends rows,
 * fills the per-type counters, refreshes the shared order banners and may show one post-order
 * popup. requestSeq ties each callback to the reload that started it, so answers to a superseded
 * filter are dropped. Rows hide or show cancel, tracker and talk actions depending on order type,
 * elapsed time and state.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.EventAdapter;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;
import norsavio.baedaltong.season2.uikit.CirclePageIndicator;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.StoreUtils;
import norsavio.baedaltong.season2.util.UriUtils;

public class MyOrderList extends MyFragmentActivity {

	private static final String TAG = "MyOrderList";

	/**
	 * What value the banner auto-advance message carries; the handler re-posts it every
	 * NEXT_AD_TIMEOUT milliseconds (5 s) while there is more than one banner.
	 */
	private static final int MSG_NEXT_AD = 0x2cd;

	private static final int NEXT_AD_TIMEOUT = 5000;

	MyOrderListAdapter adapter;

	/**
	 * Grace period after the expected delivery time during which the tracker text stays visible
	 * instead of the talk button.
	 */
	private static final int TEN_MINUTE = 10 * 60 * 1000;
	/**
	 * Backing rows for MyOrderListAdapter, one map of child-element texts per server item; cleared
	 * on every page-1 load and appended to by each later page.
	 */
	ArrayList<HashMap<String, String>> item_arr = new ArrayList<HashMap<String, String>>();

	/**
	 * Sent to the server as the interval parameter of every page request.
	 */
	int interval = 12;
	/**
	 * Blocks the scroll listener from starting another page while a request is in flight; cleared
	 * by both the success and the failure callbacks.
	 */
	boolean isRefreshing = false;
	/**
	 * Set when a page yields fewer than 20 items; after that, scrolling to the bottom no longer
	 * requests pages and the footer is removed.
	 */
	boolean isAllLoadede;
	int pageno = 1;
	int orderType = 0; // 0:전체, 1:전화주문, 2: 모바일 주문

	/**
	 * Counts the item elements in the latest response only, so the end-of-list test looks at one
	 * page.
	 */
	int parseCount;

	/**
	 * Generation counter bumped on each page-1 load; a callback whose captured value differs
	 * belongs to an older filter and returns without touching the list.
	 */
	int requestSeq;

	AnimationDrawable frame;

	View footerView;

	private ListView listview;

	RelativeLayout loadingView;

	private EventAdapter mEventAdapter;

	private CirclePageIndicator mEventIndicator;

	private ViewPager mEventView;

	/**
	 * Banners shown in the pager; replaced by the shared order banner list after every successful
	 * load.
	 */
	private ArrayList<HashMap<String, String>> mAdList = new ArrayList<HashMap<String, String>>();
	/**
	 * Drives the banner auto-scroll: each MSG_NEXT_AD moves the pager one page forward and
	 * schedules the next one, so only one pending message may exist at a time.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NEXT_AD:
				if (mAdList.size() > 1) {
					int cur = mEventView.getCurrentItem();
					mEventView.setCurrentItem(cur + 1);
					mHandler.sendEmptyMessageDelayed(MSG_NEXT_AD,
						NEXT_AD_TIMEOUT);
				}

				break;
			}
			return true;
		}
	});

	/**
	 * Read from the launching intent; when true, the first successful load may open the order
	 * popup, after which showEventPopup clears it so the popup appears once.
	 */
	private boolean isOrderOk = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI also starts the first page request.
		setContentView(R.layout.myorderlist);
		initUI();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {

			// Analytics page name depends only on whether the intent title equals the guest
			// order-list button text; any other title, or none, counts as member.
			String title = getIntent().getStringExtra("title");
			if (getString(R.string.btn_orderlist_off).equals(title)) {
				GoogleAnalyticsManager.pageTrack("S2/OrderList/Guest");
			} else {
				GoogleAnalyticsManager.pageTrack("S2/OrderList/Member");
			}

		} catch (Exception e) {
			BLog.printStackTrace(TAG, e);
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the self-rescheduling banner chain so no message reaches the pager after the
		// activity is gone.
		mHandler.removeMessages(MSG_NEXT_AD);
		super.onDestroy();
	}

	public void initUI() {
		// Reads the intent flags, sizes the banner pager, wires the list with its footer and
		// scroll paging, starts the loading animation and issues the first request.
		isOrderOk = getIntent().getBooleanExtra("isOrderOk", false);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			TextView myorderlist_nav_title = (TextView) findViewById(R.id.myorderlist_nav_title);
			myorderlist_nav_title.setText(title);
		}

		// BANNER
		mEventView = (ViewPager) findViewById(R.id.tab1_rootview_event_pager);

		// GET THE DEVICE WIDTH SIZE...
		int tab_item_body_width = BdtApplication.getDeviceWidth();

		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
		if (adc != null) {
			// Banner height is 69 density-scaled units times the app's extended width ratio, while
			// the width is the full device width.
			float item_body_height_navi = 69.0f
				* BdtApplication.getDeviceDensity()
				* BdtApplication.getExtendedWidthRatio();

			RelativeLayout.LayoutParams params_navi = new RelativeLayout.LayoutParams(
				tab_item_body_width, (int) item_body_height_navi);
			mEventView.setLayoutParams(params_navi);
		} else {
			// Without an AppDefaultCenter instance the whole ad area is hidden, but the pager and
			// indicator are still wired below.
			findViewById(R.id.layout_ad_view).setVisibility(View.GONE);
		}
		mEventAdapter = new EventAdapter(this, mAdList, null, null, 0, 0);
		mEventAdapter.EventAdapterTYPE = 2;
		mEventView.setAdapter(mEventAdapter);
		mEventIndicator = (CirclePageIndicator) findViewById(R.id.indicator_event);
		mEventIndicator.setViewPager(mEventView);

		mEventIndicator
			.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

					// Keeps the pager inside the middle copy of the banners: with 3 banners,
					// selecting position 1 jumps without animation to 4, and selecting position 6
					// jumps to 3. Nothing happens with one or no banner.
					if (mAdList.size() > 1) {
						if (position < mAdList.size()) {
							mEventView.setCurrentItem(mAdList.size()
														+ position,
								false);
						} else if (position >= mAdList.size() * 2) {
							mEventView.setCurrentItem(position - mAdList.size(),
								false);
						}
					}

				}

				@Override
				public void onPageScrolled(int position, float positionOffest,
					int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

		adapter = new MyOrderListAdapter();
		listview = (ListView) findViewById(R.id.mtorderlists_listView);

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The footer is added before setAdapter, which older Android versions require;
		// connectServer may remove it once every page is loaded and adds it back on a fresh load.
		footerView = mInflater.inflate(R.layout.listcell_store_detail_footer,
			null);
		listview.addFooterView(footerView);
		listview.setDividerHeight(0);
		listview.setAdapter(adapter);
		listview.setEmptyView(findViewById(R.id.empty_view));
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				// Fires when the last row, footer included, is visible: first 5, visible 7, total
				// 12 gives 12 == 12. A page is requested only if rows already exist, nothing is
				// loading and more pages remain.
				if (totalItemCount > 0
					&& firstVisibleItem + visibleItemCount == totalItemCount) {
					if (!isAllLoadede && !isRefreshing) {
						if (item_arr.size() > 0) {
							footerView.setVisibility(View.VISIBLE);
							pageno++;
							isRefreshing = true;
							connectServer();
						}
					}

				}
			}
		});

		// start_item_loading anim
		loadingView = (RelativeLayout) findViewById(R.id.loading_view);
		ImageView animImg = (ImageView) findViewById(R.id.app_loadingview);
		frame = (AnimationDrawable) animImg.getBackground();
		frame.start();
		// end_item_loading anim

		connectServer();
	}

	/**
	 * The tapped view's tag must hold an integer string (0 all, 1 phone, 2 mobile), otherwise
	 * parseInt throws; the filter always reloads from page one.
	 */
	public void onOrderTypeClick(View v) {
		String setTag = v.getTag().toString();
		int value = Integer.parseInt(setTag);
		pageno = 1;
		orderType = value;
		connectServer();
	}

	private void connectServer() {
		// A fresh load empties the list, starts a new request generation, restores the footer if
		// it was removed, and marks loading so the scroll listener stays quiet.
		if (pageno == 1) {
			requestSeq++;
			item_arr.clear();
			if (listview.getFooterViewsCount() == 0) {
				listview.addFooterView(footerView);
			}
			footerView.setVisibility(View.INVISIBLE);

			adapter.notifyDataSetChanged();
			isAllLoadede = false;
			isRefreshing = true;
		}
		// Filter 1 maps to the phone-order code O00 and 2 to the mobile code O01; filter 0 sends
		// an empty value.
		String orderType_param = "";
		if (orderType == 1) {
			orderType_param = "O00";
		} else if (orderType == 2) {
			orderType_param = "O01";
		}

		String noMember = getIntent().getStringExtra("m_usrcode");
		String userCode = BdtApplication.getInstance().getLoginInfo()
			.getString("m_usrcode", "");

		// When no login code is stored, the m_usrcode extra from the launching intent is used, so
		// guests see their orders through the code passed in.
		if (TextUtils.isEmpty(userCode)) {
			userCode = noMember;
		}

		String address = String
			.format(Locale.ENGLISH, "%s/MyBaedaltong_Order.aspx?",
				BdtApplication.getBaseUrl());

		// For page 2 of phone orders the body reads
		// m_usrcode=<code>&pageno=2&orderType=O00&interval=12.
		String post = String.format(Locale.ENGLISH,

			"m_usrcode=%s&pageno=%s&orderType=%s&interval=%d", userCode,
			pageno, orderType_param, interval);

		((RelativeLayout) findViewById(R.id.loading_view))
			.setVisibility(View.VISIBLE);
		parseCount = 0;
		// Captured per request so the callbacks can tell whether a newer page-1 load has started
		// since.
		final int reqSeq = requestSeq;
		ApiConnector ac = new ApiConnector(address, post, true);

		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

			@Override
			public void didFinishConnectionWithDoc(Document doc)
			{
				// Stale answer from before a filter change; dropping it keeps old rows out of the
				// new list.
				if (reqSeq != requestSeq) {
					return;
				}
				Element root = doc.getRootElement();
				List<Element> childElements_root = root.getChildren();

				// Only children named item become rows; each becomes a map of its child element
				// texts.
				for (Element element_root : childElements_root) {
					if ("item".equals(element_root.getName())) {
						HashMap<String, String> item_dict = JDomUtils
							.getDictionaryFromChildrenElementFromElement(element_root);
						item_arr.add(item_dict);
						parseCount++;
					}
				}

				// Counters are refreshed only on the unfiltered view; both O00 and O01 must be
				// numeric text, since their sum feeds the total label.
				if(root.getChild("order_type_count") != null
						&& orderType==0){
					//all order type

					String O00 = root.getChild("order_type_count").getChildText("O00");
					String O01 = root.getChild("order_type_count").getChildText("O01");

					int total = Integer.parseInt(O00) + Integer.parseInt(O01);

					((TextView) findViewById(R.id.myorderlist_total_cnt)).setText(total + "건");
					((TextView) findViewById(R.id.myorderlist_mobileorder_cnt)).setText(O01 + "건");
					((TextView) findViewById(R.id.myorderlist_call_cnt)).setText(O00 + "건");


				}


				// A page with fewer than 20 items is treated as the last one, so the footer goes
				// away and paging stops.
				if (parseCount < 20) {
					isAllLoadede = true;
				}
				isRefreshing = false;
				if (isAllLoadede) {
					listview.removeFooterView(footerView);
				}

				footerView.setVisibility(View.INVISIBLE);

				listview.setEnabled(true);

				adapter.notifyDataSetChanged();
				loadingView.setVisibility(View.GONE);

				// Banners are re-read from the shared list on every successful page, then the
				// auto-scroll chain is restarted or stopped depending on whether any exist.
				setOrderBannerList();

				if (mAdList != null
					&& mAdList.size() > 0) {
					mEventView.setVisibility(View.VISIBLE);
					// keep a single auto-scroll chain running across page loads
					mHandler.removeMessages(MSG_NEXT_AD);
					mHandler.sendEmptyMessageDelayed(MSG_NEXT_AD,
						NEXT_AD_TIMEOUT);
				} else {

					mEventView.setVisibility(View.GONE);
					mHandler.removeMessages(MSG_NEXT_AD);
				}

				// The popup needs both a non-empty shared popup list and the isOrderOk flag, which
				// showEventPopup clears.
				try {
					if (AppDefaultCenter.sOrderPopupList != null
						&& AppDefaultCenter.sOrderPopupList.size() > 0) {
						if (isOrderOk) {
							showEventPopup();
						}
					}
				} catch (Exception e) {
					BLog.printStackTrace(TAG, e);
				}

			}

			@Override
			public void didFailedConnectionWithError(int error) {
				if (reqSeq != requestSeq) {
					return;
				}
				// Undo the increment made by the scroll listener so the next scroll retries the
				// same page.
				if (pageno > 1) {
					pageno--;
				}
				isRefreshing = false;
				footerView.setVisibility(View.INVISIBLE);
				listview.setEnabled(true);
				loadingView.setVisibility(View.GONE);
			}
		});

		ac.start();

		// The list stays disabled and the loading overlay shown until one of the callbacks runs.
		listview.setEnabled(false);
		loadingView.setVisibility(View.VISIBLE);

	}

	public void showAlertWithMessage(String msg) {
		new AlertDialog.Builder(this).setTitle(msg)
			.setPositiveButton("확인", null).show();
	}

	public void showAlertWithMessageNotCancelable(String msg) {
		new AlertDialog.Builder(this).setTitle(msg)
			.setPositiveButton("확인", null).setCancelable(false).show();
	}

	public void backAction(View v) {
		finish();
	}

	/**
	 * Uses only the first popup entry: type T03 opens the market, T01 or T02 opens the web view
	 * with its link and title, and any other type opens nothing.
	 */
	private void showEventPopup() {
		HashMap<String, String> dict = AppDefaultCenter.sOrderPopupList.get(0);

		if ("T03".equals(dict.get("type"))) {
			// 마켓 이동.
			goMarket();
		}
		else if ("T01".equals(dict.get("type"))
			|| "T02".equals(dict.get("type"))) {
			// url 이동.
			Intent it = new Intent(this, EventWebView.class);
			String link_url = dict.get("linkurl");

			String title = dict.get("title");

			it.putExtra("is_exitpoll", isOrderOk);
			it.putExtra("event_url", link_url);
			it.putExtra("title", title);

			startActivity(it);

		}

		// Cleared whatever the type, so later page loads never show the popup again.
		isOrderOk = false;
	}

	private void setOrderBannerList() {

		// Assigns the shared static list by reference, so later changes to sOrderBannerList are
		// seen by the pager logic here.
		mAdList = AppDefaultCenter.sOrderBannerList;
		mEventAdapter.refreshBanner(mAdList);
	}

	/**
	 * Binds item_arr rows to one cell layout holding both a phone-order box and a mobile-order
	 * box, showing one of them per row.
	 */
	public class MyOrderListAdapter extends BaseAdapter {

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
			return 1;
		}

		/**
		 * Caches the cell's child views in the cell's tag so recycled cells skip findViewById.
		 */
		public class ViewHolder {

			RelativeLayout listcell_myorder_mobileorder_box;
			RelativeLayout listcell_myorder_callorder_box;
			TextView listcell_myorder_mobileorder_orderno;
			TextView listcell_myorder_mobileorder_name;
			TextView listcell_myorder_mobileorder_time;
			TextView listcell_myorder_mobileorder_orderstatus;
			TextView listcell_myorder_mobileorder_type;
			Button listcell_myorder_mobileorder_cancel;
			Button listcell_myorder_mobileorder_tracker;
			Button listcell_myorder_mobileorder_talk;

			TextView listcell_myorder_callorder_orderno;
			TextView listcell_myorder_callorder_name;
			TextView listcell_myorder_callorder_time;
			Button listcell_myorder_tel_talk;
			Button telOrderButton;

		}

		ViewHolder holder;
		View body;
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell keeps the visibility and enabled state of its last row, which is why
			// every branch below sets each box and button explicitly.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.listcell_myorder, parent,
					false);

				holder.listcell_myorder_mobileorder_box = (RelativeLayout) convertView
					.findViewById(R.id.listcell_myorder_mobileorder_box);
				holder.listcell_myorder_callorder_box = (RelativeLayout) convertView
					.findViewById(R.id.listcell_myorder_callorder_box);

				holder.listcell_myorder_mobileorder_orderno = (TextView) convertView
					.findViewById(R.id.listcell_myorder_mobileorder_orderno);
				holder.listcell_myorder_mobileorder_name = (TextView) convertView
					.findViewById(R.id.listcell_myorder_mobileorder_name);
				holder.listcell_myorder_mobileorder_time = (TextView) convertView
					.findViewById(R.id.listcell_myorder_mobileorder_time);
				holder.listcell_myorder_mobileorder_orderstatus = (TextView) convertView
					.findViewById(R.id.listcell_myorder_mobileorder_orderstatus);
				holder.listcell_myorder_mobileorder_type = (TextView) convertView
					.findViewById(R.id.listcell_myorder_mobileorder_type);

				holder.listcell_myorder_callorder_orderno = (TextView) convertView
					.findViewById(R.id.listcell_myorder_callorder_orderno);
				holder.listcell_myorder_callorder_name = (TextView) convertView
					.findViewById(R.id.listcell_myorder_callorder_name);
				holder.listcell_myorder_callorder_time = (TextView) convertView
					.findViewById(R.id.listcell_myorder_callorder_time);

				holder.listcell_myorder_mobileorder_cancel = (Button) convertView
					.findViewById(R.id.listcell_myorder_mobileorder_cancel);
				holder.listcell_myorder_mobileorder_tracker = (Button) convertView
					.findViewById(R.id.listcell_myorder_mobileorder_tracker);
				holder.listcell_myorder_mobileorder_talk = (Button) convertView
					.findViewById(R.id.listcell_myorder_mobileorder_talk);
				holder.listcell_myorder_tel_talk = (Button) convertView
					.findViewById(R.id.listcell_myorder_tel_talk);

				holder.telOrderButton = (Button) convertView.findViewById(R.id.btn_tel_order);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}


			final HashMap<String, String> dict = item_arr.get(position);

			long orderTime = 0, deliveryTime = 0;
			long currentTime = System.currentTimeMillis();

			// O00 rows use the phone-order box; every other code, missing ones included, uses the
			// mobile-order box.
			if("O00".equals(dict.get("order_type_code"))){
				holder.listcell_myorder_mobileorder_box.setVisibility(View.GONE);
				holder.listcell_myorder_callorder_box.setVisibility(View.VISIBLE);

				holder.listcell_myorder_callorder_orderno.setText(
					"주문번호 : " + dict.get("order_no")
					+ " (" + dict.get("order_type") + ")");
				holder.listcell_myorder_callorder_name.setText(dict.get("s_name"));

				String orderDate = dict.get("order_date");
				// When order_date is empty it is built from the first 12 characters of order_dt as
				// year(4), month, day, hour and minute into YYYY.MM.DD HH:mm, then stored back in
				// the row so later binds reuse it; a shorter order_dt throws.
				if(TextUtils.isEmpty(orderDate)){
					orderDate = dict.get("order_dt");
					orderDate = orderDate.substring(0,4) + "."  + orderDate.substring(4,6) + "." + orderDate.substring(6,8)
						+ " " + orderDate.substring(8,10)
						+ ":" + orderDate.substring(10,12);
					dict.put("order_date", orderDate);

				}
				holder.listcell_myorder_callorder_time.setText(orderDate);

				holder.telOrderButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GoogleAnalyticsManager.eventTrack("Navigation",
							"OrderList", "레스토랑메뉴");
						moveShopDetail(dict);
					}

				});

				holder.listcell_myorder_tel_talk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						writeTalkAction(dict.get("s_name"), dict.get("s_code"), dict.get("s_tel"), dict.get("s_img"),"");

					}
				});


			}else{

				holder.listcell_myorder_mobileorder_box.setVisibility(View.VISIBLE);
				holder.listcell_myorder_mobileorder_box.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						GoogleAnalyticsManager.eventTrack("Navigation",
							"OrderList", "주문상세내역");

						detailAction(dict.get("order_no"), dict.get("s_name"),
							dict.get("s_tel"), dict.get("s_best_image"));
					}
				});

				holder.listcell_myorder_callorder_box.setVisibility(View.GONE);
				holder.listcell_myorder_mobileorder_orderno.setText(
					"주문번호 : " + dict.get("order_no")
					+ " (" + dict.get("order_type") + ")");
				holder.listcell_myorder_mobileorder_name.setText(dict.get("s_name"));

				String orderDate = dict.get("order_date");
				if(TextUtils.isEmpty(orderDate)){
					orderDate = dict.get("order_dt");
					orderDate = orderDate.substring(0,4) + "."  + orderDate.substring(4,6) + "." + orderDate.substring(6,8)
						+ " " + orderDate.substring(8,10)
						+ ":" + orderDate.substring(10,12);
					dict.put("order_date", orderDate);

				}
				// Expected delivery equals accept time plus delivery_time minutes, e.g. "40" adds
				// 40 × 60 × 1000 = 2,400,000 ms.
				orderTime = BDTUtils.getMillis(dict.get("accept_time"));

				// A missing or non-numeric delivery_time leaves deliveryTime at 0, which skips the
				// tracker branch further down.
				try{
					deliveryTime = orderTime + (Long.parseLong(dict.get("delivery_time")) * 60 *1000);
				}catch(Exception e){
				}


				holder.listcell_myorder_mobileorder_time.setText(orderDate);
				holder.listcell_myorder_mobileorder_orderstatus.setText(
					dict.get("order_reg_state")
				);
				holder.listcell_myorder_mobileorder_type.setText(
					dict.get("pay_type")
				);
				holder.listcell_myorder_mobileorder_tracker
					.setEnabled(false);

				holder.listcell_myorder_mobileorder_talk
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {

							writeTalkAction(dict.get("s_name"),
								dict.get("s_code"),
								dict.get("s_tel"),
								dict.get("s_img"), "");

						}
					});

			}

			// 취소 가능 시간이 지났는지 pay_regdt로 판단한다.
			String pay_regdt = dict.get("pay_regdt");


			// The cancel, tracker and talk buttons below all live in the mobile box, so for phone
			// orders these settings act on a hidden box.
			if (!"주문 취소".equals(dict.get("order_reg_state")))
			{
				// Once the value computed from pay_regdt exceeds 60, cancelling is no longer
				// offered and talk is shown, unless the tracker window below replaces it.
				if (StoreUtils.timeIntervalToLong(pay_regdt) > 60)
				{
					holder.listcell_myorder_mobileorder_cancel.setVisibility(View.GONE);
					holder.listcell_myorder_mobileorder_tracker.setVisibility(View.GONE);
					holder.listcell_myorder_mobileorder_talk.setVisibility(View.VISIBLE);
					holder.listcell_myorder_mobileorder_talk.setEnabled(true);


					// accept_time과 delivery_time이 있는 경우에만 남은 시간을 표시한다.
					if (deliveryTime > 0) {
						// Tracker window runs from accept time until 10 minutes after expected
						// delivery. Remaining minutes use integer division: 125,000 ms left gives
						// 125 s, then 2 minutes; zero or negative gives the fallback text.
						if ((currentTime >= orderTime)
							&& currentTime < (deliveryTime + TEN_MINUTE)) {
							holder.listcell_myorder_mobileorder_talk.setVisibility(View.GONE);
							holder.listcell_myorder_mobileorder_tracker.setVisibility(View.VISIBLE);
							String deliveryText;
							int remainTime = (int) ((deliveryTime - currentTime) / 1000) / 60;
							if (remainTime > 0) {
								deliveryText = "약 " + remainTime + "분 후 배달 예정입니다.";
							} else {
								deliveryText = "잠시 후 배달 예정입니다.";
							}

							holder.listcell_myorder_mobileorder_tracker
								.setText(deliveryText);
							holder.listcell_myorder_mobileorder_tracker
								.setSelected(true);
							holder.listcell_myorder_mobileorder_tracker
								.setOnClickListener(null);
						}
						else if(currentTime >= deliveryTime){
							holder.listcell_myorder_mobileorder_tracker.setVisibility(View.GONE);
							holder.listcell_myorder_mobileorder_talk.setVisibility(View.VISIBLE);
						}

					}
				}
				else
				{
					// Within the cancel window only the cancel button is shown, and talk is
					// disabled.
					holder.listcell_myorder_mobileorder_talk.setEnabled(false);

					holder.listcell_myorder_mobileorder_cancel.setVisibility(View.VISIBLE);
					holder.listcell_myorder_mobileorder_tracker.setVisibility(View.GONE);
					holder.listcell_myorder_mobileorder_talk.setVisibility(View.GONE);

					holder.listcell_myorder_mobileorder_cancel
						.setOnClickListener(new View.OnClickListener() {

							// 1. 버튼 클릭시 취소한다.
							@Override
							public void onClick(View v) {

								final Button cancel_btn = (Button)

									v;

								String pay_regdt = dict.get("pay_regdt");

								// Checked again at tap time because the row may have been bound
								// before the window closed.
								if (StoreUtils.timeIntervalToLong(pay_regdt) > 60)
								{

									showAlertWithMessage("주문 취소는 주문 완료 후 1분 이내로 가능합니다.");
								}
								else
								{

									// The cancel call blocks on the network, so it runs on a
									// worker thread and posts its result back with runOnUiThread.
									new Thread(new Runnable()
									{
										@Override
										public void run()
										{
											try
											{

												String order_no = dict
													.get("order_no");

												String strUrl = "https://m.delivery.example/pay/pay_cancel.php?order_no="
													+ UriUtils.encodeParam(order_no);

												URL url = new URL(strUrl);
												new DebugNotification().show(
													strUrl, "");

												URLConnection uc = url
													.openConnection();
												uc.setDoOutput(true);
												uc.setRequestProperty(
													"Content-Type",
													"application/x-www-form-urlencoded");
												String headerType = uc
													.getContentType();
												BufferedReader in;
												// The reply is decoded as UTF-8 only when the
												// Content-Type mentions it, otherwise as EUC-KR.
												if (headerType != null
													&& headerType
													.toUpperCase(
														Locale.ENGLISH)
													.indexOf("UTF-8") != -1)
													in = new BufferedReader(
														new InputStreamReader(
															uc.getInputStream(),
															"UTF-8"));
												else
													in = new BufferedReader(
														new InputStreamReader(
															uc.getInputStream(),
															"EUC-KR"));
												StringBuffer sb = new StringBuffer();
												String thisLine;
												try
												{
													while ((thisLine = in.readLine()) != null)
													{
														sb.append(thisLine);
														sb.append("\n");
													}
												}
												finally
												{
													in.close();
												}

												final String result = sb
													.toString().trim();

												runOnUiThread(new Runnable()
												{

													@Override
													public void run()
													{
														// Skips dialogs when the activity is finishing,
														// since the reply can arrive after the user has
														// left.
														if (!isFinishing())
														{
															// A reply starting with CD:00 means the cancel
															// succeeded; the tapped button is disabled so it
															// cannot be sent again.
															if (result
																.startsWith("CD:00"))
															{
																showAlertWithMessageNotCancelable("주문이 취소 되었습니다. 주문 취소 적용 시간은 최대 10분이 소요됩니다.");
																cancel_btn
																	.setEnabled(false);
															}
															else
															{
																// Otherwise the text after the first MSG: marker is
																// shown: "CD:01MSG:text" gives "text"; a reply
																// without the marker shows nothing.
																String[] arr = result
																	.split("MSG:");

																if (arr.length > 1)
																	showAlertWithMessage(arr[1]);

															}
														}

													}
												});

											}
											catch (IOException e)
											{
												// Any I/O failure opening or reading the connection
												// ends in a generic failure alert.
												runOnUiThread(new Runnable()
												{

													@Override
													public void run()
													{
														if (!isFinishing())
														{
															showAlertWithMessage("주문취소에 실패하였습니다.");
														}

													}
												});
												e.printStackTrace();
											}

										}
									}).start();

								}

							}
						});

				}
			}
			else
			{
				// Cancelled orders show only a disabled talk button.
				holder.listcell_myorder_mobileorder_talk.setEnabled(false);
				holder.listcell_myorder_mobileorder_cancel.setVisibility(View.GONE);
				holder.listcell_myorder_mobileorder_tracker.setVisibility(View.GONE);
				holder.listcell_myorder_mobileorder_talk.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Opens the order detail screen for a mobile order with the push transition.
		 */
		public void detailAction(final String order_no, final String s_name,
								 final String s_tel, final String s_best_image) {

			Intent it = new Intent(MyOrderList.this, MyOrderDetail.class);
			it.putExtra("order_no", order_no);
			it.putExtra("s_name", s_name);
			it.putExtra("s_tel", s_tel);
			it.putExtra("s_best_image", s_best_image);

			startActivity(it);
			overridePendingTransition(R.anim.pushview, R.anim.pushedview);
		}

		/**
		 * Opens the talk-writing screen for the row's store; callers here always pass an empty
		 * openclosetime.
		 */
		public void writeTalkAction(final String s_name, final String s_code,
									final String s_tel, String s_img, String openclosetime) {
			GoogleAnalyticsManager.eventTrack("Navigation", "OrderList", "배달톡남기기");

			Intent i = new Intent(MyOrderList.this,
				Store_WriteBaedalTalk.class);
			i.putExtra("s_name", s_name);
			i.putExtra("s_code", s_code);
			i.putExtra("s_tel", s_tel);
			i.putExtra("s_img", s_img);
			i.putExtra("openclosetime", openclosetime);

			startActivity(i);
			overridePendingTransition(R.anim.pushview, R.anim.pushedview);
		}

		/**
		 * Opens the store page for a phone order, marking it as neither premium nor mobile-order
		 * and passing the row's category fields along.
		 */
		private void moveShopDetail(HashMap<String, String> dict)
		{
			Intent i = new Intent(MyOrderList.this,
				StoreDetail.class);

			String s_name = dict.get("s_name");
			String s_code = dict.get("s_code");

			i.putExtra("s_name", s_name);
			i.putExtra("s_code", s_code);
			i.putExtra("isPremium", false);
			i.putExtra("isMobileOrder", false);

			i.putExtra("c_category", dict.get("c_category"));
			i.putExtra("c_category_sub", dict.get("c_category_sub"));

			startActivity(i);
			overridePendingTransition(R.anim.pushview,
				R.anim.pushedview);
		}

	}

}
