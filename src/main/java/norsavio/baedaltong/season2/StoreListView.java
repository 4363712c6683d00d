/*
 * Shows a paged, pull-to-refresh list of stores near the current location for one category, with a
 * premium strip that scrolls on its own and a bottom event banner. newInstance splits the category
 * code and, for the main order page, registers the fragment in AppDefaultCenter's storelist_dict.
 * onCreateView inflates the layout once, and initUI wires the two lists, their adapters and their
 * scroll listeners. Store data is loaded by connectServer, which resets state when pageno is 1,
 * builds query parameters from the location and sort type, then passes the parsed XML to the
 * adapter before setListView and initEventBanner update the screen. The flags isConnecting,
 * isRefreshing and isAllLoadede are shared by the scroll listener and the network callbacks: they
 * keep new requests out while one is running and stop paging after a page returns fewer than 20
 * items.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.AdapterStoreList;
import norsavio.baedaltong.season2.adapter.ListCellStore;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.banner.BannerList;
import norsavio.baedaltong.season2.banner.BannerView;
import norsavio.baedaltong.season2.constant.ConstantCategoryCode;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.PullToRefreshBase;
import norsavio.baedaltong.season2.uikit.PullToRefreshListView;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.YnType;

/**
 * 가게 리스트-(메인 주문페이지-가게 리스트 or 스마트폰 페이-가게 리스트)
 */
public class StoreListView extends ObserverFragment implements View.OnClickListener {
	private static final String TAG = "StoreListView";
	PullToRefreshListView listview;
	ListView actualListView;
	View footerView;

	RelativeLayout loadingView;
	private AnimationDrawable frame;

	private static final String ARG_POSITION = "position";

	int position;
	int oldPosition;
	int mPrevPosition;
	double downX;
	/**
	 * Holds the first three characters of a six-character code, or the whole code otherwise; "C00"
	 * turns off paging and starts its own first load one second after the view is created.
	 */
	public String category_code;
	public String sub_category_code;

	Animation up;
	Animation down;

	ListView tab1_storelist_premium_listview;
	/**
	 * Set when the user touch-scrolls the premium strip; while it is true the auto-advance timer
	 * skips its ticks, and it is cleared when that scroll goes idle.
	 */
	boolean hadScrolledPreList = false;

	/**
	 * Counts the top-level item elements in the latest response; a count under 20 marks the list
	 * as fully loaded.
	 */
	int parseCount = 0;
	boolean isAllLoadede;
	/**
	 * While isConnecting is true, connectServer drops new calls. While isRefreshing is true, the
	 * scroll listener does not request another page.
	 */
	boolean isConnecting;
	boolean isRefreshing = false;
	/**
	 * Page 1 means reset and reload; the scroll listener increments it, and a failed request
	 * decrements it again.
	 */
	int pageno = 1;
	/**
	 * Search radius sent to the server; "2" is used whenever no other value is found.
	 */
	String range = "2";

	private boolean isMobilePayShop; // 스마트폰-가게 리스트 구분

	private AdapterStoreList adapterStoreList = null;
	ListCellStore pre_adapter;
	/**
	 * Premium store rows from page 1, shared with pre_adapter; cleared on every reset and set to
	 * null in onDestroy.
	 */
	ArrayList<HashMap<String, String>> premium_arr = new ArrayList<HashMap<String, String>>();
	private BannerView mBannerView = null;
	/**
	 * Previous first-visible index of the premium strip, compared in onScroll to tell the scroll
	 * direction.
	 */
	int preScrollOldPosition = 0;

	AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
	/**
	 * Auto-advance timer for the premium strip; every place that creates or resets it cancels the
	 * old one first.
	 */
	Timer premiumScheduler = null;

	boolean isScrolling = false;
	/**
	 * Becomes true on the first connectServer call; changeSortMobileOrder reloads only after that.
	 */
	private boolean isConnected = false;

	private ImageButton mStorelist_top_imagebutton = null;

