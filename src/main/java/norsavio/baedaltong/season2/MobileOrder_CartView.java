/*
 * Shows the cart held in AppDefaultCenter's shared cart_arr as one inflated row per item and a
 * running total, and lets the user change or remove items. The plus, minus and remove buttons edit
 * that shared list directly and then call notifyDataSetChanged. notifyDataSetChanged clears the
 * rows, rebuilds them in setUI and recomputes the total in calcTotalPrice. The screen closes
 * itself whenever the cart becomes empty. Payment passes the same list to the web payment screen
 * once the total reaches the minimum, and every pause reports the cart status through
 * notifyCartStatus.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.CountUtils;

public class MobileOrder_CartView extends MyFragmentActivity {

	private static final String TAG = "MobileOrder_CartView";

	/**
	 * Recomputed by each calcTotalPrice call. onPayAction compares it with sMinPrice, so it is
	 * only as current as the last notifyDataSetChanged.
	 */
	int totalPrice = 0;

	LinearLayout mobileorder_cartview_listview;

	/**
	 * Static, so it is shared by every instance of this screen. It stays 1000 until setMinPrice is
	 * called, and a new value applies to later payment checks.
	 */
	private static int sMinPrice = 1000;

	public static void setMinPrice(int price) {
		sMinPrice = price;
	}

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mobileorder_cartview);

		super.onCreate(savedInstanceState);
		mobileorder_cartview_listview = (LinearLayout) findViewById(R.id.mobileorder_cartview_listview);

		// First build of rows and total. onResume rebuilds them again, so the list also reflects
		// changes made on screens opened from here.
		notifyDataSetChanged();

	}

	@Override
	protected void onStart() {
		super.onStart();
        GoogleAnalyticsManager.pageTrack("S2/Cart");
	}

	protected void onResume() {
		super.onResume();
		// The cart may have been changed by another screen, such as StoreDetail opened by
		// addMenuAction. Rebuild the list, or close this screen if the cart is now empty.
		if (AppDefaultCenter.defaultCenter().cart_arr.size() > 0)
			notifyDataSetChanged();
		else
			backAction(null);
	}

	public void notifyDataSetChanged() {
		// setUI only appends rows, so the old rows must go first or every refresh would duplicate
		// the list.
		mobileorder_cartview_listview.removeAllViews();

		setUI();
		calcTotalPrice();

		// ImgBtn_Recycle is shown only while the cart has items. INVISIBLE, unlike GONE, keeps its
		// space in the layout.
		if (AppDefaultCenter.defaultCenter().cart_arr.size() > 0) {
			findViewById(R.id.ImgBtn_Recycle).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ImgBtn_Recycle).setVisibility(View.INVISIBLE);
		}
	}

	public void setUI() {

		LayoutInflater mInflater = (LayoutInflater) AppDefaultCenter
				.defaultCenter().app
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Each item map must hold numeric strings under s_menu_price and s_menu_selected_cnt, and
		// lists of string maps under "size" and "option". A non-numeric value makes
		// Integer.parseInt throw NumberFormatException, and a missing list makes the for-each
		// throw NullPointerException.
		for (int i = 0; i < AppDefaultCenter.defaultCenter().cart_arr.size(); i++) {

			// The listeners capture this index into cart_arr. It stays correct because every
			// change rebuilds all rows with fresh indexes.
			final int pos = i;

			final HashMap<String, Object> dict = AppDefaultCenter
					.defaultCenter().cart_arr.get(pos);

			View convertView = mInflater.inflate(R.layout.listcell_cart_menu,
					null, false);

			TextView listcell_cart_menu_title = (TextView) convertView
					.findViewById(R.id.listcell_cart_menu_title);
			TextView listcell_cart_menu_size = (TextView) convertView
					.findViewById(R.id.listcell_cart_menu_size);
			TextView listcell_cart_menu_option = (TextView) convertView
					.findViewById(R.id.listcell_cart_menu_option);
			TextView listcell_cart_menu_price = (TextView) convertView
					.findViewById(R.id.listcell_cart_menu_price);

			ImageButton listcell_cart_menu_plus_btn = (ImageButton) convertView
					.findViewById(R.id.listcell_cart_menu_plus_btn);
			TextView listcell_cart_menu_count = (TextView) convertView
					.findViewById(R.id.listcell_cart_menu_count);
			ImageButton listcell_cart_menu_minus_btn = (ImageButton) convertView
					.findViewById(R.id.listcell_cart_menu_minus_btn);
			ImageButton listcell_cart_menu_remove = (ImageButton) convertView
					.findViewById(R.id.listcell_cart_menu_remove);

			// price first holds the base price for the title; the size loop below overwrites it
			// with the size price.
			int price = Integer.parseInt((String) dict.get("s_menu_price"));
			String title = dict.get("s_menu_name") + " ("
					+ CountUtils.getCountString(price) + "원)";
			String size = "사이즈 없음";
			String option = "옵션 없음";

			int menu_price = Integer.parseInt((String) dict.get("s_menu_price"));

			// size 체크
			for (HashMap<String, String> size_dict : (ArrayList<HashMap<String, String>>) dict
					.get("size")) {
				if ("1".equals(size_dict.get("isSelect"))) { // 선택
					size = "";
					price = Integer.parseInt(size_dict.get("size_price"));
					menu_price += price; // 메뉴 가격에 합산

					size += size_dict.get("size_nm") + "(+"
							+ CountUtils.getCountString(price) + " 원)";
				}
			}

			// option 체크
			int option_price = 0;
			// Each selected option appends "<option_name>/" and adds its price. Example: options
			// priced 500 and 1000 give "A/B/(+" followed by the formatted 1500 and "원)". With none
			// selected, the text becomes "옵션 없음(+0원)", because the suffix below is always added.
			for (HashMap<String, String> option_dict : (ArrayList<HashMap<String, String>>) dict
					.get("option")) {
				if ("1".equals(option_dict.get("isSelect"))) { // 선택
					if ("옵션 없음".equals(option))
						// 첫번째 체크된 옵션이면 옵션 없음 잡아 둔 것 삭제 해준다.
						option = "";

					option += option_dict.get("option_name") + "/";
					option_price += Integer
							.parseInt(option_dict.get("option_price"));
				}
			}

			option += "(+" + CountUtils.getCountString(option_price) + "원)";
			menu_price += option_price; // 메뉴 가격에 합산

			// 타이틀, 사이즈, 옵션 등도 설정한다.
			listcell_cart_menu_title.setText(title);
			listcell_cart_menu_size.setText(size);
			listcell_cart_menu_option.setText(option);

			// Line total is the unit price including size and options, times the count. Example:
			// (10000 + 1500) × 2 = 23000.
			int cnt = Integer.parseInt((String) dict.get("s_menu_selected_cnt"));

			// 총 토탈 가격(사이즈, 옵션 포함한 메뉴 가격 * 수량)
			int cureent_menu_price = menu_price * cnt;
			listcell_cart_menu_price.setText(
					CountUtils.getCountString(cureent_menu_price) + "원");

			listcell_cart_menu_count
					.setText((String) dict.get("s_menu_selected_cnt"));

			// 마이너스 버튼 선택시
			listcell_cart_menu_minus_btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							HashMap<String, Object> dict = AppDefaultCenter
									.defaultCenter().cart_arr.get(pos);

							int cnt = Integer.parseInt((String) dict
									.get("s_menu_selected_cnt"));

							--cnt;

							// A count that drops to zero removes the item. Otherwise the count is
							// stored back as a String, since every reader parses it from a String.
							if (cnt == 0)
								AppDefaultCenter.defaultCenter().cart_arr
										.remove(pos);
							else
								dict.put("s_menu_selected_cnt", "" + cnt);

							// Removing the last item leaves nothing to show, so the screen closes
							// instead of redrawing.
							if (AppDefaultCenter.defaultCenter().cart_arr
									.size() > 0)
								notifyDataSetChanged();
							else
								backAction(null);

						}
					});

			// 플러스 버튼 선택시
			listcell_cart_menu_plus_btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							HashMap<String, Object> dict = AppDefaultCenter
									.defaultCenter().cart_arr.get(pos);

							int cnt = Integer.parseInt((String) dict
									.get("s_menu_selected_cnt"));

							// There is no upper limit on the count.
							++cnt;

							dict.put("s_menu_selected_cnt", "" + cnt);

							notifyDataSetChanged();

						}
					});

			// 리스트에서 완전 삭제 선택시
			listcell_cart_menu_remove
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Drops the whole item whatever its count, then closes the screen if
							// the cart is now empty.
							AppDefaultCenter.defaultCenter().cart_arr
									.remove(pos);

							if (AppDefaultCenter.defaultCenter().cart_arr
									.size() > 0)
								notifyDataSetChanged();
							else
								backAction(null);

						}
					});

			mobileorder_cartview_listview.addView(convertView);

		}
	}

	/**
	 * Uses the same pricing as setUI without building text: (base + selected sizes + selected
	 * options) × count, summed over all items. Example: lines of 23000 and 8000 give totalPrice
	 * 31000. An empty cart shows 0.
	 */
	public void calcTotalPrice() {
		totalPrice = 0;

		for (HashMap<String, Object> dict : AppDefaultCenter.defaultCenter().cart_arr) {

			Integer.parseInt((String) dict.get("s_menu_price"));

			int menu_price = Integer.parseInt((String) dict.get("s_menu_price"));

			// size 체크
			for (HashMap<String, String> size_dict : (ArrayList<HashMap<String, String>>) dict
					.get("size")) {
				if ("1".equals(size_dict.get("isSelect"))) { // 선택
					int price = Integer.parseInt(size_dict.get("size_price"));
					menu_price += price; // 메뉴 가격에 합산
				}
			}

			// option 체크
			for (HashMap<String, String> option_dict : (ArrayList<HashMap<String, String>>) dict
					.get("option")) {
				if ("1".equals(option_dict.get("isSelect"))) { // 선택
					menu_price += Integer.parseInt(option_dict
							.get("option_price"));
				}
			}

			menu_price *= Integer.parseInt((String) dict
					.get("s_menu_selected_cnt"));

			totalPrice += menu_price;
		}

		((TextView) findViewById(R.id.mobileorder_cartview_total_price))
				.setText(CountUtils.getCountString(totalPrice) + "원");
	}

	public void showAlertWithMessage(String msg) {
		new AlertDialog.Builder(this).setTitle("배달통 알림").setMessage(msg)
				.setNeutralButton("확인", null).show();
	}

	/**
     * 메뉴 추가 선택시
     * 
     */
	public void addMenuAction(View v) {
		// Reopens the detail of the store whose items are in the cart, using the values saved in
		// cart_store_dict. isMobileOrder marks the visit as mobile ordering. Returning here
		// triggers onResume, which rebuilds the list.
		Intent i = new Intent(this, StoreDetail.class);
		i.putExtra("s_name",
				AppDefaultCenter.defaultCenter().cart_store_dict.get("s_name"));
		i.putExtra("s_code",
				AppDefaultCenter.defaultCenter().cart_store_dict.get("s_code"));
		i.putExtra(
				"s_best_image",
				AppDefaultCenter.defaultCenter().cart_store_dict
						.get("s_best_image"));
		i.putExtra(
				"c_category",
				AppDefaultCenter.defaultCenter().cart_store_dict
						.get("c_category"));
		i.putExtra("c_category_sub",
				AppDefaultCenter.defaultCenter().cart_store_dict
						.get("c_category_sub"));
		i.putExtra("isPremium", false);
		i.putExtra("isMobileOrder", true); // 모바일 주문으로 태우는 것 인지
											// 구분한다.
		startActivity(i);
		overridePendingTransition(R.anim.pushview, R.anim.pushedview);
	}

	/**
     * 결제 버튼 선택시
     * 
     */
	public void onPayAction(View v) {
		// Checked in order: an empty cart first, then the minimum amount against the last computed
		// totalPrice.
		if (AppDefaultCenter.defaultCenter().cart_arr.size() == 0)
			showAlertWithMessage("메뉴를 선택해주세요.");
		else if (totalPrice < sMinPrice) {
			showAlertWithMessage("최소 주문 금액은 "
					+ CountUtils.getCountString(sMinPrice) + "원 이상입니다.");

		} else {

            // The payment screen opens only when the application returns a non-empty web payment
            // URL; otherwise the tap does nothing. The static field receives a reference to the
            // shared cart list itself.
            String url = BdtApplication.getInstance().getWebPaymentUrl();

            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(this, MobileOrder_Payment_Web.class);
                MobileOrder_Payment_Web.selectedMenu_arr = AppDefaultCenter.defaultCenter().cart_arr;
                startActivity(intent);
            }
		}
	}

	/**
     * 장바구니 비우기 버튼 선택시
     * 
     */
	public void onClearAction(View v) {
		new AlertDialog.Builder(this)
				.setTitle("배달통 알림")
				.setMessage("장바구니를 비우시겠습니까?")

				.setPositiveButton("예",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {



								AppDefaultCenter.defaultCenter().cart_arr
										.clear(); // 모두 삭제한다.
								// With the list now empty, this removes all rows, shows a total of
								// 0 and hides ImgBtn_Recycle before the status is broadcast and
								// the screen closes.
								notifyDataSetChanged(); // 업데이트한다.
								AppDefaultCenter.defaultCenter()
										.notifyCartStatus();

								finish();
							}
						}).setNegativeButton("아니오", null).show();
	}

	protected void onPause() {
		// Runs on every pause, including finish paths, so the cart status is reported after any
		// edit made here.
		AppDefaultCenter.defaultCenter().notifyCartStatus();
		super.onPause();
	}

	public void backAction(View v) {
		this.finish();
	}

}
