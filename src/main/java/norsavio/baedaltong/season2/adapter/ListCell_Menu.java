/*
 * Renders one of four lists in a single ListView adapter, chosen by ListCell_MenuType: store
 * menus, the sizes of the selected menu, the options of the selected menu, or the bill of chosen
 * items. The caller sets ListCell_MenuType and selectedMenuIndex before refreshing, because
 * getCount and getView both read them on every pass. item_arr and selectedMenu_arr are the
 * caller's own lists, kept by reference, and the bill-row buttons edit selectedMenu_arr in place
 * and then refresh. Every row inflates one layout holding both a menu box and a bill box; binding
 * shows one box and hides the other.
 */
package norsavio.baedaltong.season2.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.StoreUtils;

public class ListCell_Menu extends 	BaseAdapter {

	private static final String TAG = "ListCell_Menu";
	/**
	 * Mode values compared against ListCell_MenuType; any other value makes getCount return 0.
	 */
	public static final int ListCell_MenuType_Menu = 0;
	public static final int ListCell_MenuType_Size = 1;
	public static final int ListCell_MenuType_Option = 2;
	public static final int ListCell_MenuType_Bill = 3;

	/**
	 * Menu entries, each a map with string values for s_menu_name and s_menu_price, plus "size"
	 * and "option" lists of string maps.
	 */
	ArrayList<HashMap<String, Object>> item_arr = null;
	/**
	 * Bill entries, using the same keys as item_arr plus s_menu_selected_cnt, with "1" in an
	 * isSelect field marking the chosen sizes and options.
	 */
	ArrayList<HashMap<String, Object>> selectedMenu_arr = null;
	Fragment context;

	/**
	 * Starts at 0, so a new adapter shows the menu list.
	 */
	public int ListCell_MenuType = 0;

	/**
	 * Index into item_arr used by the size and option modes; -1 makes getCount return 0, so no
	 * rows are requested.
	 */
	public int selectedMenuIndex = 0;

	/**
	 * Caches the row's child views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		RelativeLayout listcell_mobileorder_menubox;
		RelativeLayout listcell_mobileorder_billbox;
		TextView title;
		ImageView listcell_mobileorder_menu_radio;
		TextView listcell_mobileorder_billbox_title;
		TextView listcell_mobileorder_billbox_size;
		TextView listcell_mobileorder_billbox_price;
		TextView listcell_mobileorder_billbox_option;
		TextView listcell_mobileorder_count;
		ImageButton listcell_mobileorder_plus_btn;
		ImageButton listcell_mobileorder_minus_btn;
		ImageButton listcell_mobileorder_billbox_remove;
		View tagLayout;
		TextView tagTitle;
		TextView tagArrow;
	}

	/**
	 * Passed to every StoreUtils.getColor call, so one map is shared by all rows bound by this
	 * adapter.
	 */
	private HashMap<String, Integer> mColorMap = new HashMap<>();

	/**
	 * Created from AppDefaultCenter's app context when the adapter is built, not from the
	 * Fragment.
	 */
	LayoutInflater mInflater = (LayoutInflater) AppDefaultCenter.defaultCenter().app.getSystemService(	Context.LAYOUT_INFLATER_SERVICE);

	public ListCell_Menu(Fragment context, ArrayList<HashMap<String, Object>> item_arr, ArrayList<HashMap<String, Object>> selectedMenu_arr) {
		this.item_arr = item_arr;
		this.selectedMenu_arr = selectedMenu_arr;
		this.context = context;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (this.ListCell_MenuType == ListCell_MenuType_Menu) {
			count = item_arr.size();
		} else if (this.ListCell_MenuType == ListCell_MenuType_Size) {
			if (selectedMenuIndex != -1) {
				count = ((ArrayList<HashMap<String, String>>) item_arr.get(selectedMenuIndex).get("size")).size();
			}
		} else if (this.ListCell_MenuType == ListCell_MenuType_Option) {
			if (selectedMenuIndex != -1) {
				count = ((ArrayList<HashMap<String, String>>) item_arr.get(selectedMenuIndex).get("option")).size();
			}
		} else if (this.ListCell_MenuType == ListCell_MenuType_Bill) {
			count = selectedMenu_arr.size();
		}
		return count;
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final copy captured by the click listeners below, which run long after this call
		// returns.
		final int pos = position;

		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.listcell_mobileorder_menu, parent, false);

			viewHolder.listcell_mobileorder_menubox = (RelativeLayout) convertView.findViewById(R.id.listcell_mobileorder_menubox);
			viewHolder.listcell_mobileorder_billbox = (RelativeLayout) convertView.findViewById(R.id.listcell_mobileorder_billbox);

