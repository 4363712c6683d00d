/*
 * Turns one store's detail data into list rows for a ListView, switching between a menu mode and a
 * talk mode. Row 0 is always the shared section header built from storeDict. In menu mode the only
 * other row is a WebView page loaded by s_code. In talk mode, row 1 is a header with image
 * thumbnails, the owner notice and the write button, followed by one TalkCell row per item_arr
 * entry and, for short lists, a bottom row. setType switches the mode and the section highlight,
 * and notifyDataSetChanged also rebinds the section header. s_code must be set before the menu row
 * is first built, and the top-menu listener must be registered before the header is tapped.
 */
package norsavio.baedaltong.season2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.data.MemberGradeInfoBean;
import norsavio.baedaltong.season2.detail.DtoDetailSection;
import norsavio.baedaltong.season2.detail.LayoutDetailSection;
import norsavio.baedaltong.season2.image.ImageSyncView;
import norsavio.baedaltong.season2.image.ImageUtils;
import norsavio.baedaltong.season2.listcell.TalkCell;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;
import norsavio.baedaltong.season2.util.StoreUtils;
import norsavio.baedaltong.season2.util.YnType;

/**
 * One instance caches its non-item rows (menuView, talk_headerView, bottomView) in fields and
 * hands them back on later getView calls, so each is inflated at most once per adapter.
 */
public class ListCell_StoreDetail extends BaseAdapter {
    private static final String TAG = "ListCell_StoreDetail";

    LayoutInflater mInflater;
    public String s_code;
    Context context;
    public boolean isProcessing = false;
    /**
     * Read only when item_arr is empty: true shows the empty box in the talk header, false shows
     * the loading box.
     */
    public boolean hasEmptyTalk = false;
    /**
     * Passed unchanged to every TalkCell this adapter creates.
     */
    private boolean shouldShowTop;

    View bottomView;

    View infoView;
    View menuView;
    /**
     * Holds the view last bound for the first talk item; isAvailableItemView and getItemRect read
     * it.
     */
    private View talkView;

    /**
     * Talk rows, kept by reference and also handed to each TalkCell; each map's "type" entry
     * chooses how the row is drawn.
     */
    ArrayList<HashMap<String, Object>> item_arr ;
    /**
     * Thumbnail sources for the talk header; at most the first six are shown.
     */
    ArrayList<String> talk_img_arr;
    /**
     * Keys read here include imgcnt, average_num, pointSaveYn, store_ceo_notice,
     * store_ceo_notice_dtm, s_code and s_name; setSelectSection and getView read it without a null
     * check.
     */
    HashMap<String, String> storeDict;
    ArrayList<HashMap<String, String>> coupon_arr;

    /**
     * Inflated once on first use; every later header request rebinds the same view.
     */
    View talk_headerView;

    public static final int LISTCELL_STOREDETAIL_TYPE_MENU = 1;
    public static final int LISTCELL_STOREDETAIL_TYPE_TALK = 2;
		
	/**
	 * Starts in menu mode, matching the constructor highlighting the menu section.
	 */
	private int LISTCELL_STOREDETAIL_TYPE = LISTCELL_STOREDETAIL_TYPE_MENU;
	
	private OnTopMenuSelectListener mOnTopMenuSelectListener = null;
	private LayoutDetailSection layoutDetailSection = null;
    
    public interface OnTopMenuSelectListener {
    	void didClickWithType(int list_type);
    	void didClickInterView();
    	void didClickCouponView();
    	void didClickStoreModify();
    	void didClickTalkImages();
        void didClickWriteBaedaltalk();
    }

    /**
     * Changes only the write button on an already built talk header; before the header exists it
     * does nothing. With hasGiftitong true, the grade comes from login info (default "일반") and the
     * label gains that grade's talk point amount. A missing grade bean or any exception leaves the
     * label as it was. The next header rebind in getView resets this text to its own two-line
     * format.
     */
    public void setTalkBtnPoint(boolean hasGiftitong) {
        if (talk_headerView != null) {
            final Button talkBtn = (Button) talk_headerView.findViewById(R.id.listcell_store_recommendtalk_write_talk_btn);
            if (talkBtn != null) {
                if (!hasGiftitong) {
                    talkBtn.setText("배달톡 작성하기");
                } else {
                    try {
                        String grade = BdtApplication.getInstance().getLoginInfo().getString("m_grade_txt", "일반");
                        MemberGradeInfoBean bean = AppDefaultCenter.defaultCenter().app.getMemberGradeInfo(grade);
                        if (bean != null) {
                            talkBtn.setText("배달톡 작성하기 (" + bean.getTalkPoint() + "원 적립)");
                        }
                    } catch (Exception exception) {
                    }
                }
            }
        }
    }

