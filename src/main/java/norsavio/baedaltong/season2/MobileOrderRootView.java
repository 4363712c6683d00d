/*
 * Drives a three-step menu picker for one store. It loads the store's menu from the server into
 * item_arr. The user then opens a menu list, a size list and an option list in turn, and each
 * finished choice is kept as an independent copy in selectedMenu_arr, which the bill list shows.
 * Taps on the three section headers go through ocl, which opens one list at a time; the list item
 * handlers mark choices with isSelect flags on the maps inside item_arr and enable the next
 * section. didClickOptionComplete checks the option minimum, merges or appends the copy, and
 * resets every selection. addCartAction moves the picks into the shared cart of AppDefaultCenter,
 * one store per cart, and payAction checks the store minimum before starting web payment.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.ListCell_Menu;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.ToastManager;

/**
 * selectedIndex and the selectedMenuIndex values of the size and option adapters are set together
 * by the menu handler. didClickOptionComplete resets all of them to -1, along with the enabled
 * state of the size and option section backgrounds that gate the headers.
 */
public class MobileOrderRootView extends ObserverFragment {
	private static final String TAG = "MobileOrderRootView";

	RelativeLayout mobileorder_rootview_menu_section;
	RelativeLayout mobileorder_rootview_size_section;
	RelativeLayout mobileorder_rootview_option_section;
	ListView mobileorder_rootview_menu_listview;
	ListView mobileorder_rootview_size_listview;
	ListView mobileorder_rootview_option_listview;
	ListView mobileorder_rootview_choose_listview;
	ListCell_Menu adapter_menu;
	ListCell_Menu adapter_size;
	ListCell_Menu adapter_option;

	/**
	 * Store record supplied from outside before the view is created. getMenuItem reads its s_code
	 * to request the menu, addCartAction and payAction read s_least_order_money, and its entries
	 * are copied into the cart's store record.
	 */
	public HashMap<String, String> store_dict;

	// additional view
	TextView mobileorder_rootview_menu_section_title;
	TextView mobileorder_rootview_size_section_title;
	TextView mobileorder_rootview_option_section_title;

	// animation
	RelativeLayout loadingView;
	AnimationDrawable frame;

	// data
	int selectedIndex = -1;
	/**
	 * Menus parsed from the server, one map per StoreMenu element. Each holds string fields plus a
	 * size list and an option list of string maps whose isSelect is "0" or "1"; the list handlers
	 * write those flags in place.
	 */
	ArrayList<HashMap<String, Object>> item_arr = new ArrayList<HashMap<String, Object>>();
	/**
	 * Committed picks. Each entry is a copy made by cloneMenuWithDict, so clearing flags on
	 * item_arr afterwards leaves it unchanged; the bill adapter shows this list and payAction
	 * hands it to the payment screen.
	 */
	ArrayList<HashMap<String, Object>> selectedMenu_arr = new ArrayList<HashMap<String, Object>>();

	/**
	 * Not assigned in this class; payAction only forwards it as the category extra of the payment
	 * intent.
	 */
	String s_category;

	// adapter
	ListCell_Menu adapter_bill;

	/**
	 * Result of the last addCartAction; the replace-cart dialog also sets it, after addCartAction
	 * has already returned.
	 */
	private boolean isAddCart;

	/**
	 * Redraws the bill list so its rows match selectedMenu_arr when the fragment returns to the
	 * front; the null check covers a resume before initUI has built the adapter.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adapter_bill != null) {
			adapter_bill.notifyDataSetChanged();
		}
	}

	/**
	 * Lets the host react when the option list is opened or closed from its header. ocl calls it
	 * without a null check, so a listener must be set before the option section can be tapped.
	 */
	public interface OnMobileOrderActionListener {
		void didClickOptionDropbox();

		void didCancelOptionDropbox();
	}

	private OnMobileOrderActionListener mOnMobileOrderActionListener = null;

	public void setOnMobileOrderActionListener(
			OnMobileOrderActionListener listener) {
		mOnMobileOrderActionListener = listener;
	}

	public OnMobileOrderActionListener getOnMobileOrderActionListener() {
		return mOnMobileOrderActionListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inherited view is kept when the view is recreated; on reuse it is first detached
		// from its old parent, since a view that still has a parent cannot be added to the new
		// container.
		if (view != null) {
			View parent = (View) view.getParent();
			if (parent != null && parent != container) {
				((ViewGroup) parent).removeView(view);
			}
		} else {
			// First creation only: builds the widgets and starts the menu request. Any exception
			// from either, such as one caused by a missing store_dict, is caught and ignored,
			// which leaves the view partly set up.
			view = inflater.inflate(R.layout.mobileorder_rootview, null);
			try {
				initUI();
				getMenuItem();
			} catch (Exception e) {
			}
		}
		return view;
	}

