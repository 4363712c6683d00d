/*
 * Shows one store's detail screen: a list whose header holds the store's image slider and score
 * board, and whose rows are either the menu or talk posts with their comments. Shortly after
 * setup, a detail request fills store_dict, coupon_arr and talk_img_arr, and setHeaderView then
 * binds the header, records the store as recent, builds the mobile-order fragment when the store
 * is open and picks the first tab. Talk posts load one page at a time as the list is scrolled to
 * its end. The field ac holds whichever request is running; each callback clears it, and
 * cancelling a waiting dialog aborts it. An add-to-cart tap plays a frame animation, then a
 * fly-to-cart animation, then a badge pulse, in that order.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.facebook.AppEventsLogger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.ListCell_StoreDetail;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.constant.ConstantGoogleAnalytics;
import norsavio.baedaltong.season2.data.DB_RECENT;
import norsavio.baedaltong.season2.data.MemberGradeInfoBean;
import norsavio.baedaltong.season2.detail.DtoDetailMore;
import norsavio.baedaltong.season2.detail.DtoDetailScoreBoard;
import norsavio.baedaltong.season2.detail.DtoDetailSection;
import norsavio.baedaltong.season2.detail.LayoutDetailHeaderIndicator;
import norsavio.baedaltong.season2.detail.LayoutDetailScoreBoard;
import norsavio.baedaltong.season2.detail.LayoutDetailSection;
import norsavio.baedaltong.season2.detail.ViewPagerDetailHeader;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.resourceload.ResourceLoadUtil;
import norsavio.baedaltong.season2.uikit.BDTSlidingDrawer;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.user.LoginBaseActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.ImageCache;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.ListenerAlertDialog;
import norsavio.baedaltong.season2.util.ListenerWaitingDialog;
import norsavio.baedaltong.season2.util.StoreUtils;
import norsavio.baedaltong.season2.util.ToastManager;
import norsavio.baedaltong.season2.util.YnType;

/**
 * 가게 상세보기
 */
