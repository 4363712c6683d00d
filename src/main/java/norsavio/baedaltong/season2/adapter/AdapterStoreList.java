/*
 * Shows a store list as one scrolling list split into up to four sections (premium with cashback
 * flag, premium, listing, free), each led by a header row. Callers pass the four groups to
 * setData, which flattens them with header maps into arr_Item and uses setNumber to add each
 * header only once across repeated calls; clear resets both. getItemViewType reads each row's
 * best_yn to pick one of five row kinds, and getView reuses a recycled view only when its tag
 * holds the matching holder, then hands the holder to setRowPremium, setRowListing or setRowFree.
 * Those binders tag buttons with the row position so click handlers look the row up in arr_Item at
 * click time, then place a call, open StoreDetail through pushMobileOrderView, or show an alert.
 */
package norsavio.baedaltong.season2.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.StoreDetail;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.constant.ConstantGoogleAnalytics;
import norsavio.baedaltong.season2.image.ImageSyncView;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.StoreUtils;
import norsavio.baedaltong.season2.util.YnType;

public class AdapterStoreList extends BaseAdapter {
	private static final String TAG = "AdapterStoreList";

	/**
	 * The five row kinds. Their values run 0 to 4 with no gaps because getViewTypeCount returns 5,
	 * and list view recycling expects every type to be at least 0 and below that count.
	 */
	private static final int TYPE_PREMIUM_CASHBAG = 0;
	private static final int TYPE_PREMIUM = 1;
	private static final int TYPE_LISTING = 2;
	private static final int TYPE_FREE = 3;
	private static final int TYPE_TITLE = 4;

	/**
	 * Every row in display order, store rows and header rows mixed together, each held as a string
	 * map. Header rows have best_yn set to "title". Positions stored in view tags and passed to
	 * listeners index into this list.
	 */
	private ArrayList<HashMap<String, String>> arr_Item = new ArrayList<HashMap<String, String>>();

	/**
	 * Kept for resources, strings, dialogs and starting StoreDetail; the row binders and
	 * pushMobileOrderView all read it.
	 */
	private Activity activity = null;
	private LayoutInflater mInflater = null;

	/**
	 * When true, setRowListing and setRowFree show each row's delete button and send its clicks to
	 * clickListener with the row position in the tag.
	 */
	private boolean b_edit = false;
	/**
	 * Shared listener for clicks on a row's info area and on delete buttons; the clicked view's
	 * tag holds the row position as an Integer.
	 */
	private View.OnClickListener clickListener = null;

	/**
	 * How far setData has got through the sections: 0 none, 1 after the cashback premium header, 2
	 * after premium, 3 after the listing header, 4 after the free header. Later calls compare
	 * against it to avoid repeating headers.
	 */
	private int setNumber = 0;