	private void initUI() {
		// Starts the frame animation of the loading image; the image's background must be an
		// AnimationDrawable or the cast throws ClassCastException.
		loadingView = (RelativeLayout) view.findViewById(R.id.loading_view);
		ImageView animImg = (ImageView) view.findViewById(R.id.app_loadingview);
		frame = (AnimationDrawable) animImg.getBackground();
		frame.start();

		mobileorder_rootview_menu_listview = (ListView) view
				.findViewById(R.id.mobileorder_rootview_menu_listview);
		mobileorder_rootview_menu_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						BLog.d(TAG,
								"MobileOrderRootView. menu select listener::position : "
										+ position);
						// Choosing a menu clears any size and option flags left on that menu,
						// disables both lower sections and restores their prompt titles, so each
						// visit starts from a clean state.
						selectedIndex = position;

						for (HashMap<String, String> dict : (ArrayList<HashMap<String, String>>) item_arr
								.get(selectedIndex).get("size")) {
							dict.put("isSelect", "0");
						}
						for (HashMap<String, String> dict : (ArrayList<HashMap<String, String>>) item_arr
								.get(selectedIndex).get("option")) {
							dict.put("isSelect", "0");
						}

						((RelativeLayout) view
								.findViewById(R.id.mobileorder_rootview_size_section_bg))
								.setEnabled(false);
						((ImageView) view
								.findViewById(R.id.mobileorder_rootview_size_section_arrow))
								.setEnabled(false);
						((RelativeLayout) view
								.findViewById(R.id.mobileorder_rootview_option_section_bg))
								.setEnabled(false);
						((ImageView) view
								.findViewById(R.id.mobileorder_rootview_option_section_arrow))
								.setEnabled(false);

						mobileorder_rootview_size_section_title
								.setText("사이즈를 선택해주세요.");
						mobileorder_rootview_option_section_title
								.setText("옵션을 선택해주세요.");

						// overwrite menu section title
						String name = (String) item_arr.get(position).get(
								"s_menu_name");
						String price = item_arr.get(position)
								.get("s_menu_price").toString();
						price = CountUtils.getCountString(price);
						// The menu header shows the chosen name and its price, the price passed
						// through CountUtils.getCountString for display.
						mobileorder_rootview_menu_section_title.setText(name
								+ " (" + price + "원)");
						mobileorder_rootview_menu_listview
								.setVisibility(View.GONE);

						// The size and option adapters read selectedMenuIndex to know which menu's
						// lists to draw; the option handler later uses these same values as its
						// index into item_arr.
						adapter_size.selectedMenuIndex = position;
						adapter_option.selectedMenuIndex = position;

						int size_cnt = ((ArrayList<?>) item_arr.get(position)
								.get("size")).size();
						int option_cnt = ((ArrayList<?>) item_arr.get(position)
								.get("option")).size();

						// Only the size section is enabled when sizes exist, even if options exist
						// too; the size handler enables the option section once a size is picked.
						// Both arms enable the same views.
						if (size_cnt != 0 && option_cnt != 0) {
							((RelativeLayout) view
									.findViewById(R.id.mobileorder_rootview_size_section_bg))
									.setEnabled(true);
							((ImageView) view
									.findViewById(R.id.mobileorder_rootview_size_section_arrow))
									.setEnabled(true);
						} else if (size_cnt != 0 && option_cnt == 0) {
							((RelativeLayout) view
									.findViewById(R.id.mobileorder_rootview_size_section_bg))
									.setEnabled(true);
							((ImageView) view
									.findViewById(R.id.mobileorder_rootview_size_section_arrow))
									.setEnabled(true);
						}
						// With no sizes and no options there is nothing left to pick, so the menu
						// is committed at once and its header prompt restored. With options only,
						// the option section opens for use and its title shows the min/max rule.
						if (size_cnt == 0 && option_cnt == 0) {
							mobileorder_rootview_menu_section_title
									.setText("메뉴를 선택해주세요.");
							didClickOptionComplete();
						} else if (size_cnt == 0 && option_cnt != 0) {
							((RelativeLayout) view
									.findViewById(R.id.mobileorder_rootview_option_section_bg))
									.setEnabled(true);
							((ImageView) view
									.findViewById(R.id.mobileorder_rootview_option_section_arrow))
									.setEnabled(true);

							HashMap<String, Object> menu_dict = item_arr
									.get(adapter_size.selectedMenuIndex);
							setOptionDropBox(
									Integer.parseInt((String) menu_dict
											.get("minOptionCnt")),
									Integer.parseInt((String) menu_dict
											.get("maxOptionCnt")), option_cnt);
						}

						adapter_size.notifyDataSetChanged();
						adapter_option.notifyDataSetChanged();
					}
				});

		mobileorder_rootview_size_listview = (ListView) view
				.findViewById(R.id.mobileorder_rootview_size_listview);
		mobileorder_rootview_size_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Exactly one size ends up selected: all flags are cleared, then the
						// clicked one is set. The header then shows its name and extra price; a
						// size with size_price 500 reads as the name followed by (+500원).
						HashMap<String, String> dict = ((ArrayList<HashMap<String, String>>) item_arr
								.get(selectedIndex).get("size")).get(position);
						for (HashMap<String, String> a_size : (ArrayList<HashMap<String, String>>) item_arr
								.get(selectedIndex).get("size")) {
							a_size.put("isSelect", "0");
						}
						dict.put("isSelect", "1");

						// overwrite size section title
						mobileorder_rootview_size_section_title.setText(dict
								.get("size_nm")
								+ " (+"
								+ dict.get("size_price")
								+ "원)");
						mobileorder_rootview_size_listview
								.setVisibility(View.GONE);

						int option_cnt = ((ArrayList<?>) item_arr.get(selectedIndex)
								.get("option")).size();
						// Without options the choice is complete after the size, so it is
						// committed at once; otherwise the option section is enabled and titled
						// from the menu's minOptionCnt and maxOptionCnt.
						if (option_cnt == 0) {
							((RelativeLayout) view
									.findViewById(R.id.mobileorder_rootview_option_section_bg))
									.setEnabled(false);
							((ImageView) view
									.findViewById(R.id.mobileorder_rootview_option_section_arrow))
									.setEnabled(false);
							didClickOptionComplete();
						} else {
							((RelativeLayout) view
									.findViewById(R.id.mobileorder_rootview_option_section_bg))
									.setEnabled(true);
							((ImageView) view
									.findViewById(R.id.mobileorder_rootview_option_section_arrow))
									.setEnabled(true);

							HashMap<String, Object> menu_dict = item_arr
									.get(adapter_size.selectedMenuIndex);

							setOptionDropBox(
									Integer.parseInt((String) menu_dict
											.get("minOptionCnt")),
									Integer.parseInt((String) menu_dict
											.get("maxOptionCnt")), option_cnt);
						}
					}
				});

		mobileorder_rootview_option_listview = (ListView) view
				.findViewById(R.id.mobileorder_rootview_option_listview);
		mobileorder_rootview_option_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// find the selected menu in item_arr and get the clicked
						// option
						ArrayList<HashMap<String, Object>> unit = item_arr;
						// adapter_option.selectedMenuIndex and adapter_size.selectedMenuIndex both
						// equal selectedIndex here, because the menu handler sets them together.
						HashMap<String, String> dict = ((ArrayList<HashMap<String, String>>) unit
								.get(adapter_option.selectedMenuIndex)
								.get("option")).get(position);
						HashMap<String, Object> menu_dict = null;

						menu_dict = unit.get(adapter_size.selectedMenuIndex);

						Object name = dict.get("option_name");
						// The inserted none entry (option_name 없음) is never flagged. Tapping it
						// commits the menu, and only if the commit passes the minimum check does
						// it hide the option choice box owned by the activity.
						if (name != null
								&& "없음".equals(name.toString())) {
							if (didClickOptionComplete()) {
								getActivity()
										.findViewById(R.id.storedetail_mobileorder_optionchoice_box)
										.setVisibility(View.GONE);
							}
						} else {
							// Other options toggle. Turning one on is refused with an alert once
							// the number of flagged options reaches maxOptionCnt; turning one off
							// is always allowed. Example: with max 2 and two already on, tapping a
							// third shows the alert and leaves every flag as it was.
							int maxOptionCnt = Integer.parseInt((String) menu_dict
									.get("maxOptionCnt"));

							int selectedOptionCnt = 0;
							for (int i = 0; i < ((ArrayList<HashMap<String, String>>) item_arr
									.get(adapter_option.selectedMenuIndex)
									.get("option")).size(); i++) {
								if ("1".equals(((ArrayList<HashMap<String, String>>) item_arr
										.get(adapter_option.selectedMenuIndex)
										.get("option")).get(i).get("isSelect"))) {
									selectedOptionCnt += 1;
								}
							}

							if ("0".equals(dict.get("isSelect"))) {
								if (selectedOptionCnt >= maxOptionCnt) {
									showAlertWithMessage("옵션은 최대 "
											+ maxOptionCnt + "개까지 선택해주세요.");
								} else {
									dict.put("isSelect", "1");
								}
							} else {
								dict.put("isSelect", "0");
							}
						}
						// Redraws the option list so the changed flags appear.
						adapter_option.notifyDataSetChanged();
					}
				});

		mobileorder_rootview_choose_listview = (ListView) view
				.findViewById(R.id.mobileorder_rootview_choose_listview);

		mobileorder_rootview_menu_section = (RelativeLayout) view
				.findViewById(R.id.mobileorder_rootview_menu_section);
		mobileorder_rootview_size_section = (RelativeLayout) view
				.findViewById(R.id.mobileorder_rootview_size_section);
		mobileorder_rootview_option_section = (RelativeLayout) view
				.findViewById(R.id.mobileorder_rootview_option_section);
		// All three headers share ocl, which tells them apart by the numeric tag set on each
		// header view.
		mobileorder_rootview_menu_section.setOnClickListener(ocl);
		mobileorder_rootview_size_section.setOnClickListener(ocl);
		mobileorder_rootview_option_section.setOnClickListener(ocl);

		mobileorder_rootview_menu_section_title = (TextView) view
				.findViewById(R.id.mobileorder_rootview_menu_section_title);
		mobileorder_rootview_size_section_title = (TextView) view
				.findViewById(R.id.mobileorder_rootview_size_section_title);
		mobileorder_rootview_option_section_title = (TextView) view
				.findViewById(R.id.mobileorder_rootview_option_section_title);

		// The three pick adapters share item_arr, while the bill adapter gets only
		// selectedMenu_arr; ListCell_MenuType gives each adapter a different number, 0 to 3.
		adapter_menu = new ListCell_Menu(this, item_arr, null);
		adapter_size = new ListCell_Menu(this, item_arr, null);
		adapter_option = new ListCell_Menu(this, item_arr, null);
		adapter_bill = new ListCell_Menu(this, null, selectedMenu_arr);

		// Starts with no menu chosen; ocl and didClickOptionComplete treat -1 as nothing selected.
		selectedIndex = -1;
		adapter_menu.selectedMenuIndex = selectedIndex;
		adapter_size.selectedMenuIndex = selectedIndex;
		adapter_option.selectedMenuIndex = selectedIndex;

		adapter_menu.ListCell_MenuType = 0;
		adapter_size.ListCell_MenuType = 1;
		adapter_option.ListCell_MenuType = 2;
		adapter_bill.ListCell_MenuType = 3;

		mobileorder_rootview_menu_listview.setAdapter(adapter_menu);
		mobileorder_rootview_size_listview.setAdapter(adapter_size);
		mobileorder_rootview_option_listview.setAdapter(adapter_option);
		mobileorder_rootview_choose_listview.setAdapter(adapter_bill);

		((RelativeLayout) view
				.findViewById(R.id.mobileorder_rootview_size_section_bg))
				.setEnabled(false);
		((ImageView) view
				.findViewById(R.id.mobileorder_rootview_size_section_arrow))
				.setEnabled(false);
		((RelativeLayout) view
				.findViewById(R.id.mobileorder_rootview_option_section_bg))
				.setEnabled(false);
		((ImageView) view
				.findViewById(R.id.mobileorder_rootview_option_section_arrow))
				.setEnabled(false);
	}

	/**
	 * Header click handler. The tag is parsed as an integer (0 menu, 1 size, 2 option), so a
	 * missing or non-numeric tag throws. Opening one list hides the other two, and tapping the
	 * header of an open list closes it.
	 */
	View.OnClickListener ocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int tag = Integer.parseInt(v.getTag().toString());
			if (tag == 0) {
				if (mobileorder_rootview_menu_listview.getVisibility() == View.VISIBLE) {
					mobileorder_rootview_menu_listview.setVisibility(View.GONE);
				} else {
					mobileorder_rootview_menu_listview
							.setVisibility(View.VISIBLE);
					mobileorder_rootview_size_listview.setVisibility(View.GONE);
					mobileorder_rootview_option_listview
							.setVisibility(View.GONE);
				}
			} else if (tag == 1) {
				// Taps on a disabled section do nothing; the enabled state of its background view
				// is the gate that the item handlers open and close.
				if (((RelativeLayout) view
						.findViewById(R.id.mobileorder_rootview_size_section_bg))
						.isEnabled()) {
					if (mobileorder_rootview_size_listview.getVisibility() == View.VISIBLE) {
						mobileorder_rootview_size_listview
								.setVisibility(View.GONE);
					} else {
						if (selectedIndex == -1) {
							showAlertWithMessage("메뉴를 먼저 선택해주세요");
						} else {
							mobileorder_rootview_menu_listview
									.setVisibility(View.GONE);
							mobileorder_rootview_size_listview
									.setVisibility(View.VISIBLE);
							mobileorder_rootview_option_listview
									.setVisibility(View.GONE);
						}
					}
				}
			} else if (tag == 2) {
				if (((RelativeLayout) view
						.findViewById(R.id.mobileorder_rootview_option_section_bg))
						.isEnabled()) {
					if (mobileorder_rootview_option_listview.getVisibility() == View.VISIBLE) {
						mobileorder_rootview_option_listview
								.setVisibility(View.GONE);
						// Both closing and opening the option list report to the listener, which
						// must be non-null at this point.
						mOnMobileOrderActionListener.didCancelOptionDropbox();
					} else {
						if (selectedIndex == -1) {
							showAlertWithMessage("메뉴를 먼저 선택해주세요");
						} else {
							mobileorder_rootview_menu_listview
									.setVisibility(View.GONE);
							mobileorder_rootview_size_listview
									.setVisibility(View.GONE);
							mobileorder_rootview_option_listview
									.setVisibility(View.VISIBLE);

							mOnMobileOrderActionListener.didClickOptionDropbox();
						}
					}
				}
			}
		}
	};

	/**
	 * Builds the option header prompt from the rule. A minimum of 0 adds no minimum note, and a
	 * maximum equal to option_cnt adds no maximum note; equal min and max override both with a
	 * required count. Examples: min 0, max 2, 4 options gives the (최대 2개) form; min 1, max 4, 4
	 * options gives (최소 1개); min 2, max 2 gives (필수 2개). option_cnt includes the inserted none
	 * entry when present, matching how getMenuItem defaults maxOptionCnt.
	 */
	public void setOptionDropBox(int minOptionCnt, int maxOptionCnt,
			int option_cnt) {
		String option_title_label = "";
		if (minOptionCnt == 0) {
			if (maxOptionCnt == option_cnt) {
				option_title_label = "옵션을 선택해주세요.";
			} else {
				option_title_label = "옵션을 선택해주세요. (최대 " + maxOptionCnt + "개)";
			}
		} else {
			if (maxOptionCnt == option_cnt) {
				option_title_label = "옵션을 선택해주세요. (최소 " + minOptionCnt + "개)";
			} else {
				option_title_label = "옵션을 선택해주세요. (최소 " + minOptionCnt
						+ "개, 최대 " + maxOptionCnt + "개)";
			}
		}
		if (minOptionCnt == maxOptionCnt) {
			option_title_label = "옵션을 선택해주세요. (필수 " + minOptionCnt + "개)";
		}
		mobileorder_rootview_option_section_title.setText(option_title_label);
	}

	/**
	 * Copies every pick in selectedMenu_arr into the shared cart of AppDefaultCenter and returns
	 * whether it did so before returning. The cart holds one store at a time, identified by the
	 * s_code in cart_store_dict.
	 */
	public boolean addCartAction() {
		isAddCart = false;
		if (selectedMenu_arr.size() == 0) {
			showAlertWithMessage("메뉴를 선택해주세요.");
			return isAddCart;
		} else {
			// The minimum order falls back to 1000 when the store value is missing or does not
			// parse. Commas are stripped first, so "12,000" becomes 12000; any exception,
			// including one from a null store_dict, lands in the empty catch.
			int s_least_order_money = 1000;
			try {
				s_least_order_money = Integer.parseInt(store_dict.get(
						"s_least_order_money").replace(",", ""));
			} catch (Exception e) {
			}
			final int minPrice = s_least_order_money;
			// Empty cart: picks are added one at a time, and because the cart grows inside the
			// loop, a later pick equal to an earlier one is merged into it rather than added
			// twice.
			if (AppDefaultCenter.defaultCenter().cart_arr.size() == 0) {
				for (HashMap<String, Object> aDict : selectedMenu_arr) {
					String seqno1 = (String) aDict.get("s_menu_seqno");
					boolean isModify = false;
					for (HashMap<String, Object> cartDict : AppDefaultCenter
							.defaultCenter().cart_arr) {
						String seqno2 = (String) cartDict.get("s_menu_seqno");
						// Two entries count as the same line only when the menu seqno, the index
						// of the first flagged size and the string of flagged option indices all
						// match. The size index is the first flagged position, or the list length
						// if none is flagged; the option string joins flagged positions, so
						// options 0 and 2 flagged give "02".
						if (seqno1.equals(seqno2)) {
							int a_size_idx = 0, cart_size_idx = 0;
							for (HashMap<String, String> size_dict : (ArrayList<HashMap<String, String>>) aDict
									.get("size")) {
								if ("1".equals(size_dict.get("isSelect"))) {
									break;
								}
								a_size_idx += 1;
							}
							for (HashMap<String, String> size_dict : (ArrayList<HashMap<String, String>>) cartDict
									.get("size")) {
								if ("1".equals(size_dict.get("isSelect"))) {
									break;
								}
								cart_size_idx += 1;
							}
							int a_option_idx = 0, cart_option_idx = 0;
							String a_option_str = "";
							for (HashMap<String, String> option_dict : (ArrayList<HashMap<String, String>>) aDict
									.get("option")) {
								if ("1".equals(option_dict.get("isSelect"))) {
									a_option_str = a_option_str + ""
											+ a_option_idx;
								}
								a_option_idx += 1;
							}
							String cart_option_str = "";
							for (HashMap<String, String> option_dict : (ArrayList<HashMap<String, String>>) cartDict
									.get("option")) {
								if ("1".equals(option_dict.get("isSelect"))) {
									cart_option_str = cart_option_str + ""
											+ cart_option_idx;
								}
								cart_option_idx += 1;
							}
							if (a_size_idx == cart_size_idx
									&& a_option_str.equals(cart_option_str)) {
								// A match adds the new quantity to the cart line, stored back as a
								// string; 2 in the cart plus 1 picked gives "3".
								isModify = true;
								int getCnt = Integer.parseInt((String) cartDict
										.get("s_menu_selected_cnt"));
								int addCnt = Integer.parseInt((String) aDict
										.get("s_menu_selected_cnt"));
								cartDict.put("s_menu_selected_cnt", ""
										+ (getCnt + addCnt));
							}
						}// seqno match
					} // cart dict out loop

					// Unmatched picks go in as fresh copies, so the cart shares no size or option
					// maps with selectedMenu_arr.
					if (isModify == false) {
						AppDefaultCenter.defaultCenter().cart_arr
								.add(cloneMenuWithDict(aDict));
					}

					MobileOrder_CartView.setMinPrice(minPrice);

					isAddCart = true;

				}
				// The store record is merged into cart_store_dict after the adds, which keeps
				// s_code present for the next same-store check; notifyCartStatus is then called.
				AppDefaultCenter.defaultCenter().cart_store_dict
						.putAll(store_dict);
				AppDefaultCenter.defaultCenter().notifyCartStatus();
			} else { // have item at cart
				// Different store: the user is asked whether to empty the cart and add these
				// picks. The dialog does not block, so this call returns false; only the confirm
				// handler clears the cart, adds copies without merging and sets isAddCart.
				if (!AppDefaultCenter.defaultCenter().cart_store_dict.get(
						"s_code")
						.equals(store_dict.get("s_code"))) { // another
																// store
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("배달통 알림")
							.setMessage(
									"장바구니에는 한 업체의 메뉴만 추가할 수 있습니다. 기존에 추가되어있는 다른 업체의 메뉴를 삭제하고 현재 메뉴를 추가하시겠습니까?")
							.setPositiveButton("추가",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (which == DialogInterface.BUTTON_POSITIVE) {
												AppDefaultCenter.defaultCenter().cart_arr
														.clear();
												for (HashMap<String, Object> aDict : selectedMenu_arr) {
													AppDefaultCenter
															.defaultCenter().cart_arr
															.add(cloneMenuWithDict(aDict));
												}
												isAddCart = true;

												MobileOrder_CartView
														.setMinPrice(minPrice);
												AppDefaultCenter
														.defaultCenter().cart_store_dict
														.putAll(store_dict);
												AppDefaultCenter
														.defaultCenter()
														.notifyCartStatus();
											}
										}
									}).setNegativeButton("취소", null).show();
				} else { // same store
					// Same store: the same merge rules as the empty-cart branch, applied against
					// the existing cart lines.
					for (HashMap<String, Object> aDict : selectedMenu_arr) {
						String seqno1 = (String) aDict.get("s_menu_seqno");
						boolean isModify = false;
						for (HashMap<String, Object> cartDict : AppDefaultCenter
								.defaultCenter().cart_arr) {
							String seqno2 = (String) cartDict
									.get("s_menu_seqno");
							if (seqno1.equals(seqno2)) {
								int a_size_idx = 0, cart_size_idx = 0;
								for (HashMap<String, String> size_dict : (ArrayList<HashMap<String, String>>) aDict
										.get("size")) {
									if ("1".equals(size_dict.get("isSelect"))) {
										break;
									}
									a_size_idx += 1;
								}
								for (HashMap<String, String> size_dict : (ArrayList<HashMap<String, String>>) cartDict
										.get("size")) {
									if ("1".equals(size_dict.get("isSelect"))) {
										break;
									}
									cart_size_idx += 1;
								}
								int a_option_idx = 0, cart_option_idx = 0;
								String a_option_str = "";
								for (HashMap<String, String> option_dict : (ArrayList<HashMap<String, String>>) aDict
										.get("option")) {
									if ("1".equals(option_dict.get("isSelect"))) {
										a_option_str = a_option_str + ""
												+ a_option_idx;
									}
									a_option_idx += 1;
								}
								String cart_option_str = "";
								for (HashMap<String, String> option_dict : (ArrayList<HashMap<String, String>>) cartDict
										.get("option")) {
									if ("1".equals(option_dict.get("isSelect"))) {
										cart_option_str = cart_option_str + ""
												+ cart_option_idx;
									}
									cart_option_idx += 1;
								}
								if (a_size_idx == cart_size_idx
										&& a_option_str
												.equals(cart_option_str)) {
									isModify = true;
									int getCnt = Integer
											.parseInt((String) cartDict
													.get("s_menu_selected_cnt"));
									int addCnt = Integer.parseInt((String) aDict
											.get("s_menu_selected_cnt"));
									cartDict.put("s_menu_selected_cnt", ""
											+ (getCnt + addCnt));
								}
							}
						} // quantity up if same menu at cart

						if (isModify == false) {
							AppDefaultCenter.defaultCenter().cart_arr
									.add(cloneMenuWithDict(aDict));
						}

						MobileOrder_CartView.setMinPrice(minPrice);

						isAddCart = true;
					}
					AppDefaultCenter.defaultCenter().cart_store_dict
							.putAll(store_dict);
					AppDefaultCenter.defaultCenter().notifyCartStatus();
				}
			}
			return isAddCart;
		}
	}

	/**
	 * Sums each pick's price as the base price plus the flagged size price plus every flagged
	 * option price, times its quantity. Example: base 8000, size +1000, one option +500 and
	 * quantity 2 give 19000. Every value goes through Integer.parseInt, so a price with a comma or
	 * empty text throws NumberFormatException.
	 */
	public int calcTotalPrice() {
		int totalPrice = 0;
		for (HashMap<String, Object> dict : selectedMenu_arr) {
			Integer.parseInt((String) dict.get("s_menu_price"));
			int menu_price = Integer.parseInt((String) dict
					.get("s_menu_price"));
			for (HashMap<String, String> size_dict : (ArrayList<HashMap<String, String>>) dict
					.get("size")) {
				if ("1".equals(size_dict.get("isSelect"))) {
					int val = Integer.parseInt(size_dict.get("size_price"));
					menu_price += val;
				}
			}
			for (HashMap<String, String> option_dict : (ArrayList<HashMap<String, String>>) dict
					.get("option")) {
				if ("1".equals(option_dict.get("isSelect"))) {
					menu_price += Integer.parseInt(option_dict
							.get("option_price"));
				}
			}
			menu_price *= Integer.parseInt((String) dict
					.get("s_menu_selected_cnt"));
			totalPrice += menu_price;
		}
		return totalPrice;
	}

	/**
	 * An empty pick list shows an alert and stops; otherwise the total from calcTotalPrice is
	 * compared with the store minimum.
	 */
	public void payAction() {
		if (selectedMenu_arr.size() == 0) {
			showAlertWithMessage("메뉴를 선택해주세요.");
			return;
		} else {
			// The minimum defaults to 10000 when there is no store record or no
			// s_least_order_money; a value that is present has its commas removed before parsing.
			int s_least_order_money = 1;
			if (store_dict == null) {
				s_least_order_money = 10000;
			} else {
				String money = (String) store_dict.get("s_least_order_money");
				if (money == null) {
					money = "10000";
					s_least_order_money = Integer.parseInt(money.replace(",",
							""));
				} else {
					s_least_order_money = Integer.parseInt(money.replace(",",
							""));
				}
			}
			// Example: a total of 9000 against a minimum of 10000 shows the alert, with the
			// minimum formatted by CountUtils.getCountString, and stops.
			if (calcTotalPrice() < s_least_order_money) {
				showAlertWithMessage("최소 주문 금액은 "
						+ CountUtils.getCountString(s_least_order_money)
						+ "원 이상입니다.");
				return;
			} else {
				// Payment starts only when the application has a non-empty web payment URL and the
				// fragment is still attached. The pick list travels through a static field of
				// MobileOrder_Payment_Web, not the intent, and the activity starts the screen with
				// request code 1021, so the result arrives in the activity's onActivityResult.
				String tmp = BdtApplication.getInstance().getWebPaymentUrl();
				if (!TextUtils.isEmpty(tmp)) {
					FragmentActivity fragmentActivity = getActivity();
					if (fragmentActivity != null) {
						Intent intent = new Intent(fragmentActivity,
								MobileOrder_Payment_Web.class);
						MobileOrder_Payment_Web.selectedMenu_arr = selectedMenu_arr;
						intent.putExtra("category", s_category);

						fragmentActivity.startActivityForResult(intent, 1021);
					}
				}
			}
		}
	}

	/**
	 * Makes a copy whose size and option lists, and the maps inside them, are new objects, so
	 * later flag changes on the source do not reach it; HashMap.clone is shallow, so other values
	 * are shared with the source. The quantity is stored as a string and defaults to "1" when the
	 * source has none.
	 */
	public HashMap<String, Object> cloneMenuWithDict(HashMap<String, Object> dict) {
		HashMap<String, Object> copydict = (HashMap<String, Object>) dict
				.clone();
		int s_menu_selected_cnt;
		if (dict.containsKey("s_menu_selected_cnt")) {
			s_menu_selected_cnt = Integer.parseInt((String) dict
					.get("s_menu_selected_cnt"));
		} else {
			s_menu_selected_cnt = 1;
		}
		copydict.remove("s_menu_selected_cnt");
		copydict.put("s_menu_selected_cnt", "" + s_menu_selected_cnt);
		ArrayList<HashMap<String, String>> size_arr = (ArrayList<HashMap<String, String>>) copydict
				.get("size");
		ArrayList<HashMap<String, String>> tmp_size_arr = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> aaa : size_arr) {
			tmp_size_arr.add((HashMap<String, String>) aaa.clone());
		}
		copydict.remove("size");
		copydict.put("size", tmp_size_arr);
		ArrayList<HashMap<String, String>> option_arr = (ArrayList<HashMap<String, String>>) copydict
				.get("option");
		ArrayList<HashMap<String, String>> tmp_option_arr = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> aaa : option_arr) {
			tmp_option_arr.add((HashMap<String, String>) aaa.clone());
		}
		copydict.remove("option");
		copydict.put("option", tmp_option_arr);
		return copydict;
	}

	/**
	 * Commits the chosen menu with its flagged size and options. It returns false without changes
	 * when no valid menu is chosen or fewer options are flagged than minOptionCnt; otherwise it
	 * merges into or appends to selectedMenu_arr, resets the pickers and returns true.
	 */
	public boolean didClickOptionComplete() {
		if (item_arr == null) {
			return false;
		}
		if (selectedIndex < 0 || selectedIndex >= item_arr.size()) {
			return false;
		}

		HashMap<String, Object> menu_dict = item_arr.get(selectedIndex);
		int minOptionCnt = Integer.parseInt((String) menu_dict
				.get("minOptionCnt"));
		int selectedOptionCnt = 0;

		ArrayList<HashMap<String, String>> optionArray = (ArrayList<HashMap<String, String>>) menu_dict
				.get("option");
		// the option list may be missing
		if (optionArray != null) {
			for (HashMap<String, String> a_dict : optionArray) {
				if ("1".equals(a_dict.get("isSelect"))) {
					selectedOptionCnt += 1;
				}
			}
		}
		// Example: minOptionCnt 2 with one option flagged shows the minimum alert and returns
		// false, keeping the flags so the user can add another.
		if (minOptionCnt > selectedOptionCnt) {
			showAlertWithMessage("옵션은 최소 " + minOptionCnt + "개 선택해주세요.");
			return false;
		} else {
			HashMap<String, Object> copydict = cloneMenuWithDict(item_arr
					.get(selectedIndex));

			String seqno1 = (String) copydict.get("s_menu_seqno");
			boolean isModify = false;
			// Same matching as addCartAction: seqno, first flagged size index and joined option
			// indices must all agree before the quantities are added together.
			for (HashMap<String, Object> cartDict : selectedMenu_arr) {
				String seqno2 = (String) cartDict.get("s_menu_seqno");
				if (seqno1.equals(seqno2)) {
					int a_size_idx = 0, cart_size_idx = 0;
					for (HashMap<String, String> size_dict : (ArrayList<HashMap<String, String>>) copydict
							.get("size")) {
						if ("1".equals(size_dict.get("isSelect"))) {
							break;
						}
						a_size_idx += 1;
					}
					for (HashMap<String, String> size_dict : (ArrayList<HashMap<String, String>>) cartDict
							.get("size")) {
						if ("1".equals(size_dict.get("isSelect"))) {
							break;
						}
						cart_size_idx += 1;
					}
					int a_option_idx = 0, cart_option_idx = 0;
					String a_option_str = "";
					for (HashMap<String, String> option_dict : (ArrayList<HashMap<String, String>>) copydict
							.get("option")) {
						if ("1".equals(option_dict.get("isSelect"))) {
							a_option_str = a_option_str + "" + a_option_idx;
						}
						a_option_idx += 1;
					}
					String cart_option_str = "";
					for (HashMap<String, String> option_dict : (ArrayList<HashMap<String, String>>) cartDict
							.get("option")) {
						if ("1".equals(option_dict.get("isSelect"))) {
							cart_option_str = cart_option_str + ""
									+ cart_option_idx;
						}
						cart_option_idx += 1;
					}
					if (a_size_idx == cart_size_idx
							&& a_option_str.equals(cart_option_str)) {
						isModify = true;
						int getCnt = Integer.parseInt((String) cartDict
								.get("s_menu_selected_cnt"));
						int addCnt = Integer.parseInt((String) copydict
								.get("s_menu_selected_cnt"));
						cartDict.put("s_menu_selected_cnt", ""
								+ (getCnt + addCnt));
					}
				}
			}

			// A distinct combination becomes a new line in the bill.
			if (isModify == false) {
				selectedMenu_arr.add(copydict);
			}
		}

		// The order of the reset matters: flags on the source menu are cleared only after the copy
		// was taken, and selectedIndex becomes -1 only after its last use as an index.
		mobileorder_rootview_menu_section_title.setText("메뉴를 선택해주세요.");
		mobileorder_rootview_size_section_title.setText("사이즈를 선택해주세요.");
		mobileorder_rootview_option_section_title.setText("옵션을 선택해주세요.");

		mobileorder_rootview_menu_listview.setVisibility(View.GONE);
		mobileorder_rootview_size_listview.setVisibility(View.GONE);
		mobileorder_rootview_option_listview.setVisibility(View.GONE);

		for (HashMap<String, String> dict : (ArrayList<HashMap<String, String>>) item_arr
				.get(selectedIndex).get("size")) {
			dict.put("isSelect", "0");
		}
		for (HashMap<String, String> dict : (ArrayList<HashMap<String, String>>) item_arr
				.get(selectedIndex).get("option")) {
			dict.put("isSelect", "0");
		}
		selectedIndex = -1;
		adapter_menu.selectedMenuIndex = selectedIndex;
		adapter_size.selectedMenuIndex = selectedIndex;
		adapter_option.selectedMenuIndex = selectedIndex;

		// Both the option list and the bill list are redrawn, the bill now showing the merged or
		// appended entry.
		adapter_option.notifyDataSetChanged();
		adapter_bill.notifyDataSetChanged();

		((RelativeLayout) view
				.findViewById(R.id.mobileorder_rootview_size_section_bg))
				.setEnabled(false);
		((ImageView) view
				.findViewById(R.id.mobileorder_rootview_size_section_arrow))
				.setEnabled(false);
		((RelativeLayout) view
				.findViewById(R.id.mobileorder_rootview_option_section_bg))
				.setEnabled(false);
		((ImageView) view
				.findViewById(R.id.mobileorder_rootview_option_section_arrow))
				.setEnabled(false);

		return true;
	}

	/**
	 * Shows a one-button dialog while the fragment has an activity; when detached it falls back to
	 * a short toast, since a dialog needs an activity context.
	 */
	public void showAlertWithMessage(String msg) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("배달통 알림").setMessage(msg)
					.setNeutralButton("확인", null).show();
		} else {
			ToastManager.showShort(msg);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Server Communication Part
	private void getMenuItem() {
		// Requests the full menu of the store given by store_dict's s_code and fills item_arr when
		// the answer arrives. The view is disabled right after the request starts and enabled
		// again only in the success callback.
		String address = BdtApplication.getBaseUrl() + "Store_Menu_all.aspx";
		String post = "s_code=" + (String) store_dict.get("s_code");
		ApiConnector ac = new ApiConnector(address, post, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

			@Override
			@SuppressLint("NewApi")
			public void didFinishConnectionWithDoc(Document doc) {
				// Only root children named StoreMenu become menus. Each child of a menu named size
				// or option becomes a map of its child element names to their texts, and any other
				// child becomes a string field of the menu.
				Element root = doc.getRootElement();
				List<Element> childElements_root = root.getChildren();
				for (Element element_root : childElements_root) {
					if ("StoreMenu".equals(element_root.getName())) {
						List<Element> childElements_menu = element_root
								.getChildren();
						HashMap<String, Object> dict = new HashMap<String, Object>();
						ArrayList<HashMap<String, String>> size_arr = new ArrayList<HashMap<String, String>>();
						ArrayList<HashMap<String, String>> option_arr = new ArrayList<HashMap<String, String>>();
						dict.put("size", size_arr);
						dict.put("option", option_arr);
						for (Element element_item : childElements_menu) {
							if ("size".equals(element_item.getName())) {
								List<Element> childElements_size = element_item
										.getChildren();
								HashMap<String, String> size_dict = new HashMap<String, String>();
								for (Element element_size : childElements_size) {
									size_dict.put(element_size.getName(),
											element_size.getText());
								}
								// Every size starts unselected, with size_price defaulting to "0"
								// so calcTotalPrice can parse it.
								size_dict.put("isSelect", "0");
								if (size_dict.get("size_price") == null) { // default price
									size_dict.put("size_price", "0");
								}
								size_arr.add(size_dict);
							} else if ("option"
									.equals(element_item.getName())) {
								List<Element> childElements_option = element_item
										.getChildren();
								HashMap<String, String> option_dict = new HashMap<String, String>();
								for (Element element_size : childElements_option) {
									option_dict.put(element_size.getName(),
											element_size.getText());
								}
								// Options get the same defaults, with option_price "0".
								option_dict.put("isSelect", "0");
								if (option_dict.get("option_price") == null) { // default price
									option_dict.put("option_price", "0");
								}
								option_arr.add(option_dict);
							} else {
								dict.put(element_item.getName(),
										element_item.getText());
							}
						}
						Object minOption = dict.get("minOptionCnt");
						int optionCnt = option_arr.size();
						if (minOption == null) {
							minOption = "0";
						}

						// When options exist and none is required, a none entry priced 0 goes
						// first, and the option handler treats it as finish. Example: two server
						// options and no minOptionCnt give three entries, minOptionCnt "0" and,
						// when the server sends no maxOptionCnt, maxOptionCnt "3".
						if (optionCnt > 0 && "0".equals(minOption.toString())) {
							HashMap<String, String> option_dict = new HashMap<String, String>();
							option_dict.put("isSelect", "0");
							option_dict.put("option_price", "0");
							option_dict.put("option_name", "없음");
							option_arr.add(0, option_dict);
						}

						// Stored back as a string because every reader casts it to String before
						// parsing.
						dict.put("minOptionCnt", minOption.toString());

						if (dict.get("maxOptionCnt") == null) {
							dict.put("maxOptionCnt", "" + option_arr.size());
						}

						item_arr.add(dict);
					} else {
						continue;
					}
				}
				// Redraws the three pick lists; any exception here is ignored.
				try {
					adapter_menu.notifyDataSetChanged();
					adapter_size.notifyDataSetChanged();
					adapter_option.notifyDataSetChanged();
				} catch (Exception e) {
				}
				view.setEnabled(true);
			}

			// A failed request leaves item_arr as it was and does not re-enable the view.
			@Override
			public void didFailedConnectionWithError(int error) {
			}
		});
		ac.start();
		view.setEnabled(false);
	}
}