			viewHolder.title = (TextView) convertView.findViewById(R.id.listcell_mobileorder_menu_title);
			viewHolder.listcell_mobileorder_menu_radio = (ImageView) convertView.findViewById(R.id.listcell_mobileorder_menu_radio);
			// Hidden when the row is first inflated; only option mode makes it visible.
			viewHolder.listcell_mobileorder_menu_radio.setVisibility(View.GONE);

			viewHolder.listcell_mobileorder_billbox_title = (TextView) convertView.findViewById(R.id.listcell_mobileorder_billbox_title);
			viewHolder.listcell_mobileorder_billbox_size = (TextView) convertView.findViewById(R.id.listcell_mobileorder_billbox_size);
			viewHolder.listcell_mobileorder_billbox_option = (TextView) convertView.findViewById(R.id.listcell_mobileorder_billbox_option);
			viewHolder.listcell_mobileorder_billbox_price = (TextView) convertView.findViewById(R.id.listcell_mobileorder_billbox_price);

			viewHolder.listcell_mobileorder_count = (TextView) convertView.findViewById(R.id.listcell_mobileorder_count);
			viewHolder.listcell_mobileorder_plus_btn = (ImageButton) convertView.findViewById(R.id.listcell_mobileorder_plus_btn);
			viewHolder.listcell_mobileorder_minus_btn = (ImageButton) convertView.findViewById(R.id.listcell_mobileorder_minus_btn);

			viewHolder.listcell_mobileorder_billbox_remove = (ImageButton) convertView.findViewById(R.id.listcell_mobileorder_billbox_remove);

			viewHolder.tagLayout = convertView.findViewById(R.id.layout_tag_type);
			viewHolder.tagTitle = (TextView) convertView.findViewById(R.id.text_tag_title);
			viewHolder.tagArrow = (TextView) convertView.findViewById(R.id.text_tag_arrow);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Reset on every bind so a recycled row does not keep another menu's sticker; menu mode
		// shows it again only when a colour is found.
		viewHolder.tagLayout.setVisibility(View.GONE);