    /**
     * Forwards to the registered listener and is silently dropped when none is set.
     */
    public void didClickWriteBaedaltalk() {
        if (mOnTopMenuSelectListener != null) {
            mOnTopMenuSelectListener.didClickWriteBaedaltalk();
        }
    }

    private OnStoreDetailItemSelectListener mOnStoreDetailItemSelectListener = null;

    /**
     * Only stored and returned by the getter; this class never invokes it.
     */
    public interface OnStoreDetailItemSelectListener  {
        void didClickStoreWithDictionary (HashMap<String, Object> storeDict);
        void didClickUserWithInfo (String m_code, String profile_changed_dtm, boolean isEmployee);
    }

    /**
     * The lists and the map are stored as given, so callers update them in place and then call
     * notifyDataSetChanged. When context is null the inflater comes from the application context,
     * but the section header is still built with the given context.
     */
    public ListCell_StoreDetail(Context context, ArrayList<HashMap<String, Object>> item_arr, ArrayList<String> talk_img_arr, HashMap<String, String> store_dict, ArrayList<HashMap<String, String>> coupon_dict, boolean shouldShowTop) {
        this.context = context;
        if (context != null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        } else {
            mInflater = (LayoutInflater) BdtApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        }
        this.shouldShowTop = shouldShowTop;

        this.item_arr = item_arr;
        this.talk_img_arr = talk_img_arr;
        this.storeDict = store_dict;
        this.coupon_arr = coupon_dict;
        
    	layoutDetailSection = new LayoutDetailSection(this.context);
		{
			View.OnClickListener topClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View btn) {
					int tag = Integer.parseInt(btn.getTag().toString());
					mOnTopMenuSelectListener.didClickWithType(tag);
                    setSelectSection(tag);
				}
			};

            LinearLayout Lin_Menu = (LinearLayout)layoutDetailSection.findViewById(R.id.Lin_Menu);

            LinearLayout Lin_BDTalk = (LinearLayout)layoutDetailSection.findViewById(R.id.Lin_BDTalk);

