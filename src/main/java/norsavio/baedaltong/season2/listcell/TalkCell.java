/*
 * Binds one row of a talk list to its views and handles the row's actions: liking, deleting,
 * reporting, commenting and opening attached images. The object is built around a row view that
 * already exists. The constructor calls setTalkCell to look up the child views, then the owning
 * adapter calls setCellWithDictionary to fill them from one HashMap row. The row is shown either
 * as a talk post or as a comment. The object shares item_arr with the adapter, where each comment
 * row sits after the talk row that owns it. The action handlers send a request with ApiConnector,
 * change the row maps and item_arr, and then call notifyDataSetChanged on the adapter so the list
 * redraws.
 */
package norsavio.baedaltong.season2.listcell;

import android.app.Activity;
import norsavio.baedaltong.season2.util.UriUtils;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.StoreDetail_TalkImgView;
import norsavio.baedaltong.season2.Talk_Report;
import norsavio.baedaltong.season2.adapter.ListCell_StoreDetail;
import norsavio.baedaltong.season2.adapter.TalkUser_Adapter;
import norsavio.baedaltong.season2.data.TalkImgBean;
import norsavio.baedaltong.season2.image.ImageSyncView;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.CountUtils;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.StoreUtils;
import norsavio.baedaltong.season2.util.YnType;

/**
 * Holds one row view's child views plus the row's shared list, and rebinds them each time
 * setCellWithDictionary is called for a new position.
 */
public class TalkCell 
{
	private static final String TAG = "TalkCell";
	
	/**
	 * Values for setCellWithDictionary's TalkCellType argument; only the talk and comment values
	 * have a branch there.
	 */
	public static final int TalkCellTypeTalk = 0;
	public static final int TalkCellTypeLike = 1;
	public static final int TalkCellTypeComment = 2;

	/**
	 * Set by setTalkCell; used to build dialogs and intents, and cast to Activity for the member
	 * alert, the report screen and transitions.
	 */
	Context context;
	View convertView;
	View listcell_baedaltalk_report_btn;
	View listcell_baedaltalk_comment_btn;
	View listcell_baedaltalk_delete_btn;
	LinearLayout listcell_baedaltalk_img_box;
	ImageSyncView listcell_baedaltalk_img1;
	ImageSyncView listcell_baedaltalk_img2;
	ImageSyncView listcell_baedaltalk_img3;
	ImageSyncView listcell_baedaltalk_img4;
	ImageSyncView listcell_baedaltalk_user_img;
	ImageSyncView listcell_baedaltalk_store_logo;
	ImageSyncView listcell_baedaltalkcomment_user_img;
	RelativeLayout listcell_baedaltalk_item;
	RelativeLayout listcell_baedaltalk_top;
	RelativeLayout listcell_baedaltalk_like;
	RelativeLayout listcell_baedaltalk_comment;
	ImageSyncView listcell_baedaltalklike_user_img;
	Button listcell_baedaltalk_item_user_btn;
	Button listcell_baedaltalk_comment_user_btn;

	ImageView listcell_baedaltalk_best;
	ImageView listcell_baedaltalk_star;
	TextView listcell_baedaltalk_user_name;
	TextView listcell_baedaltalk_orderyn;
	TextView listcell_baedaltalk_contents;
	TextView listcell_baedaltalk_time;
	TextView listcell_baedaltalk_s_name;
	TextView listcell_baedaltalk_store_average;
	TextView listcell_baedaltalkcomment_contents;
	TextView listcell_baedaltalkcomment_time;
	TextView listcell_baedaltalklike_name;
	View listcell_baedaltalk_like_action_btn;
	ProgressBar listcell_baedaltalk_like_action_spinner;
	
	TextView listcell_baedaltalkcomment_name;
	ImageButton listcell_baedaltalkcomment_delete;
	/**
	 * When true, a talk row also shows the store header (logo, name, store rating) and hides
	 * item_line; when false the header is hidden and item_line shown.
	 */
	boolean shouldShowTop;
	// star image per half point of rating (index = rating * 2)
	private final int[] mStarImageResIds = {
			R.drawable.list_cell_star0,
			R.drawable.list_cell_star0,
			R.drawable.list_cell_star1,
			R.drawable.list_cell_star1,
			R.drawable.list_cell_star2,
			R.drawable.list_cell_star2,
			R.drawable.list_cell_star3,
			R.drawable.list_cell_star3,
			R.drawable.list_cell_star4,
			R.drawable.list_cell_star4,
			R.drawable.list_cell_star5,
	};
	/**
	 * Star view for the store's average rating in the header, filled from mStarImageResIds just
	 * like the per-talk star.
	 */
	private ImageView mBaedaltalkStarImageView = null;
	
	/**
	 * s_code is sent to the report screen and s_name to the image viewer; both start empty until
	 * the caller sets them.
	 */
	public String s_code = "";
	public String s_name = "";
	
	/**
	 * The adapter's row list, shared with it; talk_pos values passed in are indexes into it, and
	 * the delete and reply handlers change it in place.
	 */
	ArrayList<HashMap<String, Object>> item_arr;
	LinearLayout item_line;
	ListCell_StoreDetail store_adapter;
	TalkUser_Adapter talk_adapter;
	/**
	 * The same object as store_adapter or talk_adapter, whichever constructor ran; used wherever
	 * only notifyDataSetChanged is needed.
	 */
	BaseAdapter adapter;
	
	/**
	 * When true, talk rows hide the like and report/delete blocks and setLikeBoxWithBoxAndLikeArr
	 * leaves the like count alone; both constructors reset it to false.
	 */
	public boolean isArea;
	
	/**
	 * Use this form for store detail lists: the user and store taps go to the store adapter's item
	 * select listener.
	 */
	public TalkCell(Context context, View convertView, boolean shouldShowTop, ListCell_StoreDetail adapter, ArrayList<HashMap<String, Object>> item_arr)
	{
		this.store_adapter = adapter;
		this.adapter = adapter;
		this.isArea = false;
		setTalkCell(context, convertView, shouldShowTop, item_arr);
	}
	
	/**
	 * Use this form for user talk lists: the user and store taps go to the talk adapter's complete
	 * listener.
	 */
	public TalkCell(Context context, View convertView, boolean shouldShowTop, TalkUser_Adapter adapter, ArrayList<HashMap<String, Object>> item_arr)
	{
		this.talk_adapter = adapter;
		this.adapter = adapter;
		this.isArea = false;
		setTalkCell(context, convertView, shouldShowTop, item_arr);
	}
	