	/**
	 * Takes the host activity and the shared click listener, and gets the layout inflater once
	 * from the activity so getView does not look it up for every row.
	 */
	public AdapterStoreList(Activity activity,
			View.OnClickListener clickListener) {
		super();
		this.activity = activity;
		this.clickListener = clickListener;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arr_Item.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		// Returns null for a position outside the list, including any position when the list is
		// empty, instead of throwing.
		if (arr_Item != null && !arr_Item.isEmpty() && position >= 0
				&& position < arr_Item.size()) {
			return arr_Item.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Stays -1 when best_yn matches none of the checks, for example a null or unknown value.
		int nType = -1;
		HashMap<String, String> item = arr_Item.get(position);

		// The literal "premium" is tested first, and only premium rows are then split by preocb_yn
		// into the cashback and plain premium kinds. The remaining checks cover a true flag for
		// listing rows, "N" for free rows and "title" for header rows.
		if ("premium".equals(item.get("best_yn"))) {
			if (YnType.getBoolean(item.get("preocb_yn"))) {
				nType = TYPE_PREMIUM_CASHBAG;
			} else {
				nType = TYPE_PREMIUM;
			}
		} else if (YnType.getBoolean(item.get("best_yn"))) {
			nType = TYPE_LISTING;
		} else if ("N".equals(item.get("best_yn"))) {
			nType = TYPE_FREE;
		} else if ("title".equals(item.get("best_yn"))) {
			nType = TYPE_TITLE;
		}

		return nType;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants so every value from getItemViewType fits the
		// recycler's type range.
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each case follows the same pattern: reuse convertView only if its tag is that case's
		// holder class, otherwise inflate the case's layout, look up its child views once, and
		// store the holder in the tag.
		int rowType = getItemViewType(position);
		switch (rowType) {
		case TYPE_PREMIUM_CASHBAG:
		case TYPE_PREMIUM: {
			ViewHolder_premium holder = null;
			if (convertView != null) {
				// The instanceof check keeps a recycled view that was built for another row kind
				// from being cast to the wrong holder; when it fails, a fresh view is inflated.
				if (convertView.getTag() instanceof ViewHolder_premium) {
					holder = (ViewHolder_premium) convertView.getTag();
				}
			}
			if (holder == null) {
				holder = new ViewHolder_premium();

				// Inflated with the parent but not attached, so the layout's own size settings
				// apply while the list view stays in charge of adding the row.
				convertView = mInflater.inflate(
						R.layout.listcell_store_premium, parent, false);
				holder.listcell_premium_name = (TextView) convertView
						.findViewById(R.id.listcell_premium_name);
				holder.listcell_premium_average = (TextView) convertView
						.findViewById(R.id.listcell_premium_average);
				holder.listcell_premium_average_count = (TextView) convertView
						.findViewById(R.id.listcell_premium_average_count);
				holder.listcell_premium_time = (TextView) convertView
						.findViewById(R.id.listcell_premium_time);
				holder.listcell_premium_point = (TextView) convertView
						.findViewById(R.id.listcell_premium_point);
				holder.listcell_premium_min_price = (TextView) convertView
						.findViewById(R.id.listcell_premium_min_price);

				holder.listcell_premium_call_box = (RelativeLayout) convertView
						.findViewById(R.id.listcell_premium_call_box);
				holder.listcell_premium_mobile_box = (RelativeLayout) convertView
						.findViewById(R.id.listcell_premium_mobile_box);

				holder.listcell_premium_call_btn = (TextView) convertView
						.findViewById(R.id.listcell_premium_call_btn);
				holder.listcell_premium_mobileorder_btn = (TextView) convertView
						.findViewById(R.id.listcell_premium_mobileorder_btn);

				holder.score_premium_rating = (RatingBar) convertView
						.findViewById(R.id.score_premium_rating);
				holder.tagTitle = (TextView) convertView
						.findViewById(R.id.text_tag_title);
				holder.listcell_premium_store_logo = (ImageSyncView) convertView
						.findViewById(R.id.listcell_premium_store_logo);
				holder.listcell_premium_blink_view = (RelativeLayout) convertView
						.findViewById(R.id.listcell_premium_blink_view);
				holder.listcell_premium_blink_view_tv = (TextView) convertView
						.findViewById(R.id.listcell_premium_blink_view_tv);
				holder.ImgV_premium_No_Delivery = (ImageView) convertView
						.findViewById(R.id.ImgV_premium_No_Delivery);

				holder.img_cashbag_icon = (ImageView) convertView
						.findViewById(R.id.img_cashbag_icon);
				holder.layout_premium_store_info_all = (LinearLayout) convertView
						.findViewById(R.id.layout_premium_store_info_all);

				holder.tagView = convertView.findViewById(R.id.layout_tag);

				holder.mobileEventView = (ImageSyncView) convertView.findViewById(R.id.img_mobile_event);
				
				// Keeping the holder on the view lets the next reuse of this view skip every
				// findViewById call above.
				convertView.setTag(holder);
			}

			// Both premium kinds share one layout and one binder; setRowPremium tells them apart
			// through preocb_yn.
			setRowPremium(holder, position);
		}
			break;

		case TYPE_LISTING: {
			ViewHolder_adon holder = null;
			if (convertView != null) {
				if (convertView.getTag() instanceof ViewHolder_adon) {
					holder = (ViewHolder_adon) convertView.getTag();
				}
			}

			if (holder == null) {
				holder = new ViewHolder_adon();

				convertView = mInflater.inflate(R.layout.listcell_store_adon,
						parent, false);
				holder.listcell_adon_name = (TextView) convertView
						.findViewById(R.id.listcell_adon_name);
				holder.listcell_adon_average = (TextView) convertView
						.findViewById(R.id.listcell_adon_average);
				holder.listcell_adon_average_count = (TextView) convertView
						.findViewById(R.id.listcell_adon_average_count);
				holder.listcell_adon_time = (TextView) convertView
						.findViewById(R.id.listcell_adon_time);
				holder.listcell_adon_point = (TextView) convertView
						.findViewById(R.id.listcell_adon_point);
				holder.listcell_adon_min_price = (TextView) convertView
						.findViewById(R.id.listcell_adon_min_price);
				holder.listcell_adon_call_box = (RelativeLayout) convertView
						.findViewById(R.id.listcell_adon_call_box);
				holder.listcell_adon_mobile_box = (RelativeLayout) convertView
						.findViewById(R.id.listcell_adon_mobile_box);
				holder.listcell_adon_call_btn = (TextView) convertView
						.findViewById(R.id.listcell_adon_call_btn);
				holder.listcell_adon_mobileorder_btn = (TextView) convertView
						.findViewById(R.id.listcell_adon_mobileorder_btn);
				holder.score_adon_rating = (RatingBar) convertView
						.findViewById(R.id.score_adon_rating);
				holder.tagTitle = (TextView) convertView
						.findViewById(R.id.text_tag_title);
				holder.listcell_adon_store_logo = (ImageSyncView) convertView
						.findViewById(R.id.listcell_adon_store_logo);
				
				holder.mobileEventView = (ImageSyncView) convertView.findViewById(R.id.img_mobile_event);
				
				holder.listcell_adon_del_btn = (ImageButton) convertView
						.findViewById(R.id.listcell_adon_del_btn);
				holder.ImgV_adon_No_Delivery = (ImageView) convertView
						.findViewById(R.id.ImgV_adon_No_Delivery);
				holder.Rel_adon_Total_Order = (RelativeLayout) convertView
						.findViewById(R.id.Rel_adon_Total_Order);
				holder.View_adon_Empty = convertView
						.findViewById(R.id.View_adon_Empty);
				holder.layout_adon_store_info_all = (LinearLayout) convertView
						.findViewById(R.id.layout_adon_store_info_all);

				holder.tagView = convertView.findViewById(R.id.layout_tag);

				convertView.setTag(holder);
			}

			setRowListing(holder, position);
		}
			break;

		case TYPE_FREE: {
			ViewHolder_adoff holder = null;
			if (convertView != null) {
				if (convertView.getTag() instanceof ViewHolder_adoff) {
					holder = (ViewHolder_adoff) convertView.getTag();
				}
			}

			if (holder == null) {
				holder = new ViewHolder_adoff();

				convertView = mInflater.inflate(R.layout.listcell_store_adoff,
						parent, false);
				holder.listcell_adoff_name = (TextView) convertView
						.findViewById(R.id.listcell_adoff_name);
				holder.listcell_adoff_average = (TextView) convertView
						.findViewById(R.id.listcell_adoff_average);
				holder.listcell_adoff_average_count = (TextView) convertView
						.findViewById(R.id.listcell_adoff_average_count);
				holder.listcell_adoff_min_price = (TextView) convertView
						.findViewById(R.id.listcell_adoff_min_price);
				holder.listcell_adoff_call_box = (RelativeLayout) convertView
						.findViewById(R.id.listcell_adoff_call_box);
				holder.listcell_adoff_mobile_box = (RelativeLayout) convertView
						.findViewById(R.id.listcell_adoff_mobile_box);
				holder.listcell_adoff_call_btn = (TextView) convertView
						.findViewById(R.id.listcell_adoff_call_btn);
				holder.listcell_adoff_mobileorder_btn = (TextView) convertView
						.findViewById(R.id.listcell_adoff_mobileorder_btn);
				holder.score_adoff_rating = (RatingBar) convertView
						.findViewById(R.id.score_adoff_rating);
				holder.listcell_adoff_del_btn = (ImageButton) convertView
						.findViewById(R.id.listcell_adoff_del_btn);
				holder.listcell_adoff_store_logo = (ImageSyncView) convertView
						.findViewById(R.id.listcell_adoff_store_logo);
				holder.listcell_adoff_time = (TextView) convertView
						.findViewById(R.id.listcell_adoff_time);
				holder.ImgV_adoff_No_Delivery = (ImageView) convertView
						.findViewById(R.id.ImgV_adoff_No_Delivery);
				holder.Rel_adoff_Total_Order = (RelativeLayout) convertView
						.findViewById(R.id.Rel_adoff_Total_Order);
				holder.View_adoff_Empty = convertView
						.findViewById(R.id.View_adoff_Empty);
				holder.layout_adoff_store_info_all = (RelativeLayout) convertView
						.findViewById(R.id.layout_adoff_store_info_all);

				convertView.setTag(holder);
			}

			setRowFree(holder, position);
		}
			break;

		case TYPE_TITLE: {
			ViewHolder_title holder = null;
			if (convertView != null) {
				if (convertView.getTag() instanceof ViewHolder_title) {
					holder = (ViewHolder_title) convertView.getTag();
				}
			}

			if (holder == null) {
				holder = new ViewHolder_title();

				convertView = mInflater.inflate(R.layout.listcell_store_title,
						parent, false);
				holder.ImgV_Title_Icon = (ImageView) convertView
						.findViewById(R.id.ImgV_Title_Icon);
				holder.TxtV_Title_Text = (TextView) convertView
						.findViewById(R.id.TxtV_Title_Text);
				holder.ad_imageView = (ImageView) convertView
						.findViewById(R.id.ad_imageView);
				convertView.setTag(holder);
			}

			// Header rows carry their icon as a drawable resource id stored as a string under
			// "type" by setData, so it is parsed back here. The free section header has no "type",
			// so its icon and ad image are hidden.
			HashMap<String, String> dict = arr_Item.get(position);
			String strResIcon = dict.get("type");
			if (!TextUtils.isEmpty(strResIcon)) {
				int nResIcon = Integer.valueOf(strResIcon);
				holder.ImgV_Title_Icon.setImageResource(nResIcon);
				holder.ImgV_Title_Icon.setVisibility(View.VISIBLE);
				holder.ad_imageView.setVisibility(View.VISIBLE);
			} else {
				holder.ImgV_Title_Icon.setVisibility(View.GONE);
				holder.ad_imageView.setVisibility(View.GONE);
			}

			String strTitle = dict.get("s_name");
			holder.TxtV_Title_Text.setText(strTitle);
		}
			break;
		}

		return convertView;
	}

	public void setData(ArrayList<HashMap<String, String>> premium_cash,
			ArrayList<HashMap<String, String>> premium,
			ArrayList<HashMap<String, String>> listing,
			ArrayList<HashMap<String, String>> free) {
		// 프리미엄 OK캐쉬백
		if (premium_cash != null && !premium_cash.isEmpty() && setNumber <= 0) {
			// Each section adds a header map of the same shape: best_yn "title" so getItemViewType
			// treats it as a header, the section name from string resources, and an icon id as
			// text. The cashback premium section is only added on the first effective call
			// (setNumber 0); on any later call the group is skipped entirely.
			HashMap<String, String> title_premium_cashbag = new HashMap<String, String>();
			title_premium_cashbag.put("best_yn", "title");
			title_premium_cashbag.put("s_name", activity
					.getString(R.string.text_store_list_category_title_premium_cashbag));
			title_premium_cashbag.put("type",
					String.valueOf(R.drawable.icon_premium));

			arr_Item.add(title_premium_cashbag);
			arr_Item.addAll(premium_cash);

			// The stage number only moves forward, so a later section's header shuts out earlier
			// sections on following calls.
			setNumber = 1;
		}

		// 프리미엄
		if (premium != null && !premium.isEmpty() && setNumber <= 1) {
			HashMap<String, String> title_premium = new HashMap<String, String>();
			title_premium.put("best_yn", "title");
			title_premium.put(
					"s_name",
					activity.getString(R.string.text_store_list_category_title_premium));
			title_premium.put("type",
					String.valueOf(R.drawable.icon_premiumlist));

			arr_Item.add(title_premium);
			arr_Item.addAll(premium);

			setNumber = 2;
		}

		// 광고
		if (listing != null && !listing.isEmpty()) {
			// The header is added only once, but the rows below are appended on every call. A
			// second call with more listing rows (setNumber already 3) extends the section with no
			// new header.
			if (setNumber <= 2) {
				HashMap<String, String> title_listing = new HashMap<String, String>();
				title_listing.put("best_yn", "title");
				title_listing
						.put("s_name",
								activity.getString(R.string.text_store_list_category_title_listing));
				title_listing.put("type",
						String.valueOf(R.drawable.icon_list));

				arr_Item.add(title_listing);

				setNumber = 3;
			}

			// Appended even when the header was skipped, so repeated calls grow the current
			// section in place.
			arr_Item.addAll(listing);
		}

		// 무료
		if (free != null && !free.isEmpty()) {
			// Same rule as the listing section: header once, while setNumber is 3 or less, then
			// rows on every call. This header has no "type", which is why the title row hides its
			// icon.
			if (setNumber <= 3) {
				HashMap<String, String> title_free = new HashMap<String, String>();
				title_free.put("best_yn", "title");
				title_free.put("s_name",
						activity.getString(R.string.text_store_list_category_title_free));

				arr_Item.add(title_free);

				setNumber = 4;
			}

			arr_Item.addAll(free);
		}

		// Called after every setData, even when all four groups are null or empty and nothing was
		// added.
		notifyDataSetChanged();
	}

	/**
	 * Resetting setNumber to 0 lets the next setData add all section headers again from the start.
	 */
	public void clear() {
		setNumber = 0;
		arr_Item.clear();

		notifyDataSetChanged();
	}

	/**
	 * Holder for header rows: section icon, section name and an image shown or hidden together
	 * with the icon.
	 */
	private static class ViewHolder_title {
		public ImageView ImgV_Title_Icon = null;
		public TextView TxtV_Title_Text = null;
		public ImageView ad_imageView = null;
	}

	/**
	 * Holder for free rows. It has no point field, sticker views or event image, and its info
	 * container is a RelativeLayout rather than the LinearLayout the other store holders use.
	 */
	private static class ViewHolder_adoff {
		public ImageView ImgV_adoff_No_Delivery = null;
		public TextView listcell_adoff_mobileorder_btn = null;
		public TextView listcell_adoff_call_btn = null;
		public RelativeLayout Rel_adoff_Total_Order = null;
		public View View_adoff_Empty = null;
		public RelativeLayout layout_adoff_store_info_all = null;

		TextView listcell_adoff_name;
		TextView listcell_adoff_average;
		TextView listcell_adoff_average_count;
		TextView listcell_adoff_min_price;
		RelativeLayout listcell_adoff_mobile_box;
		RelativeLayout listcell_adoff_call_box;
		ImageButton listcell_adoff_del_btn;
		ImageSyncView listcell_adoff_store_logo;

		TextView listcell_adoff_time;

		public RatingBar score_adoff_rating;
	}

	/**
	 * Holder for listing rows. Besides the shared store fields it has a delete button and a
	 * total-order block with an empty spacer that is swapped in when there is no order total.
	 */
	private static class ViewHolder_adon {
		public ImageView ImgV_adon_No_Delivery = null;
		public TextView listcell_adon_mobileorder_btn = null;
		public TextView listcell_adon_call_btn = null;
		public RelativeLayout Rel_adon_Total_Order = null;
		public View View_adon_Empty = null;
		public LinearLayout layout_adon_store_info_all = null;

		TextView listcell_adon_name;
		TextView listcell_adon_average;
		TextView listcell_adon_average_count;
		TextView listcell_adon_time;
		TextView listcell_adon_point;
		TextView listcell_adon_min_price;
		RelativeLayout listcell_adon_mobile_box;
		RelativeLayout listcell_adon_call_box;

		ImageButton listcell_adon_del_btn;
		ImageSyncView listcell_adon_store_logo;

		public RatingBar score_adon_rating;

		TextView tagTitle; // 스티커 타이틀
		View tagView; // 스티커 뷰
		
		ImageSyncView mobileEventView; // 모바일 이벤트 이미지 
	}

	/**
	 * Holder for both premium kinds. It adds the blinking cashback message view and the cashback
	 * icon, and has no delete button or total-order swap.
	 */
	private static class ViewHolder_premium {
		public ImageView ImgV_premium_No_Delivery = null;
		public TextView listcell_premium_mobileorder_btn = null;
		public TextView listcell_premium_call_btn = null;
		public ImageView img_cashbag_icon = null;
		public LinearLayout layout_premium_store_info_all = null;

		TextView listcell_premium_name;
		TextView listcell_premium_average;
		TextView listcell_premium_average_count;
		TextView listcell_premium_time;
		TextView listcell_premium_point;
		TextView listcell_premium_min_price;

		RelativeLayout listcell_premium_blink_view;
		TextView listcell_premium_blink_view_tv;

		RelativeLayout listcell_premium_call_box;
		RelativeLayout listcell_premium_mobile_box;

		ImageSyncView listcell_premium_store_logo;

		public RatingBar score_premium_rating;

		TextView tagTitle; // 스티커 타이틀
		View tagView; // 스티커 뷰
		
		ImageSyncView mobileEventView; // 모바일 이벤트 이미지
	}

	/**
	 * Binds one premium row. Because views are recycled, every visibility, color, selected state,
	 * tag and listener that can differ between rows is set on every call, so nothing is left over
	 * from the row that used this view before.
	 */
	private void setRowPremium(ViewHolder_premium holder_premium, int position) {
		HashMap<String, String> dict = arr_Item.get(position);

		// The position goes in the tag because clickListener is shared by all rows and reads the
		// tag to know which row was tapped.
		holder_premium.layout_premium_store_info_all.setTag(position);
		holder_premium.layout_premium_store_info_all
				.setOnClickListener(clickListener);

		// Only an exact "N" hides the message; a null or any other value shows it. INVISIBLE keeps
		// the space so row height does not change.
		if ("N".equals(dict.get("preocb_yn"))) {
			holder_premium.listcell_premium_blink_view
					.setVisibility(View.INVISIBLE);
		} else {
			holder_premium.listcell_premium_blink_view
					.setVisibility(View.VISIBLE);

			String ocbText = dict.get("preocb_msg");
			holder_premium.listcell_premium_blink_view_tv.setText(ocbText);
			// A null message, or one containing 아닙니다, is drawn gray; anything else uses the normal
			// list text color.
			if (ocbText != null && !ocbText.contains("아닙니다")) {
				holder_premium.listcell_premium_blink_view_tv
						.setTextColor(activity.getResources().getColor(
								R.color.txt_shop_list));
			} else {
				holder_premium.listcell_premium_blink_view_tv
						.setTextColor(activity.getResources().getColor(
								R.color.boxline_gray));

			}
		}

		holder_premium.listcell_premium_mobileorder_btn.setTag(position);
		holder_premium.listcell_premium_mobileorder_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is read from the tag when the click happens, not captured
						// when bound, because a recycled button is given a new tag each time it is
						// bound to another row.
						int position = (Integer) v.getTag();
						if (YnType.getBoolean(arr_Item.get(position).get(
								"telNowOpenYn"))) {
							pushMobileOrderView(position);
						} else {
							showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.");
						}
					}
				});

		holder_premium.listcell_premium_call_btn.setTag(position);
		holder_premium.listcell_premium_call_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						HashMap<String, String> dict = arr_Item.get(position);
						if (YnType.getBoolean(dict.get("telNowOpenYn"))) {
							// The analytics event is recorded before StoreUtils.call, and only
							// when the store is open by phone; a closed store only gets the alert.
							String sCode = dict.get("s_code");
							// Google Analytics call event
							GoogleAnalyticsManager.eventTrack(
									"Call_RestaurantList", sCode,
									ConstantGoogleAnalytics.getLocationCode());

							StoreUtils.call(activity, sCode, dict, "y");
						} else {
							showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.");
						}
					}
				});

		holder_premium.listcell_premium_store_logo.setImageCategory(dict
				.get("c_category"));
		// Set on every bind, before the load, so a recycled view never keeps a value from another
		// row.
		holder_premium.listcell_premium_store_logo.IMAGE_TYPE = 1;
		holder_premium.listcell_premium_store_logo.loadImageFromURL(
				dict.get("s_best_image"), position);

		holder_premium.listcell_premium_name.setText(dict.get("s_name"));
		holder_premium.listcell_premium_average.setText(dict.get("average"));

		String strAvgCnt = dict.get("average_num");
		holder_premium.listcell_premium_average_count
				.setText(CountUtils.getCountStringWithSize(strAvgCnt, 3));

		String strOrderSum = dict.get("s_order_sum");

		// Both an empty value and the literal text "null" become "0", so the order-sum line is
		// always filled for premium rows.
		if (TextUtils.isEmpty(strOrderSum) || "null".equals(strOrderSum)) {
			strOrderSum = "0";
		}

		holder_premium.listcell_premium_time.setText(activity.getString(
						R.string.text_store_list_order_sum,
				CountUtils.getCountString(strOrderSum)));

		// 최소 주문 금액
		String money = dict.get("s_least_order_money_v2");
		// The newer money field is preferred when present. With exactly one "(" the text splits
		// into two parts: the first is drawn red and the bracket is added back, so "12,000 (x)"
		// shows "12,000 " in red followed by "(x)". With no "(" or more than one, the raw text is
		// shown.
		if (money != null) {
			String temp_money[] = money.split("\\(");
			if (temp_money != null && temp_money.length == 2) {
				Spanned s = Html.fromHtml("<font color=\"#ff0000\">"
						+ temp_money[0] + "</font>" + "(" + temp_money[1]);

				holder_premium.listcell_premium_min_price.setText(s);
			} else {
				holder_premium.listcell_premium_min_price.setText(money);
			}
		} else {
			int min_price;
			// Fallback to the older field: commas are removed before parsing, so "12,000" becomes
			// 12000, and an empty string counts as 0. A null field or text that still is not a
			// number throws here, since there is no catch.
			min_price = Integer
					.parseInt(dict.get("s_least_order_money").length() == 0 ? "0"
							: dict.get("s_least_order_money").replace(",", ""));

			holder_premium.listcell_premium_min_price.setText(CountUtils
					.getCountString(min_price) + "원 이상 배달 가능");
		}

		// 적립
		boolean hasPoint = false;
		// Only the first key with a non-empty value decides. If "point" is empty and "okcashbag"
		// is "abc", the parse fails, p stays 0, the loop breaks, and hasPoint is false even when a
		// later key holds a positive number.
		String[] pointKeys = { "point", "okcashbag", "settelPoinRate",
				"settleOkCashbagRate" };
		for (String key : pointKeys) {
			String point = dict.get(key);
			if (TextUtils.isEmpty(point)) {
				continue;
			}
			
			int p = 0;
			try {
				p = Integer.parseInt(point);
			} catch (Exception e) {
				
			}
			if (p > 0) {
				hasPoint = true;
			}
			break;
		}

		if (hasPoint) {
			holder_premium.listcell_premium_point.setTextColor(activity
					.getResources().getColor(R.color.txt_shop_list));
		} else {
			holder_premium.listcell_premium_point.setTextColor(activity
					.getResources().getColor(R.color.boxline_gray));
		}

		// 별점
		float f = Float.parseFloat(dict.get("average"));
		// The raw average string is parsed as the star value, so average must hold a number; a
		// null or non-numeric value throws from parseFloat.
		holder_premium.score_premium_rating.setRating(f);

		String title = dict.get("sticker_text");
		// Starts at the default sticker color but is replaced by the parsed sticker_bgcolor
		// whenever a sticker is shown.
		int bgColor = activity.getResources().getColor(R.color.bg_sticker_list);

		if (TextUtils.isEmpty(title)) {
			holder_premium.tagTitle.setText("");
			holder_premium.tagView.setVisibility(View.GONE);
		} else {
			holder_premium.tagView.setVisibility(View.VISIBLE);
			// Parsing both colors and casting the tag background to GradientDrawable happen inside
			// one try, so a bad color or a different drawable type is logged while the sticker
			// text is still set below.
			try {
				String tagColorText = dict.get("sticker_bgcolor");
				bgColor = StoreUtils.getColor(tagColorText, null);

				String textColorText = dict.get("sticker_fontcolor");
				int textColor = StoreUtils.getColor(textColorText, null);

				GradientDrawable d1 = (GradientDrawable) holder_premium.tagView
						.getBackground();
				d1.setColor(bgColor);
				holder_premium.tagTitle.setTextColor(textColor);
			} catch (Exception e) {
				BLog.printStackTrace(TAG, e);
			}

			holder_premium.tagTitle.setText(title);
		}

		// Cleared first so a recycled view never shows the previous row's event image while the
		// new one loads, or when this row has no event URL.
		holder_premium.mobileEventView.setVisibility(View.GONE);
		holder_premium.mobileEventView.setImageBitmap(null);
		
		String eventUrl = dict.get("mobile_img_event_ver_6");
		
		if (!TextUtils.isEmpty(eventUrl)) {
			holder_premium.mobileEventView.setVisibility(View.VISIBLE);
			holder_premium.mobileEventView.setImageCategory(dict.get("c_category"));
			holder_premium.mobileEventView.IMAGE_TYPE = 102;
			holder_premium.mobileEventView.loadImageFromURL(eventUrl, position);
			
		}
		
		// Reset before the branch, since only the online-order case sets it back to true.
		holder_premium.listcell_premium_mobileorder_btn.setSelected(false);
		// The box shows when the store is open now, or when it accepts online orders; in that
		// second case the button is drawn in its selected state. Otherwise the box and the event
		// image are both hidden.
		if (YnType.getBoolean(dict.get("nowOpenYn"))) {
			holder_premium.listcell_premium_mobile_box.setVisibility(View.VISIBLE);
		} else {
			if (YnType.getBoolean(dict.get("s_online_order_yn"))) {
				holder_premium.listcell_premium_mobileorder_btn.setSelected(true);
				holder_premium.listcell_premium_mobile_box.setVisibility(View.VISIBLE);
			} else {
				holder_premium.mobileEventView.setVisibility(View.GONE);
				holder_premium.listcell_premium_mobile_box.setVisibility(View.GONE);
			}
		}

		// 배달 가능여부
		holder_premium.listcell_premium_call_btn.setSelected(false);
		// Runs after the point and blink-text colors were chosen above and sets them again, so for
		// premium rows these phone-open colors are the ones left on screen.
		if (YnType.getBoolean(dict.get("telNowOpenYn"))) {
			holder_premium.ImgV_premium_No_Delivery.setVisibility(View.GONE);
			holder_premium.listcell_premium_time.setTextColor(activity
					.getResources().getColor(R.color.bdt_list_text));
			holder_premium.listcell_premium_point.setTextColor(activity
					.getResources().getColor(R.color.txt_shop_list));
			holder_premium.listcell_premium_min_price.setTextColor(activity
					.getResources().getColor(R.color.bdt_list_text));
			holder_premium.listcell_premium_blink_view_tv
					.setTextColor(activity.getResources().getColor(
							R.color.txt_shop_list));
			holder_premium.img_cashbag_icon
					.setImageResource(R.drawable.list_cell_icon_okcashbag);
		} else {
			// The call button goes into its selected state and the no-delivery badge shows; the
			// rest of the row text turns gray and the gray cashback icon is used.
			holder_premium.listcell_premium_call_btn.setSelected(true);
			holder_premium.ImgV_premium_No_Delivery.setVisibility(View.VISIBLE);
			holder_premium.listcell_premium_time.setTextColor(activity
					.getResources().getColor(R.color.boxline_gray));
			holder_premium.listcell_premium_point.setTextColor(activity
					.getResources().getColor(R.color.boxline_gray));
			holder_premium.listcell_premium_min_price.setTextColor(activity
					.getResources().getColor(R.color.boxline_gray));
			holder_premium.listcell_premium_blink_view_tv
					.setTextColor(activity.getResources().getColor(
							R.color.boxline_gray));
			holder_premium.img_cashbag_icon
					.setImageResource(R.drawable.list_cell_icon_okcashbag_gray);
		}
	}

	/**
	 * Binds a listing row. It follows setRowPremium with these differences: no cashback message, a
	 * "null" order sum hides the total-order block, sticker colors fall back to black on white,
	 * and a delete button appears in edit mode.
	 */
	private void setRowListing(ViewHolder_adon holder_adon, int pos) {
		HashMap<String, String> dict = arr_Item.get(pos);

		holder_adon.layout_adon_store_info_all.setTag(pos);
		holder_adon.layout_adon_store_info_all.setOnClickListener(clickListener);

		holder_adon.listcell_adon_mobileorder_btn.setTag(pos);
		holder_adon.listcell_adon_mobileorder_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int pos = (Integer) arg0.getTag();
						if (YnType.getBoolean(arr_Item.get(pos).get(
								"telNowOpenYn"))) {
							pushMobileOrderView(pos);
						} else {
							showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.");
						}
					}
				});

		holder_adon.listcell_adon_call_btn.setTag(pos);
		holder_adon.listcell_adon_call_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = (Integer) v.getTag();
						HashMap<String, String> dict = arr_Item.get(pos);
						if (YnType.getBoolean(dict.get("telNowOpenYn"))) {
							String sCode = dict.get("s_code");
							// Google Analytics call event
							GoogleAnalyticsManager.eventTrack(
									"Call_RestaurantList", sCode,
									ConstantGoogleAnalytics.getLocationCode());

							StoreUtils.call(activity, sCode, dict, "y");
						} else {
							showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.");
						}
					}
				});

		holder_adon.listcell_adon_store_logo.setImageCategory(dict
				.get("c_category"));
		holder_adon.listcell_adon_store_logo.IMAGE_TYPE = 1;
		holder_adon.listcell_adon_store_logo.loadImageFromURL(
				dict.get("s_best_image"), pos);

		// Reset before deciding, for the same recycling reason as in the premium binder.
		holder_adon.mobileEventView.setVisibility(View.GONE);
		holder_adon.mobileEventView.setImageBitmap(null);
		
		String eventUrl = dict.get("mobile_img_event_ver_6");
		
		if (!TextUtils.isEmpty(eventUrl)) {
			holder_adon.mobileEventView.setVisibility(View.VISIBLE);
			holder_adon.mobileEventView.setImageCategory(dict.get("c_category"));
			holder_adon.mobileEventView.IMAGE_TYPE = 102;
			holder_adon.mobileEventView.loadImageFromURL(eventUrl, pos);
			
		}
		
		holder_adon.listcell_adon_name.setText(dict.get("s_name"));
		holder_adon.listcell_adon_average.setText(dict.get("average"));

		String strAvgCnt = dict.get("average_num");
		holder_adon.listcell_adon_average_count
				.setText(CountUtils.getCountStringWithSize(strAvgCnt, 3));

		String strOrderSum = dict.get("s_order_sum");

		// Only the literal text "null" hides the order total and shows the spacer; an empty value
		// still shows the block, with "0".
		if ("null".equals(strOrderSum)) {
			holder_adon.Rel_adon_Total_Order.setVisibility(View.GONE);
			holder_adon.View_adon_Empty.setVisibility(View.VISIBLE);
		} else {
			holder_adon.Rel_adon_Total_Order.setVisibility(View.VISIBLE);
			holder_adon.View_adon_Empty.setVisibility(View.GONE);

			if (TextUtils.isEmpty(strOrderSum)) {
				strOrderSum = "0";
			}

			holder_adon.listcell_adon_time.setText(activity.getString(
							R.string.text_store_list_order_sum,
					CountUtils.getCountString(strOrderSum)));
		}

		// 최소 주문 금액
		String money = dict.get("s_least_order_money_v2");
		if (money != null) {
			// Same one-bracket split as the premium row: exactly two parts get the red first part,
			// anything else shows the raw text.
			String temp_money[] = money.split("\\(");
			if (temp_money != null && temp_money.length == 2) {
				Spanned s = Html.fromHtml("<font color=\"#ff0000\">"
						+ temp_money[0] + "</font>" + "(" + temp_money[1]);

				holder_adon.listcell_adon_min_price.setText(s);
			} else {
				holder_adon.listcell_adon_min_price.setText(dict
						.get("s_least_order_money_v2"));
			}
		} else {
			int min_price;
			// Same comma-stripping parse as the premium row, with no catch around it.
			min_price = Integer
					.parseInt(dict.get("s_least_order_money").length() == 0 ? "0"
							: dict.get("s_least_order_money").replace(",", ""));

			holder_adon.listcell_adon_min_price.setText(CountUtils
					.getCountString(min_price) + "원 이상 배달 가능");
		}

		// 적립률
		boolean hasPoint = false;
		// As in the premium row, the first non-empty key ends the loop whether or not it parses to
		// a positive number.
		String[] pointKeys = { "point", "okcashbag", "settelPoinRate",
				"settleOkCashbagRate" };
		for (String key : pointKeys) {
			String point = dict.get(key);
			if (TextUtils.isEmpty(point)) {
				continue;
			}
			
			int p = 0;
			try {
				p = Integer.parseInt(point);
			} catch (Exception e) {
				
			}
			if (p > 0) {
				hasPoint = true;
			}
			break;
		}

		if (hasPoint) {
			holder_adon.listcell_adon_point.setTextColor(activity
					.getResources().getColor(R.color.txt_shop_list));
		} else {
			holder_adon.listcell_adon_point.setTextColor(activity
					.getResources().getColor(R.color.boxline_gray));
		}

		float f = Float.parseFloat(dict.get("average"));
		holder_adon.score_adon_rating.setRating(f);

		// 스티커
		String title = dict.get("sticker_text");
		if (TextUtils.isEmpty(title)) {
			holder_adon.tagView.setVisibility(View.GONE);
		} else {
			try {
				String bgColorText = dict.get("sticker_bgcolor");
				int bgColor = StoreUtils.getColor(bgColorText, null);
				// A result of 0 from StoreUtils.getColor is replaced by black for the background
				// and, below, white for the text.
				if (bgColor == 0) {
					bgColor = Color.BLACK;
				}
				GradientDrawable d1 = (GradientDrawable) holder_adon.tagView
						.getBackground();
				d1.setColor(bgColor);

				String textColorText = dict.get("sticker_fontcolor");
				int textColor = StoreUtils.getColor(textColorText, null);
				if (textColor == 0) {
					textColor = Color.WHITE;
				}
				holder_adon.tagTitle.setTextColor(textColor);
			} catch (Exception e) {
				BLog.printStackTrace(TAG, e);
			}

			// Shown after the color attempt, so the sticker still appears with its text even if
			// the colors failed and were only logged.
			holder_adon.tagView.setVisibility(View.VISIBLE);
			holder_adon.tagTitle.setText(title);
		}

		holder_adon.listcell_adon_mobileorder_btn.setSelected(false);
		// Same open or online-order rule as the premium row, including hiding the event image when
		// neither flag is set.
		if (YnType.getBoolean(dict.get("nowOpenYn"))) {
			holder_adon.listcell_adon_mobile_box.setVisibility(View.VISIBLE);
		} else {
			if (YnType.getBoolean(dict.get("s_online_order_yn"))) {
				holder_adon.listcell_adon_mobileorder_btn.setSelected(true);
				holder_adon.listcell_adon_mobile_box.setVisibility(View.VISIBLE);
			} else {
				holder_adon.mobileEventView.setVisibility(View.GONE);
				holder_adon.listcell_adon_mobile_box.setVisibility(View.GONE);
			}
		}

		holder_adon.listcell_adon_call_btn.setSelected(false);
		// Phone availability again decides the call button state, the no-delivery badge and the
		// text colors; these point colors are set after the earlier hasPoint choice.
		if (YnType.getBoolean(dict.get("telNowOpenYn"))) {
			holder_adon.ImgV_adon_No_Delivery.setVisibility(View.GONE);
			holder_adon.listcell_adon_time.setTextColor(activity.getResources()
					.getColor(R.color.bdt_list_text));
			holder_adon.listcell_adon_point.setTextColor(activity
					.getResources().getColor(R.color.txt_shop_list));
			holder_adon.listcell_adon_min_price.setTextColor(activity
					.getResources().getColor(R.color.bdt_list_text));
		} else {
			holder_adon.listcell_adon_call_btn.setSelected(true);
			holder_adon.ImgV_adon_No_Delivery.setVisibility(View.VISIBLE);
			holder_adon.listcell_adon_time.setTextColor(activity.getResources()
					.getColor(R.color.boxline_gray));
			holder_adon.listcell_adon_point.setTextColor(activity
					.getResources().getColor(R.color.boxline_gray));
			holder_adon.listcell_adon_min_price.setTextColor(activity
					.getResources().getColor(R.color.boxline_gray));
		}

		// In edit mode the delete button carries the row position and uses the shared listener;
		// otherwise it is hidden so a recycled view does not keep it.
		if (b_edit) {
			holder_adon.listcell_adon_del_btn.setTag(pos);
			holder_adon.listcell_adon_del_btn.setVisibility(View.VISIBLE);
			holder_adon.listcell_adon_del_btn
					.setOnClickListener(clickListener);
		} else {
			holder_adon.listcell_adon_del_btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds a free row. Unlike the other store rows it has no point, sticker or event image, shows
	 * the logo only when the mobile-order box is shown, and loads the logo only when it is
	 * visible.
	 */
	private void setRowFree(ViewHolder_adoff holder_adoff, int position) {
		HashMap<String, String> dict = arr_Item.get(position);

		holder_adoff.layout_adoff_store_info_all.setTag(position);
		holder_adoff.layout_adoff_store_info_all
				.setOnClickListener(clickListener);

		holder_adoff.listcell_adoff_mobileorder_btn.setTag(position);
		holder_adoff.listcell_adoff_mobileorder_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int pos = (Integer) arg0.getTag();
						if (YnType.getBoolean(arr_Item.get(pos).get(
								"telNowOpenYn"))) {
							pushMobileOrderView(pos);
						} else {
							showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.");
						}
					}
				});

		holder_adoff.listcell_adoff_call_btn.setTag(position);
		holder_adoff.listcell_adoff_call_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = (Integer) v.getTag();
						HashMap<String, String> dict = arr_Item.get(pos);
						if (YnType.getBoolean(dict.get("telNowOpenYn"))) {
							String sCode = dict.get("s_code");
							// Google Analytics call event
							GoogleAnalyticsManager.eventTrack(
									"Call_RestaurantList", sCode,
									ConstantGoogleAnalytics.getLocationCode());

							StoreUtils.call(activity, sCode, dict, "y");
						} else {
							showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.");
						}
					}
				});

		holder_adoff.listcell_adoff_name.setText(dict.get("s_name"));
		holder_adoff.listcell_adoff_average.setText(dict.get("average"));

		String strAvgCnt = dict.get("average_num");
		holder_adoff.listcell_adoff_average_count
				.setText(CountUtils.getCountStringWithSize(strAvgCnt, 3));

		String strOrderSum = dict.get("s_order_sum");

		// Same "null" literal rule as listing rows: the total block is hidden and the spacer
		// shown; an empty value shows "0".
		if ("null".equals(strOrderSum)) {
			holder_adoff.Rel_adoff_Total_Order.setVisibility(View.GONE);
			holder_adoff.View_adoff_Empty.setVisibility(View.VISIBLE);
		} else {
			holder_adoff.Rel_adoff_Total_Order.setVisibility(View.VISIBLE);
			holder_adoff.View_adoff_Empty.setVisibility(View.GONE);

			if (TextUtils.isEmpty(strOrderSum)) {
				strOrderSum = "0";
			}

			strOrderSum = activity.getString(
					R.string.text_store_list_order_sum,
					CountUtils.getCountString(strOrderSum));
			holder_adoff.listcell_adoff_time.setText(strOrderSum);
		}

		// Parsed before the min-price text, so a non-numeric average throws before the rest of the
		// row is bound.
		float f = Float.parseFloat(dict.get("average"));
		holder_adoff.score_adoff_rating.setRating(f);

		// 최소 주문 금액
		String money = dict.get("s_least_order_money_v2");
		if (money != null) {
			String temp_money[] = money.split("\\(");
			// Same one-bracket split as the other store rows.
			if (temp_money != null && temp_money.length == 2) {
				Spanned s = Html.fromHtml("<font color=\"#ff0000\">"
						+ temp_money[0] + "</font>" + "(" + temp_money[1]);

				holder_adoff.listcell_adoff_min_price.setText(s);
			} else {
				holder_adoff.listcell_adoff_min_price.setText(dict
						.get("s_least_order_money_v2"));
			}
		} else {
			// Keeps 10000 only when the parse throws, such as text that is still not a number
			// after commas are removed, or a null field. An empty string still gives 0.
			int min_price = 10000;
			
			try {
				min_price = Integer
						.parseInt(dict.get("s_least_order_money").length() == 0 ? "0"
								: dict.get("s_least_order_money").replace(",",
										""));
			} catch (Exception e) {
				
			}

			holder_adoff.listcell_adoff_min_price.setText(CountUtils
					.getCountString(min_price) + "원 이상 배달 가능");
		}

		holder_adoff.listcell_adoff_mobileorder_btn.setSelected(false);
		// The logo's visibility follows the mobile-order box: visible when open now or when online
		// orders are accepted, gone otherwise.
		if (YnType.getBoolean(dict.get("nowOpenYn"))) {
			holder_adoff.listcell_adoff_mobile_box.setVisibility(View.VISIBLE);
			holder_adoff.listcell_adoff_store_logo.setVisibility(View.VISIBLE);
		} else {
			if (YnType.getBoolean(dict.get("s_online_order_yn"))) {
				holder_adoff.listcell_adoff_mobileorder_btn.setSelected(true);
				holder_adoff.listcell_adoff_mobile_box.setVisibility(View.VISIBLE);
				holder_adoff.listcell_adoff_store_logo.setVisibility(View.VISIBLE);
			} else {
				holder_adoff.listcell_adoff_mobile_box.setVisibility(View.GONE);
				holder_adoff.listcell_adoff_store_logo.setVisibility(View.GONE);
			}
		}

		holder_adoff.listcell_adoff_store_logo.setImageCategory(dict
				.get("c_category"));
		holder_adoff.listcell_adoff_store_logo.IMAGE_TYPE = 1;
		// The logo image is loaded only when the logo is visible, so rows without mobile ordering
		// start no image load.
		if (holder_adoff.listcell_adoff_store_logo.getVisibility() == View.VISIBLE) {
			holder_adoff.listcell_adoff_store_logo.loadImageFromURL(
					dict.get("s_best_image"), position);
		}

		holder_adoff.listcell_adoff_call_btn.setSelected(false);
		if (YnType.getBoolean(dict.get("telNowOpenYn"))) {
			holder_adoff.ImgV_adoff_No_Delivery.setVisibility(View.GONE);
			holder_adoff.listcell_adoff_time.setTextColor(activity
					.getResources().getColor(R.color.bdt_list_text));
			holder_adoff.listcell_adoff_min_price.setTextColor(activity
					.getResources().getColor(R.color.bdt_list_text));
		} else {
			holder_adoff.listcell_adoff_call_btn.setSelected(true);
			// When the store is closed by phone, the no-delivery badge shows only if the logo
			// shows; a row with a hidden logo hides the badge as well.
			if (holder_adoff.listcell_adoff_store_logo.getVisibility() == View.VISIBLE) {
				holder_adoff.ImgV_adoff_No_Delivery
						.setVisibility(View.VISIBLE);
			} else {
				holder_adoff.ImgV_adoff_No_Delivery.setVisibility(View.GONE);
			}

			holder_adoff.listcell_adoff_time.setTextColor(activity
					.getResources().getColor(R.color.boxline_gray));
			holder_adoff.listcell_adoff_min_price.setTextColor(activity
					.getResources().getColor(R.color.boxline_gray));
		}

		// Same edit-mode rule as listing rows: a tagged delete button routed to the shared
		// listener, or hidden.
		if (b_edit) {
			holder_adoff.listcell_adoff_del_btn.setTag(position);
			holder_adoff.listcell_adoff_del_btn.setVisibility(View.VISIBLE);
			holder_adoff.listcell_adoff_del_btn
					.setOnClickListener(clickListener);
		} else {
			holder_adoff.listcell_adoff_del_btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds and shows a modal dialog on the activity with a fixed title and one neutral button
	 * with no listener, so pressing it just dismisses the dialog. Used by all three binders' click
	 * handlers when a store is closed by phone.
	 */
	public void showAlertWithMessage(String msg) {
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle("배달통 알림");
		b.setMessage(msg);
		b.setNeutralButton("확인", null);
		b.show();
	}

	/**
	 * Opens StoreDetail for the row at this position in mobile-order mode, using the row's name,
	 * code, image and categories. The whole body is wrapped in one try, so a failure, such as a
	 * bad position, is logged and the click does nothing more.
	 */
	private void pushMobileOrderView(int position) {
		try {
			HashMap<String, String> dict = arr_Item.get(position);
			String s_code = dict.get("s_code");

			if (activity != null) {
				Intent i = new Intent(activity, StoreDetail.class);
				i.putExtra("s_name", dict.get("s_name"));
				i.putExtra("s_code", s_code);
				i.putExtra("s_best_image", dict.get("s_best_image"));
				i.putExtra("c_category", dict.get("c_category"));
				i.putExtra("c_category_sub", dict.get("c_category_sub"));
				// isPremium is always false here, even for premium rows, and isMobileOrder is
				// always true.
				i.putExtra("isPremium", false);
				i.putExtra("isMobileOrder", true);
				activity.startActivity(i);
				// Must come right after startActivity so the custom slide animations replace the
				// default transition for this launch.
				activity.overridePendingTransition(R.anim.pushview,
						R.anim.pushedview);

				// Told to skip finding the location once the detail screen has been started.
				BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			}

			// Sits outside the null check on activity, so the online-payment event is recorded
			// even when no screen was opened.
			GoogleAnalyticsManager.eventTrack(
					"OnlinePayment_RestaurantList", s_code,
					ConstantGoogleAnalytics.getLocationCode());

		} catch (Exception e) {
			BLog.printStackTrace(TAG, e);
		}
	}
}