		if (this.ListCell_MenuType == ListCell_MenuType_Bill) {
			HashMap<String, Object> dict = selectedMenu_arr.get(pos);
			viewHolder.listcell_mobileorder_menubox.setVisibility(View.GONE);
			viewHolder.listcell_mobileorder_billbox.setVisibility(View.VISIBLE);

			// The title shows the base menu price; a non-numeric price string throws here,
			// uncaught.
			int orderPrice = Integer.parseInt((String) dict.get("s_menu_price"));
			String orderTitle = (String) dict.get("s_menu_name") + " (" + CountUtils.getCountString(orderPrice) + "원)";
			String orderSize = "사이즈 없음";
			String orderOption = "옵션 없음";

			// Starts from the base price; the selected size and option prices are added below.
			int totalPrice = Integer.parseInt((String) dict.get("s_menu_price"));

			// Each size with isSelect "1" replaces the size text and adds its price; with no match
			// the text stays "사이즈 없음".
			for (HashMap<String, String> size_dict : (ArrayList<HashMap<String, String>>) dict.get("size")) {
				if ("1".equals(size_dict.get("isSelect"))) {
					orderSize = "";
					orderPrice = Integer.parseInt(size_dict.get("size_price"));
					totalPrice += orderPrice;
					orderSize += size_dict.get("size_nm") + "(+" + CountUtils.getCountString(orderPrice) + " 원)";
				}
			}

			// Reused to add up the prices of all selected options.
			orderPrice = 0;
			for (HashMap<String, String> option_dict : (ArrayList<HashMap<String, String>>) dict.get("option")) {
				if ("1".equals(option_dict.get("isSelect"))) {
					// The first selected option clears the placeholder; names are then joined with
					// a trailing "/".
					if ("옵션 없음".equals(orderOption)) {
						orderOption = "";
					}
					orderOption += option_dict.get("option_name") + "/";
					orderPrice += Integer.parseInt(option_dict.get("option_price"));
				}
			}
			// The summed option price is appended even when no option is selected.
			orderOption += "(+" + CountUtils.getCountString(orderPrice) + "원)";

			totalPrice += orderPrice;

			viewHolder.listcell_mobileorder_billbox_title.setText(orderTitle);
			viewHolder.listcell_mobileorder_billbox_size.setText(orderSize);
			viewHolder.listcell_mobileorder_billbox_option.setText(orderOption);
			int selectedCount = Integer.parseInt((String) dict.get("s_menu_selected_cnt"));
			// Line total is unit price times count, e.g. base 8000 + size 1000 + options 500 + 500
			// = 10000, times count 2 gives 20000.
			viewHolder.listcell_mobileorder_billbox_price.setText(CountUtils.getCountString(totalPrice * selectedCount) + "원");

			viewHolder.listcell_mobileorder_count.setText((String) dict.get("s_menu_selected_cnt"));
			viewHolder.listcell_mobileorder_minus_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Looks the entry up again at click time, because the list may have changed
					// since this row was bound.
					HashMap<String, Object> dict = selectedMenu_arr.get(pos);
					int cnt = Integer.parseInt((String) dict.get("s_menu_selected_cnt"));
					cnt--;
					// Reaching zero removes the entry instead of storing "0".
					if (cnt == 0) {
						selectedMenu_arr.remove(pos);
					} else {
						dict.put("s_menu_selected_cnt", "" + cnt);
					}
					notifyDataSetChanged();
				}
			});
			viewHolder.listcell_mobileorder_plus_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, Object> dict = selectedMenu_arr.get(pos);
					int cnt = Integer.parseInt((String) dict.get("s_menu_selected_cnt"));
					// No upper bound; the count is kept as a string in the map.
					cnt++;
					dict.put("s_menu_selected_cnt", "" + cnt);
					notifyDataSetChanged();
				}
			});

			viewHolder.listcell_mobileorder_billbox_remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Removes the whole entry whatever its count.
					selectedMenu_arr.remove(pos);
					notifyDataSetChanged();
				}
			});
		} else {
			viewHolder.listcell_mobileorder_menubox.setVisibility(View.VISIBLE);
			viewHolder.listcell_mobileorder_billbox.setVisibility(View.GONE);

			if (this.ListCell_MenuType == ListCell_MenuType_Menu) {

				HashMap<String, Object> data = item_arr.get(pos);

				try {
					// Missing sticker keys, or backgrounds that are not the expected
					// GradientDrawable and LayerDrawable with a RotateDrawable first layer, throw
					// and are swallowed below, leaving the tag hidden; a colour of 0 also skips
					// the sticker.
					int color = StoreUtils.getColor(data.get("sticker_bgcolor").toString(), mColorMap);
					if (color != 0) {
						// 아이콘 백컬러 컬러
						GradientDrawable iconBgShape = (GradientDrawable) viewHolder.tagTitle.getBackground();
						iconBgShape.setColor(color);
						// 아이콘 삼각형 컬러
						GradientDrawable iconBgTriangle = (GradientDrawable) ((RotateDrawable) ((LayerDrawable) viewHolder.tagArrow.getBackground())
								.getDrawable(0)).getDrawable();
						iconBgTriangle.setColor(color);

						int textColor = StoreUtils.getColor(data.get("sticker_fontcolor").toString(), mColorMap);
						// The text colour is set only when it resolves to non-zero; otherwise the
						// current text colour stays.
						if (textColor != 0) {
							viewHolder.tagTitle.setTextColor(textColor);
						}

						viewHolder.tagTitle.setText(data.get("sticker_text").toString());
						viewHolder.tagLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				// Title is name plus formatted price, e.g. "name (price원)"; a non-numeric price
				// throws here, uncaught.
				int price = Integer.parseInt((String) data.get("s_menu_price"));
				String title = (String) data.get("s_menu_name") + " (" + CountUtils.getCountString(price) + "원)";
				viewHolder.title.setText(title);
			} else if (this.ListCell_MenuType == ListCell_MenuType_Size) {
				// Reads the size entry of the menu at selectedMenuIndex, the same list getCount
				// measured.
				HashMap<String, String> dict = (HashMap<String, String>) ((ArrayList<HashMap<String, String>>) item_arr.get(selectedMenuIndex).get("size"))
						.get(pos);
				try {
					int price = Integer.parseInt(dict.get("size_price"));
					viewHolder.title.setText(dict.get("size_nm") + "(+" + CountUtils.getCountString(price) + "원)");
				} catch (Exception e) {
					// Falls back to the raw size_price string when it is not a number.
					viewHolder.title.setText(dict.get("size_nm") + "(+" + dict.get("size_price") + "원)");
				}
			} else if (this.ListCell_MenuType == ListCell_MenuType_Option) {
				viewHolder.listcell_mobileorder_menu_radio.setVisibility(View.VISIBLE);

				HashMap<String, String> dict = (HashMap<String, String>) ((ArrayList<HashMap<String, String>>) item_arr.get(selectedMenuIndex).get("option"))
						.get(pos);
				String optionName = dict.get("option_name");

				// The "없음" option shows its name only, with the radio cleared; other options are
				// selected unless isSelect is exactly "0".
				if (!"없음".equals(optionName)) {
					if ("0".equals(dict.get("isSelect"))) {
						viewHolder.listcell_mobileorder_menu_radio.setSelected(false);
					} else {
						viewHolder.listcell_mobileorder_menu_radio.setSelected(true);
					}
					int price = Integer.parseInt(dict.get("option_price"));
					viewHolder.title.setText(dict.get("option_name") + "(+" + CountUtils.getCountString(price) + "원)");
				} else {
					viewHolder.listcell_mobileorder_menu_radio.setSelected(false);
					viewHolder.title.setText(optionName);
				}

			}
		}
		// The same row is returned whichever box is visible.
		return convertView;
	}

}
