/*
 * Turns a list of string maps into list rows for stores and saved map spots, picking one of four
 * row layouts from each map's best_yn value: "premium", a flag YnType reads as true, "N", or
 * "map". Each layout has its own holder class. getView reuses a recycled row only when its tag
 * holds the matching holder, and otherwise inflates a fresh one. It then fills every widget and
 * attaches click handlers tied to that row's position. Call and mobile-order buttons go to
 * StoreUtils.call or pushMobileOrderView when telNowOpenYn allows it, and show an alert otherwise.
 * The row bound at position 0 is kept so getItemRect can report where its order box sits on
 * screen, which is why callers check isAvailableItemView first.
 */
package norsavio.baedaltong.season2.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.ObserverFragment;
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

/**
 * Adapter over a list the caller owns. When context is set it must be an Activity, because both
 * the call button and pushMobileOrderView cast it to one.
 */
public class ListCellStore extends BaseAdapter {
	private static final String TAG = "ListCellStore";
	/**
	 * Edit-mode flag: when true, the adon, adoff and map rows show a delete button. setEditMode
	 * changes it and redraws every row so the buttons appear or vanish at once.
	 */
	boolean b_edit = false;	
	/**
	 * The two constructors reach the host differently. The Context one leaves fragment null. The
	 * fragment one fills both fields, taking context from fragment.getActivity() once, at
	 * construction.
	 */
	Context context = null;
	ObserverFragment fragment = null;
	public boolean isProcessing = false;
	
	long oldTime;
	
	LayoutInflater mInflater;
	/**
	 * The caller's list itself, not a copy, so the caller's later edits show here after
	 * notifyDataSetChanged. Click handlers read it again by position at click time.
	 */
	ArrayList<HashMap<String, String>> arr_Item;

	/**
	 * Maps the delivery-type codes D00 to D03 to Korean display labels; it is filled by init.
	 */
	HashMap<String, String> d_type_dict = new HashMap<String, String>();

	// deleteListener
	private OnDeleteListener mOnDeleteListener = null;
	/**
	 * Receives the adapter position of a row whose delete button was tapped in edit mode. The
	 * adapter does not remove the item itself; that is left to the listener.
	 */
	public static interface OnDeleteListener {
		public abstract void didClickdeleteWithRow(int row);
	}
	/**
	 * Each delete click reads this field when the click happens, so a new listener also takes
	 * effect for rows that are already bound.
	 */
	public void setOnDeleteListener(OnDeleteListener cl) {
		mOnDeleteListener = cl;
	}
	
	//button clickListener
	private OnClickListener clickListener = null;
	/**
	 * One listener is shared by every row's info area. Each such view carries its row position as
	 * its tag, so the listener can recover the row through getTag(). Rows bound earlier keep the
	 * old listener until getView binds them again.
	 */
	public void setOnListClickListener(OnClickListener listener) {
		clickListener = listener;
	}
	public OnDeleteListener getOnDeleteListener1() {
		return mOnDeleteListener;
	}

	/**
	 * Used when the adapter lives directly in an Activity; fragment stays null, so the fallback
	 * branches never use it.
	 */
	public ListCellStore(Context context, ArrayList<HashMap<String, String>> intro_arr) {
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arr_Item = intro_arr;

		init();

	}

	/**
	 * The fragment must already be attached, since getActivity() is called here for both the
	 * inflater and the context.
	 */
	public ListCellStore(ObserverFragment context, ArrayList<HashMap<String, String>> intro_arr) {
		this.fragment = context;
		mInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = fragment.getActivity();
		arr_Item = intro_arr;

		init();
	}

	/**
	 * Both constructors call this. Calling it again re-puts the same labels and replaces the
	 * colour map with an empty one.
	 */
	public void init() {
		d_type_dict.put("D00", "배달가능");
		d_type_dict.put("D01", "포장가능");
		d_type_dict.put("D02", "배달,포장");
		d_type_dict.put("D03", "정보없음");
		mColorMap = new HashMap<String, Integer>();
	}

	/**
	 * notifyDataSetChanged makes every visible row bind again, so the delete buttons follow the
	 * new mode straight away.
	 */
	public void setEditMode(boolean isEdit) {
		b_edit = isEdit;
		notifyDataSetChanged();
	}

	public int getCount() {
		return arr_Item.size();
	}