public class StoreDetail extends MyFragmentActivity
        implements ListenerWaitingDialog, View.OnClickListener, ListenerAlertDialog {
    private static final String TAG = "StoreDetail";

    /**
     * Request codes handed to showWaitingDialog. onDialogCancel switches on them: cancelling the
     * detail wait aborts the request and closes the screen, while cancelling the favorite wait
     * only aborts.
     */
    private static final int REQ_DETAIL_INFO = 1050;
    private static final int REQ_FAVORITE = 1100;
    /**
     * Message code for the cart frame loop. Each frame posts the next one FRAME_TIME (80 ms)
     * later, so the seven steps of the loop take about 560 ms before the fly-to-cart animation
     * starts.
     */
    private static final int MSG_CART_ANI = 718;
    private static final int FRAME_TIME = 80;

    /**
     * Store identity read from the launching intent. s_code keys every request, analytics event
     * and recent-store row, while s_name is overwritten by the server's name once details arrive.
     */
    String s_code;
    String s_name;
    String s_logo_url;
    String s_category;
    String s_category_sub;
    /**
     * Sent to the detail request and to the call helper as y or n. isTalkStart makes setHeaderView
     * open the talk tab instead of the menu tab.
     */
    boolean isPremium;
    private boolean isTalkStart;

    /**
     * headerView is added to the list as position 0, so list position 1 is the first content row.
     * footerView is a loading row that is present only while a further talk page is being fetched.
     */
    private View headerView;
    private View footerView;

    /* ListView */
    private ListView listview;

    /**
     * Index n maps to list_cell_star with n / 2 in integer division, so 0 and 1 give star0, 7
     * gives star3 and 10 gives star5. The eleven entries cover indexes 0 to 10.
     */
    public String[] star_arr = {"list_cell_star0", "list_cell_star0", "list_cell_star1", "list_cell_star1", "list_cell_star2", "list_cell_star2", "list_cell_star3", "list_cell_star3", "list_cell_star4", "list_cell_star4", "list_cell_star5"};
    /**
     * store_dict holds the store fields from the detail response plus the score fields copied out
     * of b_score. item_arr holds talk rows, each item followed by its comments. talk_img_arr holds
     * talk image texts, and coupon_arr holds one map per coupon element. All four are created in
     * initUI and afterwards only cleared and refilled in place.
     */
    HashMap<String, String> store_dict;
    ArrayList<HashMap<String, Object>> item_arr;
    ArrayList<String> talk_img_arr;
    ArrayList<HashMap<String, String>> coupon_arr;

    /* for Paging */
    int page = 1;
    /**
     * page is the talk page number sent to the server; onScroll increments it before each further
     * fetch. isRefreshing blocks a second page request while one runs. isScrolling is true
     * whenever the list is not idle, and while it is true tab taps are ignored. isAllLoadede stops
     * paging once a short page or a failure is seen.
     */
    boolean isRefreshing = false;
    boolean isScrolling = false;
    boolean isAllLoadede;

    /**
     * The single slot for the request in flight, shared by the detail, talk list and favorite
     * calls. Each callback sets it back to null, setSelectSection treats a non-null value as a
     * fetch in progress, and stopApiConnect aborts whatever it holds. Starting a new request
     * replaces the reference.
     */
    private ApiConnector ac = null;

    private ListCell_StoreDetail adapter;
    /**
     * Sticky tab bar shown above the list once the header has scrolled off. setSelectSection reads
     * its Lin_Menu and Lin_BDTalk children to mark the selected tab.
     */
    private LayoutDetailSection layoutDetailSection = null;
    /**
     * Kept as a field so that the close button's listener inside showBScorePopup can dismiss it.
     */
    Dialog bscore_dialog;

    /**
     * Created in setHeaderView only when the store is open and the back stack is empty. It stays
     * null otherwise, and request 1000 sets it back to null after removing it.
     */
    MobileOrderRootView mobileOrderFrag;

    BDTSlidingDrawer mobileorder_drawer;

    private TextView mWriteTalkButton;
    private ImageView mAddCartView;
    /**
     * mCartActionFlag1 counts add-to-cart taps that have not yet been animated, and is reset to 0
     * when the badge pulse starts. mCartActionFlag2 is only ever set to 0, so showCartFrameAni
     * runs whenever flag1 is non-zero. mCartAniFrame is the current frame's offset from
     * cart_ani_1.
     */
    private int mCartActionFlag1;
    private int mCartActionFlag2;
    private int mCartAniFrame;

    /**
     * Menu utility bar, visible only while the header is scrolled off and the menu section
     * (adapter type 1) is active.
     */
    private LinearLayout storedetail_menu_utilbox;

    /**
     * Plays the cart animation frame by frame.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_CART_ANI:
                    // Each message advances one frame. Frames 1 to 6 show the drawable at
                    // cart_ani_1 plus the frame number, which relies on those drawables having
                    // consecutive resource ids. The seventh message stops the loop and starts the
                    // fly-to-cart animation instead of posting again.
                    mCartAniFrame++;
                    if (mCartAniFrame >= 7) {
                        showAddCardAnimation();
                        break;
                    }
                    mAddCartView.setBackgroundResource(R.drawable.cart_ani_1 + mCartAniFrame);
                    mHandler.sendEmptyMessageDelayed(MSG_CART_ANI, FRAME_TIME);
                    break;
            }
            return true;
        }
    });

    /**
     * Loaded category icon, kept so onDestroy can recycle it.
     */
    private Bitmap mCategoryBitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_detail);

        // Closes at once when the shared app center is missing. None of the setup below runs in
        // that case, so every view field stays null.
        if (AppDefaultCenter.defaultCenter() == null) {
            finish();
        } else {
            mCartAniFrame = 0;
            mCartActionFlag1 = 0;
            mCartActionFlag2 = 0;
            Intent it = getIntent();
            s_code = it.getStringExtra("s_code");
            s_name = it.getStringExtra("s_name");
            s_logo_url = it.getStringExtra("s_best_image");
            s_category = it.getStringExtra("c_category");
            s_category_sub = it.getStringExtra("c_category_sub");
            isPremium = it.getBooleanExtra("isPremium", false);
            isTalkStart = it.getBooleanExtra("isTalkStart", false);

            GoogleAnalyticsManager.setRestaurantCode(s_code);

            initUI();
        }
    }

    /**
     * Refreshes the cart badge each time the screen comes back. With no pending add tap,
     * mCartActionFlag1 is 0 and no animation plays.
     */
    @Override
    protected void onResume() {
        /* 카트 뱃지 */
        cartBadgeStatusChange();
        super.onResume();

        /*Facebook*/
        AppEventsLogger.activateApp(this);
    }

    /**
     * Opens the orderer list for this store with a push transition. It is reached from the total
     * order row in onClick.
     */
    private void goOrdererList() {
        Intent i = new Intent(this, StoreDetail_OrdererList.class);
        i.putExtra("s_name", s_name);
        i.putExtra("s_code", s_code);
        startActivity(i);
        overridePendingTransition(R.anim.pushview, R.anim.pushedview);
        /* 구글애널리틱스 */
        GoogleAnalyticsManager.eventTrack("RestaurantMenu", "주문자리스트", s_code);
    }

    /**
     * Switches the list between the menu (type 1) and talk (type 2) sections and marks the
     * matching tab. The menu section needs detail data: it returns without change while imgcnt is
     * absent, which is the case before the detail response arrives, and shows a no-menu notice
     * instead when imgcnt is "0".
     */
    @SuppressLint("NewApi")
    public void setSelectSection(int LISTCELL_STOREDETAIL_TYPE) {

        BLog.d(TAG, "setSelectSection LISTCELL_STOREDETAIL_TYPE : " + LISTCELL_STOREDETAIL_TYPE);

        if (LISTCELL_STOREDETAIL_TYPE == 1) {
            if (store_dict.get("imgcnt") == null) return;
            if ("0".equals(store_dict.get("imgcnt"))) {
                new AlertDialog.Builder(this)
                        .setTitle("배달통 알림")
                        .setMessage("등록된 메뉴가 없습니다.")
                        .setPositiveButton("확인", null)
                        .show();

                return;
            }


        }

        LinearLayout Lin_Menu = (LinearLayout) layoutDetailSection.findViewById(R.id.Lin_Menu);
        LinearLayout Lin_BDTalk = (LinearLayout) layoutDetailSection.findViewById(R.id.Lin_BDTalk);


        Lin_Menu.setSelected(false);
        Lin_BDTalk.setSelected(false);

        mWriteTalkButton.setVisibility(View.INVISIBLE);

        if (LISTCELL_STOREDETAIL_TYPE == 1) {
            Lin_Menu.setSelected(true);

            /* 구글애널리틱스 */
            GoogleAnalyticsManager.pageTrack(ConstantGoogleAnalytics.getRestaurantMenuMenu(s_code));

        } else if (LISTCELL_STOREDETAIL_TYPE == 2) {

            // Fetches talks only when the list is empty and no request is in flight. If the detail
            // request still holds ac, no fetch starts here.
            if (item_arr.size() == 0 && ac == null) {
                BLog.d(TAG, "setSelectSection getBaedaltalkList()");

                getBaedaltalkList();
            }

            Lin_BDTalk.setSelected(true);

            /* 구글애널리틱스 */
            GoogleAnalyticsManager.pageTrack(ConstantGoogleAnalytics.getRestaurantMenuBaedaltalk(s_code));


            // The write button appears here only while the sticky bar is visible. Otherwise
            // onScroll shows it later, when the header scrolls off with the talk tab selected.
            if (layoutDetailSection.getVisibility() == View.VISIBLE) {
                mWriteTalkButton.setVisibility(View.VISIBLE);
            }
        }

        adapter.notifyDataSetChanged();

        adapter.setType(LISTCELL_STOREDETAIL_TYPE);

    }

    /**
     * Only category C07 uses its sub-category to pick the icon; every other category passes null.
     * When no bitmap is found, the image view keeps whatever it showed before.
     */
    private void setCategoryImage(String strCategory, String strSubCategory) {
        BLog.d(TAG, "strCategory : " + strCategory + ", strSubCategory : " + strSubCategory);

        if ("C07".equals(strCategory)) {
            mCategoryBitmap = ResourceLoadUtil.getResourceBitmap("ST", strCategory, strSubCategory);

        } else {
            mCategoryBitmap = ResourceLoadUtil.getResourceBitmap("ST", strCategory, null);
        }

        if (mCategoryBitmap != null) {
            ImageView ImgV_Category = (ImageView) findViewById(R.id.ImgV_Category);
            ImgV_Category.setImageBitmap(mCategoryBitmap);
        }
    }

    /**
     * Wires the views, list, adapter callbacks, scroll paging and order drawer, then schedules the
     * detail request. Everything that depends on the store's data waits for setHeaderView.
     */
    public void initUI() {

        mWriteTalkButton = (TextView) findViewById(R.id.text_write_talk);
        mWriteTalkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null)
                    adapter.didClickWriteBaedaltalk();
            }
        });

        setCategoryImage(s_category, s_category_sub);

        TextView store_detail_nav_title_lb = (TextView) findViewById(R.id.store_detail_nav_title_lb);
        store_detail_nav_title_lb.setSelected(true); // Marquee
        store_detail_nav_title_lb.setText(s_name);

        store_dict = new HashMap<String, String>();

        layoutDetailSection = (LayoutDetailSection) findViewById(R.id.Lin_Section);

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        storedetail_menu_utilbox = (LinearLayout) findViewById(R.id.storedetail_menu_utilbox);

        /* listview 선언 */
        listview = (ListView) findViewById(R.id.store_detail_listview);

        /* 가게 상세정보가 들어가는 header view 선언 */
        headerView = mInflater.inflate(R.layout.layout_detail_header, null);

        // Inflated once, then added and removed around each further page fetch.
        footerView = mInflater.inflate(R.layout.listcell_store_detail_footer, null);

        // The header is added before setAdapter because older Android versions reject
        // addHeaderView once an adapter is set.
        listview.addHeaderView(headerView);


        /* Setup Adapter */
        item_arr = new ArrayList<HashMap<String, Object>>();
        talk_img_arr = new ArrayList<String>();
        coupon_arr = new ArrayList<HashMap<String, String>>();
        adapter = new ListCell_StoreDetail(this, item_arr, talk_img_arr, store_dict, coupon_arr, false);

        adapter.setOnStoreDetailItemSelectListener(new ListCell_StoreDetail.OnStoreDetailItemSelectListener() {

            @Override
            public void didClickUserWithInfo(String m_usrcode, String m_name, boolean isTalk) {
                // Taps on user code 777777 open nothing. Any other user code opens that user's
                // profile screen with the given talk flag.
                if (!"777777".equals(m_usrcode)) {
                    Intent i = new Intent(StoreDetail.this, Talk_User.class);
                    i.putExtra("m_usrcode", m_usrcode);
                    i.putExtra("m_name", m_name);
                    i.putExtra("shouldCloseAnimated", true);
                    i.putExtra("isTalk", isTalk);
                    startActivity(i);
                    overridePendingTransition(R.anim.pushview, R.anim.pushedview);
                }
            }

            @Override
            public void didClickStoreWithDictionary(HashMap<String, Object> dict) {
            }
        });
        adapter.s_code = s_code;
        listview.setAdapter(adapter);

        /* Menu Tab Click Event (Lin_Menu, Lin_BDTalk) */
        adapter.setOnTopMenuSelectListener(new ListCell_StoreDetail.OnTopMenuSelectListener() {
            @Override
            public void didClickWithType(int LISTCELL_STOREDETAIL_TYPE) {
                // Tab taps inside the list are routed through onClick with the matching tab view.
                // This gives them the same analytics, scrolling guard and header handling as taps
                // on the sticky bar.
                switch (LISTCELL_STOREDETAIL_TYPE) {
                    case 1:

                        onClick(findViewById(R.id.Lin_Menu));

                        break;

                    case 2:

                        onClick(findViewById(R.id.Lin_BDTalk));

                        break;
                }

            }

            @Override
            public void didClickWriteBaedaltalk() {
                String userCode = BDTUtils.getNoMemberUserCode(StoreDetail.this);

                // Writing a talk needs either a login or a stored non-member user code; without
                // either, the non-member notice is shown.
                if (BdtApplication.isLogin() || !TextUtils.isEmpty(userCode)) {
                    Intent i = new Intent(StoreDetail.this, Store_WriteBaedalTalk.class);
                    i.putExtra("s_name", s_name);
                    i.putExtra("s_code", s_code);
                    i.putExtra("s_tel", store_dict.get("s_tel_view"));
                    i.putExtra("s_img", store_dict.get("s_best_image"));
                    i.putExtra("openclosetime", store_dict.get("openclosetime"));
                    startActivity(i);
                    overridePendingTransition(R.anim.pushview, R.anim.pushedview);
                } else {
                    BDTUtils.showNoMemberAlert(StoreDetail.this);
                }
            }

            @Override
            public void didClickCouponView() {
                // Coupons reach the coupon screen through the shared app center rather than the
                // intent. Without a login, the OK button of the notice opens the login screen.
                if (BdtApplication.isLogin()) {
                    /*쿠폰보기*/
                    AppDefaultCenter.defaultCenter().coupon_arr = coupon_arr;
                    Intent i = new Intent(StoreDetail.this, StoreDetail_Coupon.class);
                    i.putExtra("title", s_name);
                    i.putExtra("s_code", s_code);
                    startActivity(i);
                    overridePendingTransition(R.anim.pushview, R.anim.pushedview);
                } else {
                    DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(StoreDetail.this, LoginBaseActivity.class));
                            /*로그인*/
                            overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
                        }
                    };
                    showAlertWithMessage("로그인을 해주세요.", "확인", ocl, null, null, null, null);
                }
            }

            @Override
            public void didClickInterView() {
                /*인터뷰보기*/
                Intent i = new Intent(StoreDetail.this, StoreDetail_Interview.class);
                // Passes interview_url as stored, which is null when the detail response had none.
                String interview_url = store_dict.get("interview_url");
                i.putExtra("interview_url", interview_url);
                startActivity(i);
                overridePendingTransition(R.anim.pushview, R.anim.pushedview);
            }

            @Override
            public void didClickTalkImages() {
                /*배달톡이미지*/
                if (talk_img_arr.size() > 0) {
                    Intent it = new Intent(StoreDetail.this, StoreDetail_TalkImages.class);
                    it.putExtra("s_name", s_name);
                    it.putExtra("s_code", s_code);
                    startActivity(it);
                    overridePendingTransition(R.anim.pushview, R.anim.pushedview);

                    /* 구글애널리틱스 */
                    GoogleAnalyticsManager.eventTrack("RestaurantMenu", "배달톡이미지리스트", s_code);

                } else {
                    ToastManager.showShort("배달톡 이미지가 없습니다.");
                }
            }

            @Override
            public void didClickStoreModify() {
                /*점주수정*/
                if (BdtApplication.isLogin()) {
                    Intent it = new Intent(StoreDetail.this, StoreDetail_modify.class);
                    it.putExtra("s_name", s_name);
                    it.putExtra("s_code", s_code);
                    startActivity(it);
                    overridePendingTransition(R.anim.pushview, R.anim.pushedview);
                } else {
                    DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(StoreDetail.this, LoginBaseActivity.class));
                            /*로그인*/
                            overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
                        }
                    };
                    showAlertWithMessage("로그인을 해주세요.", "확인", ocl, null, null, null, null);
                }
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE; any other state (touch scroll or fling) counts as
                // scrolling.
                if (scrollState == 0) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // Loads the next talk page when all of these hold: the last row is visible, paging
                // is not finished, no fetch is running, at least one row exists and the talk
                // section is active. For example, with firstVisibleItem 15, 6 visible rows and 21
                // rows in total (header included), 15 + 6 = 21 matches, so page 1 becomes 2.
                // isRefreshing is set at once because scroll events keep arriving while the
                // request runs.
                if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount) && (!isAllLoadede) && (!isRefreshing) && (item_arr.size() > 0) && adapter.getType() == 2) {
                    listview.addFooterView(footerView);
                    page++;
                    isRefreshing = true;

                    BLog.d(TAG, "onScroll getBaedaltalkList()");

                    getBaedaltalkList();
                }

                // A firstVisibleItem above 0 means the header row has scrolled away, so the sticky
                // section bar takes its place. The bar is rebuilt from store_dict on every such
                // scroll event.
                if (firstVisibleItem > 0) {
                    layoutDetailSection.setVisibility(View.VISIBLE);

                    if (store_dict != null) {
                        DtoDetailSection detailSection = new DtoDetailSection(StoreDetail.this, store_dict);
                        layoutDetailSection.SetData(StoreDetail.this, detailSection);

                    }

                    if (((LinearLayout) layoutDetailSection.findViewById(R.id.Lin_BDTalk)).isSelected()) {
                        mWriteTalkButton.setVisibility(View.VISIBLE);
                    }

                    // The utility bar follows the section type: visible for the menu, hidden for
                    // talks.
                    if (adapter.getType() == 1) {
                        if (storedetail_menu_utilbox.getVisibility() == View.INVISIBLE) {
                            storedetail_menu_utilbox.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (storedetail_menu_utilbox.getVisibility() == View.VISIBLE) {
                            storedetail_menu_utilbox.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    // Back at the header, the sticky bar, write button and utility bar are all
                    // hidden.
                    layoutDetailSection.setVisibility(View.INVISIBLE);

                    mWriteTalkButton.setVisibility(View.INVISIBLE);

                    if (storedetail_menu_utilbox.getVisibility() == View.VISIBLE) {
                        storedetail_menu_utilbox.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mAddCartView = (ImageView) findViewById(R.id.img_add_cart);

        // Starts the detail request 250 ms after setup, on the main thread's looper, since initUI
        // runs from onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDetailInfo();
            }
        }, 250);

        /* 현재주문을 처리할 drawer */
        mobileorder_drawer = (BDTSlidingDrawer) findViewById(R.id.slidingDrawer1);
        mobileorder_drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                ((RelativeLayout) findViewById(R.id.storedetail_mobileorder_btn_box)).setVisibility(View.VISIBLE);

                ((Button) mobileorder_drawer.getHandle()).setBackgroundResource(R.drawable.storedetail_bottom_drawer_handle_down);


                if (((RelativeLayout) findViewById(R.id.storedetail_mobileorder_optionchoice_box)).getVisibility() == View.INVISIBLE) {
                    ((RelativeLayout) findViewById(R.id.storedetail_mobileorder_optionchoice_box)).setVisibility(View.VISIBLE);
                }

                // Moves the write button to sit above the open drawer. It keeps its current left
                // margin for the left, top and right sides and has no bottom margin.
                int margin = ((RelativeLayout.LayoutParams) mWriteTalkButton.getLayoutParams()).leftMargin;

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ABOVE, R.id.slidingDrawer1);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.setMargins(margin, margin, margin, 0);

                mWriteTalkButton.setLayoutParams(lp);
            }
        });
        mobileorder_drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
                ((RelativeLayout) findViewById(R.id.storedetail_mobileorder_btn_box)).setVisibility(View.GONE);

                ((Button) mobileorder_drawer.getHandle()).setBackgroundResource(R.drawable.storedetail_bottom_drawer_handle);

                if (((RelativeLayout) findViewById(R.id.storedetail_mobileorder_optionchoice_box)).getVisibility() == View.VISIBLE) {
                    ((RelativeLayout) findViewById(R.id.storedetail_mobileorder_optionchoice_box)).setVisibility(View.INVISIBLE);
                }

                // On close, the button returns to the parent's bottom-right corner with that same
                // margin on all four sides.
                int margin = ((RelativeLayout.LayoutParams) mWriteTalkButton.getLayoutParams()).leftMargin;

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.setMargins(margin, margin, margin, margin);

                mWriteTalkButton.setLayoutParams(lp);
            }
        });
        ((RelativeLayout) findViewById(R.id.storedetail_mobileorder_btn_box)).setVisibility(View.GONE);
    }

    /**
     * Refreshes the list after talk data changes; both talk callbacks end here.
     */
    public void setListView() {
        adapter.notifyDataSetChanged();

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Runs from the detail callback once store_dict is filled. It binds the header slider and
     * score board, records the store as recent, sets up mobile ordering when the store is open,
     * and chooses the first tab.
     */
    private void setHeaderView() {
        s_name = store_dict.get("s_name");
        ((TextView) findViewById(R.id.store_detail_nav_title_lb)).setText(s_name);

        // An empty response still sets the title, but none of the binding below runs.
        if (store_dict.size() == 0) {
            return;
        }

        /* DB에 담기 */
        DB_RECENT db_recent = new DB_RECENT(this);
        // Any earlier row for this store is deleted before inserting, so the store appears once in
        // the recent list, with the newest data.
        if (db_recent.CHECK(s_code) > 0) {
            db_recent.DELETE(s_code);
        }
        db_recent.INSERT(store_dict);

        /* 카테고리 아이콘 */
        if (TextUtils.isEmpty(s_category)) {
            // The icon is resolved again from the server's category in two cases: the intent gave
            // no category, or it gave C07 without a sub-category, whose icon depends on the
            // sub-category.
            setCategoryImage(store_dict.get("c_category"), store_dict.get("c_category_sub"));

        } else if ("C07".equals(s_category) && TextUtils.isEmpty(s_category_sub)) {
            setCategoryImage(store_dict.get("c_category"), store_dict.get("c_category_sub"));
        }

        /* 구글애널리틱스 */
        GoogleAnalyticsManager.eventTrack("RestaurantMenu", "조회수", s_code);


        /* for ImageSlide */
        ViewPagerDetailHeader Pager_Header = (ViewPagerDetailHeader) headerView.findViewById(R.id.Pager_Header);
        Pager_Header.setData(store_dict, this);

        LayoutDetailHeaderIndicator Lin_Pager_Header_Indicator = (LayoutDetailHeaderIndicator) headerView.findViewById(R.id.Lin_Pager_Header_Indicator);

        Pager_Header.setListener(listenerDetailHeaderSlide, Lin_Pager_Header_Indicator);

        LayoutDetailScoreBoard Lin_Score_Board = (LayoutDetailScoreBoard) headerView.findViewById(R.id.Lin_Score_Board);
        Lin_Score_Board.SetData(store_dict);

        ((Button) findViewById(R.id.storedetail_bottom_call_btn)).setSelected(!YnType.getBoolean(store_dict.get("telNowOpenYn")));

        // nowOpenYn is lowercased with Locale.ENGLISH, so Y and y both match whatever the device
        // locale; a missing value counts as closed. The call button above is marked selected when
        // telNowOpenYn is not a yes value.
        String isOpen = store_dict.get("nowOpenYn");
        if (isOpen != null) {
            isOpen = isOpen.toLowerCase(Locale.ENGLISH);
        }


        // A closed store gets a selected mobile order button and no drawer.
        if (!"y".equals(isOpen)) {
            ((Button) findViewById(R.id.storedetail_bottom_mobile_btn)).setSelected(true);
            mobileorder_drawer.setVisibility(View.GONE);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            int entryCount = fm.getBackStackEntryCount();
            // The order fragment is built only when the back stack is empty; with any entry
            // present, the current content is kept.
            if (entryCount == 0) {
                int parentViewID = R.id.storedetail_drawer_content;

                try {
                    mobileOrderFrag = new MobileOrderRootView();
                    mobileOrderFrag.setOnMobileOrderActionListener(new MobileOrderRootView.OnMobileOrderActionListener() {

                        @Override
                        public void didClickOptionDropbox() {
                            ((RelativeLayout) findViewById(R.id.storedetail_mobileorder_optionchoice_box)).setVisibility(View.VISIBLE);

                            ((Button) findViewById(R.id.storedetail_mobileorder_optionchoice_btn)).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg) {
                                    if (mobileOrderFrag.didClickOptionComplete()) {
                                        ((RelativeLayout) findViewById(R.id.storedetail_mobileorder_optionchoice_box)).setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void didCancelOptionDropbox() {

                            ((RelativeLayout) findViewById(R.id.storedetail_mobileorder_optionchoice_box)).setVisibility(View.GONE);
                        }
                    });
                    mobileOrderFrag.parentViewID = parentViewID;
                    mobileOrderFrag.store_dict = store_dict;
                    mobileOrderFrag.s_category = s_category;

                    FragmentManager manager1 = getSupportFragmentManager();
                    FragmentTransaction frag_tran1 = manager1.beginTransaction();
                    frag_tran1.replace(parentViewID, mobileOrderFrag);
                    // commitAllowingStateLoss lets the transaction proceed even if this
                    // network-driven call runs after the activity saved its state. Any exception
                    // while building the fragment is swallowed, leaving the drawer without new
                    // content.
                    frag_tran1.commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        }

        // isTalkStart takes priority over imgcnt. A missing imgcnt takes the menu branch, where
        // setSelectSection returns without switching.
        if (isTalkStart) {
            setSelectSection(2);
        } else {
            // 메뉴사진이 등록되어있지 않으면 Top Tab은 배달톡 상태로 변경하자.
            if ("0".equals(store_dict.get("imgcnt"))) {
                setSelectSection(2);
            } else {
                setSelectSection(1);
            }
        }

        adapter.notifyDataSetChanged();

        /* 모바일 주문으로 들어온 경우 drawer를 바로 연다 */
        if (getIntent().getBooleanExtra("isMobileOrder", false) && YnType.getBoolean(store_dict.get("nowOpenYn"))) {
            // open() shows the drawer without animation, unlike the animateOpen used by
            // mobileOrderBtnAction. It needs both the mobile order flag and an open store.
            mobileorder_drawer.open();
        }

        /* for LayoutDetailSection */
        if (store_dict != null) {
            DtoDetailSection detailSection = new DtoDetailSection(StoreDetail.this, store_dict);
            layoutDetailSection.SetData(StoreDetail.this, detailSection);
        }

    }

    /**
     * Header slide type 1 switches both the adapter and this activity to the talk section; other
     * types do nothing. onClick also calls this directly when the header pager is not on its first
     * page.
     */
    private ViewPagerDetailHeader.ListenerDetailHeader listenerDetailHeaderSlide = new ViewPagerDetailHeader.ListenerDetailHeader() {

        @Override
        public void onDetailHeaderSlide(int nHeaderType) {
            switch (nHeaderType) {
                case 1:
                    try {
                        adapter.setSelectSection(2);
                        setSelectSection(2);
                    } catch (Exception e) {

                        BLog.printStackTrace(TAG, e);
                    }
                    break;
            }
        }
    };

    /**
     * Requests the store detail, fills the shared collections from the XML response, then hands
     * off to setHeaderView. The waiting dialog uses REQ_DETAIL_INFO, so cancelling it aborts this
     * request and closes the screen.
     */
    private void getDetailInfo() {
        showWaitingDialog(REQ_DETAIL_INFO, this);

        // Cleared in place so that a reload, such as after request 1000, starts from empty
        // collections.
        store_dict.clear();
        coupon_arr.clear();
        talk_img_arr.clear();

        String userCode;
        boolean isLogin = BdtApplication.isLogin();
        // Members send their login user code; others send the stored non-member code.
        if (isLogin) {
            userCode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "");
        } else {
            userCode = BDTUtils.getNoMemberUserCode(this);
        }

        LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();

        String address = BdtApplication.getBaseUrl() + "detail.aspx?";
        // m_grade falls back to 4 when no grade is stored, and isPremium is sent as y or n.
        String params = String.format("s_code=%s&m_usrcode=%s&m_grade=%s&isPremium=%s&gw_yn=%s&version=%s&pa_sido=%s&pa_dong=%s&pa_sigugun=%s",
                s_code, userCode, BdtApplication.getInstance().getLoginInfo().getString("m_grade_cd", "4"), (isPremium ? "y" : "n"), BdtApplication.getGatewayYN(), BdtApplication.getAppVersion(), locationInfo.doName, locationInfo.dongName, locationInfo.siName);

        ac = new ApiConnector(address, params, true);
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                ac = null;

                Element root = doc.getRootElement();

                // Each root child is sorted by tag. store fields merge into store_dict, each
                // coupon adds one map, b_score copies six score fields into store_dict, and
                // talk_image_info adds every non-empty child text. Other tags are skipped.
                List<Element> childElements_root = root.getChildren();
                for (Element element_root : childElements_root) {
                    String tag = element_root.getName();
                    if (tag != null) {
                        if ("store".equals(tag)) {
                            store_dict.putAll(JDomUtils.getDictionaryFromChildrenElementFromElement(element_root));
                        } else if ("coupon".equals(tag)) {
                            coupon_arr.add(JDomUtils.getDictionaryFromChildrenElementFromElement(element_root));
                        } else if ("b_score".equals(tag)) {
                            // Each line builds the b_score map again to read one field. A field
                            // absent from b_score is stored as null.
                            store_dict.put("total", JDomUtils.getDictionaryFromChildrenElementFromElement(element_root).get("total"));
                            store_dict.put("ordTelCnt", JDomUtils.getDictionaryFromChildrenElementFromElement(element_root).get("ordTelCnt"));
                            store_dict.put("ordCnt", JDomUtils.getDictionaryFromChildrenElementFromElement(element_root).get("ordCnt"));
                            store_dict.put("talkAvg", JDomUtils.getDictionaryFromChildrenElementFromElement(element_root).get("talkAvg"));
                            store_dict.put("talkCnt", JDomUtils.getDictionaryFromChildrenElementFromElement(element_root).get("talkCnt"));
                            store_dict.put("favoriteCnt", JDomUtils.getDictionaryFromChildrenElementFromElement(element_root).get("favoriteCnt"));
                        } else if ("talk_image_info".equals(tag)) {
                            List<Element> arr = element_root.getChildren();
                            for (Element ele_talk : arr) {
                                if (ele_talk.getText().length() > 0) {
                                    talk_img_arr.add(ele_talk.getText());
                                }
                            }

                        }
                    }
                }

                // The server's name fills the title only when the intent gave none; setHeaderView
                // overwrites s_name from store_dict in any case.
                if (TextUtils.isEmpty(s_name)) {
                    s_name = store_dict.get("s_name");
                    ((TextView) findViewById(R.id.store_detail_nav_title_lb)).setText(s_name);
                }

                setHeaderView();
                adapter.notifyDataSetChanged();
                isRefreshing = false;

                // When pointSaveYn is a yes value, the write button shows the talk point for the
                // user's grade, looked up by the stored grade text. For example, a bean with talk
                // point 100 labels the button 100 followed by the saved-amount text. Any failure
                // leaves the button as it was.
                boolean hasGiftitong = false;
                try {
                    hasGiftitong = YnType.getBoolean(store_dict.get("pointSaveYn"));
                } catch (Exception e) {
                }

                if (hasGiftitong) {
                    try {
                        String grade = BdtApplication.getInstance().getLoginInfo().getString("m_grade_txt", "일반");
                        MemberGradeInfoBean bean = AppDefaultCenter.defaultCenter().app.getMemberGradeInfo(grade);

                        if (bean != null) {
                            mWriteTalkButton.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp_5));
                            mWriteTalkButton.setText(bean.getTalkPoint() + "원 적립");
                        }
                    } catch (Exception e) {
                    }
                }

                dismissWaitingDialog();
            }

            @Override
            public void didFailedConnectionWithError(int error) {
                ac = null;
                try {
                    // On failure, dismissing the notice runs backAction, so the screen closes
                    // instead of staying empty.
                    AlertDialog alert = new AlertDialog.Builder(StoreDetail.this).setTitle("배달통 알림").setMessage("데이터를 받아오지 못 했습니다. 나중에 다시 시도해 주세요.").setPositiveButton("확인", null).create();
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            backAction(null);
                        }
                    });
                    alert.show();
                } catch (Exception e) {
                    BLog.printStackTrace(TAG, e);
                }
                dismissWaitingDialog();
            }
        });
        ac.start();
    }

    /**
     * Fetches one page of talk posts for the current page value and appends rows to item_arr. Page
     * 1 resets the paging flags, empties the list and disables it until the response arrives.
     * Later pages append below the rows already loaded, while the footer that onScroll added is
     * shown.
     */
    private void getBaedaltalkList() {
        if (page == 1) {
            isAllLoadede = false;
            isRefreshing = true;

            item_arr.clear();

            adapter.notifyDataSetChanged();
            listview.setEnabled(false);
        }

        // parseCount counts only this response's item elements, not comments, and decides below
        // whether more pages exist.
        parseCount = 0;
        String memberCode;

        boolean isLogin = BdtApplication.isLogin();
        if (isLogin) {
            memberCode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "");
        } else {
            memberCode = BDTUtils.getNoMemberUserCode(this);
        }

        String address = BdtApplication.getBaseUrl() + "detail_baedaltalk_all.aspx?";
        // The page number is formatted with the default locale; orderby is fixed at 1.
        String params = String.format(Locale.getDefault(), "s_code=%s&m_usrcode=%s&orderby=1&pageno=%d", s_code, memberCode, page);


        ac = new ApiConnector(address, params, true);
        // Captured as final so that the callback can mark posts liked by this user.
        final String userCode = memberCode;
        ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

            @Override
            public void didFinishConnectionWithDoc(Document doc) {
                ac = null;

                Element root = doc.getRootElement();

                List<Element> childElements_root = root.getChildren();
                for (Element element_root : childElements_root) {

                    if ("item".equals(element_root.getName())) {
                        // Each item row gets type item, islike n, and image1 copied from image. It
                        // is added before its comments, so the flat list reads each item followed
                        // by its comments in response order. For an item with three likes and two
                        // comments, three rows are added and parseCount grows by one.
                        HashMap<String, Object> item_dict = JDomUtils.getObjectDictionaryByAttributeFromElement(element_root);
                        ArrayList<HashMap<String, String>> like_arr = new ArrayList<HashMap<String, String>>();
                        item_dict.put("type", "item");
                        item_dict.put("islike", "n");

                        item_dict.put("image1", item_dict.get("image"));

                        item_arr.add(item_dict);

                        List<Element> childElements_item = element_root.getChildren();
                        for (Element children_item : childElements_item) {
                            if ("like".equals(children_item.getName())) {
                                HashMap<String, String> like_dict = JDomUtils.getDictionaryByAttributeFromElement(children_item);
                                // islike becomes y when any like carries the current user's code.
                                // Every like is still kept in like_arr with type like.
                                if (userCode.equals(like_dict.get("m_usrcode"))) {
                                    item_dict.put("islike", "y");
                                }
                                like_dict.put("type", "like");
                                like_arr.add(like_dict);
                            } else if ("comment".equals(children_item.getName())) {
                                HashMap<String, Object> comment_dict = JDomUtils.getObjectDictionaryByAttributeFromElement(children_item);
                                comment_dict.put("type", "comment");
                                item_arr.add(comment_dict);
                            }
                        }

                        // like_arr is attached after all children are read, so it holds every like
                        // of the item.
                        item_dict.put("like_arr", like_arr);
                        parseCount++;
                    }
                }

                // hasEmptyTalk is true only when the first page ends with no rows, and false for
                // any other successful response.
                if (page == 1 && item_arr.size() == 0) {
                    adapter.hasEmptyTalk = true;
                } else {
                    adapter.hasEmptyTalk = false;
                }

                // A page with fewer than 20 items ends paging. Exactly 20 leaves paging open, so
                // one more request may come back empty.
                if (parseCount < 20) {
                    isAllLoadede = true;
                }

                isRefreshing = false;
                // Removes the loading footer added by onScroll; on page 1 no footer was added.
                listview.removeFooterView(footerView);

                listview.setEnabled(true);

                setListView();
            }

            @Override
            public void didFailedConnectionWithError(int error) {
                ac = null;

                listview.setEnabled(true);
                listview.removeFooterView(footerView);
                // A failure ends paging, so scrolling triggers no further requests until a
                // first-page fetch resets the flag.
                isAllLoadede = true;
                isRefreshing = false;

                // Unlike the success path, the existing hasEmptyTalk value is left unchanged when
                // rows exist.
                if (page == 1 && item_arr.size() == 0) {
                    adapter.hasEmptyTalk = true;
                }

                setListView();
            }
        });
        ac.start();
    }

    /**
     * The back key closes with the pop transition but, unlike backAction, logs no analytics event.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.popedview, R.anim.popview);
    }

    public void backAction(View v) {
        /*구글애널리틱스*/
        GoogleAnalyticsManager.eventTrack("RestaurantMenu", "Back", s_code);
        finish();
        overridePendingTransition(R.anim.popedview, R.anim.popview);
    }

    /**
     * Ignored while the cart image is visible, that is while an add animation plays. Otherwise the
     * tap is counted in mCartActionFlag1 and the order fragment adds the item. The animation
     * itself starts later, from cartBadgeStatusChange, when the cart count is positive.
     */
    public void onAddCartBtnClick(View v) {
        /*구글애널리틱스*/
        GoogleAnalyticsManager.eventTrack("RestaurantMenu", "장바구니담기", s_code);

        if (mAddCartView.getVisibility() != View.VISIBLE) {
            mCartActionFlag1++;
            if (mobileOrderFrag.addCartAction()) ;
        }
    }

    /**
     * After a 300 ms pause, fades the cart image to 10% opacity, shrinks it to 10% and moves it
     * toward the cart button over 300 ms with acceleration. The horizontal move is the cart view's
     * left minus the image's left: 600 minus 200 gives 400 px to the right. The vertical move is
     * minus the image's top, which lifts it to its parent's top edge. The scale shrinks toward the
     * image's own top-left corner.
     */
    private void showAddCardAnimation() {
        View cartView = findViewById(R.id.Rel_Cart);

        int offset = 300;
        int duration = 300;

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.1f);
        alpha.setStartOffset(offset);
        alpha.setDuration(duration);

        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f);
        scale.setStartOffset(offset);
        scale.setDuration(duration);

        int deltaX = cartView.getLeft() - mAddCartView.getLeft();
        TranslateAnimation translate = new TranslateAnimation(0, deltaX, 0, -mAddCartView.getTop());
        translate.setStartOffset(offset);
        translate.setDuration(duration);

        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new AccelerateInterpolator());
        set.addAnimation(alpha);
        set.addAnimation(scale);
        set.addAnimation(translate);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Hiding the image lets onAddCartBtnClick accept taps again, and the badge pulse
            // follows.
            @Override
            public void onAnimationEnd(Animation animation) {
                mAddCartView.setVisibility(View.GONE);

                showCartBadgeAni();
            }
        });

        mAddCartView.startAnimation(set);
    }

    /**
     * Starts the frame loop from cart_ani_1 only when a counted tap is pending. Any earlier
     * animation is cleared and the frame reset to 0, so a restart begins from the first frame.
     */
    private void showCartFrameAni() {
        if (mCartActionFlag1 != mCartActionFlag2) {
            mAddCartView.clearAnimation();
            mCartAniFrame = 0;
            mAddCartView.setVisibility(View.VISIBLE);
            mAddCartView.setBackgroundResource(R.drawable.cart_ani_1);
            mHandler.sendEmptyMessageDelayed(MSG_CART_ANI, FRAME_TIME);
        }
    }

    /**
     * Pulses the badge and clears the pending tap count, so later badge refreshes, such as in
     * onResume, do not replay the animation.
     */
    private void showCartBadgeAni() {
        View v = findViewById(R.id.TxtV_Cart_Badge);
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.cart_badge));
        mCartActionFlag1 = 0;
    }

    /**
     * Logs the payment event even when no order fragment exists; the payment itself is left to the
     * fragment.
     */
    public void onMobileOrderPayBtnClick(View v) {
        GoogleAnalyticsManager.eventTrack("OnlinePayment_RestaurantMenu", s_code, ConstantGoogleAnalytics.getLocationCode());

        if (mobileOrderFrag != null) {
            mobileOrderFrag.payAction();
        }
    }

    /**
     * Opens the cart only when the shared cart has items; otherwise it shows an empty-cart notice.
     */
    public void basketAction(View v) {
        /*구글애널리틱스*/
        GoogleAnalyticsManager.eventTrack("RestaurantMenu", "Cart", s_code);

        if (AppDefaultCenter.defaultCenter().cart_arr.size() == 0) {
            showAlertWithMessage("장바구니가 비었습니다.", "확인", null, null, null, null, null);
        } else {
            Intent it = new Intent(this, MobileOrder_CartView.class);
            startActivity(it);
        }
    }

    public void whatIsBScore(View v) {
        showBScorePopup();
    }

    /**
     * Calls only when telNowOpenYn is a yes value; the premium flag goes to the call helper as y
     * or n.
     */
    public void callAction(View v) {
        if (YnType.getBoolean(store_dict.get("telNowOpenYn"))) {

            StoreUtils.call(this, s_code, store_dict, isPremium ? "y" : "n");

            /*구글애널리틱스*/
            GoogleAnalyticsManager.eventTrack("Call_RestaurantMenu", s_code, ConstantGoogleAnalytics.getLocationCode());
        } else {
            showAlertWithMessage("지금은 배달 가능 시간이 아닙니다.", "확인", null, null, null, null, null);
        }
    }

    /**
     * Opens the drawer with animation only for an open store; for a closed store, whose drawer is
     * hidden, nothing happens.
     */
    public void mobileOrderBtnAction(View v) {
        if (YnType.getBoolean(store_dict.get("nowOpenYn"))) {
            mobileorder_drawer.animateOpen();

            /*구글애널리틱스*/
            GoogleAnalyticsManager.eventTrack("RestaurantMenu", "모바일 결제", s_code);
        }
    }

    /**
     * Adds or removes this store as a favorite. Without a login, it shows a login prompt with
     * request 1000, answered in onAlertDialogResponse. With a login, the clicked view's tag holds
     * the current state: true sends a delete, false a write, and a null tag throws on unboxing.
     * The user code falls back to the second device id when none is stored.
     */
    public void favoriteAction(View v) {
        // 즐겨찾기 처리
        if (!BdtApplication.isLogin()) {
            showAlertDialog(1000, null, R.string.title_dialog_common,
                    R.string.msg_login, R.string.btn_ok, 0, 0, 0, true, this);
        } else {
            showWaitingDialog(REQ_FAVORITE, this);

            boolean isFavorite = (Boolean) v.getTag();

            if (isFavorite) {
                // The delete call carries all its parameters in the URL and passes null params to
                // ApiConnector.
                String address = String.format("%s/favorite_delete.aspx?f_usrcode=%s&f_link_code=%s",
                        BdtApplication.getBaseUrl(), BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", BdtApplication.getDeviceId_2()), s_code);
                ac = new ApiConnector(address, null, true);
                ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void didFinishConnectionWithDoc(Document doc) {
                        ac = null;
                        Element root = doc.getRootElement();
                        if (root != null) {
                            Element item = root.getChild("item");

                            // A reply without an item element only closes the waiting dialog, with
                            // no notice.
                            if (item == null) {
                                dismissWaitingDialog();
                                return;
                            }

                            HashMap<String, String> resultDict = JDomUtils.getDictionaryFromChildrenElementFromElement(item);
                            if ("ok".equals(resultDict.get("code"))) {
                                // Success updates the local copy without reloading: favorite_yn
                                // becomes 0 and favorite_sum drops by one, for example 12 to 11.
                                // The header slider is then bound again so it shows the new
                                // values.
                                store_dict.put("favorite_yn", "0");
                                store_dict.put("favorite_sum", (Integer.parseInt(store_dict.get("favorite_sum")) - 1) + "");
                                ViewPagerDetailHeader Pager_Header = (ViewPagerDetailHeader) headerView.findViewById(R.id.Pager_Header);
                                Pager_Header.setData(store_dict, StoreDetail.this);

                                new AlertDialog.Builder(StoreDetail.this)
                                        .setTitle("배달통 알림")
                                        .setMessage("즐겨찾기를 삭제하였습니다.")
                                        .setPositiveButton("확인", null)
                                        .show();
                            } else {
                                new AlertDialog.Builder(StoreDetail.this)
                                        .setTitle("배달통 알림")
                                        .setMessage(String.format("즐겨찾기 삭제에 실패하였습니다. \r\n사유 : %s", resultDict.get("msg")))
                                        .setPositiveButton("확인", null)
                                        .show();
                            }
                        } else {
                            new AlertDialog.Builder(StoreDetail.this)
                                    .setTitle("배달통 알림")
                                    .setMessage(String.format("즐겨찾기 삭제에 실패하였습니다. \r\n사유 : connection error"))
                                    .setPositiveButton("확인", null)
                                    .show();
                        }
                        dismissWaitingDialog();
                    }

                    @Override
                    public void didFailedConnectionWithError(int error) {
                        ac = null;
                        dismissWaitingDialog();
                        new AlertDialog.Builder(StoreDetail.this)
                                .setTitle("배달통 알림")
                                .setMessage(String.format("즐겨찾기 삭제에 실패하였습니다. \r\n사유 : connection error"))
                                .setPositiveButton("확인", null)
                                .show();
                    }
                });
                ac.start();
            } else {
                String sName = "";
                try {
                    // The store name is URL-encoded as UTF-8; if encoding throws, the name is sent
                    // empty.
                    sName = URLEncoder.encode(store_dict.get("s_name"), "utf-8");
                } catch (Exception e) {
                }

                LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();

                // Locale.US keeps the decimal point in the latitude and longitude whatever the
                // device locale. %f writes six decimals, so 37.5 becomes 37.500000.
                String address = String.format(Locale.US,
                        "%s/Favorite_Write.aspx?gubun=G01&f_name=%s&f_link_code=%s&s_latitude=%f&s_longitude=%f&f_usrcode=%s",
                        BdtApplication.getBaseUrl(), sName, s_code,
                        locationInfo.latitude, locationInfo.longitude,
                        BdtApplication.getInstance().getLoginInfo().getString(
                                "m_usrcode", BdtApplication.getDeviceId_2()));
                ac = new ApiConnector(address, null, true);
                ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void didFinishConnectionWithDoc(Document doc) {
                        ac = null;
                        Element root = doc.getRootElement();
                        if (root != null) {
                            Element item = root.getChild("item");

                            HashMap<String, String> resultDict = JDomUtils.getDictionaryFromChildrenElementFromElement(item);
                            if ("ok".equals(resultDict.get("code"))) {
                                // Success mirrors the delete path: favorite_yn becomes 1 and
                                // favorite_sum grows by one, for example 12 to 13.
                                store_dict.put("favorite_yn", "1");
                                store_dict.put("favorite_sum", (Integer.parseInt(store_dict.get("favorite_sum")) + 1) + "");
                                ViewPagerDetailHeader Pager_Header = (ViewPagerDetailHeader) headerView.findViewById(R.id.Pager_Header);
                                Pager_Header.setData(store_dict, StoreDetail.this);

                                new AlertDialog.Builder(StoreDetail.this)
                                        .setTitle("배달통 알림")
                                        .setMessage("즐겨찾기에 등록되었습니다.")
                                        .setPositiveButton("확인", null)
                                        .show();
                            } else {
                                new AlertDialog.Builder(StoreDetail.this)
                                        .setTitle("배달통 알림")
                                        .setMessage(String.format("즐겨찾기 등록에 실패하였습니다. \r\n사유 : %s", resultDict.get("msg")))
                                        .setPositiveButton("확인", null)
                                        .show();
                            }
                            dismissWaitingDialog();
                        }

                    }

                    @Override
                    public void didFailedConnectionWithError(int error) {
                        ac = null;
                        dismissWaitingDialog();
                        new AlertDialog.Builder(StoreDetail.this)
                                .setTitle("배달통 알림")
                                .setMessage(String.format("즐겨찾기 등록에 실패하였습니다. \r\n사유 : connection error"))
                                .setPositiveButton("확인", null)
                                .show();
                    }
                });
                ac.start();
            }

        }
    }

    /**
     * Shows the shared cart's item count on the badge, or 0 if the count cannot be read. When the
     * cart is non-empty and a tap is pending, it also starts the add animation.
     */
    public void cartBadgeStatusChange() {
        TextView mainview_sidemenu_badge_cart = (TextView) findViewById(R.id.TxtV_Cart_Badge);

        int cnt = 0;
        try {
            cnt = AppDefaultCenter.defaultCenter().cart_arr.size();
        } catch (Exception e) {
        }
        mainview_sidemenu_badge_cart.setText("" + cnt);

        if (cnt > 0) {
            showCartFrameAni();
        }
    }

    /**
     * Cart changes reported to this activity refresh the badge before the superclass handles them.
     */
    @Override
    public void didChangeCartStatus() {
        cartBadgeStatusChange();
        super.didChangeCartStatus();
    }

    int parseCount = 0;

    /**
     * After a talk is posted (view type Baedaltalk), this bumps average_num by one, or stores 0 if
     * the value is missing or not a number. It then turns off the point offer, reloads the talk
     * list from page 1, and clears the point label and padding set in getDetailInfo.
     */
    @Override
    public void didChangeInfomationWithViewType(String viewType) {
        Log.e("storedetail", "didChangeInfomationWithViewType : " + viewType);
        if ("Baedaltalk".equals(viewType)) {
            try {
                int average = Integer.parseInt(store_dict.get("average_num")) + 1;
                store_dict.put("average_num", "" + average);
            } catch (Exception e1) {
                store_dict.put("average_num", "0");
            }
            page = 1;
            store_dict.put("pointSaveYn", "N");
            adapter.setTalkBtnPoint(false);

            BLog.d(TAG, "didChangeInfomationWithViewType getBaedaltalkList()");

            getBaedaltalkList();

            mWriteTalkButton.setText("");
            mWriteTalkButton.setCompoundDrawablePadding(0);
        }
    }

    /**
     * After 100 ms, moves to list position 1, the first row below the header. Below API 11 it
     * scrolls smoothly with no offset; on newer versions it jumps straight there.
     */
    @SuppressLint("NewApi")
    public void goToTopMenu(View v) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < 11) {
                    listview.smoothScrollToPosition(1, 0);
                } else {
                    listview.setSelection(1);
                }
            }
        }, 100);
    }

    /**
     * Opens the menu image viewer for a URL ending in this store's code, with a fade transition.
     */
    public void goMenuDetail(View v) {
        Intent i = new Intent(this, StoreDetail_MenuView.class);
        i.putExtra("url", "https://m.delivery-menu.example/api/Menuweb_default.php?id=" + s_code);
        i.putExtra("s_name", s_name);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        /*구글애널리틱스*/
        GoogleAnalyticsManager.eventTrack("RestaurantMenu", "메뉴확대보기", s_code);
    }

    /**
     * Clears the cached user and talk images, aborts any running request and recycles the category
     * bitmap before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        ImageCache.clearUserImage();
        ImageCache.clearBaeDalTalkImage();
        stopApiConnect();

        if (mCategoryBitmap != null) {
            mCategoryBitmap.recycle();
            mCategoryBitmap = null;
        }

        super.onDestroy();
    }

    /**
     * Aborts only the request currently held in ac.
     */
    private void stopApiConnect() {
        if (ac != null) {
            ac.abort();
            ac = null;
        }
    }

    /**
     * Inflates the score explanation layout into a themed dialog. Each call creates a new dialog
     * and replaces the field.
     */
    public void showBScorePopup() {
        View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.storedetail_bscore_popup, null);

        Button close = (Button) layout.findViewById(R.id.storedetail_bscore_popup_close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bscore_dialog.dismiss();
            }
        });

        bscore_dialog = new Dialog(this, R.style.Theme_Dialog);
        bscore_dialog.setContentView(layout);
        bscore_dialog.show();
    }

    /**
     * Builds a notice with up to three buttons, adding each one only when its label is non-null. A
     * null listener leaves that button to simply dismiss the dialog.
     */
    public void showAlertWithMessage(String msg, String positiveStr, DialogInterface.OnClickListener positive, String neutralStr, DialogInterface.OnClickListener neutral, String negativeStr, DialogInterface.OnClickListener negative) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("배달통 알림");
        b.setMessage(msg);
        if (positiveStr != null)
            b.setPositiveButton(positiveStr, positive);
        if (neutralStr != null)
            b.setNeutralButton(neutralStr, neutral);
        if (negativeStr != null)
            b.setNegativeButton(negativeStr, negative);
        b.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // Any result other than cancel dials the returned phone_number, but only if some
                // activity can handle ACTION_CALL.
                if (resultCode != RESULT_CANCELED) {
                    BLog.d(TAG, "AppDefaultCenter.::T Phone ResultCode : " + resultCode);

                    Intent intent = new Intent(Intent.ACTION_CALL);

                    String phoneNumber = data.getStringExtra("phone_number");
                    intent.setData(Uri.parse("tel:" + phoneNumber));

                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                break;
            // Request 1000 comes back from both the store info screen and the login screen. On OK,
            // the drawer closes, the order fragment is removed if it is still attached, and the
            // details reload, so setHeaderView can build a fresh fragment.
            case 1000:
                if (resultCode == RESULT_OK) {
                    mobileorder_drawer.close();

                    if (mobileOrderFrag != null && getSupportFragmentManager().findFragmentById(mobileOrderFrag.getId()) != null) {
                        FragmentManager manager1 = getSupportFragmentManager();
                        FragmentTransaction frag_tran1 = manager1.beginTransaction();
                        frag_tran1.remove(mobileOrderFrag);
                        frag_tran1.commit();
                        mobileOrderFrag = null;
                    }

                    getDetailInfo();
                }
                break;
            // Request 1021 returning OK switches to the talk tab through onClick and closes the
            // drawer.
            case 1021: {
                if (resultCode == RESULT_OK) {
                    onClick(findViewById(R.id.Lin_BDTalk));
                    mobileorder_drawer.close();
                }
                break;
            }
        }
    }

    /**
     * Cancelling the detail wait closes the screen, since it has no data without that request;
     * cancelling the favorite wait only aborts the call.
     */
    @Override
    public void onDialogCancel(int nRequest) {
        switch (nRequest) {
            case REQ_DETAIL_INFO:
                stopApiConnect();
                finish();
                break;
            case REQ_FAVORITE:
                stopApiConnect();
                break;
        }
    }

    /**
     * Dispatches taps from the header, the sticky bar and the score board by view id. Tab and
     * header taps are ignored while the list is scrolling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Lin_Header_BdTalk:
                /*배달톡상단*/
                if (isScrolling) {
                    break;
                }

                // Moves the header pager to its first page without animation.
                try {
                    ((ViewPagerDetailHeader) headerView.findViewById(R.id.Pager_Header)).setCurrentItem(0, false);
                } catch (Exception e) {
                    BLog.printStackTrace(TAG, e);
                }

                break;
            case R.id.Lin_BDTalk:
                /*배달톡*/
                GoogleAnalyticsManager.eventTrack("RestaurantMenu", "배달톡탭", s_code);
                // 배달톡 탭은 아래 헤더 메뉴 이동 처리로 이어진다.
            case R.id.Lin_Header_Menu:
                /*메뉴이동*/
                if (isScrolling) {
                    break;
                }

                // From the pager's first page, the tap only moves the pager to page 1. From any
                // other page, it switches to the talk section through the slide listener.
                ViewPagerDetailHeader Pager_Header = (ViewPagerDetailHeader) headerView.findViewById(R.id.Pager_Header);

                switch (Pager_Header.getCurrentItem()) {
                    case 0:
                        Pager_Header.setCurrentItem(1, false);
                        break;
                    default:
                        listenerDetailHeaderSlide.onDetailHeaderSlide(1);
                        break;
                }
                break;
            case R.id.Lin_Favorite:
                /*즐겨찾기*/
                GoogleAnalyticsManager.eventTrack("RestaurantMenu", "즐겨찾기", s_code);

                favoriteAction(v);
                break;

            case R.id.Lin_Store_Name:
                /*업체정보*/
                AppDefaultCenter.defaultCenter().coupon_arr = coupon_arr;
                // Coupons go through the shared app center as well as the DtoDetailMore extra. The
                // result comes back as request 1000 and reloads the details on OK.
                Intent intent = new Intent(this, ActivityStoreDetailMore.class);
                DtoDetailMore detailMore = new DtoDetailMore(s_name, s_code, store_dict, coupon_arr);
                intent.putExtra(DtoDetailMore.class.getName(), detailMore);
                startActivityForResult(intent, 1000);

                GoogleAnalyticsManager.eventTrack("RestaurantMenu", "업체정보탭", s_code);
                break;
            case R.id.Rel_Total_Order:
                /*총주문수*/
                goOrdererList();
                break;
            case R.id.Rel_Reorder: {
                // DtoDetailScoreBoard derives the reorder text from store_dict.
                DtoDetailScoreBoard detailScoreBoard = new DtoDetailScoreBoard(this, store_dict);
                Intent repeat = new Intent(this, ActivityReorderGuide.class);
                repeat.putExtra("repeat_order", detailScoreBoard.strReOrder);
                repeat.putExtra("s_name", s_name);
                repeat.putExtra("s_code", s_code);
                startActivity(repeat);
                overridePendingTransition(R.anim.pushview, R.anim.pushedview);

                /*구글애널리틱스*/
                GoogleAnalyticsManager.eventTrack("RestaurantMenu", "재주문율", s_code);
                break;
            }

            case R.id.Rel_Bscore:
                /*전화주문, 총주문수, 평점, 후기, 즐겨찾기*/
                int b_score_ordTelCnt, b_score_ordCnt, b_score_talkCnt, b_score_favoriteCnt = 0;
                float b_score_talkAvg;
                // Parses the five score fields copied from b_score. If any is missing or not a
                // number, all five are sent as 0, since the favorite count starts at 0 and is
                // assigned last. talkAvg such as 4.5 is sent as a float; the others are sent as
                // ints.
                try {
                    b_score_ordTelCnt = Integer.parseInt(store_dict.get("ordTelCnt"));
                    b_score_ordCnt = Integer.parseInt(store_dict.get("ordCnt"));
                    b_score_talkAvg = Float.parseFloat(store_dict.get("talkAvg"));
                    b_score_talkCnt = Integer.parseInt(store_dict.get("talkCnt"));
                    b_score_favoriteCnt = Integer.parseInt(store_dict.get("favoriteCnt"));
                } catch (Exception e) {
                    b_score_ordTelCnt = 0;
                    b_score_ordCnt = 0;
                    b_score_talkAvg = 0f;
                    b_score_talkCnt = 0;
                }
                Intent bscore = new Intent(this, BscoreActivity.class);
                bscore.putExtra("shop_name", s_name);
                bscore.putExtra("tel_count", b_score_ordTelCnt);
                bscore.putExtra("order_count", b_score_ordCnt);
                bscore.putExtra("rating_count", b_score_talkAvg);
                bscore.putExtra("talk_count", b_score_talkCnt);
                bscore.putExtra("fav_count", b_score_favoriteCnt);
                bscore.putExtra("s_code", s_code);
                startActivity(bscore);
                overridePendingTransition(R.anim.pushview, R.anim.pushedview);

                /*구글애널리틱스*/
                GoogleAnalyticsManager.eventTrack("RestaurantMenu", "BScore", s_code);
                break;
            case R.id.Lin_Menu:
                /*메뉴탭*/
                GoogleAnalyticsManager.eventTrack("RestaurantMenu", "메뉴탭", s_code);

                // The menu tab event is logged before the scrolling check, so a tap that is
                // ignored during a scroll is still logged.
                if (isScrolling) {
                    break;
                }

                try {
                    adapter.setSelectSection(1);
                    setSelectSection(1);
                } catch (Exception e) {
                    BLog.printStackTrace(TAG, e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Answers the login prompt from favoriteAction. The positive button opens login for request
     * 1000, so a successful login reloads the details.
     */
    @Override
    public void onAlertDialogResponse(int nRequest, String strButton, Bundle bundle) {
        switch (nRequest) {
            case 1000:
                if ("EXTRA_POSITIVE".equals(strButton)) {
                    startActivityForResult(new Intent(this, LoginBaseActivity.class), 1000);
                    /*로그인*/
                    overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
                }
                break;
        }
    }
}