	/**
	 * Takes effect on the next setCellWithDictionary call, which reads shouldShowTop to show or
	 * hide the header.
	 */
	public void setShouldShowTop(boolean isShow){
		this.shouldShowTop = isShow;
	}
	
	/**
	 * Clamps the index into the table, so a negative rating gives the first image and anything
	 * past 5 stars gives the last, instead of throwing.
	 */
	private int getStarImageResId(int index)
	{
		if (index < 0)
			index = 0;
		else if (index >= mStarImageResIds.length)
			index = mStarImageResIds.length - 1;
		return mStarImageResIds[index];
	}
	
	
	/**
	 * No-op until setTalkCell has found item_line; setCellWithDictionary may show the line again
	 * on the next talk bind.
	 */
	public void hideItemLine()
	{
		if(item_line != null)
			item_line.setVisibility(View.GONE);
	}

	/**
	 * Precondition: convertView must contain every id looked up here, since the image views are
	 * used straight away and a missing one throws NullPointerException.
	 */
	public void setTalkCell(Context context, View convertView, boolean shouldShowTop, ArrayList<HashMap<String, Object>> item_arr)
	{
		this.context = context;
		this.convertView = convertView;
		this.item_arr = item_arr;
		this.shouldShowTop = shouldShowTop;

		// IMAGE_TYPE is set on each ImageSyncView before any loadImageFromURL call, so its loads
		// see the value.
		listcell_baedaltalk_user_img = (ImageSyncView)convertView.findViewById(R.id.listcell_baedaltalk_user_img);
		listcell_baedaltalk_user_img.IMAGE_TYPE = 2;
		listcell_baedaltalk_img1 = (ImageSyncView)convertView.findViewById(R.id.listcell_baedaltalk_img1);
		listcell_baedaltalk_img2 = (ImageSyncView)convertView.findViewById(R.id.listcell_baedaltalk_img2);
		listcell_baedaltalk_img3 = (ImageSyncView)convertView.findViewById(R.id.listcell_baedaltalk_img3);
		listcell_baedaltalk_img4 = (ImageSyncView)convertView.findViewById(R.id.listcell_baedaltalk_img4);
		
		listcell_baedaltalk_img1.IMAGE_TYPE = 5;
		listcell_baedaltalk_img2.IMAGE_TYPE = 5;
		listcell_baedaltalk_img3.IMAGE_TYPE = 5;
		listcell_baedaltalk_img4.IMAGE_TYPE = 5;
		
		listcell_baedaltalk_item_user_btn = (Button)convertView.findViewById(R.id.listcell_baedaltalk_item_user_btn);
		listcell_baedaltalk_user_name = (TextView)convertView.findViewById(R.id.listcell_baedaltalk_user_name);
		listcell_baedaltalk_orderyn = (TextView)convertView.findViewById(R.id.listcell_baedaltalk_orderyn);
		listcell_baedaltalk_contents = (TextView)convertView.findViewById(R.id.listcell_baedaltalk_contents);
		listcell_baedaltalk_time = (TextView)convertView.findViewById(R.id.listcell_baedaltalk_time);
		listcell_baedaltalk_comment_btn = convertView.findViewById(R.id.listcell_baedaltalk_comment_btn);
		listcell_baedaltalk_report_btn = (View)convertView.findViewById(R.id.listcell_baedaltalk_report_btn);
		listcell_baedaltalk_delete_btn = (View)convertView.findViewById(R.id.listcell_baedaltalk_delete_btn);
		listcell_baedaltalk_like_action_btn = (View)convertView.findViewById(R.id.listcell_baedaltalk_like_action_btn);
		listcell_baedaltalk_like_action_spinner = (ProgressBar) convertView.findViewById(R.id.listcell_baedaltalk_like_action_spinner);
		listcell_baedaltalk_img_box = (LinearLayout) convertView.findViewById(R.id.listcell_baedaltalk_img_box);
		listcell_baedaltalk_best = (ImageView)convertView.findViewById(R.id.listcell_baedaltalk_best);

		listcell_baedaltalk_top = (RelativeLayout) convertView.findViewById(R.id.listcell_baedaltalk_top);
		listcell_baedaltalk_item = (RelativeLayout) convertView.findViewById(R.id.listcell_baedaltalk_item);
		listcell_baedaltalk_like = (RelativeLayout) convertView.findViewById(R.id.listcell_baedaltalk_like);
		listcell_baedaltalk_comment = (RelativeLayout) convertView.findViewById(R.id.listcell_baedaltalk_comment);
		listcell_baedaltalk_comment_user_btn = (Button)convertView.findViewById(R.id.listcell_baedaltalk_comment_user_btn);
		
		listcell_baedaltalk_star = (ImageView)convertView.findViewById(R.id.listcell_baedaltalk_star);
		
		listcell_baedaltalk_s_name = (TextView)convertView.findViewById(R.id.listcell_baedaltalk_s_name);
		mBaedaltalkStarImageView = (ImageView)convertView.findViewById(R.id.listcell_baedaltalk_store_star);
		listcell_baedaltalk_store_average = (TextView)convertView.findViewById(R.id.listcell_baedaltalk_store_average);
		listcell_baedaltalk_store_logo = (ImageSyncView)convertView.findViewById(R.id.listcell_baedaltalk_store_logo);
		
		item_line = (LinearLayout) convertView.findViewById(R.id.item_line);
		
		listcell_baedaltalklike_user_img = (ImageSyncView)convertView.findViewById(R.id.listcell_baedaltalklike_user_img);
		listcell_baedaltalklike_user_img.IMAGE_TYPE = 2;
		listcell_baedaltalklike_name = (TextView)convertView.findViewById(R.id.listcell_baedaltalklike_name);
		listcell_baedaltalkcomment_user_img = (ImageSyncView)convertView.findViewById(R.id.listcell_baedaltalkcomment_user_img);
		listcell_baedaltalkcomment_user_img.IMAGE_TYPE = 2;
		listcell_baedaltalkcomment_name = (TextView)convertView.findViewById(R.id.listcell_baedaltalkcomment_name);
		listcell_baedaltalkcomment_contents = (TextView)convertView.findViewById(R.id.listcell_baedaltalkcomment_contents);
		listcell_baedaltalkcomment_time = (TextView)convertView.findViewById(R.id.listcell_baedaltalkcomment_time);
		listcell_baedaltalkcomment_delete = (ImageButton)convertView.findViewById(R.id.listcell_baedaltalkcomment_delete);
		
		// Stores this object as the view's tag so it can be read back from the view with getTag
		// when the view is reused.
		convertView.setTag(this);
	}
	
