/*
 * Search tab screen: it shows the saved search history and two keyword lists from the server,
 * takes a typed or tapped query, saves it to the local search store, then asks the server for a
 * keyword ad. Depending on that answer, it opens an ad overlay, an ad page or the normal result
 * screen. init_data fetches the two server lists each time the view is inflated and then redraws
 * whichever tab is current. ChangeTab refills the shared item_arr that the adapter displays.
 * search_action is the single path every query takes, and list taps are ignored while the field ac
 * is non-null.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.Searching_Adapter;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.data.DB_SEARCH;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.Searching_adView;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.ListenerWaitingDialog;

/**
 * Implements ListenerWaitingDialog so that cancelling the waiting dialog aborts the pending ad
 * request through onDialogCancel.
 */
public class Tab1_SearchView extends ObserverFragment implements ListenerWaitingDialog {

	private static final String TAG = "Tab1_SearchView";

	Button btn_main_search_tab_1, btn_main_search_tab_2, btn_main_search_tab_3;

	ImageButton imagebtn_search_sort;

	/**
	 * 1-based number of the shown tab: 1 is history, 2 shows recent_arr, 3 shows rank_arr.
	 * init_data's callback redraws this tab.
	 */
	int currentTab;

	/**
	 * Filled in tab order, so index page - 1 maps a tab number to its button.
	 */
	ArrayList<Button> innerBtns = new ArrayList<Button>();

	ListView listview;

	EditText searching_tf;

	boolean b_edit = false;

	/**
	 * Rows handed to the adapter; every tab switch clears and refills it, so the positions stored
	 * in row tags index into it.
	 */
	ArrayList<HashMap<String, String>> item_arr = new ArrayList<HashMap<String, String>>();

	/**
	 * Server lists cached by init_data; ChangeTab copies them into item_arr when their tab is
	 * shown.
	 */
	ArrayList<HashMap<String, String>> recent_arr = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> rank_arr = new ArrayList<HashMap<String, String>>();

	Searching_Adapter adapter;

	DB_SEARCH ds;

	RelativeLayout loadingView;

	/**
	 * Non-null only while a request started by searching_ad_action is pending; both of its
	 * callbacks and cancelRequst set it back to null.
	 */
	private ApiConnector ac = null;

	private View.OnClickListener mOnCLickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.Rel_Search_Result:

				if (ac == null) {

					showWaitingDialog(Tab1_SearchView.this);

					// The row's tag is read as its index into item_arr.
					int position = (Integer) v.getTag();

					String msg = null;

					// The first of these keys present in the row supplies the query; if none is
					// present, msg stays null.
					if (item_arr.get(position).containsKey("contents")) {
						msg = item_arr.get(position).get("contents");
					}
					else if (item_arr.get(position).containsKey("kc_word")) {
						msg = item_arr.get(position).get("kc_word");
					}
					else if (item_arr.get(position).containsKey("keyword")) {
						msg = item_arr.get(position).get("keyword");
					}

					searching_tf.setText(msg);

					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(
									Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							searching_tf.getWindowToken(), 0);

					// The selected tab button picks the analytics label for the tapped keyword.
					if (innerBtns.get(0).isSelected()) {
						GoogleAnalyticsManager.eventTrack("Navigation", "최근 검색어", msg);
					}
					else if (innerBtns.get(1).isSelected()) {
						GoogleAnalyticsManager.eventTrack("Navigation", "실시간 검색어", msg);
					}
					else if (innerBtns.get(2).isSelected()) {
						GoogleAnalyticsManager.eventTrack("Navigation", "추천 검색어", msg);
					}

					// search_action reads the text just placed in searching_tf.
					search_action();
				}

				break;