            // Highlights the menu section by default to match the initial type.
            Lin_Menu.setSelected(true);

		}
    }

	/**
	 * Sets the mode and then the section highlight; getCount and getView follow the new mode only
	 * after the list re-queries the adapter, for example after notifyDataSetChanged.
	 */
	public void setType(int LISTCELL_STOREDETAIL_TYPE) {
		this.LISTCELL_STOREDETAIL_TYPE = LISTCELL_STOREDETAIL_TYPE;
        setSelectSection(LISTCELL_STOREDETAIL_TYPE);
    }
	
	public int getType() {
		return LISTCELL_STOREDETAIL_TYPE;
	}
	
	public void setSelectSection(int type) {

        // The menu highlight is skipped when imgcnt is missing or "0". For example, with imgcnt
        // "0", setType(MENU) changes the mode but the highlight stays wherever it was.
        if(type == LISTCELL_STOREDETAIL_TYPE_MENU && (storeDict.get("imgcnt") == null || "0".equals(storeDict.get("imgcnt")))) {
            return;
        }

		LinearLayout Lin_Menu = (LinearLayout) layoutDetailSection.findViewById(R.id.Lin_Menu);

        LinearLayout Lin_BDTalk = (LinearLayout)layoutDetailSection.findViewById(R.id.Lin_BDTalk);
        // Both sections are cleared first, so at most one ends up highlighted; a type other than
        // the two constants leaves neither selected.
        Lin_Menu.setSelected(false);
        Lin_BDTalk.setSelected(false);
        if (type == LISTCELL_STOREDETAIL_TYPE_MENU) {
            Lin_Menu.setSelected(true);
        } else if (type == LISTCELL_STOREDETAIL_TYPE_TALK) {
            Lin_BDTalk.setSelected(true);
        }
    }

    @Override
    public int getCount() {
    	// Talk mode counts the section row, the header, the items and a bottom row: 5 items give 8
    	// rows (0 section, 1 header, 2–6 items, 7 bottom). From 20 items on, the bottom row is
    	// dropped, so 20 items give 22 rows.
    	if (LISTCELL_STOREDETAIL_TYPE == LISTCELL_STOREDETAIL_TYPE_TALK) {
            if (item_arr.size() >= 20) {
                return item_arr.size() + 2;
            } else {
                return item_arr.size() + 3;
            }
        }
        // Menu mode has the section row plus the single menu page.
        return 2;
    }

    public void removeTalkCnt() {
        // average_num is stored as text, so this parses it, subtracts one and writes it back. A
        // missing or non-numeric value throws NumberFormatException. The header count shows the
        // new value only after the header is bound again.
        int an = Integer.parseInt(storeDict.get("average_num")) - 1;
        storeDict.put("average_num", an + "");
    }

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public View getView(final int original_position, View convertView,
                        final ViewGroup parent) {

    	// Shifts every row down by one so the section header takes adapter position 0.
    	int position = original_position - 1;
    	if (position == -1) {
    		return layoutDetailSection;
		}

        // Every row after the section returns the same menu view; getCount keeps this to one row.
        if (LISTCELL_STOREDETAIL_TYPE == LISTCELL_STOREDETAIL_TYPE_MENU) {
            // Built once, so the URL uses s_code as it was at the first build; later changes to
            // s_code do not reload the page.
            if (menuView == null) {
                menuView = mInflater.inflate(R.layout.storedetail_menu_view, parent, false);

                WebView wv = (WebView) menuView.findViewById(R.id.storedetail_menu_webview);
                wv.getSettings().setJavaScriptEnabled(true);
                final String app_version = BdtApplication.getAppVersion();
                String url = "https://m.delivery-menu.example/api/Menuweb_default.php?id=" + s_code + "&app_version=" + app_version;
                BLog.d(TAG, "ListCell_StoreDtail MENU url : " + url);
                wv.loadUrl(url);
                new DebugNotification().show(url,"");

                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every non-web scheme is consumed here; only tel: and mailto: are forwarded
                        boolean b = true;
                        // http and https return false, so the WebView loads them itself. Checking
                        // resolveActivity first means no activity is started when no app can
                        // handle the intent.
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            return false;
                        } else if (url.startsWith("tel:")) {
                            b = true;
                            Intent dialerIntent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse(url));
                            if (ListCell_StoreDetail.this.context != null
                                    && dialerIntent
                                    .resolveActivity(ListCell_StoreDetail.this.context
                                            .getPackageManager()) != null) {
                                ListCell_StoreDetail.this.context
                                        .startActivity(dialerIntent);
                            }
                            return b;
                        } else if (url.startsWith("mailto:")) {
                            b = true;
                            Intent mailIntent = new Intent(
                                    Intent.ACTION_SENDTO, Uri.parse(url));
                            if (ListCell_StoreDetail.this.context != null
                                    && mailIntent
                                    .resolveActivity(ListCell_StoreDetail.this.context
                                            .getPackageManager()) != null) {
                                ListCell_StoreDetail.this.context
                                        .startActivity(mailIntent);
                            }
                        }
                        return b;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Hides the loading spinner once the menu page has finished loading.
                        menuView.findViewById(R.id.storedetail_menu_spinner).setVisibility(View.GONE);
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onScaleChanged(WebView view, float oldScale,
                                               float newScale) {
                        ViewGroup.LayoutParams layoutParams = menuView.getLayoutParams();
                        // getContentHeight is in CSS pixels, so it is scaled to screen pixels: a
                        // content height of 1200 at scale 2.0 makes the row 2400 px tall.
                        layoutParams.height = (int)Math.floor(view.getContentHeight() * newScale);
                        menuView.setLayoutParams(layoutParams);
                        super.onScaleChanged(view, oldScale, newScale);
                    }

                });

                final float dpi = BdtApplication.getDeviceDensity();
                // Screen height minus fixed dp offsets
                int height = ImageUtils.getScreenHeight() - (int)(44 * dpi) - (int)(35 * dpi) - (int) (57 * dpi) - (int)(25 * dpi);
                // At density 2.0 the four offsets total 161 dp, or 322 px, so a 1920 px screen
                // gives a minimum height of 1598 px; each term is truncated to int on its own.
                menuView.setMinimumHeight(height);
            }
            return menuView;
        } else if (LISTCELL_STOREDETAIL_TYPE == LISTCELL_STOREDETAIL_TYPE_TALK) {
            // A second shift makes adapter position 1 the talk header and adapter position 2 item
            // 0.
            position = position - 1;
            if (position == -1) {
                if (talk_headerView == null) {
                    talk_headerView = mInflater.inflate(R.layout.listcell_store_baedaltalk_header, parent, false);

                }

                // Thumbnails, count and button are bound only when storeDict has entries; the
                // notice and loading sections below are bound in either case.
                if (storeDict.size() > 0) {
                    // Width available for thumbnails: screen width minus 40 dp.
                    int talk_image_max_width = ImageUtils.getScreenWidth() - (int) (BdtApplication.getDeviceDensity() * 40);
                    ((TextView) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_noarr)).setVisibility(View.GONE);
                    ImageSyncView listcell_store_baedaltalk_header_talk_img1 = (ImageSyncView) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_img1);
                    ImageSyncView listcell_store_baedaltalk_header_talk_img2 = (ImageSyncView) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_img2);
                    ImageSyncView listcell_store_baedaltalk_header_talk_img3 = (ImageSyncView) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_img3);
                    ImageSyncView listcell_store_baedaltalk_header_talk_img4 = (ImageSyncView) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_img4);
                    ImageSyncView listcell_store_baedaltalk_header_talk_img5 = (ImageSyncView) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_img5);
                    ImageSyncView listcell_store_baedaltalk_header_talk_img6 = (ImageSyncView) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_img6);

                    listcell_store_baedaltalk_header_talk_img1.IMAGE_TYPE = 5;
                    listcell_store_baedaltalk_header_talk_img2.IMAGE_TYPE = 5;
                    listcell_store_baedaltalk_header_talk_img3.IMAGE_TYPE = 5;
                    listcell_store_baedaltalk_header_talk_img4.IMAGE_TYPE = 5;
                    listcell_store_baedaltalk_header_talk_img5.IMAGE_TYPE = 5;
                    listcell_store_baedaltalk_header_talk_img6.IMAGE_TYPE = 5;

                    // The first image also decides whether the whole image box and its line show
                    // or the no-images text appears instead.
                    if (talk_img_arr.size() > 0) {
                        listcell_store_baedaltalk_header_talk_img1.setVisibility(View.VISIBLE);
                        (talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talkimage_box)).setVisibility(View.VISIBLE);
                        (talk_headerView.findViewById(R.id.layout_line_button)).setVisibility(View.VISIBLE);
                        listcell_store_baedaltalk_header_talk_img1.loadImageFromURL(talk_img_arr.get(0), 0);
                    } else {
                        listcell_store_baedaltalk_header_talk_img1.setVisibility(View.GONE);
                        ((TextView) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_noarr)).setVisibility(View.VISIBLE);
                        (talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talkimage_box)).setVisibility(View.GONE);
                        (talk_headerView.findViewById(R.id.layout_line_button)).setVisibility(View.GONE);
                    }
                    if (talk_img_arr.size() > 1) {
                        listcell_store_baedaltalk_header_talk_img2.setVisibility(View.VISIBLE);
                        listcell_store_baedaltalk_header_talk_img2.loadImageFromURL(talk_img_arr.get(1), 0);
                    } else {
                        listcell_store_baedaltalk_header_talk_img2.setVisibility(View.GONE);
                    }
                    if (talk_img_arr.size() > 2) {
                        listcell_store_baedaltalk_header_talk_img3.setVisibility(View.VISIBLE);
                        listcell_store_baedaltalk_header_talk_img3.loadImageFromURL(talk_img_arr.get(2), 0);
                    } else {
                        listcell_store_baedaltalk_header_talk_img3.setVisibility(View.GONE);
                    }
                    if (talk_img_arr.size() > 3) {
                        listcell_store_baedaltalk_header_talk_img4.setVisibility(View.VISIBLE);
                        listcell_store_baedaltalk_header_talk_img4.loadImageFromURL(talk_img_arr.get(3), 0);
                    } else {
                        listcell_store_baedaltalk_header_talk_img4.setVisibility(View.GONE);
                    }
                    // The fifth and sixth thumbnails need 55 dp each to fit. At density 3.0 on a
                    // 1080 px screen, the width is 960; five thumbs need 825 and fit, six need 990
                    // and are hidden.
                    if (talk_img_arr.size() > 4 && (int) (BdtApplication.getDeviceDensity() * 55) * 5 < talk_image_max_width) {
                        listcell_store_baedaltalk_header_talk_img5.setVisibility(View.VISIBLE);
                        listcell_store_baedaltalk_header_talk_img5.loadImageFromURL(talk_img_arr.get(4), 0);
                    } else {
                        listcell_store_baedaltalk_header_talk_img5.setVisibility(View.GONE);
                    }
                    if (talk_img_arr.size() > 5 && (int) (BdtApplication.getDeviceDensity() * 55) * 6 < talk_image_max_width) {
                        listcell_store_baedaltalk_header_talk_img6.setVisibility(View.VISIBLE);
                        listcell_store_baedaltalk_header_talk_img6.loadImageFromURL(talk_img_arr.get(5), 0);
                    } else {
                        listcell_store_baedaltalk_header_talk_img6.setVisibility(View.GONE);
                    }

                    ((TextView) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talkimg_cnt)).setText("(" + storeDict.get("average_num") + ")");

                    ((RelativeLayout) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talkimage_box)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnTopMenuSelectListener.didClickTalkImages();
                        }
                    });

                    // The label is reset on every bind so a stale point text does not carry over.
                    // A missing or unparsable pointSaveYn counts as false, and the grade lookup
                    // then adds the point line as in setTalkBtnPoint, but on two lines.
                    Button talkBtn = (Button) talk_headerView.findViewById(R.id.listcell_store_recommendtalk_write_talk_btn);
                    talkBtn.setText("배달톡 작성하기");
                    boolean hasGiftitong = false;
                    try {
                        hasGiftitong = YnType.getBoolean(storeDict.get("pointSaveYn"));
                    } catch (Exception e) {
                    }
                    if (hasGiftitong) {
                        try {
                            String grade = BdtApplication.getInstance().getLoginInfo().getString("m_grade_txt", "일반");
                            MemberGradeInfoBean bean = AppDefaultCenter.defaultCenter().app.getMemberGradeInfo(grade);
                            if (bean != null) {
                                talkBtn.setText("배달톡 작성하기\n(기프티통 " + bean.getTalkPoint() + "원 적립)");
                            }
                        } catch (Exception exception) {
                        }
                    }

                    talkBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnTopMenuSelectListener.didClickWriteBaedaltalk();
                        }
                    });
                }

                // 점주공지 시작
                String noti = storeDict.get("store_ceo_notice");
                // The notice box appears only for a non-empty notice, with its time shown relative
                // through StoreUtils.timeInterval.
                if (noti != null && noti.length() > 0) {
                    talk_headerView.findViewById(R.id.layout_notice).setVisibility(View.VISIBLE);
                    TextView text_notice_msg = ((TextView)talk_headerView.findViewById(R.id.text_notice_msg));
                    text_notice_msg.setText(noti);
                    ((TextView)talk_headerView.findViewById(R.id.text_notice_time)).setText(StoreUtils.timeInterval(storeDict.get("store_ceo_notice_dtm")));
                    ImageSyncView imgView = (ImageSyncView)talk_headerView.findViewById(R.id.img_ceo);
                    imgView.IMAGE_TYPE = 2;
                    imgView.setImageResource(R.drawable.icon_talk_ceo);

                } else {
                    talk_headerView.findViewById(R.id.layout_notice).setVisibility(View.GONE);
                }
                // 점주공지 끝


                if (item_arr.size() == 0) {
                    // With no items, hasEmptyTalk chooses between the empty box and the loading
                    // box; once items exist, both are hidden.
                    if (hasEmptyTalk) {
                        ((RelativeLayout) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_loadingbox)).setVisibility(View.GONE);
                        ((RelativeLayout) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_empty_box)).setVisibility(View.VISIBLE);
                    }else {
                        ((RelativeLayout) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_loadingbox)).setVisibility(View.VISIBLE);
                        ((RelativeLayout) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_empty_box)).setVisibility(View.GONE);
                    }
                } else {
                    ((RelativeLayout) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_loadingbox)).setVisibility(View.GONE);
                    ((RelativeLayout) talk_headerView.findViewById(R.id.listcell_store_baedaltalk_header_talk_empty_box)).setVisibility(View.GONE);
                }

                return talk_headerView;
            } else if (item_arr.size() <= position) {
                if (bottomView == null) {
                    bottomView = mInflater.inflate(R.layout.listcell_store_talk_bottom, parent, false);

                }
                return bottomView;
            } else {
                TalkCell holder;

                HashMap<String , Object> dict = item_arr.get(position);

                // Every row reports the same view type, so the list may hand back any recycled
                // view. It is reused only when its tag is already a TalkCell; a null or other tag
                // leads to a fresh inflate and a new holder with this store's code and name.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.listcell_baedaltalk, parent, false);
                    holder = new TalkCell(this.context, convertView, shouldShowTop, this, item_arr);
                    holder.s_code = storeDict.get("s_code");
                    holder.s_name = storeDict.get("s_name");
                } else if (convertView.getTag() == null) {
                    convertView = mInflater.inflate(R.layout.listcell_baedaltalk, parent, false);
                    holder = new TalkCell(this.context, convertView, shouldShowTop, this, item_arr);
                    holder.s_code = storeDict.get("s_code");
                    holder.s_name = storeDict.get("s_name");
                } else {
                    if (convertView.getTag() instanceof TalkCell) {
                        holder = (TalkCell) convertView.getTag();
                    } else {
                        convertView = mInflater.inflate(R.layout.listcell_baedaltalk, parent, false);
                        holder = new TalkCell(this.context, convertView, shouldShowTop, this, item_arr);
                        holder.s_code = storeDict.get("s_code");
                        holder.s_name = storeDict.get("s_name");
                    }
                }

                holder.hideItemLine();

                // "item" maps to 0, "like" to 1 and "comment" to 2; any other or missing type also
                // falls back to 0.
                int type = 0;
                if ("item".equals(dict.get("type"))) {
                    type = 0;
                } else if ("like".equals(dict.get("type"))) {
                    type = 1;
                } else if ("comment".equals(dict.get("type"))) {
                    type = 2;
                }

                holder.setCellWithDictionary(dict, type, position);
                if (position == 0) {
                    // The view bound for the first item is remembered for getItemRect. When an
                    // owner notice is shown, this row's line is hidden again after binding.
                    talkView = convertView;
                    // 점주공지 존재하면 라인 숨김
                    String noti = storeDict.get("store_ceo_notice");
                    if (noti != null && noti.length() > 0) {
                        holder.hideItemLine();
                    }
                }
                // Only the last item gets extra bottom padding; other rows reset it to zero
                // because recycled views may still carry it.
                if (position == item_arr.size() - 1) {
                    convertView.setPadding(0,0,0, mInflater.getContext().getResources().getDimensionPixelSize(R.dimen.padding_last_baedaltalk));
                } else {
                    convertView.setPadding(0,0,0,0);
                }
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // After the base notification, the section header is rebuilt from the current storeDict so
        // it follows in-place edits to the map.
        super.notifyDataSetChanged();
        if (storeDict != null) {
            DtoDetailSection detailSection = new DtoDetailSection(context, storeDict);
            layoutDetailSection.SetData(context, detailSection);
        }
    }

    public void setOnTopMenuSelectListener(OnTopMenuSelectListener cl) {
    	mOnTopMenuSelectListener = cl;
    }

    public void setOnStoreDetailItemSelectListener (OnStoreDetailItemSelectListener onStoreDeatailItemSelectListener  ) {
        mOnStoreDetailItemSelectListener = onStoreDeatailItemSelectListener ;
    }

    public OnStoreDetailItemSelectListener getOnStoreDetailItemSelectListener() {
        return mOnStoreDetailItemSelectListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Indexes item_arr with the position exactly as given, without the row offsets getView
     * applies.
     */
    @Override
    public HashMap<String, Object> getItem(int position) {
        return item_arr.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so all rows share one recycling pool.
        return 1;
    }

    public boolean isAvailableItemView() {
        // Becomes true once a first-item row has been bound at least once.
        return talkView != null;
    }
    /**
     * Fills the first item row's visible area in screen coordinates, or returns null when no such
     * row has been bound yet.
     */
    public Rect getItemRect() {
        Rect r = new Rect();
        if(talkView == null) {
            r = null;
        } else {
            talkView.getGlobalVisibleRect(r);
        }
        return r;
    }

}
