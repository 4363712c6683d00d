/*
 * Shows a user's point history as a paged list with two segments, earned ("save", type 0) and used
 * ("use", type 1), under a header that shows point totals. The totals first come from the
 * launching Intent and are refreshed from the "pointsum" element of each server response.
 * connectServer builds a query for the current segment and page, and ApiConnector returns an XML
 * Document. The handler appends that segment's items to save_arr or use_arr, and the adapter
 * always renders the list picked by type. Scrolling to the bottom raises the page counter and
 * calls connectServer again. flag_isConnecting keeps a second request from starting while one is
 * running, and a page of fewer than 20 items marks the segment as fully loaded.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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

import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.uikit.SegmentView;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.JDomUtils;

public class GiftitongView_List extends MyFragmentActivity {

	private static final String TAG = "GiftitongView_List";

	// 포인트/사용내역 세그먼트뷰 타이틀
	TextView segview_title1, segview_title2;
	// 포인트 상세내역 총액
	int sumofpoint, sumofusepoint, usablePoint, okcashbag;
	// 적립내역 배열
	ArrayList<HashMap<String, String>> save_arr;
	// 사용내역 배열
	ArrayList<HashMap<String, String>> use_arr;
	// 적립내역&사용내역 페이지 번호
	int savepage, usepage;
	// 세그먼트뷰 타입
	int type;
	// 적립내역&사용내역 갯수 - 20개이상일시
	int parseCount = 0;
	// 멤버 변수
	AnimationDrawable frame;
    /**
     * Overlay shown while a request runs; the list is disabled for the same span and both are
     * restored on success or failure.
     */
    RelativeLayout loadingView;
	private View headerView;
	private ListView listview;
	GiftitongViewListAdapter adapter;
	View footerView;
	LayoutInflater mInflater;
	/**
	 * Set while a page is being fetched, so repeated onScroll callbacks at the bottom do not
	 * request more pages.
	 */
	boolean isRefreshing = false;
	/**
	 * Guard for connectServer: while it is true, further calls return without doing anything.
	 */
	boolean flag_isConnecting = false;
	/**
	 * Set once a response for that segment holds fewer than 20 items, and reset when connectServer
	 * starts again from page 1.
	 */
	boolean isAllLoadede_save;
	boolean isAllLoadede_use;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.giftitong_view_list);

		// Without a default center the activity closes before any field or view is set up, so no
		// later code runs against null lists.
		if (AppDefaultCenter.defaultCenter() == null) {
			finish();
		} else {
			save_arr = new ArrayList<HashMap<String, String>>();
			use_arr = new ArrayList<HashMap<String, String>>();
			// Page 1 tells connectServer to clear the segment's list and do a fresh load instead
			// of appending.
			savepage = 1;
			usepage = 1;
			Intent it = getIntent();
			sumofpoint = it.getIntExtra("sumofpoint", 0);
			sumofusepoint = it.getIntExtra("sumofusepoint", 0);
			usablePoint = it.getIntExtra("usablePoint", 0);
			okcashbag = it.getIntExtra("okcashbag", 0);
			// type selects the segment: 0 is earned points, 1 is used points, and the same value
			// sets the SegmentView's initial selection.
			type = it.getIntExtra("type", 0);

			initUI();
		}
	}

	@Override
	protected void onResume() {
		// Both counters go back to 1 so the current segment reloads from scratch; if initUI's
		// request is still running, this call is ignored by the connecting flag.
		savepage = 1;
		usepage = 1;
		// The other segment's list is emptied so that switching to it later finds it empty and
		// fetches fresh data in didChange.
		if (type == 0)
			use_arr.clear();
		else
			save_arr.clear();
		connectServer();
		// super.onResume runs after the reload has been requested.
		super.onResume();
	}

	public void initUI() {
		// 포인트 사용내역 타이틀
		segview_title1 = (TextView) findViewById(R.id.segview_title1);
		segview_title2 = (TextView) findViewById(R.id.segview_title2);

		// 포인트 적립/사용 세그먼트뷰
		SegmentView sv = (SegmentView) findViewById(R.id.segmentView1);
		sv.setSelectSegment(type);
		// On a segment change, type is updated first so the header, adapter and connectServer all
		// work on the newly chosen list.
		sv.setOnSegmentChangeListener(new SegmentView.OnSegmentChangeListener() {

			@Override
			public void didChange(SegmentView view, int selectedIndex) {
				type = selectedIndex;

				if (type == 0)
					((TextView) headerView.findViewById(R.id.giftitongview_list_pointlist_title)).setText("적립 내역");
				else
					((TextView) headerView.findViewById(R.id.giftitongview_list_pointlist_title)).setText("사용 내역");

				if (selectedIndex == 0) {
					segview_title1.setTextColor(getResources()
							.getColor(R.color.bdt_gray));
					segview_title2.setTextColor(getResources().getColor(
							R.color.bdt_whitegray));
					((RelativeLayout) headerView.findViewById(R.id.giftitongview_list_header_box1_save)).setVisibility(View.VISIBLE);
					((RelativeLayout) headerView.findViewById(R.id.giftitongview_list_header_box1_use)).setVisibility(View.GONE);
				} else {
					segview_title1.setTextColor(getResources().getColor(
							R.color.bdt_whitegray));
					segview_title2.setTextColor(getResources().getColor(
							R.color.bdt_gray));
					((RelativeLayout) headerView.findViewById(R.id.giftitongview_list_header_box1_save)).setVisibility(View.GONE);
					((RelativeLayout) headerView.findViewById(R.id.giftitongview_list_header_box1_use)).setVisibility(View.VISIBLE);
				}

				// This local shadows the field and points at the list of the selected segment.
				ArrayList<HashMap<String, String>> save_arr;
				if (type == 0)
					save_arr = GiftitongView_List.this.save_arr;
				else
					save_arr = use_arr;

				// An empty segment triggers a fetch; if a request is already running the call is
				// dropped, and the completion handler fetches it later.
				if (save_arr.size() <= 0)
					connectServer();
				adapter.notifyDataSetChanged();
				// Jumps back to the top when the newly shown segment already has rows.
				if (save_arr.size() > 0)
					listview.setSelectionFromTop(0, 0);
			}
		});

		// 리스트헤더
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is inflated without a parent and added to the list below, so it occupies list
		// position 0. Its record-title box is hidden until a response returns rows.
		headerView = mInflater.inflate(R.layout.giftitong_view_list_header,
				null, false);
		((RelativeLayout) headerView.findViewById(R.id.giftitongview_list_pointlist_header)).setVisibility(View.GONE);

		// 헤더 설정
		// 포인트 내역 타이틀 색상
		if (type == 0) {
			segview_title1.setTextColor(getResources().getColor(
					R.color.bdt_gray));
			segview_title2.setTextColor(getResources().getColor(
					R.color.bdt_whitegray));
			((RelativeLayout) headerView.findViewById(R.id.giftitongview_list_header_box1_save)).setVisibility(View.VISIBLE);
			((RelativeLayout) headerView.findViewById(R.id.giftitongview_list_header_box1_use)).setVisibility(View.GONE);
		} else {
			segview_title1.setTextColor(getResources().getColor(
					R.color.bdt_whitegray));
			segview_title2
					.setTextColor(getResources().getColor(R.color.bdt_gray));
			((RelativeLayout) headerView.findViewById(R.id.giftitongview_list_header_box1_save)).setVisibility(View.GONE);
			((RelativeLayout) headerView.findViewById(R.id.giftitongview_list_header_box1_use)).setVisibility(View.VISIBLE);
		}
		((TextView) headerView
				.findViewById(R.id.giftitongview_list_header_box1_save_total_point))
				.setText(CountUtils.getCountString(sumofpoint) + "원");
		((TextView) headerView
				.findViewById(R.id.giftitongview_list_header_box1_save_remainder_point))
				.setText("(잔액 "
						+ CountUtils.getCountString(sumofpoint
								- sumofusepoint) + "원)");
		((TextView) headerView
				.findViewById(R.id.giftitongview_list_header_box1_save_useable_point))
				.setText(CountUtils.getCountString(usablePoint) + "원");
		((TextView) headerView
				.findViewById(R.id.giftitongview_list_header_box1_use_total_point))
				.setText(CountUtils.getCountString(sumofusepoint) + "원");
		((TextView) headerView
				.findViewById(R.id.giftitongview_list_header_box1_use_useable_point))
				.setText(CountUtils.getCountString(usablePoint) + "원");

		// 버튼이벤트 설정
		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Button 3 forwards the four current totals to the cashbag exchange screen; button
				// 4 opens the coupon screen with a fixed url key and title.
				if (v.getId() == R.id.giftitongview_list_header_btn3) {
					// 캐쉬백 교환하기
					Intent it;
					it = new Intent(GiftitongView_List.this,
							Giftitong_CashbagExchange.class);
					it.putExtra("sumofpoint", sumofpoint);
					it.putExtra("sumofusepoint", sumofusepoint);
					it.putExtra("usablePoint", usablePoint);
					it.putExtra("okcashbag", okcashbag);
					startActivity(it);
					overridePendingTransition(R.anim.pushview,
							R.anim.pushedview);
				} else if (v.getId() == R.id.giftitongview_list_header_btn4) {
					// 모바일쿠폰 교환하기
					Intent it;
					it = new Intent(GiftitongView_List.this,
							Giftitong_MobileCoupon.class);
					it.putExtra("url", "buycoupon");
					it.putExtra("title", "모바일쿠폰 교환");
					startActivity(it);
					overridePendingTransition(R.anim.pushview,
							R.anim.pushedview);
				} 
			}
		};
		((Button) headerView.findViewById(R.id.giftitongview_list_header_btn3)).setOnClickListener(ocl);
		((Button) headerView.findViewById(R.id.giftitongview_list_header_btn4)).setOnClickListener(ocl);

		// 리스트 설정
		// listview
		listview = (ListView) findViewById(R.id.giftitongview_list_listView);
		// addHeaderView comes before setAdapter, which older Android versions require. Because of
		// the header, item clicks arrive shifted by one.
		listview.addHeaderView(headerView);
		listview.setDividerHeight(0);
		adapter = new GiftitongViewListAdapter();
		listview.setAdapter(adapter);

		// loadingview
		loadingView = (RelativeLayout) findViewById(R.id.loading_view);
		ImageView animImg = (ImageView) findViewById(R.id.app_loadingview);
		// The loading animation is started once and only the overlay's visibility is toggled
		// afterwards.
		frame = (AnimationDrawable) animImg.getBackground();
		frame.start();
		loadingView.setVisibility(View.GONE);

		// listview footer view
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated once, added when a next page is requested, and removed when any
		// response or failure arrives.
		footerView = inflater.inflate(R.layout.listcell_point_footer, null);

		// listview스크롤 이벤트
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@SuppressLint("NewApi")
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (totalItemCount > 0) {
					// The bottom is reached when the first visible index plus the visible count
					// equals the total, which includes the header. For example, with a header and
					// 20 rows, total is 21, so first 15 plus 6 visible triggers paging.
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						ArrayList<HashMap<String, String>> arr;
						if (type == 0)
							arr = save_arr;
						else
							arr = use_arr;

						boolean isAllLoadede = (type == 0 ? isAllLoadede_save
								: isAllLoadede_use);

						if (isAllLoadede == false && isRefreshing == false) {
							// An empty list never triggers paging; the first page always comes
							// from connectServer directly.
							if (arr.size() > 0) {
								listview.addFooterView(footerView);

								// 다음 페이지 요청
								if (type == 0)
									savepage++;
								else
									usepage++;

								// isRefreshing is set before the call so that further scroll
								// events during the request do not raise the page counter again.
								isRefreshing = true;
								connectServer();
							}
						}
					}
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Only earned-point rows can be opened; used-point rows ignore clicks.
				if (type == 0) {
					// Position 0 is the header view, so a data row's index is position - 1.
					if (position < 1)
						return;
					HashMap<String, String> dict = save_arr.get(position - 1);
					// Records of type T01, T02 or T04, records of type T06 with subtype 1 or 2,
					// and records whose status is "소멸" or "1" are not opened. These are the same
					// conditions under which getView hides the row arrow.
					if ("T01".equals(dict.get("point_type"))
							|| "소멸".equals(dict.get("point_status")))
						return;

					if ("T06".equals(dict.get("point_type"))
							&& "1".equals(dict.get("point_subtype"))) {
						return;
					}

					if (("T06".equals(dict.get("point_type")) && "2".equals(dict
							.get("point_subtype")))
							|| "T02".equals(dict.get("point_type"))
							|| "1".equals(dict.get("point_status"))
							|| "T04".equals(dict.get("point_type")))
						return;

					// A record whose offer name is "배달통" is also not opened; its arrow is hidden
					// too.
					if ("배달통".equals(dict.get("offername")))
						return;

					// Opens the store detail for the record's offer, using the offer name, the
					// offer code and both category values.
					Intent i = new Intent(GiftitongView_List.this, StoreDetail.class);
					i.putExtra("s_name", dict.get("offername"));
					i.putExtra("s_code", dict.get("point_offer"));
					i.putExtra("c_category", dict.get("c_category"));
					i.putExtra("c_category_sub", dict.get("c_category_sub"));
					i.putExtra("isPremium", false);
					i.putExtra("isMobileOrder", false);
					startActivity(i);

					overridePendingTransition(R.anim.pushview, R.anim.pushedview);
				}

			}
		});

		connectServer();
	}

	public void connectServer() {
		if (flag_isConnecting == false) {
			flag_isConnecting = true;
			// Page 1 means a fresh load: the segment's list is cleared and the list refreshed, the
			// footer removed, and the all-loaded flag reset.
			if (type == 0 && savepage == 1) {
				save_arr.clear();
				adapter.notifyDataSetChanged();
				listview.removeFooterView(footerView);
				isAllLoadede_save = false;
				isRefreshing = true;
			}
			if (type == 1 && usepage == 1) {
				use_arr.clear();
				adapter.notifyDataSetChanged();
				listview.removeFooterView(footerView);
				isAllLoadede_use = false;
				isRefreshing = true;
			}
			AppDefaultCenter.defaultCenter();

			// The page counter and the q_type value ("save" or "use") come from the current
			// segment.
			int page = 0;
			String type_str = "";
			if (type == 0) {
				page = savepage;
				type_str = "save";
			} else if (type == 1) {
				page = usepage;
				type_str = "use";
			}

			// parseCount counts only items of the requested kind in this response; it decides
			// whether more pages exist.
			parseCount = 0;

			loadingView.setVisibility(View.VISIBLE);
			listview.setEnabled(false);
			
			// Locale.ENGLISH keeps the %d page number in ASCII digits whatever the device locale
			// is.
			String address = String.format(Locale.ENGLISH,
					"%spointinquiry.aspx?app_version=%s&m_usrcode=%s&interval=12&device_kind=D02&identifier=%s&pageno=%d&q_type=%s",
					BdtApplication.getBaseUrl(), BdtApplication.getAppVersion(),
					BdtApplication.getInstance().getLoginInfo()
							.getString("m_usrcode", ""), BdtApplication
							.getDeviceId_2(), page, type_str);

			// reqType fixes the segment at request time, so the response is stored in the right
			// list even if the user switches segments before it arrives.
			final int reqType = type;
			ApiConnector ac = new ApiConnector(address);
			ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
				@Override
				public void didFinishConnectionWithDoc(Document doc) {
					// Each top-level child is checked by name; children whose name matches none of
					// the cases are ignored.
					Element root = doc.getRootElement();
					List<Element> childElements_root = root.getChildren();

					for (Element element_root : childElements_root) {
						// Only the item kind of the requested segment is collected. Items of the
						// other kind in the response are skipped.
						if (reqType == 0 && "saveitem".equals(element_root.getName())) {
							save_arr.add(JDomUtils.getDictionaryByAttributeFromElement(element_root));
							parseCount++;
						}else if (reqType == 1 && "useitem".equals(element_root.getName())) {
							use_arr.add(JDomUtils.getDictionaryByAttributeFromElement(element_root));
							parseCount++;
						} else if ("pointsum".equals(element_root.getName())) {
							HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement(element_root);
							// The four totals are read with Integer.parseInt, so a missing or
							// non-numeric attribute throws NumberFormatException inside this
							// handler.
							sumofpoint = Integer.parseInt(dict.get("sumofpoint"));
							sumofusepoint = Integer.parseInt(dict.get("sumofusepoint"));
							usablePoint = Integer.parseInt(dict.get("usablePoint"));
							okcashbag = Integer.parseInt(dict.get("okcashbag"));
							((TextView) headerView.findViewById(R.id.giftitongview_list_header_box1_save_total_point)).setText(
									CountUtils.getCountString(sumofpoint) + "원");
							((TextView) headerView.findViewById(R.id.giftitongview_list_header_box1_save_remainder_point)).setText("(잔액 "
											+ CountUtils.getCountString(sumofpoint - sumofusepoint) + "원)");
							((TextView) headerView.findViewById(R.id.giftitongview_list_header_box1_save_useable_point)).setText(
									CountUtils.getCountString(usablePoint) + "원");
							((TextView) headerView.findViewById(R.id.giftitongview_list_header_box1_use_total_point)).setText(
									CountUtils.getCountString(sumofusepoint) + "원");
							((TextView) headerView.findViewById(R.id.giftitongview_list_header_box1_use_useable_point)).setText(
									CountUtils.getCountString(usablePoint) + "원");
						}
					}

					// The request state is cleared and the list re-enabled before the adapter is
					// refreshed with the appended rows.
					isRefreshing = false;
					listview.removeFooterView(footerView);
					listview.setEnabled(true);

					adapter.notifyDataSetChanged();

					// The current type is used here, not reqType, because the header title must
					// describe the segment on screen.
					ArrayList<HashMap<String, String>> tmp_arr;
					if (type == 0)
						tmp_arr = save_arr;
					else
						tmp_arr = use_arr;

					// 한 페이지(20개) 미만이면 마지막 페이지
					if (parseCount < 20) {
						if (reqType == 0)
							isAllLoadede_save = true;
						else
							isAllLoadede_use = true;
					}

					// With no rows, the title text is replaced with the empty-history message and
					// the record-title box is hidden; otherwise the box shows the segment's title.
					if (tmp_arr.size() == 0) {
						((TextView) headerView
								.findViewById(R.id.giftitongview_list_pointlist_title))
								.setText("포인트 내역이 없습니다.");
						((RelativeLayout) headerView
								.findViewById(R.id.giftitongview_list_pointlist_header))
								.setVisibility(View.GONE);
					} else {
						if (type == 0)
							((TextView) headerView
									.findViewById(R.id.giftitongview_list_pointlist_title))
									.setText("적립 내역");
						else
							((TextView) headerView
									.findViewById(R.id.giftitongview_list_pointlist_title))
									.setText("사용 내역");
						((RelativeLayout) headerView
								.findViewById(R.id.giftitongview_list_pointlist_header))
								.setVisibility(View.VISIBLE);
					}

					loadingView.setVisibility(View.GONE);

					// The flag is cleared after all UI updates for this response are done.
					flag_isConnecting = false;
					// If the user switched to an empty segment while this request ran, that
					// segment's fetch was dropped by the flag, so it is started now.
					if (reqType != type && (type == 0 ? save_arr : use_arr).size() <= 0)
						connectServer();
				}

				@Override
				public void didFailedConnectionWithError(int error) {
					// On failure a next-page counter is rolled back so that page can be requested again.
					if (reqType == 0 && savepage > 1)
						savepage--;
					else if (reqType == 1 && usepage > 1)
						usepage--;
					// The rest restores the same UI and flags as the success path, so paging and
					// segment switches work again after an error.
					isRefreshing = false;
					listview.removeFooterView(footerView);
					loadingView.setVisibility(View.GONE);
					listview.setEnabled(true);
					flag_isConnecting = false;
				}
			});
			ac.start();

		} 
	}

	/**
	 * Both exits close the activity with the same pop animation pair.
	 */
	public void backAction(View v) {
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}

	// 커스텀 아답터
	public class GiftitongViewListAdapter extends BaseAdapter {

		/**
		 * The adapter keeps its own inflater for building row views.
		 */
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/**
		 * A single holder field is reassigned on each getView call; it is only valid for the row
		 * being bound.
		 */
		ViewHolder holder;
		View body;

		public GiftitongViewListAdapter() {
		}

		// 리스트 항목 수
		@Override
		public int getCount() {
			// The count follows the current type, so calling notifyDataSetChanged after a segment
			// switch swaps the whole list contents.
			return (type == 0 ? save_arr.size() : use_arr.size());
		}

		// 해당 index 의 Data
		@Override
		public HashMap<String, String> getItem(int position) {
			return (type == 0 ? save_arr.get(position) : use_arr.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		// 실제로 리스트뷰로 보여질 모습을 설정
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows get their child views cached in a ViewHolder tag, and recycled rows reuse
			// it instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.listcell_point, parent, false);
				holder.listcell_point_timeandtpye = (TextView) convertView
						.findViewById(R.id.listcell_point_timeandtpye);
				holder.listcell_point_title = (TextView) convertView
						.findViewById(R.id.listcell_point_title);
				holder.listcell_point_amount = (TextView) convertView
						.findViewById(R.id.listcell_point_amount);
				holder.listcell_point_end = (RelativeLayout) convertView
						.findViewById(R.id.listcell_point_end);
				holder.listcell_point_leftline = (ImageView) convertView
						.findViewById(R.id.listcell_point_leftline);
				holder.listcell_point_rightline = (ImageView) convertView
						.findViewById(R.id.listcell_point_rightline);
				holder.listcell_point_arrow = (ImageView) convertView
						.findViewById(R.id.listcell_point_arrow);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> dict = null;
			if (type == 0)
				dict = save_arr.get(position);
			else
				dict = use_arr.get(position);

			if (type == 0) {
				// regdt must start with eight characters in YYYYMMDD form, shown as YYYY.MM.DD; a
				// shorter value throws StringIndexOutOfBoundsException. The point name is shown
				// after three spaces.
				String date = dict.get("regdt");
				holder.listcell_point_timeandtpye.setText(date.substring(0, 4)
						+ "." + date.substring(4, 6) + "."
						+ date.substring(6, 8) + "   " + dict.get("pointname"));
				holder.listcell_point_title.setText(dict.get("offername"));
				holder.listcell_point_amount.setText(dict.get("point_amount")
						+ "원 " + dict.get("point_status"));
				// The arrow is hidden for exactly the records the click handler refuses to open;
				// the other earned rows show it unless the offer is "배달통".
				if ("T01".equals(dict.get("point_type"))
						|| "소멸".equals(dict.get("point_status"))
						|| (("T06".equals(dict.get("point_type"))) && ("1"
								.equals(dict.get("point_subtype")))
								|| (("T06".equals(dict.get("point_type"))) && ("2"
										.equals(dict.get("point_subtype")))))
						|| "T02".equals(dict.get("point_type"))
						|| "1".equals(dict.get("point_status"))
						|| "T04".equals(dict.get("point_type"))) {
					holder.listcell_point_arrow.setVisibility(View.INVISIBLE);
				} else {
					if (!("배달통".equals(dict.get("offername"))))
						holder.listcell_point_arrow.setVisibility(View.VISIBLE);
					else
						holder.listcell_point_arrow.setVisibility(View.INVISIBLE);
				}
			} else {
				// Used-point rows show only the date, the use name and the amount with status;
				// their arrow is always hidden because they cannot be clicked.
				String date = dict.get("regdt");
				holder.listcell_point_timeandtpye.setText(date.substring(0, 4)
						+ "." + date.substring(4, 6) + "."
						+ date.substring(6, 8));
				holder.listcell_point_title.setText(dict.get("point_use_name"));
				holder.listcell_point_amount.setText(dict
						.get("point_use_amount")
						+ "원 " + dict.get("point_status"));
				holder.listcell_point_arrow.setVisibility(View.INVISIBLE);
			}

			ArrayList<HashMap<String, String>> tmparr;
			if (type == 0)
				tmparr = save_arr;
			else
				tmparr = use_arr;

			// The last row of the segment shows the end decoration instead of the side lines;
			// every other row shows the lines.
			if (tmparr.size() - 1 == position) {
				holder.listcell_point_end.setVisibility(View.VISIBLE);
				holder.listcell_point_leftline.setVisibility(View.INVISIBLE);
				holder.listcell_point_rightline.setVisibility(View.INVISIBLE);
			} else {
				holder.listcell_point_end.setVisibility(View.INVISIBLE);
				holder.listcell_point_leftline.setVisibility(View.VISIBLE);
				holder.listcell_point_rightline.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Holds the child views of one row so recycled rows can be bound without looking up their
		 * views again.
		 */
		public class ViewHolder {
			TextView listcell_point_timeandtpye;
			TextView listcell_point_title;
			TextView listcell_point_amount;
			RelativeLayout listcell_point_end;
			ImageView listcell_point_leftline;
			ImageView listcell_point_rightline;
			ImageView listcell_point_arrow;
		}
	}
}