	public HashMap<String, String> getItem(int position) {
		return arr_Item.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever items are inserted or removed ahead of
	 * a row.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One map instance, created in init, is handed to StoreUtils.getColor on every sticker colour
	 * lookup across all rows.
	 */
	private HashMap<String, Integer> mColorMap;
	
	/**
	 * Holds the premium row's child views so rebinding skips findViewById. It is stored as the row
	 * view's tag, and getView recognises it with instanceof.
	 */
	public class ViewHolder_premium {
		public RatingBar score_premium_rating;
		TextView tagTitle;
		View tagView;
		TextView listcell_premium_name;
		TextView listcell_premium_average;
		TextView listcell_premium_average_count;
		TextView listcell_premium_time;
		TextView listcell_premium_point;
		TextView listcell_premium_min_price;
		RelativeLayout listcell_premium_call_box;
		RelativeLayout listcell_premium_mobile_box;
		ImageSyncView listcell_premium_store_logo;
		public ImageView ImgV_premium_No_Delivery = null;
		public TextView listcell_premium_mobileorder_btn = null;
		public TextView listcell_premium_call_btn = null;
		public ImageView img_cashbag_icon = null;
		RelativeLayout listcell_premium_blink_view;
		TextView listcell_premium_blink_view_tv;
		public LinearLayout layout_premium_store_info_all= null;
		ImageSyncView mobileEventView;
	}
	/**
	 * Holder for the adon row, which adds a delete button, the order-count row with its empty
	 * spacer, and the sticker and mobile-event views.
	 */
	public class ViewHolder_adon {
		public RatingBar score_adon_rating;
		TextView tagTitle;
		View tagView;
		TextView listcell_adon_name;
		TextView listcell_adon_average;
		TextView listcell_adon_average_count;
		TextView listcell_adon_time;
		TextView listcell_adon_point;
		TextView listcell_adon_min_price;
		RelativeLayout listcell_adon_call_box;
		RelativeLayout listcell_adon_mobile_box;
		ImageSyncView listcell_adon_store_logo;
		ImageButton listcell_adon_del_btn;
		public ImageView ImgV_adon_No_Delivery = null;
		public TextView listcell_adon_mobileorder_btn = null;
		public TextView listcell_adon_call_btn = null;
		public RelativeLayout Rel_adon_Total_Order = null;
		public View View_adon_Empty = null;
		public LinearLayout layout_adon_store_info_all = null;
		ImageSyncView mobileEventView;
	}
	/**
	 * Holder for the "N" row. Unlike the other store rows it has no point text, sticker or
	 * mobile-event view.
	 */
	public class ViewHolder_adoff {
		public RatingBar score_adoff_rating;
		TextView listcell_adoff_name;
		TextView listcell_adoff_average;
		TextView listcell_adoff_average_count;
		TextView listcell_adoff_time;
		TextView listcell_adoff_min_price;
		RelativeLayout listcell_adoff_call_box;
		RelativeLayout listcell_adoff_mobile_box;
		ImageSyncView listcell_adoff_store_logo;
		ImageButton listcell_adoff_del_btn;
		public ImageView ImgV_adoff_No_Delivery = null;
		public TextView listcell_adoff_mobileorder_btn = null;
		public TextView listcell_adoff_call_btn = null;
		public RelativeLayout Rel_adoff_Total_Order = null;
		public View View_adoff_Empty = null;
		public RelativeLayout layout_adoff_store_info_all = null;
	}
	/**
	 * Holder for the "map" row: only a title, a delete button and the clickable container.
	 */
	public class ViewHolder_map {
		ImageButton listcell_favorite_map_del_btn;
		TextView listcell_favorite_map_title;
		public RelativeLayout listcell_favorite_map = null;
	}

	/**
	 * Shared holder fields. Each getView call overwrites the one for its row type, so a field only
	 * describes the row currently being bound.
	 */
	ViewHolder_premium holder_premium;
	ViewHolder_adon holder_adon;
	ViewHolder_adoff holder_adoff;
	ViewHolder_map holder_map;
	
	/**
	 * Builds or refills the row for one position. The branch is chosen by best_yn, and each branch
	 * resets every state it might change, because a recycled view still carries the last row's
	 * colours, visibility and selection. For a best_yn value outside the four handled ones, no
	 * branch runs and the view passed in is returned as is.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
	    // Copy of the position captured by the click handlers created below.
	    final int pos = position;
	    // A position at or past the end means the list shrank before this row was asked for. The
	    // adapter asks for a redraw and returns the recycled view untouched.
	    if (arr_Item.size() <= position) {
	    	notifyDataSetChanged();
	    }
	    else {
	    	// The handlers below capture this map when the row is bound, so their open-hours
	    	// checks use the data as it was then.
	    	final HashMap<String, String> dict = arr_Item.get(position); 
	    	// Tested before the YnType branch, so a premium row never falls through into the adon
	    	// layout.
	    	if ("premium".equals(dict.get("best_yn"))) {	    	
	    		boolean shouldViewInit = false;
	    		if (convertView == null) {
	    			shouldViewInit = true;
	    		}
	    		else {
	    			// A recycled view from another row type carries a different holder class, so
	    			// it is inflated fresh instead of being refilled.
	    			if (convertView.getTag() instanceof ViewHolder_premium) {
	    				holder_premium = (ViewHolder_premium) convertView.getTag();
	    			}
	    			else {
	    				shouldViewInit = true;
	    			}
	    		}
	    		if (shouldViewInit) {	    	        
	    			holder_premium = new ViewHolder_premium();
	    			
	    			// Passing the parent with attachToRoot false gives the row the parent's layout
	    			// params while leaving the attaching to the list.
	    			convertView = mInflater.inflate(R.layout.listcell_store_premium, parent, false);	    			
	    			holder_premium.listcell_premium_name = (TextView) convertView.findViewById(R.id.listcell_premium_name);
	    			holder_premium.listcell_premium_average = (TextView) convertView.findViewById(R.id.listcell_premium_average);
	    			holder_premium.listcell_premium_average_count = (TextView) convertView.findViewById(R.id.listcell_premium_average_count);
	    			holder_premium.listcell_premium_time = (TextView) convertView.findViewById(R.id.listcell_premium_time);
	    			holder_premium.listcell_premium_point = (TextView) convertView.findViewById(R.id.listcell_premium_point);
	    			holder_premium.listcell_premium_min_price = (TextView) convertView.findViewById(R.id.listcell_premium_min_price);
	    			holder_premium.listcell_premium_call_box = (RelativeLayout) convertView.findViewById(R.id.listcell_premium_call_box);
	    			holder_premium.listcell_premium_mobile_box = (RelativeLayout) convertView.findViewById(R.id.listcell_premium_mobile_box);
	    			holder_premium.listcell_premium_call_btn = (TextView) convertView.findViewById(R.id.listcell_premium_call_btn);
	    			holder_premium.listcell_premium_mobileorder_btn = (TextView) convertView.findViewById(R.id.listcell_premium_mobileorder_btn);
	    			holder_premium.score_premium_rating = (RatingBar) convertView.findViewById(R.id.score_premium_rating);
	    			holder_premium.tagTitle = (TextView)convertView.findViewById(R.id.text_tag_title);
	    			holder_premium.listcell_premium_store_logo = (ImageSyncView) convertView.findViewById(R.id.listcell_premium_store_logo);
	    			holder_premium.listcell_premium_blink_view = (RelativeLayout) convertView.findViewById(R.id.listcell_premium_blink_view);
	    			holder_premium.listcell_premium_blink_view_tv = (TextView) convertView.findViewById(R.id.listcell_premium_blink_view_tv);
	    			holder_premium.ImgV_premium_No_Delivery = (ImageView) convertView.findViewById(R.id.ImgV_premium_No_Delivery);
	    			holder_premium.img_cashbag_icon = (ImageView) convertView.findViewById(R.id.img_cashbag_icon);
	    			holder_premium.layout_premium_store_info_all = (LinearLayout) convertView.findViewById(R.id.layout_premium_store_info_all);
	    			holder_premium.tagView = convertView.findViewById(R.id.layout_tag);
	    			holder_premium.mobileEventView = (ImageSyncView) convertView.findViewById(R.id.img_mobile_event);
	    			
	    			// Tagging the row with its holder is what lets the instanceof check above
	    			// reuse it on a later call.
	    			convertView.setTag(holder_premium);
	    		}

	    		//가게 체크 click event	    		
	    		holder_premium.layout_premium_store_info_all.setTag(position);
	    		// The shared list listener reads the position tag set just above to know which
	    		// store was tapped.
	    		holder_premium.layout_premium_store_info_all.setOnClickListener(clickListener);
	    		

	    		//blink view
	    		if("N".equals(dict.get("preocb_yn"))) {
		    		// INVISIBLE rather than GONE, so the row keeps its height whether or not the
		    		// message shows.
		    		holder_premium.listcell_premium_blink_view.setVisibility(View.INVISIBLE);
	    		}
	    		else {	    			
	    			holder_premium.listcell_premium_blink_view.setVisibility(View.VISIBLE);
	    			String ocbText = dict.get("preocb_msg");
	    			holder_premium.listcell_premium_blink_view_tv.setText(ocbText);	    			
	    			// A null message, or one containing "아닙니다", gets the gray colour. The
	    			// call-button block further down sets this colour again in both its branches,
	    			// so that block decides the colour finally shown.
	    			if (ocbText != null && ocbText.contains("아닙니다") == false) {
	    				holder_premium.listcell_premium_blink_view_tv.setTextColor(context.getResources().getColor(R.color.txt_shop_list));
	    			}
	    			else {
	    				holder_premium.listcell_premium_blink_view_tv.setTextColor(context.getResources().getColor(R.color.boxline_gray));
	    			}
	    		}
	    		
	    		//모바일 주문	    		
	    		holder_premium.listcell_premium_mobileorder_btn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {						
						// The mobile-order gate uses telNowOpenYn, the same flag as the call
						// button, not nowOpenYn, which controls whether the mobile box is shown.
						if (YnType.getBoolean(dict.get("telNowOpenYn"))) {
							pushMobileOrderView(pos);
						} 
						else {
							showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.");
						}
					}
				});
	    		
	    		//전화주문
	    		holder_premium.listcell_premium_call_btn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (YnType.getBoolean(dict.get("telNowOpenYn"))) {
							// The row is looked up in the list again at click time, whereas the
							// gate above used the map captured when the row was bound.
							String sCode = arr_Item.get(pos).get("s_code");
							Activity activity;
							// context is null only if a null Context was given to the first
							// constructor; the fragment's activity is then used.
							if (context == null) {
								activity = fragment.getActivity();
							}
							else {
								activity = (Activity)context;
							}
							// The analytics event is logged before the call is placed, with the
							// store code and the current location code.
							GoogleAnalyticsManager.eventTrack("Call_RestaurantList", sCode, ConstantGoogleAnalytics.getLocationCode());
							StoreUtils.call(activity, sCode, arr_Item.get(pos), "y");
						} 
						else {
							showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.");
						}
					}
				});	    

	    		// 가게로고    		
	    		holder_premium.listcell_premium_store_logo.setImageCategory(dict.get("c_category"));
	    		holder_premium.listcell_premium_store_logo.IMAGE_TYPE = 1;
	    		holder_premium.listcell_premium_store_logo.loadImageFromURL(dict.get("s_best_image"), pos);

	    		// 가게명
	    		holder_premium.listcell_premium_name.setText(dict.get("s_name"));

	    		// 평점
	    		holder_premium.listcell_premium_average.setText(dict.get("average"));

	    		// 평가건수
	    		String strAvgCnt = dict.get("average_num");
	    		holder_premium.listcell_premium_average_count.setText(CountUtils.getCountStringWithSize(strAvgCnt, 3));
	    		
	    		// 주문건수	    		
	    		String strOrderSum = dict.get("s_order_sum");
	            // A missing value, an empty string or the literal text "null" all count as zero
	            // orders, so the sentence is still built, e.g. "null" becomes "0" and is passed to
	            // text_store_list_order_sum.
	            if (TextUtils.isEmpty(strOrderSum) || "null".equals(strOrderSum)) {
	            	strOrderSum = "0";
	            }
	    		holder_premium.listcell_premium_time.setText(String.format(context.getString(R.string.text_store_list_order_sum), CountUtils.getCountString(strOrderSum)));

	    		// 최소주문
	    		String money = dict.get("s_least_order_money_v2");
	    		if (money != null) {	    			
	    			// Splits on "(". With exactly one, e.g. "12,000원(할인)" gives two parts: the
	    			// first is wrapped in a red font tag and "(" is restored before the rest. No
	    			// "(" or more than one shows the text plain.
	    			String temp[] = money.split("\\(");
	    			if (temp != null && temp.length == 2) {
		    			Spanned s = Html.fromHtml("<font color=\"#ff0000\">"+temp[0]+"</font>"+"(" +temp[1]);
		    			holder_premium.listcell_premium_min_price.setText(s);
	    			}	    			
	    			else {
	    				holder_premium.listcell_premium_min_price.setText(money);
	    			}
	    		}
	    		else {
		    		// Used only when the v2 text is absent. The key must then be present and
		    		// numeric after commas are removed, e.g. "12,000" gives 12000. An empty value
		    		// gives 0.
		    		int min_price = Integer.parseInt(dict.get("s_least_order_money").length() == 0 ? "0" : dict.get("s_least_order_money").replace(",", ""));
		    		holder_premium.listcell_premium_min_price.setText(CountUtils.getCountString(min_price) + "원 이상 배달 가능");	    			
	    		}
	    		
	    		// 포인트
	    		String pointKeys[] = {"point", "okcashbag", "settelPoinRate", "settleOkCashbagRate"};
	    		boolean hasPoint = false;
	    		for (int i=0; i < pointKeys.length; i++) {
	    			String point = dict.get(pointKeys[i]);
	    			if (TextUtils.isEmpty(point) == false) {
	    				int p = 0;
	    				try
	    				{
	    					p = Integer.parseInt(point);
	    				}
	    				catch(Exception e)
	    				{}
		    			if (p > 0) {
		    				hasPoint = true;
		    			}
	    				break;
	    			}
	    		}
	    		
	    		// The call-button block below also sets this colour in both branches, so the last
	    		// assignment wins.
	    		if (hasPoint) {
	    			holder_premium.listcell_premium_point.setTextColor(context.getResources().getColor(R.color.txt_shop_list));
	    		}
	    		else {
	    			holder_premium.listcell_premium_point.setTextColor(context.getResources().getColor(R.color.boxline_gray));
	    		}

	    		//평점
	    		float f = Float.parseFloat(dict.get("average"));
	    		holder_premium.score_premium_rating.setRating(f);

	    		String title = dict.get("sticker_text");
	    		context.getResources().getColor(R.color.bg_sticker_list);
	    		// A row with no sticker clears the text as well as hiding the tag, so a recycled
	    		// view shows no leftover title.
	    		if (TextUtils.isEmpty(title)) {
	    			holder_premium.tagTitle.setText("");
	    			holder_premium.tagView.setVisibility(View.GONE);
	    		}
	    		else {
	    			holder_premium.tagView.setVisibility(View.VISIBLE);
	    			// Any failure while colouring, including a background that is not a
	    			// GradientDrawable, is only logged. The title is still set afterwards, keeping
	    			// whatever colours the view had.
	    			try
	    			{
	    				String tagColorText = dict.get("sticker_bgcolor");	    				
	    				int bgColor = StoreUtils.getColor(tagColorText, mColorMap);
	    				
	    				String textColorText = dict.get("sticker_fontcolor");
	    				int textColor = StoreUtils.getColor(textColorText, mColorMap);
	    				
	    				GradientDrawable d1 = (GradientDrawable) holder_premium.tagView.getBackground();
	    				d1.setColor(bgColor);
	    				holder_premium.tagTitle.setTextColor(textColor);
	    			}
	    			catch(Exception e)
	    			{
	    				BLog.printStackTrace(TAG, e);
	    			}
	    			
	    			holder_premium.tagTitle.setText(title);
	    		}
	    		
	    		// The event image is hidden and cleared before each bind, so a recycled row never
	    		// shows the previous store's image while this row has none.
	    		holder_premium.mobileEventView.setVisibility(View.GONE);
	    		holder_premium.mobileEventView.setImageBitmap(null);
	    		String eventUrl = dict.get("mobile_img_event_ver_6");
	    		if (TextUtils.isEmpty(eventUrl) == false) {
	    			holder_premium.mobileEventView.setVisibility(View.VISIBLE);
	    			holder_premium.mobileEventView.setImageCategory(dict.get("c_category"));
	    			holder_premium.mobileEventView.IMAGE_TYPE = 102;
	    			holder_premium.mobileEventView.loadImageFromURL(eventUrl, pos);
	    		}
	    		
	    		// 모바일 버튼
	    		holder_premium.listcell_premium_mobileorder_btn.setSelected(false);
				if (YnType.getBoolean(dict.get("nowOpenYn"))) {
					holder_premium.listcell_premium_mobile_box.setVisibility(View.VISIBLE);
				}
				else {
					if (YnType.getBoolean(dict.get("s_online_order_yn"))) { //모바일 오픈시간이 아니어도 온라인 주문이 가능한 경우
						holder_premium.listcell_premium_mobileorder_btn.setSelected(true);
						holder_premium.listcell_premium_mobile_box.setVisibility(View.VISIBLE);
					}
					else {
						// With no mobile ordering, the event image is hidden along with the box,
						// even if a URL was loaded above.
						holder_premium.mobileEventView.setVisibility(View.GONE);
						holder_premium.listcell_premium_mobile_box.setVisibility(View.GONE);
					}
				}

	    		// call 버튼
	    		holder_premium.listcell_premium_call_btn.setSelected(false);
	    		if(!YnType.getBoolean(dict.get("telNowOpenYn"))){
	    			holder_premium.listcell_premium_call_btn.setSelected(true);
	    			holder_premium.ImgV_premium_No_Delivery.setVisibility(View.VISIBLE);
	    			holder_premium.listcell_premium_time.setTextColor(context.getResources().getColor(R.color.boxline_gray));
	    			holder_premium.listcell_premium_point.setTextColor(context.getResources().getColor(R.color.boxline_gray));
	    			holder_premium.listcell_premium_min_price.setTextColor(context.getResources().getColor(R.color.boxline_gray));
	    			holder_premium.listcell_premium_blink_view_tv.setTextColor(context.getResources().getColor(R.color.boxline_gray));
	    			holder_premium.img_cashbag_icon.setImageResource(R.drawable.list_cell_icon_okcashbag_gray);
	    		}
	    		else {
	    			holder_premium.ImgV_premium_No_Delivery.setVisibility(View.INVISIBLE);
	    			holder_premium.listcell_premium_time.setTextColor(context.getResources().getColor(R.color.bdt_list_text));
	    			holder_premium.listcell_premium_point.setTextColor(context.getResources().getColor(R.color.txt_shop_list));
	    			holder_premium.listcell_premium_min_price.setTextColor(context.getResources().getColor(R.color.bdt_list_text));
	    			holder_premium.listcell_premium_blink_view_tv.setTextColor(context.getResources().getColor(R.color.txt_shop_list));
	    			holder_premium.img_cashbag_icon.setImageResource(R.drawable.list_cell_icon_okcashbag);
	    		}
	    	}

	    	else if (YnType.getBoolean(dict.get("best_yn"))) {
	    		boolean shouldViewInit = false;
	    		if (convertView == null) {
	    			shouldViewInit = true;
	    		}
	    		else {
	    			if (convertView.getTag() instanceof ViewHolder_adon) {
	    				holder_adon = (ViewHolder_adon) convertView.getTag();
	    			}
	    			else {
	    				shouldViewInit = true;
	    			}
	    		}
	    		if (shouldViewInit) {	    	        
	    			holder_adon = new ViewHolder_adon();
	    			
	    			convertView = mInflater.inflate(R.layout.listcell_store_adon, parent, false);
	    			
	    			holder_adon.listcell_adon_name = (TextView) convertView.findViewById(R.id.listcell_adon_name);
	    			holder_adon.listcell_adon_average = (TextView) convertView.findViewById(R.id.listcell_adon_average);
	    			holder_adon.listcell_adon_average_count = (TextView) convertView.findViewById(R.id.listcell_adon_average_count);
	    			holder_adon.listcell_adon_time = (TextView) convertView.findViewById(R.id.listcell_adon_time);
	    			holder_adon.listcell_adon_point = (TextView) convertView.findViewById(R.id.listcell_adon_point);
	    			holder_adon.listcell_adon_min_price = (TextView) convertView.findViewById(R.id.listcell_adon_min_price);
	    			holder_adon.listcell_adon_call_box = (RelativeLayout) convertView.findViewById(R.id.listcell_adon_call_box);
	    			holder_adon.listcell_adon_mobile_box = (RelativeLayout) convertView.findViewById(R.id.listcell_adon_mobile_box);
	    			holder_adon.listcell_adon_call_btn = (TextView) convertView.findViewById(R.id.listcell_adon_call_btn);
	    			holder_adon.listcell_adon_mobileorder_btn = (TextView) convertView.findViewById(R.id.listcell_adon_mobileorder_btn);
	    			holder_adon.score_adon_rating = (RatingBar) convertView.findViewById(R.id.score_adon_rating);
	    			holder_adon.tagTitle = (TextView)convertView.findViewById(R.id.text_tag_title);
	    			holder_adon.listcell_adon_store_logo = (ImageSyncView) convertView.findViewById(R.id.listcell_adon_store_logo);
	    			holder_adon.mobileEventView = (ImageSyncView) convertView.findViewById(R.id.img_mobile_event);
	    			holder_adon.listcell_adon_del_btn = (ImageButton) convertView.findViewById(R.id.listcell_adon_del_btn);
	    			holder_adon.ImgV_adon_No_Delivery = (ImageView) convertView.findViewById(R.id.ImgV_adon_No_Delivery);
	    			holder_adon.Rel_adon_Total_Order = (RelativeLayout) convertView.findViewById(R.id.Rel_adon_Total_Order);
	    			holder_adon.View_adon_Empty = (View) convertView.findViewById(R.id.View_adon_Empty);
	    			holder_adon.layout_adon_store_info_all = (LinearLayout) convertView.findViewById(R.id.layout_adon_store_info_all);
	    			holder_adon.tagView = convertView.findViewById(R.id.layout_tag);
	    			
	    			convertView.setTag(holder_adon);
	    		}

	    		//가게 체크 click event
	    		holder_adon.layout_adon_store_info_all.setTag(position);
	    		holder_adon.layout_adon_store_info_all.setOnClickListener(clickListener);
	    		

	    		//모바일 주문
	    		holder_adon.listcell_adon_mobileorder_btn.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						if (YnType.getBoolean(dict.get("telNowOpenYn"))) {					
							pushMobileOrderView(pos);
						}
						else {
							showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.");
						}
					}
				});
	    		
	    		//전화주문
	    		holder_adon.listcell_adon_call_btn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (YnType.getBoolean(dict.get("telNowOpenYn"))) {
							String sCode = arr_Item.get(pos).get("s_code");
							Activity activity;
							if (context == null) {
								activity = fragment.getActivity();
							}
							else {
								activity = (Activity)context;
							}
							GoogleAnalyticsManager.eventTrack("Call_RestaurantList", sCode, ConstantGoogleAnalytics.getLocationCode());
							StoreUtils.call(activity, sCode, arr_Item.get(pos), "y");
						}
						else {
							showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.");
						}
					}
				});	    
	    		
	    		holder_adon.listcell_adon_store_logo.setImageCategory(dict.get("c_category"));
	    		holder_adon.listcell_adon_store_logo.IMAGE_TYPE = 1;
	    		holder_adon.listcell_adon_store_logo.loadImageFromURL(dict.get("s_best_image"), pos);
	    		
	    		holder_adon.mobileEventView.setVisibility(View.GONE);
	    		holder_adon.mobileEventView.setImageBitmap(null);
	    		String eventUrl = dict.get("mobile_img_event_ver_6");
	    		if (TextUtils.isEmpty(eventUrl) == false) {
	    			holder_adon.mobileEventView.setVisibility(View.VISIBLE);
	    			holder_adon.mobileEventView.setImageCategory(dict.get("c_category"));
	    			holder_adon.mobileEventView.IMAGE_TYPE = 102;
	    			holder_adon.mobileEventView.loadImageFromURL(eventUrl, pos);
	    		}

	    		// 가게명
	    		holder_adon.listcell_adon_name.setText(dict.get("s_name"));

	    		// 평점
	    		holder_adon.listcell_adon_average.setText(dict.get("average"));

	    		// 평가건수
	    		String strAvgCnt = dict.get("average_num");
	    		holder_adon.listcell_adon_average_count.setText(CountUtils.getCountStringWithSize(strAvgCnt, 3));

	    		// 주문건수	    		
	    		String strOrderSum = dict.get("s_order_sum");
	    		// Only the literal text "null" hides the order-count row and shows the empty
	    		// spacer. A missing key gives null, which TextUtils.isEmpty treats as empty, so it
	    		// shows as zero orders instead.
	    		if ("null".equals(strOrderSum)) {
	    			holder_adon.Rel_adon_Total_Order.setVisibility(View.GONE);
	    			holder_adon.View_adon_Empty.setVisibility(View.VISIBLE);
	    		}
	    		else {
	    			holder_adon.Rel_adon_Total_Order.setVisibility(View.VISIBLE);
	    			holder_adon.View_adon_Empty.setVisibility(View.GONE);
	                if (TextUtils.isEmpty(strOrderSum)) {
	                	strOrderSum = "0";
	                }
	    			holder_adon.listcell_adon_time.setText(String.format(context.getString(R.string.text_store_list_order_sum), CountUtils.getCountString(strOrderSum)));
	    		}
	    		
	    		// 최소주문금액    		
	    		String money = dict.get("s_least_order_money_v2");
	    		if (money != null) {
	    			String temp[] = money.split("\\(");
	    			if (temp != null && temp.length == 2) {
		    			Spanned s = Html.fromHtml("<font color=\"#ff0000\">"+temp[0]+"</font>"+"(" +temp[1]);
		    			holder_adon.listcell_adon_min_price.setText(s);
	    			}	    			
	    			else {
	    				// Shown as is when the text does not split into exactly two parts around
	    				// "(".
	    				holder_adon.listcell_adon_min_price.setText(dict.get("s_least_order_money_v2"));
	    			}
	    		}
	    		else {
		    		// Same rule as the premium row: the key must exist and parse once commas are
		    		// stripped.
		    		int min_price = Integer.parseInt(	dict.get("s_least_order_money").length() == 0 ? "0" : dict.get("s_least_order_money").replace(",", ""));
		    		holder_adon.listcell_adon_min_price.setText(CountUtils.getCountString(min_price) + "원 이상 배달 가능");		    		
	    		}
	    		
	    		//적립 포인트

	    		String pointKeys[] = {"point", "okcashbag", "settelPoinRate", "settleOkCashbagRate"};
	    		boolean hasPoint = false;
	    		for (int i=0; i < pointKeys.length; i++) {
	    			String point = dict.get(pointKeys[i]);
	    			if (TextUtils.isEmpty(point) == false) {
	    				int p = 0;
	    				try
	    				{
	    					p = Integer.parseInt(point);
	    				}
	    				catch(Exception e)
	    				{}
		    			if (p > 0) {
		    				hasPoint = true;
		    			}
	    				break;
	    			}
	    		}
	    		
	    		if (hasPoint) {
	    			holder_adon.listcell_adon_point.setTextColor(context.getResources().getColor(R.color.txt_shop_list));
	    		}
	    		else {
	    			holder_adon.listcell_adon_point.setTextColor(context.getResources().getColor(R.color.boxline_gray));
	    		}

	    		//평점
	    		float f = Float.parseFloat(dict.get("average"));
	    		holder_adon.score_adon_rating.setRating(f);

	    		// Unlike the premium row, the title is not cleared when hidden; it is only
	    		// overwritten the next time a sticker shows.
	    		String title = dict.get("sticker_text");
	    		if (TextUtils.isEmpty(title)) {
	    			holder_adon.tagView.setVisibility(View.GONE);
	    		}
	    		else {
					try
					{
						String bgColorText = dict.get("sticker_bgcolor");
						int bgColor = StoreUtils.getColor(bgColorText, mColorMap);
						// A colour of 0 is fully transparent as an ARGB int, so it is replaced by
						// opaque black for the background and by white for the text below.
						if (bgColor == 0)
						{
							bgColor = Color.BLACK;
						}
						
						GradientDrawable d1 = (GradientDrawable) holder_adon.tagView.getBackground();
						d1.setColor(bgColor);
						
						String textColorText = dict.get("sticker_fontcolor");
						int textColor = StoreUtils.getColor(textColorText, mColorMap);
						if (textColor == 0)
						{
							textColor = Color.WHITE;
						}
						holder_adon.tagTitle.setTextColor(textColor);
					}
					catch(Exception e)
					{
						BLog.printStackTrace(TAG, e);
					}
	    			// Visibility and title are set after the try, so the tag still shows if
	    			// colouring failed.
	    			holder_adon.tagView.setVisibility(View.VISIBLE);
	    			holder_adon.tagTitle.setText(title);
	    		}

	    		// 모바일버튼
	    		holder_adon.listcell_adon_mobileorder_btn.setSelected(false);	    		
				if (YnType.getBoolean(dict.get("nowOpenYn"))) {
					holder_adon.listcell_adon_mobile_box.setVisibility(View.VISIBLE);
				}
				else {
					if (YnType.getBoolean(dict.get("s_online_order_yn"))) {
						holder_adon.listcell_adon_mobileorder_btn.setSelected(true);
						holder_adon.listcell_adon_mobile_box.setVisibility(View.VISIBLE);
					}
					else {
						holder_adon.mobileEventView.setVisibility(View.GONE);
						holder_adon.listcell_adon_mobile_box.setVisibility(View.GONE);
					}
				}

	    		// call 버튼
	    		holder_adon.listcell_adon_call_btn.setSelected(false);
	    		if(!YnType.getBoolean(dict.get("telNowOpenYn"))){
	    			holder_adon.listcell_adon_call_btn.setSelected(true);
	    			holder_adon.ImgV_adon_No_Delivery.setVisibility(View.VISIBLE);
	    			holder_adon.listcell_adon_time.setTextColor(context.getResources().getColor(R.color.boxline_gray));
	    			holder_adon.listcell_adon_point.setTextColor(context.getResources().getColor(R.color.boxline_gray));
	    			holder_adon.listcell_adon_min_price.setTextColor(context.getResources().getColor(R.color.boxline_gray));
	    		}
	    		else {
	    			holder_adon.ImgV_adon_No_Delivery.setVisibility(View.INVISIBLE);
	    			holder_adon.listcell_adon_time.setTextColor(context.getResources().getColor(R.color.bdt_list_text));
	    			holder_adon.listcell_adon_point.setTextColor(context.getResources().getColor(R.color.txt_shop_list));
	    			holder_adon.listcell_adon_min_price.setTextColor(context.getResources().getColor(R.color.bdt_list_text));
	    		}

	    		//삭제
	    		if (b_edit) {
	    			holder_adon.listcell_adon_del_btn.setVisibility(View.VISIBLE);
	    			holder_adon.listcell_adon_del_btn.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (mOnDeleteListener != null) {
								mOnDeleteListener.didClickdeleteWithRow(pos);
							}
						}
					});
	    		}
	    		else {
	    			holder_adon.listcell_adon_del_btn.setVisibility(View.GONE);
	    		}
	    	}
	    	else if ("N".equals(dict.get("best_yn"))) {
	    		boolean shouldViewInit = false;
	    		if (convertView == null) {
	    			shouldViewInit = true;
	    		}
	    		else {
	    			if (convertView.getTag() instanceof ViewHolder_adoff) {
	    				holder_adoff = (ViewHolder_adoff) convertView.getTag();
	    			}
	    			else {
	    				shouldViewInit = true;
	    			}
	    		}
	    		if (shouldViewInit) {	    	        
	    			holder_adoff = new ViewHolder_adoff();
	    			
	    			convertView = mInflater.inflate(R.layout.listcell_store_adoff, parent, false);
	    			
	    			holder_adoff.listcell_adoff_name = (TextView) convertView.findViewById(R.id.listcell_adoff_name);
	    			holder_adoff.listcell_adoff_average = (TextView) convertView.findViewById(R.id.listcell_adoff_average);
	    			holder_adoff.listcell_adoff_average_count = (TextView) convertView.findViewById(R.id.listcell_adoff_average_count);
	    			holder_adoff.listcell_adoff_min_price = (TextView) convertView.findViewById(R.id.listcell_adoff_min_price);
	    			holder_adoff.listcell_adoff_call_box = (RelativeLayout) convertView.findViewById(R.id.listcell_adoff_call_box);
	    			holder_adoff.listcell_adoff_mobile_box = (RelativeLayout) convertView.findViewById(R.id.listcell_adoff_mobile_box);
	    			holder_adoff.listcell_adoff_call_btn = (TextView) convertView.findViewById(R.id.listcell_adoff_call_btn);
	    			holder_adoff.listcell_adoff_mobileorder_btn = (TextView) convertView.findViewById(R.id.listcell_adoff_mobileorder_btn);
	    			holder_adoff.score_adoff_rating = (RatingBar) convertView.findViewById(R.id.score_adoff_rating);
	    			holder_adoff.listcell_adoff_del_btn = (ImageButton) convertView.findViewById(R.id.listcell_adoff_del_btn);
	    			holder_adoff.listcell_adoff_store_logo = (ImageSyncView) convertView.findViewById(R.id.listcell_adoff_store_logo);
	    			holder_adoff.listcell_adoff_time = (TextView) convertView.findViewById(R.id.listcell_adoff_time);
	    			holder_adoff.ImgV_adoff_No_Delivery = (ImageView) convertView.findViewById(R.id.ImgV_adoff_No_Delivery);
	    			holder_adoff.Rel_adoff_Total_Order = (RelativeLayout) convertView.findViewById(R.id.Rel_adoff_Total_Order);
	    			holder_adoff.View_adoff_Empty = (View) convertView.findViewById(R.id.View_adoff_Empty);
	    			holder_adoff.layout_adoff_store_info_all = (RelativeLayout) convertView.findViewById(R.id.layout_adoff_store_info_all);
	    			
	    			convertView.setTag(holder_adoff);
	    		}

	    		//가게 체크 click event
	    		holder_adoff.layout_adoff_store_info_all.setTag(position);
	    		holder_adoff.layout_adoff_store_info_all.setOnClickListener(clickListener);
	    		

	    		//모바일 주문
	    		holder_adoff.listcell_adoff_mobileorder_btn.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						if (YnType.getBoolean(dict.get("telNowOpenYn"))) {					
							pushMobileOrderView(pos);
						}
						else {						
							showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.");
						}
					}
				});
	    		
	    		//전화주문
	    		holder_adoff.listcell_adoff_call_btn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (YnType.getBoolean(dict.get("telNowOpenYn"))) {
							String sCode = arr_Item.get(pos).get("s_code");
							Activity activity;
							if (context == null) {
								activity = fragment.getActivity();
							}
							else {
								activity = (Activity)context;
							}
							GoogleAnalyticsManager.eventTrack("Call_RestaurantList", sCode, ConstantGoogleAnalytics.getLocationCode());	    				
							StoreUtils.call(activity, sCode, arr_Item.get(pos), "y");
						}
						else {
							showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.");
						}
					}
				});	    

	    		// 가게명
	    		holder_adoff.listcell_adoff_name.setText(dict.get("s_name"));

	    		// 평점
	    		holder_adoff.listcell_adoff_average.setText(dict.get("average"));

	    		// 평가건수
	    		String strAvgCnt = dict.get("average_num");
	    		holder_adoff.listcell_adoff_average_count.setText(CountUtils.getCountStringWithSize(strAvgCnt, 3));

	    		// 주문건수	    		
	    		String strOrderSum = dict.get("s_order_sum");
	    		// Same "null"-text rule as the adon row: the literal hides the order row, and
	    		// missing or empty shows zero.
	    		if ("null".equals(strOrderSum)) {
	    			holder_adoff.Rel_adoff_Total_Order.setVisibility(View.GONE);
	    			holder_adoff.View_adoff_Empty.setVisibility(View.VISIBLE);
	    		}
	    		else {
	    			holder_adoff.Rel_adoff_Total_Order.setVisibility(View.VISIBLE);
	    			holder_adoff.View_adoff_Empty.setVisibility(View.GONE);
	                if (TextUtils.isEmpty(strOrderSum)) {
	                	strOrderSum = "0";
	                }
	    			strOrderSum = String.format(context.getString(R.string.text_store_list_order_sum), CountUtils.getCountString(strOrderSum));	    			
	    			holder_adoff.listcell_adoff_time.setText(strOrderSum);
	    		}
	    		// - 주문건수	 
	    		
	    		float f = Float.parseFloat(dict.get("average"));
	    		holder_adoff.score_adoff_rating.setRating(f);

	    		String money = dict.get("s_least_order_money_v2");
	    		if (money != null) {	  
	    			String temp[] = money.split("\\(");
	    			if (temp != null && temp.length == 2) {
		    			Spanned s = Html.fromHtml("<font color=\"#ff0000\">"+temp[0]+"</font>"+"(" +temp[1]);
		    			holder_adoff.listcell_adoff_min_price.setText(s);
	    			}	    			
	    			else {
	    				holder_adoff.listcell_adoff_min_price.setText(dict.get("s_least_order_money_v2"));
	    			}
	    		}
	    		else {
		    		// Any failure, including a missing key, falls back to 10000, which is shown
		    		// formatted with the "원 이상 배달 가능" suffix.
		    		int min_price;
		    		try 
		    		{
		    			min_price = Integer.parseInt(	dict.get("s_least_order_money").length() == 0 ? "0" : dict.get("s_least_order_money").replace(",", ""));
		    		}
		    		catch (Exception e)
		    		{
		    			min_price = 10000;
		    		}
		    		holder_adoff.listcell_adoff_min_price.setText(CountUtils.getCountString(min_price) + "원 이상 배달 가능");		    		
	    		}

	    		// 모바일버튼
	    		holder_adoff.listcell_adoff_mobileorder_btn.setSelected(false);
	    		// The logo's visibility follows the mobile box: visible when open now or when
	    		// online ordering is allowed, and gone otherwise.
	    		if (YnType.getBoolean(dict.get("nowOpenYn"))) {
					holder_adoff.listcell_adoff_mobile_box.setVisibility(View.VISIBLE);
					holder_adoff.listcell_adoff_store_logo.setVisibility(View.VISIBLE);
				}
				else {
					if (YnType.getBoolean(dict.get("s_online_order_yn"))) {
						holder_adoff.listcell_adoff_mobileorder_btn.setSelected(true);
						holder_adoff.listcell_adoff_mobile_box.setVisibility(View.VISIBLE);
						holder_adoff.listcell_adoff_store_logo.setVisibility(View.VISIBLE);
					}
					else {
						holder_adoff.listcell_adoff_mobile_box.setVisibility(View.GONE);
						holder_adoff.listcell_adoff_store_logo.setVisibility(View.GONE);
					}
				}

	    		holder_adoff.listcell_adoff_store_logo.setImageCategory(dict.get("c_category"));
	    		holder_adoff.listcell_adoff_store_logo.IMAGE_TYPE = 1;
	    		
	    		// The image is fetched only when the block above left the logo visible, so rows
	    		// without mobile ordering skip the download.
	    		if (holder_adoff.listcell_adoff_store_logo.getVisibility() == View.VISIBLE) {	    			
	    			holder_adoff.listcell_adoff_store_logo.loadImageFromURL(dict.get("s_best_image"), pos);
	    		}

	    		// call 버튼
	    		holder_adoff.listcell_adoff_call_btn.setSelected(false);
	    		if(!YnType.getBoolean(dict.get("telNowOpenYn"))){
	    			holder_adoff.listcell_adoff_call_btn.setSelected(true);
	    			// The no-delivery image follows the logo and is shown only when the logo is
	    			// visible.
	    			if(holder_adoff.listcell_adoff_store_logo.getVisibility() == View.VISIBLE){
	    				holder_adoff.ImgV_adoff_No_Delivery.setVisibility(View.VISIBLE);
	    			}
	    			else{
	    				holder_adoff.ImgV_adoff_No_Delivery.setVisibility(View.GONE);
	    			}
	    			holder_adoff.listcell_adoff_time.setTextColor(context.getResources().getColor(R.color.boxline_gray));
	    			holder_adoff.listcell_adoff_min_price.setTextColor(context.getResources().getColor(R.color.boxline_gray));
	    		}
	    		else {
	    			// GONE here, where the premium and adon rows use INVISIBLE.
	    			holder_adoff.ImgV_adoff_No_Delivery.setVisibility(View.GONE);
	    			holder_adoff.listcell_adoff_time.setTextColor(context.getResources().getColor(R.color.bdt_list_text));
	    			holder_adoff.listcell_adoff_min_price.setTextColor(context.getResources().getColor(R.color.bdt_list_text));
	    		}

	    		//삭제버튼
	    		if (b_edit) {
	    			holder_adoff.listcell_adoff_del_btn.setVisibility(View.VISIBLE);
	    			holder_adoff.listcell_adoff_del_btn.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (mOnDeleteListener != null) {
								mOnDeleteListener.didClickdeleteWithRow(pos);
							}
						}
					});
	    		}
	    		else {
	    			holder_adoff.listcell_adoff_del_btn.setVisibility(View.GONE);
	    		}
	    	}

	    	// 지도보기
	    	else if ("map".equals(dict.get("best_yn"))) {
	    		boolean shouldViewInit = false;
	    		if (convertView == null) {
	    			shouldViewInit = true;
	    		}
	    		else {
	    			if (convertView.getTag() instanceof ViewHolder_map) {
	    				holder_map = (ViewHolder_map) convertView.getTag();
	    			}
	    			else {
	    				shouldViewInit = true;
	    			}
	    		}
	    		if (shouldViewInit) {	    	        
	    			holder_map = new ViewHolder_map();
	    			
	    			convertView = mInflater.inflate(R.layout.listcell_store_map, parent, false);
	    			
	    			holder_map.listcell_favorite_map_del_btn = (ImageButton) convertView.findViewById(R.id.listcell_favorite_map_del_btn);
	    			holder_map.listcell_favorite_map_title = (TextView) convertView.findViewById(R.id.listcell_favorite_map_title);
	    			holder_map.listcell_favorite_map = (RelativeLayout) convertView.findViewById(R.id.listcell_favorite_map);
	    		}	    		

	    		//가게 체크 click event
	    		holder_map.listcell_favorite_map.setTag(position);
	    		holder_map.listcell_favorite_map.setOnClickListener(clickListener);
	    		
	    		holder_map.listcell_favorite_map_title.setText(dict.get("f_name"));

	    		//삭제
	    		if (b_edit) {
	    			holder_map.listcell_favorite_map_del_btn.setVisibility(View.VISIBLE);
	    			holder_map.listcell_favorite_map_del_btn.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (mOnDeleteListener != null) {
								mOnDeleteListener.didClickdeleteWithRow(pos);
							}
						}
					});
	    		}
	    		else {
	    			holder_map.listcell_favorite_map_del_btn.setVisibility(View.GONE);
	    		}
	    	}

	    	// Kept for getItemRect. It holds whichever view last bound position 0, so it follows
	    	// recycling.
	    	if (position == 0) {
	    		itemView = convertView;
	    	}
	    }
		return convertView;

	}
	
	private View itemView;
	/**
	 * Opens the store detail screen in mobile-order mode for the given row, passing the store
	 * fields as extras. The fragment's activity is preferred when a fragment was given. The
	 * location manager's skip flag is set even when no screen could be started.
	 */
	private void pushMobileOrderView(int position) {
		HashMap<String, String> dict = arr_Item.get(position);
		Context context = null;
		if (fragment == null) {
			context = this.context;
		}
		else {
			context = fragment.getActivity();
		}
		// With no usable context nothing is launched; the flag below is still set.
		if (context != null) {
			Intent i = new Intent(context, StoreDetail.class);
			i.putExtra("s_name", dict.get("s_name"));
			i.putExtra("s_code", dict.get("s_code"));
			i.putExtra("s_best_image", dict.get("s_best_image"));
			i.putExtra("c_category", dict.get("c_category"));
			i.putExtra("c_category_sub", dict.get("c_category_sub"));
			// isPremium is sent as false for every row type, premium rows included.
			i.putExtra("isPremium", false);
			i.putExtra("isMobileOrder", true);
			context.startActivity(i);
			((Activity) context).overridePendingTransition(R.anim.pushview, R.anim.pushedview);
		}
		
		// Runs after startActivity returns, whether or not a screen was started.
		BdtLocationManager.getInstance().setIsSkipFindLocation(true);
	}
	
	//금액 표시 형식
	public static String makeMoneyType(double moneystring) {
		String format = "#,##0";
		DecimalFormat df = new DecimalFormat(format);

		// The separator is set explicitly, so the output uses a comma whatever the device's
		// default locale symbols are.
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setGroupingSeparator(',');

		df.setGroupingSize(3);
		df.setDecimalFormatSymbols(dfs);

		return df.format(moneystring).toString();

	}
	
	/**
	 * Shows a titled dialog with one neutral button. The builder is made from the context, or from
	 * the fragment's activity when context is null.
	 */
	public void showAlertWithMessage(String msg) {
		AlertDialog.Builder b;
		if (context == null) {
			b = new AlertDialog.Builder(fragment.getActivity());
		}
		else {
			b = new AlertDialog.Builder(context);
		}
		b.setTitle("배달통 알림");
		b.setMessage(msg);
		// A null listener still closes the dialog, because AlertDialog buttons dismiss it by
		// default.
		b.setNeutralButton("확인", null);		
		b.show();
	}
	
	/**
	 * Returns the on-screen rectangle of the order box inside the row bound at position 0. The
	 * list must hold at least one item, and itemView must have been set, which isAvailableItemView
	 * reports.
	 */
	public Rect getItemRect() {		
		Rect r = new Rect();
		// The box id is chosen from the first item's type in the same order getView uses.
		String type = arr_Item.get(0).get("best_yn");
		int viewID = -1;		
		if ("premium".equals(type)) {
			viewID = R.id.listcell_premium_order_box;
		}
		else if (YnType.getBoolean(type)) {
			viewID = R.id.listcell_adon_order_box;
		}
		else if ("N".equals(type)) {
			viewID = R.id.listcell_adoff_order_box;			
		}
		
		// A "map" row or any other type leaves viewID at -1, and an empty Rect is returned.
		if (viewID != -1) {
			View v = itemView.findViewById(viewID);
			if (v != null) {
				// Fills r with the view's visible part in screen coordinates.
				v.getGlobalVisibleRect(r);
			}
		}
		return r;
	}
	
	/**
	 * True once getView has bound position 0, so getItemRect can use itemView.
	 */
	public boolean isAvailableItemView() {
		return itemView != null;
	}
}