	/**
	 * Index of the premium item the strip snaps to, written by the strip's scroll listener and by
	 * the timer.
	 */
	int pre_c_pos = 0;

	/**
	 * 가게 리스트(메인 주문페이지-가게 리스트 or 스마트폰 페이-가게 리스트)
	 * 
	 * @param category
	 *            : 카테고리 코드 (6자리면 앞 3자리는 카테고리, 뒤 3자리는 서브 카테고리)
	 * @param position
	 *            : storelist_dict 등록 키
	 * @param isMobilePayShop
	 *            true=스마트폰 페이-가게 리스트 <br/>
	 *            false=메인 주문 페이지-가게 리스트
	 */
	public static StoreListView newInstance(String category, int position, boolean isMobilePayShop) {
		StoreListView fragment = new StoreListView();

		// For example, "C01002" gives category "C01" and sub-category "002"; codes of any other
		// length leave sub_category_code null, which is sent as an empty sub_category.
		if (category.length() == 6) {
			fragment.category_code = category.substring(0, 3);
			fragment.sub_category_code = category.substring(3, 6);
		} else {
			fragment.category_code = category;
		}
		fragment.isMobilePayShop = isMobilePayShop;

		Bundle args = new Bundle();
		// The full, unsplit code is kept in the arguments under ARG_POSITION.
		args.putString(ARG_POSITION, category);
		fragment.setArguments(args);
		// Mobile-pay instances are not put in storelist_dict, so that key only leads to main order
		// page fragments.
		if (!isMobilePayShop) {
			AppDefaultCenter.defaultCenter().storelist_dict.put("" + position, fragment);
		}
		return fragment;
	}

	/**
	 * 최초로 한번만 실행 나머지는 저장값을 표시 한다.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept across view recreations; a reused view is detached from its
		// old parent because Android rejects adding a view that already has a parent.
		if (view != null) {
			View oldParent = (View) view.getParent();
			if (oldParent != null && oldParent != container) {
				((ViewGroup) oldParent).removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.store_list, container, false);
			initUI();
			// Only the C00 category loads itself here; other categories wait for viewWillAppear, a
			// refresh or a sort or location change.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if ("C00".equals(category_code) && adapterStoreList != null) {
						connectServer();
					}
				}
			}, 1000);
		}
		return view;
	}

	/**
	 * Reloads page 1 only when the adapter is empty, so a tab that already has data is not fetched
	 * again when it reappears.
	 */
	public void viewWillAppear() {
		if (adapterStoreList != null) {
			if (adapterStoreList.getCount() == 0) {
				pageno = 1;
				connectServer();
			}
		}
	}