	/**
	 * Binds dict to the views for the given TalkCellType; talk_pos is dict's index in item_arr and
	 * is captured by the handlers so they can find or remove the row later. Because views are
	 * recycled, each branch sets every visibility and listener it uses on every call, so state
	 * from an earlier row doesn't leak through.
	 */
	public void setCellWithDictionary(final HashMap<String, Object> dict, int TalkCellType, final int talk_pos)
	{
		// Shared by the talk and comment user buttons; it reads the user fields from dict at click
		// time.
		View.OnClickListener user_ocl = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String userCode = (String)dict.get("m_usrcode");
				String name = (String)dict.get("m_name");
				// CEO, non-member or unknown users have no profile to open
				if ("777777".equals(userCode) || "비회원".equals(name) || TextUtils.isEmpty(userCode) 
						|| "0".equals(userCode)) {
					return ;
				}
				// The talk adapter is checked first; the store adapter's listener is only used
				// when there is no talk adapter listener.
				if(talk_adapter != null && talk_adapter.getOnCompleteListener() != null)
				{
					talk_adapter.getOnCompleteListener().didClickUserWithInfo((String)dict.get("m_usrcode"), (String)dict.get("m_name"), true);
				}
				else if(store_adapter != null && store_adapter.getOnStoreDetailItemSelectListener() != null)
				{
					store_adapter.getOnStoreDetailItemSelectListener().didClickUserWithInfo((String)dict.get("m_usrcode"), (String)dict.get("m_name"), true);
				}
			}
		};
		
		if(TalkCellType == TalkCellTypeTalk)
		{
			// These two blocks are toggled on every bind, because a recycled view may have been
			// bound with a different isArea before.
			if(isArea){
				convertView.findViewById(R.id.layout_talk_like).setVisibility(View.GONE);
				convertView.findViewById(R.id.layout_report_delete).setVisibility(View.GONE);
			}
			else{
				convertView.findViewById(R.id.layout_talk_like).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.layout_report_delete).setVisibility(View.VISIBLE);
			}
			listcell_baedaltalk_item.setVisibility(View.VISIBLE);
			listcell_baedaltalk_like.setVisibility(View.GONE);
			listcell_baedaltalk_comment.setVisibility(View.GONE);
			
			// The header and item_line are exclusive: when one is shown the other is hidden.
			if(!shouldShowTop)
			{
				listcell_baedaltalk_top.setVisibility(View.GONE);
				
				item_line.setVisibility(View.VISIBLE);
				
			}
			else
			{
				item_line.setVisibility(View.GONE);
				
				listcell_baedaltalk_top.setVisibility(View.VISIBLE);
				// Passes the whole row map on, so the listener can read any store field it needs
				// from it.
				listcell_baedaltalk_top.setOnClickListener(new View.OnClickListener() 
				{
					
					@Override
					public void onClick(View v) 
					{
                        if(talk_adapter != null)
                        {
                        	if(talk_adapter.getOnCompleteListener() != null)
                        		talk_adapter.getOnCompleteListener().didClickStoreWithDictionary(dict);
                		}
                        else if(store_adapter != null)
                        {
                        	if(store_adapter.getOnStoreDetailItemSelectListener() != null)
                        		store_adapter.getOnStoreDetailItemSelectListener().didClickStoreWithDictionary(dict);
                        }
					}
				});
			}
			
			listcell_baedaltalk_item_user_btn.setOnClickListener(user_ocl);
			
			AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
	        String m_usrcode = "";	        
	        // The current user's code, whether a member or a non-member, used later to decide
	        // whether this talk belongs to the viewer and gets a delete button instead of report.
	        if(BdtApplication.isLogin())
	        	m_usrcode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "");
	        else
	        	m_usrcode = BDTUtils.getNoMemberUserCode(adc);
			
			// Null or empty URLs fall back to the default image; otherwise the load is tagged with
			// talk_pos.
			String user_imgUrl = (String) dict.get("user_imgUrl");
			if (user_imgUrl == null || user_imgUrl.length() == 0) {
				listcell_baedaltalk_user_img.setImageResource(R.drawable.listcell_talk_user_default_img_on);
			} else {
				listcell_baedaltalk_user_img.loadImageFromURL((String)dict.get("user_imgUrl"),  talk_pos);
			}
			
			if(YnType.getBoolean((String)dict.get("best")))
				listcell_baedaltalk_best.setVisibility(View.VISIBLE);
			else
				listcell_baedaltalk_best.setVisibility(View.INVISIBLE);
			
			// Maps the tapped view's id to slot 0 to 3; any other view leaves pos at -1 and
			// nothing opens.
			View.OnClickListener onClickListener = new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if (v != null) {
						int pos = -1;
						if (v.getId() == R.id.listcell_baedaltalk_img1) {
							pos = 0;
						} else if (v.getId() == R.id.listcell_baedaltalk_img2) {
							pos = 1;
						} else if (v.getId() == R.id.listcell_baedaltalk_img3) {
							pos = 2;
						} else if (v.getId() == R.id.listcell_baedaltalk_img4) {
							pos = 3;
						}
						
						if (pos >= 0 && pos < 4) {
							showDetailImage(pos, dict);
						}
					}
				}
			};
			
			// Clearing all four slots first keeps a recycled row from showing the previous row's
			// images while the new ones load.
			listcell_baedaltalk_img1.setImageBitmap(null);
			listcell_baedaltalk_img2.setImageBitmap(null);
			listcell_baedaltalk_img3.setImageBitmap(null);
			listcell_baedaltalk_img4.setImageBitmap(null);
			
			// The image box only appears when img_check is non-empty; then each slot loads its own
			// key: image, image2, image3, image4.
			String img_check = (String)dict.get("img_check");
			if (img_check != null && img_check.length() != 0) {
				listcell_baedaltalk_img_box.setVisibility(View.VISIBLE);
				
				String imageUrl1 = (String)dict.get("image");
				listcell_baedaltalk_img1.loadImageFromURL(imageUrl1, talk_pos);
				// Slots without a URL get no listener, so only slots that have an image open the
				// viewer.
				listcell_baedaltalk_img1.setOnClickListener((TextUtils.isEmpty(imageUrl1)? null: 
																				onClickListener));
				
				String imageUrl2 = (String)dict.get("image2");
				listcell_baedaltalk_img2.loadImageFromURL(imageUrl2, talk_pos);
				listcell_baedaltalk_img2.setOnClickListener((TextUtils.isEmpty(imageUrl2)? null: 
																				onClickListener));
				
				String imageUrl3 = (String)dict.get("image3");
				listcell_baedaltalk_img3.loadImageFromURL(imageUrl3, talk_pos);
				listcell_baedaltalk_img3.setOnClickListener((TextUtils.isEmpty(imageUrl3)? null: 
																				  onClickListener));
				
				String imageUrl4 = (String)dict.get("image4");
				listcell_baedaltalk_img4.loadImageFromURL(imageUrl4, talk_pos);
				listcell_baedaltalk_img4.setOnClickListener((TextUtils.isEmpty(imageUrl4)? null: 
																				  onClickListener));
			} else {
				listcell_baedaltalk_img_box.setVisibility(View.GONE);
			}
			
			// Precondition: average must be a parseable number string, otherwise parseFloat throws
			// and binding stops here.
			float f = Float.parseFloat((String)dict.get("average"));
			// Scales to tenths and adds 2 before flooring to a multiple of 5, giving a star index
			// in half-point steps. Example: "3.7" gives 37 + 2 = 39, then 39 - 4 = 35, and 35 / 5
			// = 7; "4.8" gives 50 and index 10, the last image.
			int ave_value = (int)(f*10) + 2;
			int star_value = (ave_value - ave_value%5)/5;
	        listcell_baedaltalk_star.setImageResource(getStarImageResId(star_value));
			
			listcell_baedaltalk_user_name.setText((String)dict.get("m_name"));

			// The order label is only shown when the row carries an order_yn key; rows without it
			// keep the space (INVISIBLE) but show nothing.
			if(dict.containsKey("order_yn"))
			{
				listcell_baedaltalk_orderyn.setVisibility(View.VISIBLE);
				if(YnType.getBoolean((String)dict.get("order_yn"))){
					listcell_baedaltalk_orderyn.setTextColor(context.getResources().getColor(R.color.bdt_red));
					listcell_baedaltalk_orderyn.setText("(주문)");
				}
				else{
					listcell_baedaltalk_orderyn.setTextColor(context.getResources().getColor(R.color.bdt_whitegray));
					listcell_baedaltalk_orderyn.setText("(비주문)");
				}
			}
			else
				listcell_baedaltalk_orderyn.setVisibility(View.INVISIBLE);
			
			listcell_baedaltalk_contents.setText((String)dict.get("contents"));
			// regdt is turned into a relative time text by StoreUtils.timeInterval.
			listcell_baedaltalk_time.setText(StoreUtils.timeInterval((String)dict.get("regdt")));
			
			// The selected state marks that the viewer has already liked this talk, and the click
			// handler reads it to choose between cancel and like.
			listcell_baedaltalk_like_action_btn.setSelected("y".equals(dict.get("islike")));
			listcell_baedaltalk_like_action_btn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
			        String userCode = BDTUtils.getNoMemberUserCode(AppDefaultCenter.defaultCenter());
			        boolean isLogin = BdtApplication.isLogin();
					
					// Selected means the tap cancels an existing like; otherwise it adds one. Both
					// paths block members-less, code-less users with the no-member alert.
					if(listcell_baedaltalk_like_action_btn.isSelected())
					{
						if(!isLogin && TextUtils.isEmpty(userCode))
						{
							if (!isLogin && TextUtils.isEmpty(userCode)) {
								BDTUtils.showNoMemberAlert((Activity)context);
							}
							return;
						}
						
						AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
						// For members the user code comes from the login info; if that has no
						// m_usrcode, getDeviceId_2 is used instead.
						if(isLogin)
		        			userCode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", BdtApplication.getDeviceId_2());
						
						String userId = "";
						if(isLogin)
							userId = BdtApplication.getInstance().getLoginInfo().getString("m_usrid", "");
						else
							userId = BDTUtils.getNoMemberUserId(adc);
						
						// The like cancel is a GET with the talk number and user code and id in
						// the query string.
						String address = String.format("%sBaedalTalk_Like_Cancel.aspx?t_seqno=%s&m_usrcode=%s&m_usrid=%s", BdtApplication.getBaseUrl(), dict.get("talk_seqno"), userCode, userId);
						ApiConnector ac = new ApiConnector(address, null, true);
						ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() 
						{
							@Override
							public void didFinishConnectionWithDoc(Document doc) 
							{
								// The cancel reply is read from the attributes of its item element
								// and checked on key code, unlike the like reply, which is read
								// from child elements and checked on command.
								Element root = doc.getRootElement();
								if(root != null)
								{
									Element item = root.getChild("item");
									// With no item element, the button is re-enabled and the
									// spinner hidden without changing any state or showing a
									// dialog.
									if(item == null)
									{
										listcell_baedaltalk_like_action_btn.setEnabled(true);
										listcell_baedaltalk_like_action_spinner.setVisibility(View.GONE);
										return;
									}
									
									AppDefaultCenter.defaultCenter();
									HashMap<String, String> resultDict = JDomUtils.getDictionaryByAttributeFromElement(item);
									// Only "ok" updates local state; any other code just shows the
									// failure dialog, and the button is re-enabled below in both
									// cases.
									if("ok".equals(resultDict.get("code")))
									{
										listcell_baedaltalk_like_action_btn.setSelected(false);
										
										ArrayList<HashMap<String, String>> like_arr = (ArrayList<HashMap<String, String>>)dict.get("like_arr");
										// Removes the first like entry whose m_usrcode is the
										// current user's; the break right after remove ends the
										// loop so the for-each never advances over the changed
										// list.
										for(HashMap<String, String> like_dict : like_arr)
										{
											if (like_dict.get("m_usrcode").equals(BdtApplication.isLogin() ? BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "") : BDTUtils.getNoMemberUserCode(AppDefaultCenter.defaultCenter())))
											{
												like_arr.remove(like_dict);
												break;
											}
										}
										// like_cnt is stored as a string and rewritten as one; the
										// delete button later compares it with "0".
										int new_like_cnt = Integer.parseInt((String)dict.get("like_cnt"))-1;
										dict.put("like_cnt", ""+new_like_cnt);
										dict.put("islike", "n");
										
										setLikeBoxWithBoxAndLikeArr(like_arr);
										
										new AlertDialog.Builder(context).setTitle("배달통 알림").setMessage("추천이 취소 되었습니다.").setPositiveButton("확인", null).show();
									}
									else
									{
										new AlertDialog.Builder(context).setTitle("배달통 알림").setMessage("추천 취소에 실패하였습니다. 나중에 다시 시도해 주세요.").setPositiveButton("확인", null).show();
									}
								}
								// Reached after any non-null root, so the button comes back after
								// both success and failure dialogs.
								listcell_baedaltalk_like_action_btn.setEnabled(true);
								listcell_baedaltalk_like_action_spinner.setVisibility(View.GONE);
							}

							@Override
							public void didFailedConnectionWithError(int error) 
							{
								listcell_baedaltalk_like_action_btn.setEnabled(true);
								listcell_baedaltalk_like_action_spinner.setVisibility(View.GONE);
							}
						});
						ac.start();
						
						// Disabled until the reply or an error arrives, so a second tap can't send
						// a duplicate request; the spinner shows in the meantime.
						listcell_baedaltalk_like_action_btn.setEnabled(false);
						listcell_baedaltalk_like_action_spinner.setVisibility(View.VISIBLE);
					}
					else
					{
						if(!isLogin && TextUtils.isEmpty(userCode))
						{
							if (!isLogin && TextUtils.isEmpty(userCode)) {
								BDTUtils.showNoMemberAlert((Activity)context);
							}
							return;
						}
						
						AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
						if(isLogin)
		        			userCode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", BdtApplication.getDeviceId_2());
						
						String userId = "";
						if(isLogin)
							userId = BdtApplication.getInstance().getLoginInfo().getString("m_usrid", "");
						else
							userId = BDTUtils.getNoMemberUserId(adc);
						
						// Same query as the cancel call, aimed at the like-write page.
						String address = String.format("%sBaedalTalk_Write_Like.aspx?t_seqno=%s&m_usrcode=%s&m_usrid=%s", BdtApplication.getBaseUrl(), dict.get("talk_seqno"), userCode, userId);
						
						ApiConnector ac = new ApiConnector(address, null, true);
						ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() 
						{
							@Override
							public void didFinishConnectionWithDoc(Document doc) 
							{
								Element root = doc.getRootElement();
								if(root != null)
								{
									Element item = root.getChild("item");
									if(item == null)
									{
										listcell_baedaltalk_like_action_btn.setEnabled(true);
										listcell_baedaltalk_like_action_spinner.setVisibility(View.GONE);
										return;
									}
									
									AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
									// Parses the item element's children into a map; success is
									// command == "ok".
									HashMap<String, String> resultDict = JDomUtils.getDictionaryFromChildrenElementFromElement(item);
									if("ok".equals(resultDict.get("command")))
									{
										listcell_baedaltalk_like_action_btn.setSelected(true);
										
										boolean isLogin = BdtApplication.isLogin();
										String m_usrcode;
										if(isLogin)
											m_usrcode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "");
										else
											m_usrcode = BDTUtils.getNoMemberUserCode(adc);
										
										String m_name;
										if(isLogin)
											m_name = BdtApplication.getInstance().getLoginInfo().getString("m_name", "");
										else
											m_name = "비회원";
										
										// A local like entry mirrors the ones from the server so
										// the count and later cancels work without reloading:
										// name, code, image and a yyyyMMddHHmmss timestamp.
										HashMap<String, String> like_dict = new HashMap<String, String>();
										like_dict.put("talk_seqno", (String)dict.get("talk_seqno"));
										like_dict.put("type", "like");
										like_dict.put("m_name", m_name);
										like_dict.put("m_usrcode", m_usrcode);
										// m_image is read from the login info even for
										// non-members, with an empty default.
										like_dict.put("m_image", BdtApplication.getInstance().getLoginInfo().getString("m_image", ""));
										Calendar c_now = Calendar.getInstance();
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
										String now = dateFormat.format(c_now.getTime().getTime());
										like_dict.put("regdt", now);
										
										ArrayList<HashMap<String, String>> like_arr = (ArrayList<HashMap<String, String>>)dict.get("like_arr");
										like_arr.add(like_dict);
										
										setLikeBoxWithBoxAndLikeArr(like_arr);
										
										int new_like_cnt = Integer.parseInt((String)dict.get("like_cnt"))+1;
								        dict.put("like_cnt", (new_like_cnt)+"");
										dict.put("islike", "y");
										
										// A notification request is only sent when the talk's
										// author differs from the logged-in code in the login
										// info; liking one's own talk sends none.
										if(!((String)dict.get("m_usrcode")).equals(BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "")))
										{
											final String push = String.format("http://push.service.example/pushmsg/push_msg_talk.php?devicekind=%s&kind=recommend&s_code=%s&m_usrcode=%s&talk_seqno=%s", dict.get("m_device_kind"), dict.get("s_code"), dict.get("m_usrcode"), dict.get("talk_seqno"));
											new DebugNotification().show(push, null);
											BLog.d(TAG, "push by like url : " + push);
											// Sent on its own thread, because network calls can't
											// run on the UI thread; the response body is opened
											// and closed unread, and errors are only printed.
											Thread t = new Thread(new Runnable()
											{
												@Override
												public void run()
												{
													try 
													{
														URL url = new URL(push);
														HttpURLConnection con = (HttpURLConnection)url.openConnection();
														con.setDoInput(true);
														con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
														InputStream is = con.getInputStream();
														is.close();
													} 
													catch (MalformedURLException e) {e.printStackTrace();} 
													catch (IOException e) {e.printStackTrace();}
												}
											});
											t.start();
										}
										// The points text is only added for members when
										// point_amount is present, non-empty and not "0".
										String point = resultDict.get("point_amount");
										String pointMsg = String.format("%s님. 추천해주셔서 감사합니다.", isLogin?BdtApplication.getInstance().getLoginInfo().getString("m_name", ""):"비회원");
										if (isLogin && point != null && point.length() > 0 && !"0".equals(point)) {
											pointMsg = String.format("%s 기프티통 %s원이 적립되었습니다.", pointMsg, point);
										}
										
										new AlertDialog.Builder(context)
												.setTitle("배달통 알림")
												.setMessage(pointMsg)
												.setPositiveButton("확인", null)
												.show();
									}
									else
									{
										new AlertDialog.Builder(context).setTitle("배달통 알림").setMessage("이미 추천하였거나 추천할 수 없는 배달톡입니다.").setPositiveButton("확인", null).show();
									}
								}
								// Runs after both the success and "already liked" dialogs, putting
								// the button back in a usable state.
								listcell_baedaltalk_like_action_btn.setEnabled(true);
								listcell_baedaltalk_like_action_spinner.setVisibility(View.GONE);
							}

							@Override
							public void didFailedConnectionWithError(int error) 
							{
								listcell_baedaltalk_like_action_btn.setEnabled(true);
								listcell_baedaltalk_like_action_spinner.setVisibility(View.GONE);
							}
						});
						ac.start();

						listcell_baedaltalk_like_action_btn.setEnabled(false);
						listcell_baedaltalk_like_action_spinner.setVisibility(View.VISIBLE);
					}
				}
			});
			
			// Rewrites the like count text from this row's like list every bind; the list must be
			// present in dict.
			ArrayList<HashMap<String, String>> like_arr = (ArrayList<HashMap<String, String>>)dict.get("like_arr");
			setLikeBoxWithBoxAndLikeArr(like_arr);
			
			// Authors see delete and no report; everyone else sees report and no delete.
			if(m_usrcode.equals((String)dict.get("m_usrcode")))
			{
				listcell_baedaltalk_report_btn.setVisibility(View.GONE);
				listcell_baedaltalk_delete_btn.setVisibility(View.VISIBLE);
				listcell_baedaltalk_delete_btn.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// A talk can only be deleted while both comment_cnt and like_cnt are "0";
						// otherwise a dialog explains why not.
						if("0".equals(dict.get("comment_cnt")) && "0".equals(dict.get("like_cnt")))
						{
							// Built now and captured by the confirm handler; deleteTalk may append
							// the non-member code to it.
							final String post = String.format("talk_seqno=%s&s_code=%s", dict.get("talk_seqno"), dict.get("s_code"));
							
							new AlertDialog.Builder(context)
							.setTitle("배달통 알림")
							.setMessage("배달톡을 삭제하시겠습니까?")
							.setNegativeButton("취소", null)
							.setPositiveButton("확인", new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									deleteTalk(post, talk_pos);
								}
							})
							.show();
						}
						else
						{
							new AlertDialog.Builder(context).setTitle("배달통 알림").setMessage("해당 배달톡은 댓글이나 추천이 있으므로 삭제가 불가능합니다.").setNeutralButton("확인", null).show();
						}
					}
				});
			}
			else
			{
				listcell_baedaltalk_report_btn.setVisibility(View.VISIBLE);
				listcell_baedaltalk_report_btn.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent it = new Intent(context, Talk_Report.class);
						// Sends the cell's s_code field, not the row's s_code.
						it.putExtra("s_code", s_code);
						it.putExtra("talk_seqno", (String)dict.get("talk_seqno"));
						context.startActivity(it);
						((Activity)context).overridePendingTransition(R.anim.pushview, R.anim.pushedview);
					}
				});
				listcell_baedaltalk_delete_btn.setVisibility(View.GONE);
			}
			listcell_baedaltalk_comment_btn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					showAddReplyDialog((String)dict.get("talk_seqno"), talk_pos);
				}
			});

			// Header values come from the row: logo by category and best image, name, and "average
			// / count명".
			if(shouldShowTop)
			{
				listcell_baedaltalk_store_logo.setImageCategory((String)dict.get("c_category"));
				listcell_baedaltalk_store_logo.IMAGE_TYPE = 1;
				listcell_baedaltalk_store_logo.loadImageFromURL((String)dict.get("s_best_image"), talk_pos);
				
				listcell_baedaltalk_s_name.setText((String)dict.get("s_name"));
				listcell_baedaltalk_store_average.setText((String)dict.get("store_average")+" / "+(String)dict.get("average_num")+"명");
				
				// Same rounding as the talk star: "4.2" gives 44, floored to 40, index 8.
				float storeAverageValue = Float.parseFloat((String)dict.get("store_average"));
				int averageValue = (int)(storeAverageValue*10)+2;
				int starValue = (averageValue - averageValue%5)/5;
		        mBaedaltalkStarImageView.setImageResource(getStarImageResId(starValue));
			}
		}
		else if(TalkCellType == TalkCellTypeComment)
		{
			// Comment rows hide the talk item, like view and header, and show only the comment
			// layout.
			listcell_baedaltalk_item.setVisibility(View.GONE);
			listcell_baedaltalk_like.setVisibility(View.GONE);
			listcell_baedaltalk_comment.setVisibility(View.VISIBLE);
			
			listcell_baedaltalk_top.setVisibility(View.GONE);

			listcell_baedaltalk_comment_user_btn.setOnClickListener(user_ocl);

			String userCode = (String) dict.get("m_usrcode");
			// The user code "777777" marks an owner's comment: it gets the owner banner and image
			// flag, an owner title and never a delete button.
			boolean isCeo = "777777".equals(userCode);
			
			listcell_baedaltalkcomment_user_img.isCeo = isCeo;

			if (isCeo) {
				convertView.findViewById(R.id.img_banner_ceo_comment).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.img_banner_ceo_comment).setVisibility(View.INVISIBLE);
			}

			// Precondition: m_image must be non-null here since length() is called on it; an empty
			// value picks the owner or default image.
			if(((String)dict.get("m_image")).length() == 0)
			{
				if (isCeo) {
					listcell_baedaltalkcomment_user_img.setImageResource(R.drawable.icon_talk_ceo);
				} else {
					listcell_baedaltalkcomment_user_img.setImageResource(R.drawable.listcell_talk_user_default_img_on);
				}
			}
			else
			{
				// user_imgUrl wins over m_image whenever it is present.
				String s = (String)dict.get("user_imgUrl") !=null ? (String)dict.get("user_imgUrl") : (String)dict.get("m_image") ;
				listcell_baedaltalkcomment_user_img.loadImageFromURL(s,  talk_pos);
			}
			if(isCeo)
				listcell_baedaltalkcomment_name.setText("사장님의 댓글");
			else
				listcell_baedaltalkcomment_name.setText(dict.get("m_name") + "님의 댓글");
			listcell_baedaltalkcomment_contents.setText("" + dict.get("contents"));
			listcell_baedaltalkcomment_time.setText(StoreUtils.timeInterval((String)dict.get("regdt")));
			
			AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
	        String m_usrcode = "";

	        if(BdtApplication.isLogin())
	        	m_usrcode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "");
	        else
	        	m_usrcode = BDTUtils.getNoMemberUserCode(adc);
			// Only the viewer's own non-owner comments get a delete button.
			if(!isCeo
					&& m_usrcode.equals((String)dict.get("m_usrcode")))
			{
				listcell_baedaltalkcomment_delete.setVisibility(View.VISIBLE);
				listcell_baedaltalkcomment_delete.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// The comment number is sent as a form body in the form
						// comment_seqno=<value>.
						final String post = "comment_seqno="+String.valueOf(dict.get("comment_seqno"));
						
						new AlertDialog.Builder(context)
						.setTitle("배달통 알림")
						.setMessage("배달톡 댓글을 삭제하시겠습니까?")
						.setNegativeButton("취소", null)
						.setPositiveButton("확인", new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								deleteReply(post, talk_pos);
							}
						})
						.show();
					}
				});
			}
			else
			{
				listcell_baedaltalkcomment_delete.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Sends the delete request and, without waiting for the reply, removes the row at talk_pos,
	 * updates the store adapter's counters and shows the done dialog.
	 */
	private void deleteTalk(String post, int talk_pos)
	{
		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
        // Non-members are identified by their stored code in the body; for members only the talk
        // and store codes are sent.
        if(BdtApplication.isLogin() == false)
        	post += "&m_usrcode=" + BDTUtils.getNoMemberUserCode(adc);

		
		String address = BdtApplication.getBaseUrl() + "BaedalTalk_Delete.aspx";
		ApiConnector ac = new ApiConnector(address, post, true);
		ac.start();
		
		// Precondition: talk_pos must still index this talk; removing it shifts every later row up
		// by one.
		item_arr.remove(talk_pos);
		// Only a store detail adapter keeps a talk count, and it is marked empty once no rows
		// remain.
		if (this.adapter instanceof ListCell_StoreDetail) {
			((ListCell_StoreDetail) this.adapter).removeTalkCnt();
			if (item_arr.size() == 0) {
				((ListCell_StoreDetail) this.adapter).hasEmptyTalk = true;
			}
		}
		adapter.notifyDataSetChanged();
		
		new AlertDialog.Builder(context).setTitle("배달통 알림").setMessage("배달톡을 삭제하였습니다.").setNeutralButton("확인", null).show();
	}
	
	/**
	 * Sends the comment delete and at once drops the comment row and decrements the owning talk's
	 * comment_cnt, without waiting for the reply.
	 */
	private void deleteReply(String params, int talk_pos)
	{
		String adress = BdtApplication.getBaseUrl() + "BaedalTalk_Comment_Delete.aspx";
		ApiConnector ac = new ApiConnector(adress, params, true);
		ac.start();

		// walk back to the talk item that owns this comment
		for(int k=talk_pos-1;;k--)
		{
			// Precondition: a row of type "item" must sit before talk_pos; the walk has no lower
			// bound and stops at the first such row.
			HashMap<String, Object> dict = item_arr.get(k);
			if (!"item".equals((String)dict.get("type"))) continue;
			
			// Example: a talk with comment_cnt "3" becomes "2", keeping the count that
			// showAddReplyDialog uses to place new comments in step.
			final int arow = Integer.parseInt((String)dict.get("comment_cnt"))-1;
			dict.put("comment_cnt", arow+"");
			
			// Removed only after the owner was found, so the index used by the walk stays valid.
			item_arr.remove(talk_pos);
			adapter.notifyDataSetChanged();
			
			new AlertDialog.Builder(context).setTitle("배달통 알림").setMessage("배달톡 댓글을 삭제하였습니다.").setNeutralButton("확인", null).show();
			return;
		}
	}
	
	/**
	 * Shows "추천(n)" built from like_arr's size rather than like_cnt; in area mode nothing is
	 * changed.
	 */
	public void setLikeBoxWithBoxAndLikeArr(ArrayList<HashMap<String, String>> like_arr)
	{
		if (!isArea) {
			int cnt = like_arr.size();
			if(cnt < 0) {
				cnt = 0;
			}
			
			TextView cntView = (TextView)this.convertView.findViewById(R.id.text_like_cnt);
			StringBuilder cntSb = new StringBuilder("추천(");
			// The count text comes from CountUtils.getCountStringWithSize with width argument 2.
			cntSb.append(CountUtils.getCountStringWithSize(cnt, 2)).append(")");
			cntView.setText(cntSb);
		}
	}

	/**
	 * Opens the reply dialog for talk_seqno; on a successful post it inserts the new comment into
	 * item_arr just after the talk's existing comments.
	 */
	public void showAddReplyDialog(final String talk_seqno, final int talk_pos)
	{
		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
		boolean isLogin = BdtApplication.isLogin();
		
		String userCode = "";
		if(isLogin)
			userCode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "");
		else
			userCode = BDTUtils.getNoMemberUserCode(adc);

		String userId = "";
		if(isLogin)
			userId = BdtApplication.getInstance().getLoginInfo().getString("m_usrid", "");
		else
			userId = BDTUtils.getNoMemberUserId(adc);
		
		String name = "";
		if(isLogin)
			name = BdtApplication.getInstance().getLoginInfo().getString("m_name", "");
		else
			name = "비회원";

		// Non-members without a stored code get the no-member alert and no dialog.
		if (!isLogin && TextUtils.isEmpty(userCode)) {
			BDTUtils.showNoMemberAlert((Activity)context);
			return;
		}
		
		// The identity values are copied into final locals so the inner click handler can use
		// them.
		final Dialog reply_dialog = new Dialog(context, R.style.Theme_Dialog);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.talk_addreply, null);
		ImageButton ImgBtn_Close = (ImageButton)layout.findViewById(R.id.ImgBtn_Close);
		ImgBtn_Close.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				reply_dialog.dismiss();
			}
		});
		ImageButton ImgBtn_Edit = (ImageButton)layout.findViewById(R.id.ImgBtn_Edit);
		final EditText contentx = (EditText)layout.findViewById(R.id.talk_addreply_et);
		
		final String s1 = userCode;
		final String s2 = userId;
		final String s3 = name;
		ImgBtn_Edit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Replies shorter than 10 characters are refused with a dialog and the dialog
				// stays open.
				if(contentx.getText().toString().length() < 10)
				{
					new AlertDialog.Builder(context).setTitle("배달통 알림").setMessage("댓글을 최소 10글자 이상 적어주세요.").setNeutralButton("확인", null).show();
				}
				else
				{
					String address = BdtApplication.getBaseUrl() + "BaedalTalk_Write_Comment.aspx";
					// Only the contents are URL-encoded; name and codes go into the body as they
					// are.
					final String post = String.format("m_usrcode=%s&m_usrid=%s&m_name=%s&contents=%s&talk_seqno=%s", s1, s2, s3, UriUtils.encodeParam(contentx.getText().toString()), talk_seqno);
					ApiConnector ac = new ApiConnector(address, post, true);
					ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() 
					{
						@Override
						public void didFinishConnectionWithDoc(Document doc) 
						{
							Element root = doc.getRootElement();
							// A missing item element ends the callback without any message.
							Element item = root.getChild("item");
							if(item == null) return;
							
							HashMap<String, String> resultDict = JDomUtils.getDictionaryFromChildrenElementFromElement(item);
							// Only command "suc" adds the comment locally; any other reply and a
							// failed connection do nothing visible.
							if("suc".equals((String)resultDict.get("command")))
							{
								AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
								
								HashMap<String, Object> aDict = new HashMap<String, Object>();
								aDict.put("talk_seqno", talk_seqno);
								aDict.put("comment_seqno", resultDict.get("comment_seqno"));
								aDict.put("type", "comment");
								aDict.put("m_name", s3);
								aDict.put("m_usrcode", s1);
						        aDict.put("m_image", BdtApplication.getInstance().getLoginInfo().getString("m_image", ""));
						        aDict.put("contents", contentx.getText().toString());
								Calendar c_now = Calendar.getInstance();
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
								String now = dateFormat.format(c_now.getTime().getTime());
								aDict.put("regdt", now);

								// Precondition: talk_pos is still the talk's index and its
								// comment_cnt matches the number of comment rows after it.
								HashMap<String, Object> dict = item_arr.get(talk_pos);
								// Example: a talk at index 3 with comment_cnt "2" owns rows 4 and
								// 5, so the new comment goes in at 3 + 1 + 2 = 6 and the count
								// becomes "3".
								int arow = talk_pos+1+Integer.parseInt((String)dict.get("comment_cnt"));
								dict.put("comment_cnt", (Integer.parseInt((String)dict.get("comment_cnt"))+1) + "");
								
								item_arr.add(arow, aDict);
								
								// The owner gets a notification only when the commenter is someone
								// else, sent on a background thread that swallows all errors.
								if(!s1.equals((String)dict.get("m_usrcode")))
								{
									final String push = String.format(Locale.US, "http://push.service.example/pushmsg/push_msg_talk.php?devicekind=%s&kind=comment&s_code=%s&m_usrcode=%s&talk_seqno=%s", dict.get("m_device_kind"), dict.get("s_code"), dict.get("m_usrcode"), dict.get("talk_seqno"));
									new DebugNotification().show(push, null);									
									BLog.d(TAG, "push by like url : " + push);
									Thread t = new Thread(new Runnable()
									{
										@Override
										public void run()
										{
											try 
											{
												URL url = new URL(push);
												HttpURLConnection con = (HttpURLConnection)url.openConnection();
												con.setDoInput(true);
												con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
												InputStream is = con.getInputStream();
												is.close();
											}
											catch (Exception e) {}
										}
									});
									t.start();
								}
								// The points sentence is only added when point_amount is present,
								// non-empty and not "0"; otherwise only the thanks is shown.
								if(resultDict.containsKey("point_amount"))
								{
									if(resultDict.get("point_amount").length() > 0
											&& !"0".equals(resultDict.get("point_amount"))){
										String s = String.format("%s님. 댓글 작성을 해주셔서 감사합니다. 기프티통 %s원이 적립되었습니다.", s3, resultDict.get("point_amount"));
										new AlertDialog.Builder(context)
												.setTitle("배달통 알림")
												.setMessage(s)
												.setPositiveButton("확인", null)
												.show();
									}else{
										String s = String.format("%s님. 댓글 작성을 해주셔서 감사합니다.", s3);
										new AlertDialog.Builder(context)
												.setTitle("배달통 알림")
												.setMessage(s)
												.setPositiveButton("확인", null)
												.show();
									}
									
								}
								else
								{
									String s = String.format("%s님. 댓글 작성을 해주셔서 감사합니다.", s3);
									new AlertDialog.Builder(context)
											.setTitle("배달통 알림")
											.setMessage(s)
											.setPositiveButton("확인", null)
											.show();
								}
								
								// Redraws the list after the insert, so the new comment row and
								// the updated count both appear.
								adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void didFailedConnectionWithError(int error) {}
					});
					ac.start();
					// The dialog closes as soon as the request starts; the result appears later
					// through the callback.
					reply_dialog.dismiss();
				}
			}
		});
		reply_dialog.setContentView(layout);
		reply_dialog.show();
	}	
	
	/**
	 * Builds the image list from the row and opens the image viewer at the tapped slot; any
	 * exception ends the method without opening it.
	 */
	private void showDetailImage(int position, HashMap<String, Object> data) {
		try {
			ArrayList<TalkImgBean> imgList = new ArrayList<TalkImgBean>();
			
			// Copies image into image1 so the loop can read image1 to image4 with one key pattern;
			// this adds a key to the shared row map.
			data.put("image1", data.get("image"));
			for (int i=1; i<5; i++) {
				// A missing key makes toString throw, which lands in the outer catch and cancels
				// the viewer.
				String url = data.get("image"+i).toString();
				
				if (!TextUtils.isEmpty(url)) {
					TalkImgBean bean = getBean(data, url);
					if (bean != null) {
						imgList.add(bean);
					}
				}
			}
			
			// The activity is taken from the row view's context, not from the context field.
			Activity act = (Activity) convertView.getContext();
			Intent detail = new Intent(act, StoreDetail_TalkImgView.class);
			detail.putExtra("s_name", s_name);
			detail.putExtra("position", position);
			detail.putParcelableArrayListExtra("TalkImgBean", imgList);
			
			act.startActivity(detail);
			act.overridePendingTransition(R.anim.pushview, R.anim.pushedview);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Copies the author, date, order flag, rating and text shared by every image of the row into
	 * one bean per URL; returns null on any failure so the caller skips that image.
	 */
	private TalkImgBean getBean(HashMap<String, Object> data, String url) {
		try {
			TalkImgBean bean = new TalkImgBean();
			
			// url
			bean.setUrl(url);
			// name
			bean.setName(data.get("m_name").toString());
			// date
			String date = BDTUtils.getDateText(data.get("regdt").toString());
			// regdt is formatted by BDTUtils.getDateText before it is stored.
			bean.setDate(date);
			// is order
			int isOrderer = 0;
			// Orderer code: 0 when order_yn is absent, 1 for "y" in any case, 2 for any other
			// value.
			Object orderYN = data.get("order_yn");
			if (orderYN != null) {
				if ("y".equals(orderYN.toString().toLowerCase(Locale.getDefault()))) {
					isOrderer = 1;
				} else {
					isOrderer = 2;
				}
			}
			bean.setOrderer(isOrderer);
			// rating
			String rate = data.get("average").toString();
			// The rating is cut to a whole number, so "3.7" becomes 3.
			bean.setRating(rate == null ? 1 : (int) (Double.parseDouble(rate)));
			// content
			bean.setContent(data.get("contents").toString());
			
			return bean;
		} catch (Exception e) {
			// The failure is logged under this class's tag, and null is returned below.
			BLog.printStackTrace(TAG, e);
		}
		return null;
	}	
}