			case R.id.img_delete: {
				Object tag = v.getTag();
				// A missing, non-Integer or out-of-range tag is ignored.
				if (tag != null && tag instanceof Integer) {
					int position = ((Integer)tag).intValue();
					if (position >= 0 && position < item_arr.size()) {
						String id = item_arr.get(position).get("id");
						// The entry is removed from the store by its id as well as from item_arr,
						// so the next SELETE does not bring it back.
						ds.DELETE(id);
						item_arr.remove(position);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is kept across calls; when reused, it is detached from its old parent so it can
		// be attached to the new container.
		if (view != null) {
			View oldParent = (View) view.getParent();
			if (oldParent != null && oldParent != container) {
				((ViewGroup) oldParent).removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.tab1_searchview, null);

			// Without AppDefaultCenter the store stays null and initUI is not run.
			if (AppDefaultCenter.defaultCenter() == null) {
				ds = null;
			} else {
				if (getActivity() != null) {
					ds = new DB_SEARCH(getActivity());
					initUI();
				}
			}
		}

		return view;
	}

	RelativeLayout tab1_searchview_listview_box;
	TextView tab1_searchview_listview_msg;

	/**
	 * Binds widgets, installs listeners, starts the loading animation, requests the server lists
	 * and shows tab 1. The adapter must exist before ChangeTab(1), which notifies it.
	 */
	private void initUI() {

		tab1_searchview_listview_msg = (TextView) view
				.findViewById(R.id.tab1_searchview_listview_msg);
		tab1_searchview_listview_box = (RelativeLayout) view
				.findViewById(R.id.tab1_searchview_listview_box);

		tab1_searchview_listview_box.setVisibility(View.GONE);

		Calendar c_now = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH",
				Locale.US);
		// Hour-level stamp used in the tab 2 and 3 headers, which append ":00".
		date = dateFormat.format(c_now.getTime().getTime());

		Button close = (Button) view
				.findViewById(R.id.tab1_searchview_close_btn);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searching_tf.getWindowToken(), 0);

				// Inside the app's searching container, closing is handed to the app with null;
				// elsewhere it acts as a back press.
				if (parentViewID == R.id.appdelegate_searching_fragview) {
					AppDefaultCenter.defaultCenter().app.onSearchingAction(null);
				} else {
					getActivity().onBackPressed();
				}
			}
		});
		listview = (ListView) view.findViewById(R.id.tab1_searchview_listview);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setDividerHeight(1);
		listview.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Scrolling the list hides the keyboard; returning false lets the list still
				// handle the touch.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {

					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searching_tf.getWindowToken(),
							0);
				}

				return false;
			}
		});

		adapter = new Searching_Adapter(Tab1_SearchView.this, item_arr,
				mOnCLickListener);
		listview.setAdapter(adapter);

		searching_tf = (EditText) view
				.findViewById(R.id.tab1_searchview_searching_tf);
		searching_tf.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only the key-down of Enter starts a search, so one press does not search twice;
				// returning false passes the event on.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {

					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searching_tf.getWindowToken(),
							0);

					search_action();
				}
				return false;
			}
		});

		btn_main_search_tab_1 = (Button) view
				.findViewById(R.id.btn_main_search_tab_1);
		btn_main_search_tab_2 = (Button) view
				.findViewById(R.id.btn_main_search_tab_2);
		btn_main_search_tab_3 = (Button) view
				.findViewById(R.id.btn_main_search_tab_3);

		innerBtns.add(0, btn_main_search_tab_1);
		innerBtns.add(1, btn_main_search_tab_2);
		innerBtns.add(2, btn_main_search_tab_3);

		btn_main_search_tab_1.setOnClickListener(mClickListener);
		btn_main_search_tab_2.setOnClickListener(mClickListener);
		btn_main_search_tab_3.setOnClickListener(mClickListener);

		/* Default btn set */
		btn_main_search_tab_1.setSelected(true);

		btn_main_search_tab_1.setTextColor(getResources().getColor(
				R.color.section_text_default));

		loadingView = (RelativeLayout) view.findViewById(R.id.loading_view);

		ImageView animImg = (ImageView) view
				.findViewById(R.id.app_loadingview);
		frame = (AnimationDrawable) animImg.getBackground();
		frame.start();

		init_data();

		// Sets currentTab to 1, so init_data's callback redraws tab 1 unless the user has switched
		// tabs by then.
		ChangeTab(1);

		mCategorySearchCheck = (TextView) view.findViewById(R.id.text_check_category);
		// Category filtering starts on; pushResultView applies it only while selected, and
		// SearchActivity is told of each change.
		mCategorySearchCheck.setSelected(true);
		mCategorySearchCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSelected = mCategorySearchCheck.isSelected();
				mCategorySearchCheck.setSelected(!isSelected);
				SearchActivity.setChecked(!isSelected);
			}
		});
	}

	private TextView mCategorySearchCheck;

	/* Button Click Listener */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.btn_main_search_tab_1) {

				ChangeTab(1);
				// Tab 1 hides the header box; tabs 2 and 3 show it with the hour stamp from initUI
				// or onResume.
				tab1_searchview_listview_box.setVisibility(View.GONE);

			} else if (v.getId() == R.id.btn_main_search_tab_2) {

				ChangeTab(2);
				tab1_searchview_listview_box.setVisibility(View.VISIBLE);
				tab1_searchview_listview_msg.setText("실시간 검색 순위 (" + date
						+ ":00 기준)");

			} else if (v.getId() == R.id.btn_main_search_tab_3) {

				ChangeTab(3);
				tab1_searchview_listview_box.setVisibility(View.VISIBLE);
				tab1_searchview_listview_msg.setText("추천 검색어 순위 (" + date
						+ ":00 기준)");
			}
		}
	};

	public void onSearchingAction(View v) {

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searching_tf.getWindowToken(), 0);

		search_action();
	}

	int c_page = 1;

	/**
	 * Marks tab page (1 to 3) as selected and refills item_arr: tab 1 from the store, tabs 2 and 3
	 * from the cached server lists. A page outside 1 to 3 throws inside the try, which leaves
	 * item_arr empty and currentTab unchanged.
	 */
	private void ChangeTab(int page) {

		try {
			item_arr.clear();
			((TextView) view.findViewById(R.id.tab1_searchview_noarr))
					.setVisibility(View.INVISIBLE);

			for (Button btn : innerBtns) {
				btn.setSelected(false);

				btn.setTextColor(BdtApplication.getContext().getResources()
						.getColor(R.color.section_text_selected));
			}

			innerBtns.get(page - 1).setSelected(true);

			innerBtns.get(page - 1)
					.setTextColor(BdtApplication.getContext().getResources()
							.getColor(R.color.section_text_default));

			// search_action reads c_page to refresh the history rows only while tab 1 is shown.
			c_page = page;

			switch (page) {
			case 1:
				loadingView.setVisibility(View.GONE);
				item_arr.addAll(ds.SELETE());

				if (item_arr.size() == 0) {
					((TextView) view.findViewById(R.id.tab1_searchview_noarr))
							.setVisibility(View.VISIBLE);
				} else {
					((TextView) view.findViewById(R.id.tab1_searchview_noarr))
							.setVisibility(View.INVISIBLE);
				}

				adapter.notifyDataSetChanged();
				break;
			case 2:
				// An empty cache shows the loading view until init_data's callback calls ChangeTab
				// again with the filled list.
				if (recent_arr.size() == 0) {
					loadingView.setVisibility(View.VISIBLE);
				} else {
					loadingView.setVisibility(View.GONE);
				}
				item_arr.addAll(recent_arr);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				if (rank_arr.size() == 0) {
					loadingView.setVisibility(View.VISIBLE);
				} else {
					loadingView.setVisibility(View.GONE);
				}
				item_arr.addAll(rank_arr);
				adapter.notifyDataSetChanged();
				break;
			}

			currentTab = page;

		} catch (Exception e) {
		}
	}

	String date = "";

	@Override
	public void onResume() {
		Calendar c_now = Calendar.getInstance();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH",
				Locale.US);
		// Refreshes the header stamp on every resume so it follows the current hour.
		date = dateFormat.format(c_now.getTime().getTime());
		super.onResume();
	}

	@Override
	public void onPause() {
		// searching_tf is null when initUI never ran.
		if (searching_tf != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searching_tf.getWindowToken(), 0);
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Aborts any pending ad request before the fragment goes away.
		cancelRequst();
		super.onDestroy();
	}

	AnimationDrawable frame;

	/**
	 * Fetches the keyword document. Children of "recent" and "rank" become row maps tagged type2
	 * and type3, added to recent_arr and rank_arr, and the current tab is then redrawn so a
	 * waiting tab 2 or 3 fills in. The connector here is a local variable, not the field ac, so
	 * this request does not block list taps.
	 */
	private void init_data() {

		final String Api_Address = BdtApplication.getBaseUrl()
				+ "Searching_Keyword.aspx?";

		ApiConnector ac = new ApiConnector(Api_Address);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {

				Element root = doc.getRootElement();
				List<Element> childElements_root = root.getChildren();

				for (Element element_root : childElements_root) {

					if ("recent".equals(element_root.getName())) {

						List<Element> childElements_recent = element_root
								.getChildren();
						for (Element element_premium : childElements_recent) {

							List<Attribute> attrs = element_premium
									.getAttributes();

							HashMap<String, String> dict = new HashMap<String, String>();
							for (Attribute attr : attrs) {

								// Each attribute becomes a map entry; for example, attributes
								// a="1" b="2" give {a=1, b=2, type=type2}.
								dict.put(attr.getName(), attr.getValue());
							}
							dict.put("type", "type2");
							recent_arr.add(dict);
						}
					} else if ("rank".equals(element_root.getName())) {

						List<Element> childElements_recent = element_root
								.getChildren();
						for (Element element_premium : childElements_recent) {

							List<Attribute> attrs = element_premium
									.getAttributes();

							HashMap<String, String> dict = new HashMap<String, String>();
							for (Attribute attr : attrs) {

								dict.put(attr.getName(), attr.getValue());
							}
							dict.put("type", "type3");
							rank_arr.add(dict);
						}
					}
				}

				loadingView.setVisibility(View.GONE);
				ChangeTab(currentTab);

			}

			@Override
			public void didFailedConnectionWithError(int error) {
			}
		});
		ac.start();
	}

	/**
	 * Second-level stamp with 14 digits, stored with each history entry. It is separate from the
	 * field date, which is the hour label for the headers.
	 */
	String date() {

		Calendar c_now = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.US);
		return dateFormat.format(c_now.getTime().getTime());
	}

	/**
	 * Removes every space (for example, "a b c" becomes "abc") and then takes one of three paths.
	 * Empty input shows an alert. A help keyword opens the help screen. Any other text is saved to
	 * history and sent to the ad lookup. The first two paths dismiss the waiting dialog here; the
	 * third leaves that to pushResultView or checkSearchingAd.
	 */
	private void search_action() {

		// Spaces are already gone after replaceAll, so trim only strips other leading or trailing
		// whitespace such as tabs or newlines.
		String str_contents = searching_tf.getText().toString().replaceAll(" ", "").trim();

		if (str_contents.length() < 1) {

			dismissWaitingDialog();

			new AlertDialog.Builder(getActivity())
					.setMessage("검색어를 한 글자 이상 입력해주세요.")
					.setPositiveButton("확인",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									searching_tf.setText("");
								}
							}).show();
		} else if ("배달통".equals(str_contents) || "help me".equals(str_contents)
				|| "도와줘요".equals(str_contents) || "helpme".equals(str_contents)
				|| "help".equals(str_contents) || "도움말".equals(str_contents)
				|| "FAQ".equals(str_contents)) {

			searching_tf.setText("");
			dismissWaitingDialog();

			Intent it = new Intent(getActivity(), ServiceCenter_help.class);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.pushview,
					R.anim.pushedview);

		} else {

			// A count of 0 inserts the text as a new C01 entry; any other count finds its id and
			// updates that entry with the new stamp.
			int cnt = ds.CHECK(str_contents);

			if (cnt == 0) {
				ds.INSERT("C01", str_contents, date());
			} else {
				String id = ds.IDCHECK(str_contents);
				ds.UPDATE(id, "C01", str_contents, date());
			}

			// Only when tab 1 is showing is the history list reloaded, so the saved entry appears
			// at once.
			if (c_page == 1) {
				item_arr.clear();

				((TextView) view.findViewById(R.id.tab1_searchview_noarr))
						.setVisibility(View.INVISIBLE);

				loadingView.setVisibility(View.GONE);

				item_arr.addAll(ds.SELETE());
				adapter.notifyDataSetChanged();
			}

			try {
				// Every "0원" becomes "0" before the lookup; for example, "10000원" is sent as
				// "10000".
				searching_ad_action(str_contents.replace("0원", "0"));
			} catch (UnsupportedEncodingException e) {
				dismissWaitingDialog();
				BLog.printStackTrace(TAG, e);
			}

			// Clearing the field is safe because the query was already captured in str_contents.
			searching_tf.setText("");
		}
	}

	/**
	 * T01 opens sa_link_url in EventWebView, titled with the keyword. T02 replaces the host
	 * container with Tab1_SearchingAdResultView on the back stack. Any other type does nothing.
	 */
	void pushAdResultView(HashMap<String, String> dict) {

		if ("T01".equals(dict.get("sa_ad_type"))) {

			Intent it = new Intent(getActivity(), EventWebView.class);
			it.putExtra("event_url", dict.get("sa_link_url"));
			it.putExtra("title", dict.get("k_keyword"));
			startActivity(it);

		} else if ("T02".equals(dict.get("sa_ad_type"))) {

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Tab1_SearchingAdResultView newFragment = new Tab1_SearchingAdResultView();
			newFragment.dict = dict;
			newFragment.parentViewID = parentViewID;
			ft.setCustomAnimations(R.anim.pushview, R.anim.pushedview,
					R.anim.popedview, R.anim.popview);
			ft.replace(parentViewID, newFragment);
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	/**
	 * The category is sent only when the check is selected and its tag is a String; otherwise it
	 * is empty. The transaction is skipped when there is no fragment manager or activity, but the
	 * waiting dialog is dismissed either way.
	 */
	void pushResultView(String keyword) {
		Object tag = mCategorySearchCheck.getTag();
		String category = "";
		if (mCategorySearchCheck.isSelected() && tag != null && tag instanceof String) {
			category = tag.toString();
		}
		final FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null && getActivity() != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			Tab1_SearchingResultView newFragment = new Tab1_SearchingResultView();
			newFragment.keyword = keyword;
			newFragment.category = category;
			newFragment.parentViewID = parentViewID;
			ft.setCustomAnimations(R.anim.pushview, R.anim.pushedview,
					R.anim.popedview, R.anim.popview);
			ft.replace(parentViewID, newFragment);
			ft.addToBackStack(null);
			ft.commit();
		}
		dismissWaitingDialog();
	}

	/**
	 * A dict with sa_seqno, k_keyword and a non-empty sa_link_url gets a Searching_adView added
	 * over the host, not replacing it. A timeout or cancel there goes on to the result screen; a
	 * tap goes to pushAdResultView. Any other dict goes straight to the results for k_keyword.
	 */
	void checkSearchingAd(final HashMap<String, String> dict) {

		if (dict.containsKey("sa_seqno") && dict.containsKey("k_keyword")) {

			if (dict.get("sa_link_url").length() > 0) {

				FragmentTransaction ft = getFragmentManager().beginTransaction();
				Searching_adView newFragment = new Searching_adView();
				newFragment.dict = dict;
				newFragment.parentViewID = parentViewID;
				newFragment.setOnActionAdViewListener(new Searching_adView.OnActionAdViewListener() {
					@Override
					public void didTimeOverAdView(String searching_keyword) {
						pushResultView(searching_keyword);
					}

					@Override
					public void didClickAdView(HashMap<String, String> dict) {
						pushAdResultView(dict);
					}

					@Override
					public void didCancelAdView(String searching_keyword) {
						pushResultView(searching_keyword);
					}
				});

				ft.add(parentViewID, newFragment);
				ft.addToBackStack(null);
				ft.commit();

				dismissWaitingDialog();

			} else {

				pushResultView(dict.get("k_keyword"));
			}

		} else {

			pushResultView(dict.get("k_keyword"));
		}
	}

	void searching_ad_action(final String msg) throws UnsupportedEncodingException {

		final String keyword;

		// When BDTUtils.isTelephoneNumber accepts the text, dashes and spaces are removed; for
		// example, "02-123-4567" would become "021234567".
		if (BDTUtils.isTelephoneNumber(msg)) {
			keyword = msg.replaceAll("-", "").replaceAll(" ", "");
		} else {
			keyword = msg;
		}

		LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();

		String Api_Address = BdtApplication.getBaseUrl() + "SearchingAd.aspx?";
		// Only the keyword is URL-encoded, as UTF-8; the coordinates come from BdtLocationManager.
		String Parameter = "&s_latitude=" + locationInfo.latitude
				+ "&s_longitude=" + locationInfo.longitude + "&msg="
				+ URLEncoder.encode(keyword, "utf-8");

		// Assigning the field marks a search as pending until one of the callbacks below clears
		// it.
		ac = new ApiConnector(Api_Address, Parameter, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {

				ac = null;

				HashMap<String, String> dict = new HashMap<String, String>();

				Element root = doc.getRootElement();
				List<Element> childElements_root = root.getChildren();

				for (Element element_root : childElements_root) {

					// Only the first searchingAd element is read; its attributes become the ad
					// dict.
					if (!"searchingAd".equals(element_root.getName()))
						continue;

					List<Attribute> attrs = element_root.getAttributes();

					for (Attribute attr : attrs) {
						dict.put(attr.getName(), attr.getValue());
					}

					dict.put("type", "type2");
					break;
				}

				// Without an ad keyword, the searched keyword is used, so the result screen always
				// gets one.
				if (dict.get("k_keyword") == null) {
					dict.put("k_keyword", keyword);
				}

				loadingView.setVisibility(View.GONE);
				checkSearchingAd(dict);
			}

			@Override
			public void didFailedConnectionWithError(int error) {

				// On failure the search still goes ahead as a plain keyword search with no ad.
				ac = null;

				HashMap<String, String> dict = new HashMap<String, String>();

				dict.put("k_keyword", keyword);

				checkSearchingAd(dict);
			}
		});
		ac.start();
	}

	@Override
	public void onDialogCancel(int nRequest) {
		cancelRequst();
	}

	private void cancelRequst() {
		if (ac != null) {
			ac.abort();
			ac = null;
		}
	}
}