	@SuppressLint("DefaultLocale")
	void initUI() {

		this.mBannerView = (BannerView) view.findViewById(R.id.tab1_storelist_bottom_banner);
		this.loadingView = (RelativeLayout) view.findViewById(R.id.loading_view);
		ImageView animImg = (ImageView) view.findViewById(R.id.app_loadingview);
		// The loading animation runs, and the loading view stays visible until a response or a
		// failure hides it.
		frame = (AnimationDrawable) animImg.getBackground();
		frame.start();
		this.loadingView.setVisibility(View.VISIBLE);

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.footerView = inflater.inflate(R.layout.listcell_store_detail_footer, null);
		this.listview = (PullToRefreshListView) view.findViewById(R.id.tab1_storelist_listview);
		this.actualListView = listview.getRefreshableView();

		actualListView.setCacheColorHint(0xff0000ff);
		actualListView.setSelector(R.drawable.selector_mynearlist);
		actualListView.setDividerHeight(0);

		tab1_storelist_premium_listview = (ListView) view.findViewById(R.id.tab1_storelist_premium_listview);
		tab1_storelist_premium_listview.setSelector(R.drawable.selector_mynearlist);
		tab1_storelist_premium_listview.setDividerHeight(0);

		// Pulling to refresh sets pageno to 1, so connectServer clears both lists before fetching.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageno = 1;
				connectServer();
			}
		});

		// The footer is added before setAdapter because older platform versions accept footers
		// only before an adapter is set.
		actualListView.addFooterView(footerView);
		footerView.setVisibility(View.INVISIBLE); // View.INVISIBLE 는 보이지 않지만 공간은 차지함. View.GONE 은 공간도 차지하지 않는다.

		adapterStoreList = new AdapterStoreList(getActivity(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentActivity fragmentActivity = getActivity();
				if (fragmentActivity != null) {

					// The clicked view's tag holds the row position in adapterStoreList; that
					// row's name, code, image and categories are passed to StoreDetail.
					int pos = (Integer) v.getTag();
					if (adapterStoreList != null) {

						HashMap<String, String> dict = adapterStoreList.getItem(pos);
						if (dict != null) {

							String c_category = dict.get("c_category");
							String c_category_sub = dict.get("c_category_sub");

							Intent i = new Intent(fragmentActivity, StoreDetail.class);
							i.putExtra("s_name", dict.get("s_name")); // 상점명
							i.putExtra("s_code", dict.get("s_code")); // 상점코드
							i.putExtra("s_best_image", dict.get("s_best_image")); // 상점이미지
							i.putExtra("c_category", c_category);
							i.putExtra("c_category_sub", c_category_sub);
							i.putExtra("isPremium", false);
							startActivity(i);
							fragmentActivity.overridePendingTransition(R.anim.pushview, R.anim.pushedview);
							
							// 위치 재탐색 생략
							BdtLocationManager.getInstance().setIsSkipFindLocation(true);
							
							
							// The analytics label is the category name derived from the row's
							// category and sub-category codes.
							GoogleAnalyticsManager.eventTrack("Navigation", "SelectRestaurant",
									ConstantCategoryCode.getCategoryName(c_category, c_category_sub));
						}
					}
				}
			}
		});
		actualListView.setAdapter(adapterStoreList);
		actualListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		actualListView.setFocusable(false);
		listview.setFocusable(false);

		pre_adapter = new ListCellStore(this, premium_arr);
		pre_adapter.setOnListClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty premium list or a tag outside its bounds makes the click do nothing.
				if (premium_arr == null || premium_arr.isEmpty()) {
					return;
				}

				int pos = (Integer) v.getTag();

				if (pos < 0 || pos >= premium_arr.size()) {
					return;
				}

				HashMap<String, String> dict = premium_arr.get(pos);

				if (dict != null) {

					FragmentActivity fragmentActivity = getActivity();
					if (fragmentActivity != null) {

						Intent i = new Intent(fragmentActivity, StoreDetail.class);
						i.putExtra("s_name", dict.get("s_name")); // 상점명
						i.putExtra("s_code", dict.get("s_code")); // 상점코드
						i.putExtra("s_best_image", dict.get("s_best_image")); // 상점이미지
						i.putExtra("c_category", dict.get("c_category"));
						i.putExtra("c_category_sub", dict.get("c_category_sub"));
						i.putExtra("isPremium", false);
						startActivity(i);
						fragmentActivity.overridePendingTransition(R.anim.pushview, R.anim.pushedview);
						
						// 위치 재탐색 생략
						BdtLocationManager.getInstance().setIsSkipFindLocation(true);
					}
				}
			}
		});
		tab1_storelist_premium_listview.setAdapter(pre_adapter);
		tab1_storelist_premium_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		tab1_storelist_premium_listview.setFocusable(false);

		// 프리미엄 리스트 스크롤 설정
		tab1_storelist_premium_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			@SuppressLint("NewApi")
			public void onScrollStateChanged(AbsListView view, int s_state) {

				// A touch scroll marks manual scrolling so the auto-advance timer stays quiet.
				if (s_state == SCROLL_STATE_TOUCH_SCROLL) {

					hadScrolledPreList = true;
				}

				// When a user scroll stops, the strip snaps to pre_c_pos so one item sits aligned
				// at the top; below SDK 11 it jumps with setSelection because
				// smoothScrollToPositionFromTop is not available there.
				if (s_state == SCROLL_STATE_IDLE && hadScrolledPreList) { // scroll is finished

					hadScrolledPreList = false;
					if (getActivity() != null) {

						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if (Build.VERSION.SDK_INT < 11) {

									tab1_storelist_premium_listview.setSelection(pre_c_pos);
								} else {

									tab1_storelist_premium_listview.smoothScrollToPositionFromTop(pre_c_pos, 0);
								}
							}
						});
					}
				}
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Scrolling forward targets the next item unless the last item is already first,
				// and scrolling back targets the current first item; with 5 items, moving from 2
				// to 3 gives 4, reaching 4 gives 4, and moving back from 3 to 2 gives 2.
				if (preScrollOldPosition != firstVisibleItem) {

					if (preScrollOldPosition < firstVisibleItem) {

						if (firstVisibleItem == totalItemCount - 1) {
							pre_c_pos = firstVisibleItem;
						} else {
							pre_c_pos = firstVisibleItem + 1;
						}
					} else {
						pre_c_pos = firstVisibleItem;
					}
					preScrollOldPosition = firstVisibleItem;
				}
			}
		});

		// 가게 리스트 스크롤 설정
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				BLog.d(TAG, "scrollState : " + scrollState);

				// A touch scroll hides the banner and an idle state shows it again; a fling only
				// marks the list as scrolling.
				switch (scrollState) {
					case SCROLL_STATE_IDLE:
						isScrolling = false;
						showBanner();
						break;
					case SCROLL_STATE_TOUCH_SCROLL:
						isScrolling = true;
						hideBanner();
						break;
					case SCROLL_STATE_FLING:
						isScrolling = true;
						break;
				}

				toggleTopButton(view, scrollState);
			}

			// The top button is hidden only when the list is idle at its first row; during any
			// scroll it is shown.
			private void toggleTopButton(AbsListView view, int scrollState) {
				if (mStorelist_top_imagebutton != null) {
					if (scrollState == SCROLL_STATE_IDLE) {
						if (view.getFirstVisiblePosition() == 0) {
							mStorelist_top_imagebutton.setVisibility(View.GONE);
						} else {
							mStorelist_top_imagebutton.setVisibility(View.VISIBLE);
						}
					} else {

						mStorelist_top_imagebutton.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			// firstVisibleItem : 화면에 표시된 리스트상단 ID 값
			// visibleItemCount : 한화면에 표시된 item의 수
			// totalItemCount : ListView의 총 Item 숫자값
			public void onScroll(AbsListView scrollview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// The premium strip covers the main list, so it stays invisible while the main
				// list's first rows are within the premium count plus the section-title count
				// stored in the strip's tag; with 3 premium items and 2 titles it is hidden for
				// firstVisibleItem 0 to 4 and shown from 5.
				if (premium_arr.size() > 0) { // 프리미엄일 경우만

					int nPremiumTitleCnt = 0;
					Object objTag = tab1_storelist_premium_listview.getTag();
					if (objTag != null) {
						nPremiumTitleCnt = (Integer) objTag;
					}

					// 일반 업소가 보이면 프리미엄을 노출 한다.
					if (firstVisibleItem < (premium_arr.size() + nPremiumTitleCnt)) { // 프리미엄 영역에서 안보이도록, 화면에서 감춘다
						tab1_storelist_premium_listview.setVisibility(View.INVISIBLE);
					} else {
						tab1_storelist_premium_listview.setVisibility(View.VISIBLE);
					}
				}

				// totalItemCount includes the footer, so the sum matches once the last row is on
				// screen. isRefreshing is set before connectServer so further onScroll calls do
				// not increment pageno again.
				if (totalItemCount > 0 // 로딩이 되지 않은 경우 체크한다.
						&& (firstVisibleItem + visibleItemCount == totalItemCount) // total count과 같으면 화면의 맨끝임
						&& !isAllLoadede && !isRefreshing // 전체다 리스트가 불렸는지 확인
						&& adapterStoreList.getCount() > 0 // 데이터가 있는지 없는지 없으면 페이징 없음
						&& !"C00".equals(category_code)) { // C00 카테고리는 페이징 없음

					footerView.setVisibility(View.VISIBLE);
					pageno++;
					isRefreshing = true;
					connectServer();
				}				
			}
		});

		// Opens the store registration screen from the service center.
		Button btn_store_save = (Button) view.findViewById(R.id.btn_store_save);
		btn_store_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (getActivity() != null) {

					Intent it = new Intent(getActivity(), ServiceCenter_Store.class);
					getActivity().startActivity(it);
					getActivity().overridePendingTransition(R.anim.pushview, R.anim.pushedview);
					
					// 위치 재탐색 생략
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				}
			}
		});
		
		mStorelist_top_imagebutton = (ImageButton) view.findViewById(R.id.storelist_top_imagebutton);
		mStorelist_top_imagebutton.setOnClickListener(this);
	}

	/**
	 * 리스트 화면 구성<br/>
	 * connectServer 응답 처리 후 호출
	 */
	private void setListView() {

		// The pull-to-refresh indicator is always completed. Everything else runs only for page 1:
		// it shows the empty view when both lists are empty and restarts the premium timer.
		listview.onRefreshComplete();

		if (pageno == 1) {

			if (adapterStoreList.getCount() == 0 && premium_arr.size() == 0) {

				listview.setVisibility(View.GONE);
				view.findViewById(R.id.tab1_storelist_noarrview).setVisibility(View.VISIBLE);
			} else {

				listview.setVisibility(View.VISIBLE);
				view.findViewById(R.id.tab1_storelist_noarrview).setVisibility(View.GONE);
			}

			pre_adapter.notifyDataSetChanged();

			if (premiumScheduler != null) {

				premiumScheduler.cancel();
				premiumScheduler = null;
			}

			// The timer ticks first after 3 seconds and then every 3 seconds on its own thread, so
			// list changes are posted with runOnUiThread.
			if (premium_arr.size() > 0) { // 데이터가 있으면 프리미엄 영역을 3초 마다 이동시킨다.

				tab1_storelist_premium_listview.setSelection(0);

				premiumScheduler = new Timer();
				premiumScheduler.scheduleAtFixedRate(new TimerTask() {

					@Override
					@SuppressLint("NewApi")
					public void run() {

						if (hadScrolledPreList || premium_arr.size() == 0) { // 사용자가 직접 프리미엄 아이템을 움직일 때는 무반응
							return;
						}

						// Moves forward with wraparound; with 4 premium items the positions go 1,
						// 2, 3, 0.
						pre_c_pos++;
						pre_c_pos = pre_c_pos % premium_arr.size();

						if (getActivity() != null) {

							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {

									if (Build.VERSION.SDK_INT < 16) {

										tab1_storelist_premium_listview.setSelection(pre_c_pos);
									} else {

										// Returning to position 0 jumps there instead of
										// smooth-scrolling back across every item; below SDK 16
										// every step jumps.
										if (pre_c_pos == 0) {

											tab1_storelist_premium_listview.setSelection(0);
										} else {

											tab1_storelist_premium_listview.smoothScrollToPositionFromTop(pre_c_pos, 0, 200);
										}
									}
								}
							});
						}
					}
				}, 3000, 3000); // 3초 마다 반복
			}
		}
	}

	/**
	 * A new sort type reloads from page 1 before the superclass is notified.
	 */
	@Override
	public void didChangeSortingType() {

		pageno = 1;
		connectServer();

		super.didChangeSortingType();
	}

	/**
	 * Before the first connectServer call this only resets pageno, so the first load already uses
	 * the new sort.
	 */
	public void changeSortMobileOrder() {

		pageno = 1;
		if (isConnected) {

			connectServer();
		}
	}

	/**
	 * 업소리스트 서버에서 정보 받아오기
	 */
	private void connectServer() {

		// Set before the early returns, so a call skipped for lack of location still counts as a
		// load attempt.
		isConnected = true;

		LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation(); // 주소 정보 획득

		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();

		// A latitude or longitude below 1 is treated as no location yet, and the call returns
		// without touching the lists.
		if (locationInfo.latitude < 1 || locationInfo.longitude < 1) {

			return;
		}

		// A call made while a request is running is dropped; for example, a pull to refresh during
		// a page load does nothing.
		if (isConnecting) {

			return;
		}

		// A page 1 load scrolls to the top, hides the premium strip, clears both data sets,
		// cancels the timer, resets the paging flags and shows the loading view.
		if (pageno == 1) {

			actualListView.setSelectionFromTop(0, 0);
			tab1_storelist_premium_listview.setVisibility(View.INVISIBLE);

			adapterStoreList.clear();
			premium_arr.clear();

			footerView.setVisibility(View.INVISIBLE);

			pre_adapter.notifyDataSetChanged();
			if (premiumScheduler != null) {

				premiumScheduler.cancel();
				premiumScheduler = null;
			}

			isAllLoadede = false;
			isRefreshing = true;

			this.loadingView.setVisibility(View.VISIBLE);
		}

		// A search distance of 0 means the radius comes from the region table, keyed by "doName
		// siName" and then by category_code. A missing category gives "2", and a missing region
		// starts the claim request in the background and also uses "2". A nonzero distance is sent
		// as is.
		if (BdtLocationManager.getInstance().getSearchDistance() == 0) {

			// 지역명(우선 시도로 검색) ----> 반경(주소명+업종코드)
			String juso = locationInfo.doName + " " + locationInfo.siName;
			@SuppressWarnings("unchecked")
			HashMap<String, String> range_item = (HashMap<String, String>) adc.useRangeData().get(juso);
			if (range_item != null) {
				range = range_item.get(category_code);
				if (range == null) {
					range = "2";
				}
			} else {
				// 해당 지역의 업종별 반경 데이터가 없으면 클레임을 통해 우선 데이터 생성
				Category_Range_Claim();
				range = "2";
			}
		} else {
			range = "" + BdtLocationManager.getInstance().getSearchDistance();
		}

		isConnecting = true;

		String Api_Address = BdtApplication.getBaseUrl() + "Search_near_list2.aspx?";
        String params = "";

		// The two parameter sets differ only in where the sort order comes from and in
		// sch_mobile=Y. m_grade defaults to "4" when the login info has none, and every value is
		// inserted without encoding.
		if (!isMobilePayShop) {

            params = String.format(

                    "s_latitude=%s&s_longitude=%s&range=%s&c_category=%s&m_grade=%s&pageno=%s&orderby=%s&pa_sido=" +
                            "%s&pa_dong=%s&pa_sigugun=%s&sub_category=%s&gw_yn=%s",

                    locationInfo.latitude /*lat*/, locationInfo.longitude /*lng*/,
                    range, category_code,
                    BdtApplication.getInstance().getLoginInfo().getString("m_grade", "4"),
                    pageno,
                    BdtApplication.getSortType(),
                    locationInfo.doName,
                    locationInfo.dongName,
                    locationInfo.siName,
                    (sub_category_code == null) ? "" : sub_category_code,
                    BdtApplication.getGatewayYN());
        } else { // 모바일 결제 가게
            params = String.format(

                    "s_latitude=%s&s_longitude=%s&range=%s&c_category=%s&m_grade=%s&pageno=%s&orderby=%s&pa_sido=" +
                            "%s&pa_dong=%s&pa_sigugun=%s&sub_category=%s&gw_yn=%s&sch_mobile=Y",



                    locationInfo.latitude /*lat*/, locationInfo.longitude /*lng*/, range,

                    category_code,

                    BdtApplication.getInstance().getLoginInfo().getString("m_grade", "4"),
                    pageno,
                    MobilePayShopActivity.sort_type,
                    locationInfo.doName,
                    locationInfo.dongName,
                    locationInfo.siName,
                    (sub_category_code == null) ? "" : sub_category_code,
                    BdtApplication.getGatewayYN()
            );
        }

		parseCount = 0;
		ApiConnector ac = new ApiConnector(Api_Address, params, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				// Responses are handled only while the fragment is attached and its activity is
				// not finishing; the null checks cover a fragment that has already run onDestroy.
				if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
					
					if (adapterStoreList == null || premium_arr == null) {
						
						return;
					}

					ArrayList<HashMap<String, String>> arr_premium_cashbag = new ArrayList<HashMap<String, String>>();
					ArrayList<HashMap<String, String>> arr_premium = new ArrayList<HashMap<String, String>>();
					ArrayList<HashMap<String, String>> arr_listing = new ArrayList<HashMap<String, String>>();
					ArrayList<HashMap<String, String>> arr_free = new ArrayList<HashMap<String, String>>();

					Element root = doc.getRootElement();
					@SuppressWarnings("unchecked")
					List<Element> childElements_root = root.getChildren();
					// Top-level items are split by best_yn into listed and free stores. Premium
					// children are read only on page 1, marked with best_yn "premium", and split
					// by preocb_yn into cashbag and plain groups.
					for (Element element_root : childElements_root) {
						if ("item".equals(element_root.getName())) { // 가게 리스트
							HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement(element_root);

							if (YnType.getBoolean(dict.get("best_yn"))) { // 입점가게
								arr_listing.add(dict);
							} else { // 미입점가게
								arr_free.add(dict);
							}

							parseCount++;
						} else if ("premium".equals(element_root.getName())) { // 프리미엄 리스트
							if (pageno == 1) { // 첫페이지일때만 보여준다
								@SuppressWarnings("unchecked")
								List<Element> childElements_premium = element_root.getChildren();
								for (Element element_premium : childElements_premium) {

									if ("item".equals(element_premium.getName())) {

										HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement(element_premium);
										dict.put("best_yn", "premium");
										premium_arr.add(dict);

										if (YnType.getBoolean(dict.get("preocb_yn"))) {

											arr_premium_cashbag.add(dict);
										} else {

											arr_premium.add(dict);
										}
									}
								}

								// One section title is counted for each non-empty premium group,
								// so the value is 0 to 2; it is stored in the strip's tag for the
								// main scroll listener.
								int nPremiumTitleCnt = 0;

								if (!arr_premium_cashbag.isEmpty()) { // 프리미엄-가맹업소
									nPremiumTitleCnt++;
								}
								if (!arr_premium.isEmpty()) { // 프리미엄-일반
									nPremiumTitleCnt++;
								}

								tab1_storelist_premium_listview.setTag(nPremiumTitleCnt); // 프리미엄 섹션 타이틀 개수 저장
							}							
						}						
					}

					loadingView.setVisibility(View.GONE);
					// On pages after the first, both premium groups passed here are empty.
					adapterStoreList.setData(arr_premium_cashbag, arr_premium, arr_listing, arr_free);

					setListView();

					isConnecting = false;

					// Only top-level items count: a page of 20 keeps paging on, a page of 7 ends
					// it.
					if (parseCount < 20) {

						isAllLoadede = true;
					}

					isRefreshing = false;
					footerView.setVisibility(View.INVISIBLE); // 파싱이 끝나면 footerView를 숨긴다
					actualListView.setEnabled(true);

					initEventBanner();
				}
			}

			@Override
			public void didFailedConnectionWithError(int error) {
				if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
					loadingView.setVisibility(View.GONE);
					isConnecting = false;
					// A failed page request moves pageno back, so the next bottom scroll asks for
					// the same page again; page 1 stays at 1.
					if (pageno > 1) pageno--;
					isRefreshing = false;
					footerView.setVisibility(View.INVISIBLE);
					listview.onRefreshComplete();
				}
			}
		});
		ac.start();
	}
	
	/**
	 * Rebuilt after every successful load; a click looks up the entry of banner group 1 at the
	 * clicked position and opens its link in EventWebView.
	 */
	private void initEventBanner() {
		this.mBannerView.removeAllViews();
		this.mBannerView.setData();
		this.mBannerView.setOnClickListener(new BannerView.BannerClickListener() {

			@Override
			public void onClick(View view, int position) {
				HashMap<String, String> banner = BannerList.getItem(1, position);
				if (banner != null) {
					String link_url = banner.get("b_ad_linkurl");
					String title = banner.get("b_ad_subject");
					if (getActivity() != null) {
						Intent it = new Intent(adc.app, EventWebView.class);
						it.putExtra("event_url", link_url);
						it.putExtra("title", title);
						startActivity(it);
						
						// 위치 재탐색 생략
						BdtLocationManager.getInstance().setIsSkipFindLocation(true);
					}
					GoogleAnalyticsManager.eventTrack("Banner",  "RestaurantList", title);
				}
			}
		});
	}
	
	/**
	 * Shows the banner only when it is hidden, group 1 has banners and the list is not scrolling.
	 */
	private void showBanner() {
		BLog.v(TAG, "call method");

		if (!this.mBannerView.isBannerShow()
				&& BannerList.hasList(1)
				&& !isScrolling) {
			this.mBannerView.show();
		}
	}

	/**
	 * Hides the banner only when it is shown and group 1 has banners.
	 */
	private void hideBanner() {
		BLog.v(TAG, "call method");

		if (this.mBannerView.isBannerShow()
				&& BannerList.hasList(1)) {
			this.mBannerView.hide();
		}
	}

	/**
	 * 클레임을 통해 우선 데이터 생성
	 */
	void Category_Range_Claim() {

		// A fire-and-forget request on a new thread: opening the connection and closing its input
		// stream sends it, the response body is discarded, and errors are only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {

				LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();

				String url_str = BdtApplication.getBaseUrl() + "Store_List_Category_Range_Claim.aspx?" + "dosi=" + locationInfo.doName + "&gusi=" + locationInfo.siName + "&identifier=" + BdtApplication.getDeviceId_2()
						+ "&device_kind=D02" + "&m_usrcode=" + BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "");

				try {

					BLog.d(TAG, "Category_Range_Claim : " + url_str);

					URL url = new URL(url_str);
					URLConnection con = url.openConnection();
					con.connect();
					con.getInputStream().close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 현재 위치 주소 변경시
	 */
	@Override
	public void didChangeLocation(double longi, double lati) {

		// Resets the list the same way as a page 1 load, but leaves the timer and loading view
		// untouched and starts no request itself.
		pageno = 1;
		actualListView.setSelectionFromTop(0, 0);
		tab1_storelist_premium_listview.setVisibility(View.INVISIBLE);

		adapterStoreList.clear();
		premium_arr.clear();

		footerView.setVisibility(View.INVISIBLE);

		pre_adapter.notifyDataSetChanged();

		isAllLoadede = false;
		isRefreshing = true;

		super.didChangeLocation(longi, lati);
	}

	/**
	 * 로그인 상태가 바뀌었을 경우
	 */
	@Override
	public void didChangeLoginStatus(boolean isLogin) {
		// isLogin = 로그인을 해야 true
		super.didChangeLoginStatus(isLogin);
	}

	/**
	 * 메모리 해제
	 */
	@Override
	public void onDestroy() {
		// The adapter and premium list are cleared and set to null, which the response callback
		// checks for. The timer is cancelled so it stops posting to the UI.
		adapterStoreList.clear();
		adapterStoreList = null;
		premium_arr.clear();
		premium_arr = null;

		if (premiumScheduler != null) {

			premiumScheduler.cancel();
			premiumScheduler = null;
		}

		super.onDestroy();
	}

	/**
	 * 최상위로 이동하는 버튼 클릭시
	 */
	@Override
	public void onClick(View v) {

		// Jumps to the first row and hides the button; the list's scroll listener shows it again
		// on the next scroll.
		switch (v.getId()) {
			case R.id.storelist_top_imagebutton:
				if (actualListView != null) {
					actualListView.setSelectionFromTop(0, 0);
					v.setVisibility(View.GONE);
				}
				break;
			default:
		}
	}
}
