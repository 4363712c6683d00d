/*
 * Runs the app's main screen: a pager whose page 0 is home and whose other pages are store
 * category lists, a sliding layer over a side menu, login-dependent side-menu content, badge
 * counters, server popups, deep-link and push routing, and a two-step back-key exit. Much state is
 * shared through the AppDefaultCenter singleton: this activity registers itself as adc.app, reads
 * cart_arr and storelist_dict, and fills sOrderPopupList. onCreate must run first, because it
 * creates sHandler, the grade map and the waiting dialog. A location change then calls
 * getMainPopup, which closes that dialog and may show the banner popup. Nearly every navigation
 * sets the skip-find-location flag so that onResume does not look up the location again when the
 * user comes back.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import norsavio.baedaltong.season2.util.UriUtils;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.ListenerMoveStoreCategory;
import norsavio.baedaltong.season2.adapter.MyPagerAdapter;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.call.CallOrderManager;
import norsavio.baedaltong.season2.constant.ConstantCategoryCode;
import norsavio.baedaltong.season2.constant.ConstantGoogleAnalytics;
import norsavio.baedaltong.season2.constant.SortType;
import norsavio.baedaltong.season2.data.MemberGradeInfoBean;
import norsavio.baedaltong.season2.image.ImageSyncView;
import norsavio.baedaltong.season2.image.ImageUtils;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.uikit.PagerSlidingTabStrip;
import norsavio.baedaltong.season2.uikit.SBPager;
import norsavio.baedaltong.season2.uikit.SlidingLayer;
import norsavio.baedaltong.season2.user.LoginBaseActivity;
import norsavio.baedaltong.season2.user.NaverLoginManager;
import norsavio.baedaltong.season2.user.UserInfoActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.ListenerWaitingDialog;
import norsavio.baedaltong.season2.util.StoreUtils;
import norsavio.baedaltong.season2.util.ToastManager;
import norsavio.baedaltong.season2.util.YnType;

public class AppDelegate extends MyFragmentActivity implements ListenerMoveStoreCategory, ListenerWaitingDialog {
	/**
	 * Cart button container in the toolbar; it is shown only while a category page (current_page
	 * != 0) is selected.
	 */
	private RelativeLayout Rel_Cart = null;
	/**
	 * Sliding content layer. The menu button closes it, and the back key or a tap on trickView
	 * opens it again; while it is closed, trickView covers the content to catch those taps.
	 */
	private SlidingLayer mSlidingLayer;
	private MyPagerAdapter adapter;
	/**
	 * Index of the selected pager page, updated in onPageSelected; 0 means the home page and every
	 * other value is a category list.
	 */
	private int current_page = 0;
	private static final String TAG = "AppDelegate";
	/**
	 * When true, getMainPopup fetches popup data but does not show the banner popup; onCreate
	 * resets it to false.
	 */
	private boolean isEmergency;

	public void setEmergency(boolean emergency) {
		this.isEmergency = emergency;
	}

	private PagerSlidingTabStrip tabs;

	private SBPager pager;
	/**
	 * Message codes handled by mHandlerCallback; EXIT_TIMEOUT is the length in milliseconds of the
	 * window for a second exit request.
	 */
	private static final int MSG_EXIT = 100;
	private static final int MSG_EXIT_TIMEOUT = 101;
	private static final int EXIT_TIMEOUT = 3000;

	/**
	 * Grade descriptions keyed by MemberGradeInfoBean.getName(); setGradeInfoDone looks them up by
	 * the stored m_grade_txt value.
	 */
	private HashMap<String, MemberGradeInfoBean> mMemberGradeInfoList;
	/**
	 * Records whether the last setGradeInfoDone call found a bean for the user's grade.
	 */
	private boolean isSetGradeInfo;

	/**
	 * Creates the map on first use; a bean whose name is already present replaces the earlier one.
	 */
	public void addMemberGradeInfo(MemberGradeInfoBean bean) {
		if (mMemberGradeInfoList == null) {
			mMemberGradeInfoList = new HashMap<String, MemberGradeInfoBean>();
		}
		mMemberGradeInfoList.put(bean.getName(), bean);
	}

	/**
	 * Guarantees an empty, non-null map afterwards, even if none existed before.
	 */
	public void clearMemberGradeInfo() {
		if (mMemberGradeInfoList == null) {
			mMemberGradeInfoList = new HashMap<String, MemberGradeInfoBean>();
		}
		mMemberGradeInfoList.clear();
	}

	/**
	 * Returns null both when no map exists yet and when the grade name has no entry.
	 */
	public MemberGradeInfoBean getMemberGradeInfo(String grade) {
		return (mMemberGradeInfoList == null) ? null : mMemberGradeInfoList.get(grade);
	}

	/**
	 * True during the EXIT_TIMEOUT window after a first exit request; a second request inside that
	 * window closes the app.
	 */
	private boolean isExit;
	/**
	 * Static so it can be reached from any instance. onCreate creates it and onDestroy clears it,
	 * which is why exitApp and exitPopup check it for null.
	 */
	private static Handler sHandler = null;

	/**
	 * Returning false lets the Handler's own handleMessage run after this callback, as the
	 * Handler.Callback contract defines.
	 */
	private Handler.Callback mHandlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_EXIT:
				exitApp();
				break;

			case MSG_EXIT_TIMEOUT:
				isExit = false;
				break;
			default:
				break;
			}
			return false;
		}
	};

	/**
	 * Two-press exit. Example: an exit request at t=0 shows the toast and schedules
	 * MSG_EXIT_TIMEOUT for t=3000 ms. A second request at t=2000 finds isExit true and calls
	 * exitApplication; a request at t=4000 finds isExit reset and shows the toast again. With no
	 * handler, the app exits at once.
	 */
	private void exitApp() {
		if (sHandler != null && !isExit) {
			isExit = true;
			ToastManager.showShort(R.string.msg_exit);
			sHandler.sendEmptyMessageDelayed(MSG_EXIT_TIMEOUT, EXIT_TIMEOUT);
		} else {
			exitApplication();
		}
	}

	/**
	 * Ignores the call once onDestroy has cleared pager.
	 */
	public void changePage(int page) {
		if (pager != null) {
			pager.setCurrentItem(page);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appdelegate);
		// This waiting dialog is closed only by getMainPopup's success or failure callback.
		showWaitingDialog(this);
		mMemberGradeInfoList = new HashMap<String, MemberGradeInfoBean>();
		isSetGradeInfo = false;

		isExit = false;
		sHandler = new Handler(mHandlerCallback);

		isPageMove = false;

		// Ends the screen before any view setup when the shared center is missing or a back-key
		// exit is already in progress.
		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
		if (adc == null) {
			finish();
			return;
		} else if (adc.isBackKeyPressed) {
			finish();
			return;
		}

		// A saved user counts as logged in only if both a non-empty m_usrid and autologin=true are
		// stored; otherwise the guest path runs.
		SharedPreferences login_info = BdtApplication.getInstance().getLoginInfo();
		boolean isAuto = login_info.getBoolean("autologin", false);
		if (login_info.getString("m_usrid", "").length() == 0 || !isAuto) {
			BdtApplication.setIsLogin(false);
			NaverLoginManager.getInstance().logout();
			adc.notifyLoginStatusObservers();
			// The guest path also fetches member info for code "1" and makes sure a non-member
			// user code exists (see checkUserCode).
			getMemberInfo("1");
			checkUserCode();
		} else {
			BdtApplication.setIsLogin(true);
			NaverLoginManager.getInstance().refreshToken();
			adc.notifyLoginStatusObservers();
			loginAction();
		}

		// Registers this activity with the shared center so other screens can reach it as adc.app.
		adc.app = this;
		BDTUtils.registGCM(this);
		// Full-width rectangle whose top and bottom are filled from the tab strip in the first
		// onWindowFocusChanged, then handed to the sliding layer.
		mMainBannerRect = new Rect(0, 0, BdtApplication.getDeviceWidth(), 1);

		appdelegate_sorting_btn = (ImageButton) findViewById(R.id.appdelegate_sorting_btn);
		appdelegate_searching_btn = (ImageButton) findViewById(R.id.appdelegate_searching_btn);
		Rel_Cart = (RelativeLayout) findViewById(R.id.Rel_Cart);

		// Initial toolbar state matches page 0: search visible, sorting and cart hidden.
		appdelegate_sorting_btn.setVisibility(View.GONE);
		appdelegate_searching_btn.setVisibility(View.VISIBLE);
		Rel_Cart.setVisibility(View.GONE);

		contentsLayer = (RelativeLayout) findViewById(R.id.contentsView);
		trickView = (ImageView) findViewById(R.id.trickView);
		// trickView takes every touch (returns true): press and move set the layer's isTrickView
		// flag, lifting the finger reopens the layer and clears the flag, and any other action
		// just clears it.
		trickView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					mSlidingLayer.isTrickView = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSlidingLayer.openLayer(true);
					mSlidingLayer.isTrickView = false;
				} else {
					mSlidingLayer.isTrickView = false;
				}
				return true;
			}
		});

		trickView.setVisibility(View.GONE);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (SBPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);

		// Rounds the screen width down to whole dp and converts back to pixels. Example: width
		// 1080 at density 2.625 gives 411 dp, then 1078 px. The first onWindowFocusChanged later
		// replaces this value.
		final float dpi = BdtApplication.getDeviceDensity();
		tabs.setTouchEnable(true);
		tabs.setIndicatorColorResource(R.color.bdt_orange);
		tabs.setVisibility(View.GONE);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayer.getLayoutParams();
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mSlidingLayer.setStickTo(-1);
		mSlidingLayer.setOffsetWidth((int) (((int) (BdtApplication.getDeviceWidth() / dpi)) * dpi));
		mSlidingLayer.setLayoutParams(rlp);

		// One density-independent pixel converted to pixels for the gap between pages.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(adapter);

		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				current_page = arg0;
				ImageButton mainview_nav_left_btn = (ImageButton) findViewById(R.id.mainview_nav_left_btn);
				if (current_page == 0) {
					mSlidingLayer.setSlidingEnabled(true);
					appdelegate_sorting_btn.setVisibility(View.GONE);
					appdelegate_searching_btn.setVisibility(View.VISIBLE);
					Rel_Cart.setVisibility(View.GONE);

					tabs.setVisibility(View.GONE);

					mainview_nav_left_btn.setImageResource(R.drawable.selector_toolbar_nav);

					GoogleAnalyticsManager.pageTrack("S2/Home");
				} else {
					mainview_nav_left_btn.setImageResource(R.drawable.selector_toolbar_back);

					tabs.setVisibility(View.VISIBLE);

					// Category fragments register in storelist_dict under their page number as a
					// string. If the entry is not there yet, one retry runs after 500 ms, and any
					// exception in that retry is swallowed.
					if (AppDefaultCenter.defaultCenter().storelist_dict.containsKey("" + current_page)) {
						AppDefaultCenter.defaultCenter().storelist_dict.get("" + current_page).viewWillAppear();
					} else {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
								if (adc != null) {
									try {
										AppDefaultCenter.defaultCenter().storelist_dict.get("" + current_page).viewWillAppear();
									} catch (Exception e) {
									}
								} else {
									// The shared center is gone, so the app is closed instead of
									// showing the page.
									exitApplication();
								}
							}
						}, 500);
					}

					// While the layer covers the screen on a category page, sliding is disabled so
					// the menu cannot be dragged out.
					if (mSlidingLayer.isOpened()) {
						mSlidingLayer.setSlidingEnabled(false);
					}

					// The search button is visible only when coming from home, so the list page
					// view is tracked once per move off home, not on every swipe between
					// categories.
					if (appdelegate_searching_btn.getVisibility() == View.VISIBLE) {
						appdelegate_searching_btn.setVisibility(View.GONE);
						GoogleAnalyticsManager.pageTrack(ConstantGoogleAnalytics.getRestaurantListLocationCode(ConstantGoogleAnalytics.getLocationCode()));
					}
					appdelegate_sorting_btn.setVisibility(View.VISIBLE);
					Rel_Cart.setVisibility(View.VISIBLE);
					GoogleAnalyticsManager.setCategoryName(ConstantCategoryCode.getCategoryName(current_page));
				}
				// Recomputed here because the total badge is shown only on page 0.
				calcTotalBadge();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Attaches the pager after the listener is set so the first selection goes through the
		// listener.
		tabs.setViewPager(pager);
		this.findViewById(R.id.mainview_sidemenu_btn_talk).setOnClickListener(ocl);

		mSlidingLayer.setOnInteractListener(new SlidingLayer.OnInteractListener() {

			@Override
			public void onOpened() {
				// Hides the grade info panel whenever the layer finishes opening or closing.
				findViewById(R.id.layout_grade_info).setVisibility(View.GONE);
				trickView.setVisibility(View.GONE);
			}

			@Override
			public void onOpen() {
				if (current_page == 0) {
					mSlidingLayer.setSlidingEnabled(true);
				} else {
					mSlidingLayer.setSlidingEnabled(false);
				}
			}

			@Override
			public void onClosed() {
				mSlidingLayer.setSlidingEnabled(true);
				findViewById(R.id.layout_grade_info).setVisibility(View.GONE);
			}

			@Override
			public void onClose() {
				trickView.setVisibility(View.VISIBLE);
				// Reloads the user's image with display type 2 every time the menu starts to show,
				// so a changed profile picture appears.
				ImageSyncView isv = (ImageSyncView) findViewById(R.id.mainview_sidemenu_user_img);
				isv.IMAGE_TYPE = 2;
				isv.loadImageFromURL(BdtApplication.getInstance().getLoginInfo().getString("m_image", ""), 0);

			}
		});

		// Deep links are handled one second after creation. A data Uri takes priority; otherwise a
		// "type" extra routes through the null-Uri branch of processingIntentData.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Uri data = getIntent().getData();
				if (data != null) {
					processingIntentData(data);
				} else {
					if (getIntent().getStringExtra("type") != null) {
						processingIntentData(null);
					}
				}
			}
		}, 1000);

		// Requested for guests too; the request then carries an empty user code.
		getCouponBadge();

		setEmergency(false);

		// These buttons may be absent from the layout, so each is hidden only if found.
		View apiButton = findViewById(R.id.btn_change_server);
		View webviewButton = findViewById(R.id.btn_move_web);
		View notiSettingButton = findViewById(R.id.btn_protocol_noti_setting);
		if (apiButton != null) {
			apiButton.setVisibility(View.GONE);
		}

		if (webviewButton != null) {
			webviewButton.setVisibility(View.GONE);
		}

		if (notiSettingButton != null) {
			notiSettingButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Runs only when no non-member user code is stored yet. It builds an id from the device phone
	 * number and asks the server for a code. The code and id are saved only when the parsed
	 * command flag is false and the non-member flag is true. Network failures and parse errors are
	 * ignored.
	 */
	private void checkUserCode() {
		String userCode = BDTUtils.getNoMemberUserCode(this);
		if (TextUtils.isEmpty(userCode)) {
			final String id = BdtApplication.getDevicePhoneNumber() + "@service.example";
			String address;
			String post;
			try {
				// If reading app or device values throws, the whole check is dropped without a
				// request.
				address = BdtApplication.getBaseUrl() + "/Member_Check_Usrid.aspx?";
				post = "app_version=" + BdtApplication.getAppVersion() + "&m_usrid=" + id + "&device_kind=D02&identifier=" + BdtApplication.getDeviceId_2();
			} catch (Exception e) {
				return;
			}
			ApiConnector ac = new ApiConnector(address + post);
			ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

				@Override
				public void didFinishConnectionWithDoc(org.jdom2.Document doc) {
					try {
						Element item = doc.getRootElement().getChild("item");
						HashMap<String, String> result = JDomUtils.getDictionaryFromChildrenElementFromElement(item);
						boolean isError = YnType.getBoolean(result.get("command"));
						boolean isNonuser = YnType.getBoolean(result.get("m_nonmember_yn"));
						if (!isError && isNonuser) {
							String userCode = result.get("m_usrcode");
							BDTUtils.setNoMemberUserCode(AppDelegate.this, userCode);
							BDTUtils.setNoMemberUserId(AppDelegate.this, id);
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void didFailedConnectionWithError(int errCode) {
				}
			});
			ac.start();
		}
	}

	/**
	 * Returns to the home page with a smooth scroll; the view argument is unused, so null is
	 * passed from code.
	 */
	public void onPage1Action(View v) {
		pager.setCurrentItem(0, true);
	}

	/**
	 * Routes an external entry point. A non-null Uri is read from its query parameters ("type"
	 * first, then "page"). A null Uri means the intent extras of a push message are read instead.
	 * Each branch that opens another screen sets the skip-find-location flag so onResume keeps the
	 * current location.
	 */
	public void processingIntentData(final Uri data) {
		// The application's SDK setup runs before routing, for both link and push entries.
		BdtApplication.getInstance().initTuneSdk();
		BdtApplication.getInstance().openTuneSdk(this);

		if (data != null) {
			String push_type = data.getQueryParameter("type");

			try {
				BLog.d(TAG, "processingIntentData2::data.toString() : " + URLDecoder.decode(data.toString(), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (push_type != null) {
				// Any other type value without a matching branch is ignored just like "gateway".
				if ("gateway".equals(push_type)) {
					// gateway links only bring the app to the front
				} else if ("store".equals(push_type)) {
					// The store screen opens after a further 1000 ms and gets its codes and
					// categories straight from the link; the store name is left empty.
					Handler h = new Handler();
					h.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent i = new Intent(AppDelegate.this, StoreDetail.class);
							i.putExtra("s_name", "");
							i.putExtra("s_code", data.getQueryParameter("s_code"));
							i.putExtra("c_category", data.getQueryParameter("c_category"));
							i.putExtra("c_category_sub", data.getQueryParameter("c_category_sub"));
							i.putExtra("isPremium", false);
							i.putExtra("isMobileOrder", false);
							startActivity(i);
							overridePendingTransition(R.anim.pushview, R.anim.pushedview);
							BdtLocationManager.getInstance().setIsSkipFindLocation(true);
						}
					}, 1000);
				} else if ("event".equals(push_type) && (TextUtils.isEmpty(data.getQueryParameter("url")) || UriUtils.isOwnPage(data.getQueryParameter("url")))) { // 링크로는 앱 서버의 이벤트 페이지만 연다
					Intent it = new Intent(this, EventWebView.class);
					it.putExtra("event_url", data.getQueryParameter("url"));
					it.putExtra("title", data.getQueryParameter("title"));
					startActivity(it);
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				}
			} else {
				// Links without a type are treated as campaign referrers: the decoded Uri is sent
				// to analytics, and only page=store leads to a screen.
				try {
					final String referrer = URLDecoder.decode(data.toString(), "utf-8");
					BLog.d(TAG, "processingIntentData2 referrer : " + referrer);
					if (!TextUtils.isEmpty(referrer)) {
						GoogleAnalyticsManager.campaignTrack(referrer);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				String page = data.getQueryParameter("page");

				if ("store".equals(page)) {
					Handler h = new Handler();
					h.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent i = new Intent(AppDelegate.this, StoreDetail.class);
							i.putExtra("s_name", "");
							i.putExtra("s_code", data.getQueryParameter("s_code"));
							i.putExtra("c_category", data.getQueryParameter("c_category"));
							i.putExtra("c_category_sub", data.getQueryParameter("c_category_sub"));
							i.putExtra("isPremium", false);
							i.putExtra("isMobileOrder", false);
							startActivity(i);
							overridePendingTransition(R.anim.pushview, R.anim.pushedview);
							BdtLocationManager.getInstance().setIsSkipFindLocation(true);
						}
					}, 1000);
				}
			}

		} else {
			// Only intents whose "type" extra equals "gcm_msg" are routed; other values do nothing
			// here.
			String type = getIntent().getStringExtra("type");
			if ("gcm_msg".equals(type)) {
				String pushMsg = getIntent().getStringExtra("msg");
				if (!TextUtils.isEmpty(pushMsg)) {
					// Flags on AppDefaultCenter record that the launch came from a push and keep
					// its text.
					GoogleAnalyticsManager.eventTrack("푸시", "앱실행", pushMsg);
					AppDefaultCenter.isRunByPush = true;
					AppDefaultCenter.sPushMsg = pushMsg;
				}

				String gcm_type;

				// A missing gcm_type becomes an empty string, which matches none of the branches
				// below.
				if (getIntent().getStringExtra("gcm_type") == null) {
					gcm_type = "";
				} else {
					gcm_type = getIntent().getStringExtra("gcm_type");
				}

				if ("market".equals(gcm_type)) {
					goMarket();
				} else if ("event".equals(gcm_type)) {
					Intent it = new Intent(this, EventWebView.class);
					it.putExtra("event_url", getIntent().getStringExtra("s_code"));
					it.putExtra("title", getIntent().getStringExtra("k_keyword"));
					startActivity(it);
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				} else if ("mytalk".equals(gcm_type) || "mycomment".equals(gcm_type)) {
					if (!BdtApplication.isLogin()) {
						showAlertWithMessage("배달톡 서비스는 로그인 후 이용 가능합니다.", "확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								goLoginView();
							}
						}, null, null, null, null);
					} else {
						Intent i = new Intent(this, Talk_User.class);
						i.putExtra("m_usrcode", BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""));
						i.putExtra("m_name", BdtApplication.getInstance().getLoginInfo().getString("m_name", ""));
						startActivity(i);
						BdtLocationManager.getInstance().setIsSkipFindLocation(true);
					}
				} else if ("giftitong".equals(gcm_type)) {
					if (!BdtApplication.isLogin()) {
						showAlertWithMessage("기프티통 서비스는 로그인 후 이용 가능합니다.", "확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								goLoginView();
							}
						}, null, null, null, null);
					} else {
						Intent it = new Intent(this, GiftitongView.class);
						startActivity(it);
						BdtLocationManager.getInstance().setIsSkipFindLocation(true);
					}
				} else if ("join".equals(gcm_type)) {
					if (!BdtApplication.isLogin()) {
						goLoginView();
					}
				} else if ("cart".equals(gcm_type)) {
					Intent it = new Intent(this, MobileOrder_CartView.class);
					startActivity(it);
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				} else if ("store".equals(gcm_type)) {
					Intent i = new Intent(this, StoreDetail.class);
					i.putExtra("s_name", getIntent().getStringExtra("s_name"));
					i.putExtra("s_code", getIntent().getStringExtra("s_code"));
					i.putExtra("c_category", "user");
					i.putExtra("isPremium", false);
					i.putExtra("isMobileOrder", false);
					i.putExtra("isTalkStart", false);
					startActivity(i);
					overridePendingTransition(R.anim.pushview, R.anim.pushedview);
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				} else if ("store_talk".equals(gcm_type)) {
					Intent i = new Intent(this, StoreDetail.class);
					i.putExtra("s_name", getIntent().getStringExtra("s_name"));
					i.putExtra("s_code", getIntent().getStringExtra("s_code"));
					i.putExtra("c_category", "user");
					i.putExtra("isPremium", false);
					i.putExtra("isMobileOrder", false);
					i.putExtra("isTalkStart", true);
					startActivity(i);
					overridePendingTransition(R.anim.pushview, R.anim.pushedview);
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				} else if (gcm_type != null && gcm_type.contains("mytalk_")) {
					int talkType = 0;
					if ("mytalk_best".equals(gcm_type)) {
						talkType = 1;
					} else if ("mytalk_comment".equals(gcm_type)) {
						talkType = 2;
					} else if ("mytalk_like".equals(gcm_type)) {
						talkType = 3;
					} else if ("mytalk_recommend".equals(gcm_type)) {
						talkType = 4;
					}

					if (!BdtApplication.isLogin()) {
						showAlertWithMessage("배달톡 서비스는 로그인 후 이용 가능합니다.", "확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								goLoginView();
							}
						}, null, null, null, null);
					} else {
						Intent i = new Intent(this, Talk_User.class);
						i.putExtra("m_usrcode", BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""));
						i.putExtra("m_name", BdtApplication.getInstance().getLoginInfo().getString("m_name", ""));
						i.putExtra("talkType", talkType);
						startActivity(i);
						BdtLocationManager.getInstance().setIsSkipFindLocation(true);
					}
				} else if ("order_list".equals(gcm_type)) {
					// Performs the side-menu order list button's click, so the same login check
					// and screen apply as a user tap.
					View v = findViewById(R.id.mainview_sidemenu_btn_orderlist);
					if (v != null) {
						v.performClick();
					}
				} else if ("category".equals(gcm_type)) {
					// Defers the page change: the next didChangeLocation moves to the "page" extra
					// instead of going home.
					isPageMove = true;
				}
			}
		}
	}

	/**
	 * Passes the current page index together with the adapter's CATEGORY and TITLES entries at
	 * that index to the search screen.
	 */
	public void onSearchingAction(View v) {
		GoogleAnalyticsManager.eventTrack("Navigation", "Home", "Search");
		int category = pager.getCurrentItem();
		Intent intent = new Intent(this, SearchActivity.class);
		intent.putExtra("index", category);
		intent.putExtra("category", adapter.CATEGORY[category]);
		intent.putExtra("title", adapter.TITLES[category]);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.hold);
		BdtLocationManager.getInstance().setIsSkipFindLocation(true);
	}

	/**
	 * Builds one row per entry in SORT_TYPE_LIST and marks the active sort in orange with a check.
	 * Picking a row notifies store list observers only if the sort actually changes; the dialog
	 * closes either way.
	 */
	public void showSortPopup() {
		final Dialog sort_dialog;
		sort_dialog = new Dialog(this, R.style.Theme_Dialog);
		LayoutInflater in = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = in.inflate(R.layout.popup_sorting, null);

		LinearLayout contents = (LinearLayout) layout.findViewById(R.id.popup_sorting_contents);
		Button close_btn = (Button) layout.findViewById(R.id.popup_sorting_close_btn);

		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sort_dialog.dismiss();
			}
		});

		for (int i = 0, length = BdtApplication.SORT_TYPE_LIST.length; i < length; i++) {
			final int pos = i;
			View view = in.inflate(R.layout.listcell_sort, null);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int selectSort = BdtApplication.SORT_TYPE_LIST[pos];
					if (BdtApplication.getSortType() != selectSort) {
						AppDefaultCenter.defaultCenter().notifyStoreListObservers(selectSort);
					}

					sort_dialog.dismiss();
				}
			});

			TextView title = (TextView) view.findViewById(R.id.listcell_sort_title);
			title.setText(SortType.getSortTypeName(BdtApplication.SORT_TYPE_LIST[i]));

			ImageView check = (ImageView) view.findViewById(R.id.listcell_sort_check);
			if (BdtApplication.getSortType() == BdtApplication.SORT_TYPE_LIST[i]) {
				check.setVisibility(View.VISIBLE);
				title.setTextColor(getResources().getColor(R.color.bdt_orange));
			} else {
				check.setVisibility(View.GONE);
				title.setTextColor(getResources().getColor(R.color.bdt_gray));
			}
			contents.addView(view);
		}
		sort_dialog.setContentView(layout);
		sort_dialog.show();
	}

	public void onSortingAction(View v) {
		GoogleAnalyticsManager.eventTrack("Navigation", "RestaurantList", "RestaurantSort");
		showSortPopup();
	}

	/**
	 * An empty cart shows an alert instead of opening the cart screen.
	 */
	public void basketAction(View v) {
		GoogleAnalyticsManager.eventTrack("Navigation", "RestaurantList", "Cart");
		if (AppDefaultCenter.defaultCenter().cart_arr.size() == 0) {
			showAlertWithMessage("장바구니가 비었습니다.", "확인", null, null, null, null, null);
		} else {
			Intent it = new Intent(this, MobileOrder_CartView.class);
			startActivity(it);
			BdtLocationManager.getInstance().setIsSkipFindLocation(true);
		}
	}

	@Override
	protected void onResume() {
		BLog.d(TAG,
				"onResume - hasLeafletUrl() : " + CallOrderManager.getInstance().hasLeafletUrl() + " , isSkipFindLocation() : "
						+ BdtLocationManager.getInstance().isSkipFindLocation());
		if (current_page == 0) {
			GoogleAnalyticsManager.pageTrack("S2/Home");
		} else {
			GoogleAnalyticsManager.pageTrack(ConstantGoogleAnalytics.getRestaurantListLocationCode(ConstantGoogleAnalytics.getLocationCode()));
		}

		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
		if (adc != null && !CallOrderManager.getInstance().hasLeafletUrl()) {
			if (BdtLocationManager.getInstance().isSkipFindLocation()) {
				BdtLocationManager.getInstance().setIsSkipFindLocation(false);
			} else if (!BdtLocationManager.getInstance().isUserHasChangedLocationHimself()) {
				adc.findLocation();
			} else {
				BdtLocationManager manager = BdtLocationManager.getInstance();
				if (!TextUtils.isEmpty(manager.getChangeLocationTime()) && StoreUtils.timeIntervalToLong(manager.getChangeLocationTime()) > 30 * 60) {
					manager.setUserHasChangedLocationHimself(false);
					adc.findLocation();
				}
			}
		}
		super.onResume();
	}

	/**
	 * View references filled in onCreate and used by the page and touch listeners.
	 */
	RelativeLayout contentsLayer;
	ImageView trickView;
	ImageButton appdelegate_sorting_btn;
	ImageButton appdelegate_searching_btn;

	@Override
	protected void onDestroy() {
		dismissMainPopup();
		dismissExitPopup();
		if (tabs != null) {
			tabs.removeAllViews();
			pager.removeAllViews();
			sendGcmToken();
			adapter = null;
			tabs = null;
			pager = null;
		}

		try {
			if (sHandler != null) {
				sHandler.removeMessages(MSG_EXIT);
				sHandler.removeMessages(MSG_EXIT_TIMEOUT);
			}
			sHandler = null;

			BdtLocationManager.getInstance().setIsSkipFindLocation(false);
			BdtLocationManager.getInstance().setUserHasChangedLocationHimself(false);
			super.onDestroy();
		} catch (Exception e) {
		}
	}

	/**
	 * Makes the first-focus layout work below run once per activity instance.
	 */
	boolean oneOnly1 = false;
	private Rect mMainBannerRect;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (AppDefaultCenter.defaultCenter() != null && !oneOnly1) {
			if (mSlidingLayer != null) {
				float dpi = BdtApplication.getDeviceDensity();
				// Leaves 140 dp of the screen uncovered when the layer is shifted. Example: 1080
				// px at density 3 is 360 dp, so the offset becomes (360 - 140) * 3 = 660 px.
				mSlidingLayer.setOffsetWidth((int) (((int) (ImageUtils.getScreenWidth() / dpi) - 140) * dpi));
				mSlidingLayer.openLayer(false);
				trickView.setVisibility(View.GONE);
				oneOnly1 = true;

				// Since the rect starts with bottom 1, tabs at top 150 and bottom 250 give a rect
				// from 150 to 251 across the full width.
				mMainBannerRect.top = tabs.getTop();
				mMainBannerRect.bottom += tabs.getBottom();
				mSlidingLayer.mMainBannerRect = mMainBannerRect;
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Shared click handler; only the talk side-menu button is handled. It opens the user's talk
	 * screen, hides the local talk badge, and fires a server request without a listener to reset
	 * the talk badge count.
	 */
	View.OnClickListener ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.mainview_sidemenu_btn_talk) {
				Intent i = new Intent(AppDelegate.this, Talk_User.class);
				i.putExtra("m_usrcode", BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""));
				i.putExtra("m_name", BdtApplication.getInstance().getLoginInfo().getString("m_name", ""));
				startActivity(i);
				BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				setMyTalkBadgeWithValue(0);

				// reset the server-side talk badge count
				String my_tab_total = String.format("%s/Member_badgeSum.aspx?app_version=%s&gubun=C&m_usrcode=%s&m_identifier=%s&p_type=mytalk",
						BdtApplication.getBaseUrl(), BdtApplication.getAppVersion(),
						BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""), BdtApplication.getDeviceId_2());
				ApiConnector ac = new ApiConnector(my_tab_total);
				ac.start();
				GoogleAnalyticsManager.eventTrack("Navigation", "GlobalMenu", "마이배달톡");
			}
		}
	};

	/**
	 * Zero or negative values hide the badge; the total is recomputed either way, because it reads
	 * the badge's visibility and text.
	 */
	public void setMyTalkBadgeWithValue(int val) {
		TextView mainview_sidemenu_badge_talk = (TextView) findViewById(R.id.mainview_sidemenu_badge_talk);
		if (val <= 0) {
			mainview_sidemenu_badge_talk.setVisibility(View.GONE);
		} else {
			mainview_sidemenu_badge_talk.setVisibility(View.VISIBLE);
			mainview_sidemenu_badge_talk.setText("" + val);
		}
		calcTotalBadge();
	}

	@Override
	public void didChangeCartStatus() {
		TextView mainview_sidemenu_badge_cart = (TextView) findViewById(R.id.mainview_sidemenu_badge_cart);
		final TextView TxtV_Cart_Badge = (TextView) findViewById(R.id.TxtV_Cart_Badge);
		if (AppDefaultCenter.defaultCenter().cart_arr.size() == 0) {
			mainview_sidemenu_badge_cart.setVisibility(View.GONE);
			TxtV_Cart_Badge.setText(R.string.text_no_0);
		} else {
			mainview_sidemenu_badge_cart.setVisibility(View.VISIBLE);
			mainview_sidemenu_badge_cart.setText("" + AppDefaultCenter.defaultCenter().cart_arr.size());
			TxtV_Cart_Badge.setText("" + AppDefaultCenter.defaultCenter().cart_arr.size());
		}
		calcTotalBadge();
		super.didChangeCartStatus();
	}

	/**
	 * Used on logout: resets every side-menu counter, empties the shared cart, and hides the
	 * giftitong and total badges.
	 */
	private void clearBadge() {
		((TextView) findViewById(R.id.mainview_sidemenu_badge_talk)).setText(R.string.text_no_0);
		((TextView) findViewById(R.id.mainview_sidemenu_badge_talk)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.mainview_sidemenu_badge_cart)).setText(R.string.text_no_0);
		((TextView) findViewById(R.id.mainview_sidemenu_badge_cart)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.mainview_sidemenu_badge_coupon)).setText(R.string.text_no_0);
		((TextView) findViewById(R.id.mainview_sidemenu_badge_coupon)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.TxtV_Cart_Badge)).setText(R.string.text_no_0);
		AppDefaultCenter.defaultCenter().cart_arr.clear();
		findViewById(R.id.mainview_sidemenu_badge_giftitong).setVisibility(View.GONE);
		findViewById(R.id.text_total_badge).setVisibility(View.GONE);
	}

	/**
	 * The total badge dot is shown only on the home page with a positive total; the launcher badge
	 * is updated with the cart count included.
	 */
	private void calcTotalBadge() {
		int[] cnt = getTotalBadgeCount();
		try {
			int total = cnt[0];
			if (total > 0 && current_page == 0) {
				findViewById(R.id.text_total_badge).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.text_total_badge).setVisibility(View.GONE);
			}
			updateLauncherBadge(total, cnt[1], true);
		} catch (Exception e) {
			findViewById(R.id.text_total_badge).setVisibility(View.GONE);
		}
	}

	/**
	 * Totals come from the badge views themselves, and a hidden badge counts as 0. Giftitong adds
	 * 1 when visible. Example: talk "3" and cart "2" visible, coupon hidden, giftitong visible
	 * gives {6, 2}. Non-numeric text in any visible badge makes both values 0.
	 */
	private int[] getTotalBadgeCount() {

		int[] cnt = new int[] { 0, 0 };
		String talk = ((TextView) findViewById(R.id.mainview_sidemenu_badge_talk)).getText().toString();
		if (findViewById(R.id.mainview_sidemenu_badge_talk).getVisibility() != View.VISIBLE) {
			talk = "0";
		}
		String cart = ((TextView) findViewById(R.id.mainview_sidemenu_badge_cart)).getText().toString();
		if (findViewById(R.id.mainview_sidemenu_badge_cart).getVisibility() != View.VISIBLE) {
			cart = "0";
		}
		String coupon = ((TextView) findViewById(R.id.mainview_sidemenu_badge_coupon)).getText().toString();
		if (findViewById(R.id.mainview_sidemenu_badge_coupon).getVisibility() != View.VISIBLE) {
			coupon = "0";
		}
		int giftitong = 0;

		if (findViewById(R.id.mainview_sidemenu_badge_giftitong).getVisibility() != View.VISIBLE) {
			giftitong = 0;
		} else {
			giftitong = 1;
		}

		try {
			int talkCnt = Integer.parseInt(talk);
			int cartCnt = Integer.parseInt(cart);
			int couponCnt = Integer.parseInt(coupon);

			int total = talkCnt + cartCnt + couponCnt + giftitong;
			cnt[0] = total;
			cnt[1] = cartCnt;
		} catch (Exception e) {
			cnt[0] = cnt[1] = 0;
		}
		return cnt;
	}

	/**
	 * Guests always get 0. When allowCart is false the cart count is subtracted and the result is
	 * clamped at 0: exitApplication with {6, 2} stores 4. The value is written to the "common"
	 * preferences and broadcast as a launcher badge update, naming the class of
	 * AppDefaultCenter.adc.
	 */
	private void updateLauncherBadge(int count, int cart, boolean allowCart) {
		boolean isLogin = false;
		try {
			isLogin = BdtApplication.isLogin();
		} catch (Exception ex) {
		}

		if (!isLogin) {
			count = 0;
		} else {
			if (!allowCart) {
				count -= cart;
			}

			if (count < 0) {
				count = 0;
			}
		}

		SharedPreferences common = getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor e = common.edit();
		e.putInt("badge_count", count);
		e.commit();

		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", getComponentName().getPackageName());
		intent.putExtra("badge_count_class_name", AppDefaultCenter.adc.getComponentName().getClassName());
		sendBroadcast(intent);
	}

	/**
	 * Set by a "category" push so the next location change moves to that page instead of home.
	 */
	private boolean isPageMove;

	@Override
	public void didChangeLocation(double longitude, double latitude) {

		if (isPageMove) {
			int page = getIntent().getIntExtra("page", 0);
			changePage(page);
			isPageMove = false;
		} else {
			pager.setCurrentItem(0, true);
			if (filaed_alert != null) {
				filaed_alert.dismiss();
			}

			LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
			((TextView) findViewById(R.id.mainview_nav_location_tv)).setText(locationInfo.dongName);

			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					getMainPopup();
				}
			}, 500);
		}
	}

	/**
	 * Needs the grade map (created in onCreate) and a bean whose name equals the stored grade
	 * text. The grade name and the call point, order rate and talk point values are colored
	 * through HTML. Newlines become <br> because Html.fromHtml treats raw newlines as spaces.
	 */
	public void setGradeInfoDone() {
		String grade = BdtApplication.getInstance().getLoginInfo().getString("m_grade_txt", "일반");

		MemberGradeInfoBean bean = mMemberGradeInfoList.get(grade);
		if (bean != null) {
			String gradeName = "<font color=\"#ff0000\"><b>" + grade + "</b></font>";
			String tel = "<font color=\"#ff600a\">" + bean.getCallPoint() + "원</font>";
			String order = "<font color=\"#ff600a\">" + bean.getOrderRate() + "%</font>";
			String talk = "<font color=\"#ff600a\">" + bean.getTalkPoint() + "원</font>";
			String info = getString(R.string.text_grade_info, gradeName, tel, order, talk).replaceAll("\n", "<br>");
			((TextView) findViewById(R.id.text_grade_info)).setText(Html.fromHtml(info));

			TextView mainview_sidemenu_grade_tv = (TextView) findViewById(R.id.mainview_sidemenu_grade_tv);
			String text = "<u>" + grade + "</u>";
			mainview_sidemenu_grade_tv.setText(Html.fromHtml(text));
			isSetGradeInfo = true;
		} else {
			isSetGradeInfo = false;
		}
	}

	@Override
	public void didChangeLoginStatus(boolean isLogin) {
		if (isLogin) {
			getBadgeCount();
			((TextView) findViewById(R.id.mainview_sidemenu_badge_coupon)).setVisibility(View.GONE);
			getCouponBadge();

			((RelativeLayout) findViewById(R.id.mainview_sidemenu_loginview_off)).setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.mainview_sidemenu_loginview_on)).setVisibility(View.VISIBLE);

			ImageSyncView isv = (ImageSyncView) findViewById(R.id.mainview_sidemenu_user_img);
			isv.IMAGE_TYPE = 2;
			isv.loadImageFromURL(BdtApplication.getInstance().getLoginInfo().getString("m_image", ""), 0);

			((TextView) findViewById(R.id.mainview_sidemenu_name)).setText(BdtApplication.getInstance().getLoginInfo().getString("m_name", "") + "님");

			View.OnClickListener gradeInfo = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoogleAnalyticsManager.eventTrack("Navigation", "GlobalMenu", "MyLevel");
					Intent i = new Intent(AppDelegate.this, MemberGradeActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				}
			};

			int[] gradeResIds = { R.drawable.mainview_sidemenu_grade1, R.drawable.mainview_sidemenu_grade2, R.drawable.mainview_sidemenu_grade3,
					R.drawable.mainview_sidemenu_grade4 };

			int index = 0;
			try {
				// The grade code is 1-based and clamped to the four icons: "5" gives index 3, "0"
				// gives 0, and a non-number keeps index 0.
				index = Integer.parseInt(BdtApplication.getInstance().getLoginInfo().getString("m_grade_cd", "1")) - 1;
				if (index < 0) {
					index = 0;
				} else if (index > gradeResIds.length - 1) {
					index = gradeResIds.length - 1;
				}
			} catch (NumberFormatException e) {
				BLog.printStackTrace(TAG, e);
			}

			ImageView sideMenuGradeImageView = (ImageView) findViewById(R.id.mainview_sidemenu_grade);
			sideMenuGradeImageView.setImageResource(gradeResIds[index]);
			sideMenuGradeImageView.setOnClickListener(gradeInfo);
			TextView mainview_sidemenu_grade_tv = (TextView) findViewById(R.id.mainview_sidemenu_grade_tv);
			// Plain grade text first; setGradeInfoDone replaces it with an underlined version when
			// a bean for this grade exists.
			mainview_sidemenu_grade_tv.setText(BdtApplication.getInstance().getLoginInfo().getString("m_grade_txt", "일반"));
			mainview_sidemenu_grade_tv.setOnClickListener(gradeInfo);
			findViewById(R.id.layout_grade_info).setOnClickListener(gradeInfo);

			((TextView) findViewById(R.id.mainview_sidemenu_orderlist_title)).setText(R.string.btn_orderlist_on);

			setGradeInfoDone();
		} else {
			((RelativeLayout) findViewById(R.id.mainview_sidemenu_loginview_off)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.mainview_sidemenu_loginview_on)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.mainview_sidemenu_orderlist_title)).setText(R.string.btn_orderlist_off);
			clearBadge();
		}
	}

	/**
	 * canClose tells the location screen whether the user may leave it without choosing a
	 * location; a failed location lookup passes false.
	 */
	public void goLocationSetting(boolean canClose) {
		Intent i = new Intent(this, LocationSetting.class);
		i.putExtra("canClose", canClose);
		i.putExtra("isAnimationDown", false);
		startActivity(i);
		overridePendingTransition(R.anim.pushview, R.anim.pushedview);
		BdtLocationManager.getInstance().setIsSkipFindLocation(true);
	}

	public void goLoginViewSignUP() {
		Intent it = new Intent(this, LoginBaseActivity.class);
		it.putExtra("shouldSignup", true);
		startActivity(it);
		overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
		BdtLocationManager.getInstance().setIsSkipFindLocation(true);
	}

	public void goLoginView() {
		Intent it = new Intent(this, LoginBaseActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
		BdtLocationManager.getInstance().setIsSkipFindLocation(true);

	}

	/**
	 * Kept as a field so didChangeLocation can close it once a location arrives.
	 */
	AlertDialog filaed_alert = null;

	/**
	 * The alert cannot be cancelled; its only button opens the location setting without a close
	 * option and clears the field.
	 */
	public void showFailedFindingLocationAlert() {

		filaed_alert = new AlertDialog.Builder(this).create();
		filaed_alert.setTitle("배달통 알림");
		filaed_alert.setMessage("위치 찾기에 실패하였습니다. 위치를 수동으로 설정해주세요.");
		filaed_alert.setButton(DialogInterface.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				goLocationSetting(false);
				filaed_alert = null;
			}
		});
		filaed_alert.setCancelable(false);
		filaed_alert.show();

	}

	@Override
	public void didFailedFindingLocationWithError(Error error) {
		LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
		if (locationInfo.latitude == 0 || locationInfo.longitude == 0) {
			showFailedFindingLocationAlert();
		}
	}

	/**
	 * A null label leaves that button out; a label with a null listener gives a button that only
	 * dismisses the dialog.
	 */
	public void showAlertWithMessage(String msg, String positiveStr, DialogInterface.OnClickListener positive, String neutralStr,
			DialogInterface.OnClickListener neutral, String negativeStr, DialogInterface.OnClickListener negative) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("배달통 알림");

		b.setMessage(msg);
		if (positiveStr != null) {
			b.setPositiveButton(positiveStr, positive);
		}
		if (neutralStr != null) {
			b.setNeutralButton(neutralStr, neutral);
		}
		if (negativeStr != null) {
			b.setNegativeButton(negativeStr, negative);
		}
		b.show();
	}

	/**
	 * On home the menu button reveals the side menu by closing the layer; on a category page it
	 * acts as back to home.
	 */
	public void onSlidMenuClick(View v) {
		if (current_page == 0) {
			GoogleAnalyticsManager.eventTrack("Navigation", "Home", "GlobalMenu");
			mSlidingLayer.closeLayer(true);
		} else {
			GoogleAnalyticsManager.eventTrack("Navigation", "RestaurantList", "Back");
			onPage1Action(null);
		}
	}

	/**
	 * The join button opens login in sign-up mode; the login button and logout icon both open
	 * plain login.
	 */
	public void onLoginAction(View v) {
		if (v.getId() == R.id.mainview_sidemenu_join_btn) {
			GoogleAnalyticsManager.eventTrack("Navigation", "GlobalMenu", "회원가입");
			goLoginViewSignUP();
		} else if (v.getId() == R.id.mainview_sidemenu_login_btn) {
			GoogleAnalyticsManager.eventTrack("Navigation", "GlobalMenu", "로그인");
			goLoginView();
		} else if (v.getId() == R.id.mainview_sidemenu_logout_icon) {
			GoogleAnalyticsManager.eventTrack("Navigation", "GlobalMenu", "로그인");
			goLoginView();
		}
	}

	public void nav_location_action(View v) {
		if (current_page == 0) {
			GoogleAnalyticsManager.eventTrack("Navigation", "Home", "Change_Location");
		} else {
			GoogleAnalyticsManager.eventTrack("Navigation", "RestaurantList", "Change_Location");
		}
		goLocationSetting(true);
	}

	/**
	 * The banner popup from showMainPopup; showLoginPopup declares a local of the same name, so it
	 * never touches this field.
	 */
	private Dialog popup_dialog = null;

	/**
	 * Guest order lookup. The typed phone and password are checked against the server. The order
	 * list opens only when the command is "ok" and the returned m_tel equals the typed phone,
	 * passing the returned user code; any other reply shows the mismatch alert. The dialog closes
	 * whenever the reply has an item element, and a reply without one leaves it open. Network
	 * failures are ignored.
	 */
	public void showLoginPopup() {
		final Dialog popup_dialog;
		popup_dialog = new Dialog(this, R.style.Theme_Dialog);
		LayoutInflater in = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = in.inflate(R.layout.popup_login, null);
		ImageButton close = (ImageButton) layout.findViewById(R.id.popup_login_close_btn);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup_dialog.dismiss();
			}
		});

		final Button login = (Button) layout.findViewById(R.id.popup_login_login_btn);

		Button popup_login_already_member_btn = (Button) layout.findViewById(R.id.popup_login_already_member_btn);

		popup_login_already_member_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goLoginView();
				popup_dialog.dismiss();
			}
		});
		final EditText usrpass = (EditText) layout.findViewById(R.id.popup_login_pass_et);
		final EditText phone = (EditText) layout.findViewById(R.id.popup_login_phone_et);

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String Api_Address = BdtApplication.getBaseUrl() + "Member_Check_Password2.aspx?";
				// Phone and password are URL-encoded before they are put into the form body.
				String Api_Post = String.format("m_usrid=%s@service.example&m_password=%s&device_kind=D02&m_identifier=%s&m_device_token=%s&m_nonmember_yn=Y", UriUtils.encodeParam(phone
						.getText().toString()), UriUtils.encodeParam(usrpass.getText().toString()), BdtApplication.getDeviceId_2(), BdtApplication.getDeviceToken());
				ApiConnector ac = new ApiConnector(Api_Address, Api_Post, false);
				ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
					@Override
					public void didFinishConnectionWithDoc(org.jdom2.Document doc) {
						HashMap<String, String> result = new HashMap<String, String>();
						Element root = doc.getRootElement();
						Element item = root.getChild("item");
						if (item != null) {
							result.putAll(JDomUtils.getDictionaryFromChildrenElementFromElement(item));

							if (result.containsKey("command")) {
								if ("ok".equals(result.get("command"))) {
									String tel = result.get("m_tel");
									String phoneText;
									if (phone != null) {
										phoneText = phone.getText().toString();
									} else {
										phoneText = "";
									}

									if (!TextUtils.isEmpty(tel) && tel.equals(phoneText)) {
										TextView mainview_sidemenu_orderlist_title = (TextView) findViewById(R.id.mainview_sidemenu_orderlist_title);
										Intent it = new Intent(AppDelegate.this, MyOrderList.class);
										it.putExtra("title", mainview_sidemenu_orderlist_title.getText().toString());
										it.putExtra("m_usrcode", result.get("m_usrcode"));
										startActivity(it);
										BdtLocationManager.getInstance().setIsSkipFindLocation(true);
									} else {
										showAlertWithMessage("일치하는 정보가 없습니다. 비회원 주문 시 입력하신 정보를 정확히 입력해주세요.", "확인", null, null, null, null, null);
									}
								} else {
									showAlertWithMessage("일치하는 정보가 없습니다. 비회원 주문 시 입력하신 정보를 정확히 입력해주세요.", "확인", null, null, null, null, null);
								}
							}
							popup_dialog.dismiss();
						}
					}

					@Override
					public void didFailedConnectionWithError(int errCode) {
					}
				});
				ac.start();
			}
		});

		// The keyboard done button runs the same request as the login button.
		layout.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login.performClick();
			}
		});
		popup_dialog.setContentView(layout);
		popup_dialog.show();
	}

	/**
	 * Opens the side-menu screen for the tapped view and logs its name. An unrecognised view logs
	 * a null label, and the early returns for guests skip the log.
	 */
	public void sidemenu_btn_action(View v) {
		int v_id = v.getId();
		String event_str = null;
		if (v_id == R.id.mainview_sidemenu_btn_coupon) {
			Intent it = new Intent(this, MyCouponView.class);
			startActivity(it);
			BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			event_str = "마이쿠폰함";
		} else if (v_id == R.id.mainview_sidemenu_btn_cart) {
			event_str = "장바구니";
			if (AppDefaultCenter.defaultCenter().cart_arr.size() == 0) {
				showAlertWithMessage("장바구니가 비었습니다.", "확인", null, null, null, null, null);
			} else {
				Intent it = new Intent(this, MobileOrder_CartView.class);
				startActivity(it);
				BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			}
		} else if (v_id == R.id.mainview_sidemenu_btn_orderlist) {
			event_str = "주문내역";
			if (!BdtApplication.isLogin()) {
				showLoginPopup();
			} else {
				TextView mainview_sidemenu_orderlist_title = (TextView) findViewById(R.id.mainview_sidemenu_orderlist_title);
				Intent it = new Intent(this, MyOrderList.class);
				it.putExtra("title", mainview_sidemenu_orderlist_title.getText().toString());
				startActivity(it);
				BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			}
		} else if (v_id == R.id.mainview_sidemenu_btn_favorite) {
			// Favorites are refused only when the user is a guest and the device id is also empty.
			if (!BdtApplication.isLogin() && BdtApplication.getDeviceId_2().length() == 0) {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("배달통 알림");
				b.setMessage("단골가게 서비스는 로그인 후 이용 가능합니다.");
				b.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goLoginView();
					}
				});
				b.setCancelable(false);
				b.show();
				return;
			}
			Intent it = new Intent(this, FavoriteStore.class);
			startActivity(it);
			BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			event_str = "단골가게";
		} else if (v_id == R.id.mainview_sidemenu_btn_point) {
			if (!BdtApplication.isLogin()) {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("배달통 알림");
				b.setMessage("기프티통 서비스는 로그인 후 이용 가능합니다.");
				b.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goLoginView();
					}
				});
				b.setCancelable(false);
				b.show();
				return;
			}
			Intent it = new Intent(this, GiftitongView.class);
			startActivity(it);
			BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			event_str = "기프티통";
		} else if (v_id == R.id.mainview_sidemenu_btn_service) {
			Intent it = new Intent(this, ServiceCenter.class);
			startActivity(it);
			BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			event_str = "고객센터";
		} else if (v_id == R.id.mainview_sidemenu_btn_setting) {
			Intent it = new Intent(this, SettingView.class);
			startActivity(it);
			BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			event_str = "설정";
		} else if (v_id == R.id.mainview_sidemenu_btn_guide) {
			Intent it = new Intent(this, GuideWebPagerActivity.class);
			it.putExtra("isDev", false);
			startActivity(it);
			BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			event_str = "간편사용법";
		}
		GoogleAnalyticsManager.eventTrack("Navigation", "GlobalMenu", event_str);
	}

	private Dialog mExitPopup = null;

	/**
	 * Once the review flag for the current app version is set, the back key goes straight to the
	 * two-press toast exit. Otherwise an exit dialog offers cancel, exit, or review. Review stores
	 * the flag, opens the market and exits.
	 */
	public void exitPopup() {
		SharedPreferences common = getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
		boolean isReview = common.getBoolean("review_" + BdtApplication.getAppVersion(), false);
		if (isReview && sHandler != null) {
			sHandler.sendEmptyMessage(MSG_EXIT);
		} else {
			LayoutInflater in = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = in.inflate(R.layout.popup_exit, null);

			ImageButton popup_main_close_btn = (ImageButton) layout.findViewById(R.id.popup_main_close_btn);
			popup_main_close_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mExitPopup.dismiss();
				}
			});

			View.OnClickListener btn_ocl = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.popup_exit_cancel) {
						mExitPopup.dismiss();
					} else if (v.getId() == R.id.popup_exit_yes) {
						mExitPopup.dismiss();
						exitApplication();
					} else if (v.getId() == R.id.popup_exit_review || v.getId() == R.id.popup_main_box1_isv1) {
						SharedPreferences common = getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
						SharedPreferences.Editor edit = common.edit();
						edit.putBoolean("review_" + BdtApplication.getAppVersion(), true);
						edit.commit();
						mExitPopup.dismiss();
						goMarket();
						exitApplication();
					}
				}
			};

			((Button) layout.findViewById(R.id.popup_exit_cancel)).setOnClickListener(btn_ocl);
			((Button) layout.findViewById(R.id.popup_exit_yes)).setOnClickListener(btn_ocl);
			((Button) layout.findViewById(R.id.popup_exit_review)).setOnClickListener(btn_ocl);
			// Any earlier exit dialog is closed first, and no dialog is created while the activity
			// is finishing.
			dismissExitPopup();
			if (!isFinishing()) {
				mExitPopup = new Dialog(this, R.style.Theme_Dialog);
				mExitPopup.setContentView(layout);
				mExitPopup.show();
			}
		}
	}

	/**
	 * The back key works in steps: first it brings the content layer back over the side menu, then
	 * it returns from a category page to home, and only on home with the layer open does it start
	 * the exit flow. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (!mSlidingLayer.isOpened()) {
				mSlidingLayer.openLayer(true);
			} else {
				if (current_page != 0) {
					onPage1Action(null);
				} else {
					exitPopup();
				}
			}
			break;
		}
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	public void onMemberModifyAction(View v) {
		GoogleAnalyticsManager.eventTrack("Navigation", "GlobalMenu", "ChangeMyInfo");
		Intent it = new Intent(this, UserInfoActivity.class);
		startActivity(it);
		BdtLocationManager.getInstance().setIsSkipFindLocation(true);
	}

	/**
	 * Banner items for the main popup, at most three; closeDay holds the server's "do not show for
	 * N days" count as text.
	 */
	ArrayList<HashMap<String, String>> popup_arr = new ArrayList<HashMap<String, String>>();
	String closeDay = "";

	/**
	 * Asks the server for popups for the current area. Each "items" or "order_items" entry is kept
	 * only if its hide-until time, stored under its api_seqno as a yyyyMMddHHmmss number, is
	 * earlier than now. An unknown seqno reads as 0 and always qualifies. Each list is capped at
	 * three, so a fourth qualifying item is dropped. Both lists are cleared first so repeated
	 * calls do not pile up.
	 */
	public void getMainPopup() {
		popup_arr.clear();
		AppDefaultCenter.sOrderPopupList.clear();
		LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();

		String Api_Address = BdtApplication.getBaseUrl() + "ApiInfo2.aspx?";
		String Api_Post = String.format("sido=%s&sigugun=%s&dong=%s&device=D02", locationInfo.doName, locationInfo.siName, locationInfo.dongName);

		ApiConnector ac = new ApiConnector(Api_Address, Api_Post, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

			@Override
			public void didFinishConnectionWithDoc(org.jdom2.Document doc) {
				AppDefaultCenter.sOrderPopupList.clear();
				closeDay = "";
				Element root = doc.getRootElement();
				List<Element> ele_arr = root.getChildren();
				for (Element ele : ele_arr) {
					if ("items".equals(ele.getName())) {
						SharedPreferences popup_cache = getSharedPreferences("popup_cache", Context.MODE_MULTI_PROCESS);
						long cache_date = Long.parseLong(popup_cache.getString(ele.getChildText("api_seqno"), "0"));
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
						Calendar now = Calendar.getInstance();
						long now_date = Long.parseLong(dateFormat.format(now.getTime().getTime()));
						if (cache_date < now_date && popup_arr.size() < 3) {
							popup_arr.add(JDomUtils.getDictionaryFromChildrenElementFromElement(ele));
						}
					} else if ("closeDay".equals(ele.getName())) {
						closeDay = ele.getText();
					} else if ("order_items".equals(ele.getName())) {
						SharedPreferences popup_cache = getSharedPreferences("order_popup_cache", Context.MODE_MULTI_PROCESS);
						long cache_date = Long.parseLong(popup_cache.getString(ele.getChildText("api_seqno"), "0"));
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
						Calendar now = Calendar.getInstance();
						long now_date = Long.parseLong(dateFormat.format(now.getTime().getTime()));
						if (cache_date < now_date && AppDefaultCenter.sOrderPopupList.size() < 3) {
							AppDefaultCenter.sOrderPopupList.add(JDomUtils.getDictionaryFromChildrenElementFromElement(ele));
						}
					}
				}
				// The waiting dialog from onCreate is closed on both success and failure, whether
				// or not a popup is shown.
				if (popup_arr.size() != 0 && isActivityAlive && !isEmergency) {
					showMainPopup();
				}

				dismissWaitingDialog();
			}

			@Override
			public void didFailedConnectionWithError(int errCode) {
				dismissWaitingDialog();
			}

		});
		ac.start();
	}

	/**
	 * Shows the layout box that matches the item count (1, 2 or 3) and loads each image from the
	 * "image_<count>" key. Taps find their item by parsing the view tag as an index into
	 * popup_arr.
	 */
	private void showMainPopup() {
		LayoutInflater in = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = in.inflate(R.layout.popup_main, null);

		ImageButton popup_main_close_btn = (ImageButton) layout.findViewById(R.id.popup_main_close_btn);
		popup_main_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleAnalyticsManager.eventTrack("Popup", "Closed", "Icon");
				popup_dialog.dismiss();
			}
		});

		LinearLayout popup_main_box1 = (LinearLayout) layout.findViewById(R.id.popup_main_box1);
		LinearLayout popup_main_box2 = (LinearLayout) layout.findViewById(R.id.popup_main_box2);
		LinearLayout popup_main_box3 = (LinearLayout) layout.findViewById(R.id.popup_main_box3);
		popup_main_box1.setVisibility(View.GONE);
		popup_main_box2.setVisibility(View.GONE);
		popup_main_box3.setVisibility(View.GONE);
		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					HashMap<String, String> dict = popup_arr.get(Integer.parseInt(v.getTag().toString()));
					String title = dict.get("title");

					// T03 opens the market; T01 and T02 open the item's link in the event web
					// view; other types only log the tap.
					if ("T03".equals(dict.get("type"))) {
						goMarket();
						BdtLocationManager.getInstance().setIsSkipFindLocation(true);
					} else if ("T01".equals(dict.get("type")) || "T02".equals(dict.get("type"))) {
						Intent it = new Intent(AppDelegate.this, EventWebView.class);
						String link_url = dict.get("linkurl");
						it.putExtra("event_url", link_url);
						it.putExtra("title", title);
						startActivity(it);
						BdtLocationManager.getInstance().setIsSkipFindLocation(true);
					}

					BLog.d(TAG, "Banner Click Tag : " + v.getTag());
					switch (Integer.valueOf(String.valueOf(v.getTag()))) {
					case 0:
						GoogleAnalyticsManager.eventTrack("Popup", "Banner1", title);
						break;

					case 1:
						GoogleAnalyticsManager.eventTrack("Popup", "Banner2", title);
						break;

					case 2:
						GoogleAnalyticsManager.eventTrack("Popup", "Banner3", title);
						break;
					}
				} catch (Exception e) {
					// A missing or non-numeric tag, or an index outside popup_arr, lands here and
					// closes the popup.
					BLog.printStackTrace(TAG, "showMainPopup()", e);
					if (popup_dialog != null) {
						popup_dialog.dismiss();
					}
				}
			}
		};

		if (popup_arr.size() == 1) {
			popup_main_box1.setVisibility(View.VISIBLE);
			HashMap<String, String> dict1 = popup_arr.get(0);
			ImageSyncView popup_main_box1_isv1 = (ImageSyncView) layout.findViewById(R.id.popup_main_box1_isv1);

			popup_main_box1_isv1.IMAGE_TYPE = 7;
			popup_main_box1_isv1.loadImageFromURL(dict1.get("image_" + popup_arr.size()), 0);
			popup_main_box1_isv1.setOnClickListener(ocl);
		} else if (popup_arr.size() == 2) {
			popup_main_box2.setVisibility(View.VISIBLE);
			HashMap<String, String> dict1 = popup_arr.get(0);
			HashMap<String, String> dict2 = popup_arr.get(1);
			ImageSyncView popup_main_box2_isv1 = (ImageSyncView) layout.findViewById(R.id.popup_main_box2_isv1);
			ImageSyncView popup_main_box2_isv2 = (ImageSyncView) layout.findViewById(R.id.popup_main_box2_isv2);

			popup_main_box2_isv1.IMAGE_TYPE = 8;
			popup_main_box2_isv2.IMAGE_TYPE = 8;
			popup_main_box2_isv1.loadImageFromURL(dict1.get("image_" + popup_arr.size()), 0);
			popup_main_box2_isv2.loadImageFromURL(dict2.get("image_" + popup_arr.size()), 0);
			popup_main_box2_isv1.setOnClickListener(ocl);
			popup_main_box2_isv2.setOnClickListener(ocl);

		} else if (popup_arr.size() == 3) {
			popup_main_box3.setVisibility(View.VISIBLE);
			HashMap<String, String> dict1 = popup_arr.get(0);
			HashMap<String, String> dict2 = popup_arr.get(1);
			HashMap<String, String> dict3 = popup_arr.get(2);
			ImageSyncView popup_main_box3_isv1 = (ImageSyncView) layout.findViewById(R.id.popup_main_box3_isv1);
			ImageSyncView popup_main_box3_isv2 = (ImageSyncView) layout.findViewById(R.id.popup_main_box3_isv2);
			ImageSyncView popup_main_box3_isv3 = (ImageSyncView) layout.findViewById(R.id.popup_main_box3_isv3);

			popup_main_box3_isv1.IMAGE_TYPE = 9;
			popup_main_box3_isv2.IMAGE_TYPE = 9;
			popup_main_box3_isv3.IMAGE_TYPE = 9;
			popup_main_box3_isv1.loadImageFromURL(dict1.get("image_3"), 0);
			popup_main_box3_isv2.loadImageFromURL(dict2.get("image_3"), 0);
			popup_main_box3_isv3.loadImageFromURL(dict3.get("image_3"), 0);
			popup_main_box3_isv1.setOnClickListener(ocl);
			popup_main_box3_isv2.setOnClickListener(ocl);
			popup_main_box3_isv3.setOnClickListener(ocl);
		}

		Button popup_cache = (Button) layout.findViewById(R.id.popup_cache);
		popup_cache.setText(closeDay + "일 간 보지 않기");

		popup_cache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Hides every shown item until now plus closeDay days. For example, closeDay "3"
				// adds 3 * 86400 = 259200 seconds, and the result is stored in the same format
				// that getMainPopup compares against.
				SharedPreferences popup_cache = getSharedPreferences("popup_cache", Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor edit = popup_cache.edit();
				for (int i = 0; i < popup_arr.size(); i++) {
					String api_seqno = popup_arr.get(i).get("api_seqno");
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
					int to = Integer.parseInt(closeDay) * 24 * 60 * 60;
					Calendar now = Calendar.getInstance();
					now.add(Calendar.SECOND, to);
					edit.putString(api_seqno, dateFormat.format(now.getTime().getTime()));
				}
				edit.commit();
				GoogleAnalyticsManager.eventTrack("Popup", "Closed", "Today");
				popup_dialog.dismiss();
			}
		});

		// Replaces any open banner popup and creates none while the activity is finishing.
		dismissMainPopup();
		if (!isFinishing()) {
			popup_dialog = new Dialog(this, R.style.Theme_Dialog);
			popup_dialog.setContentView(layout);
			popup_dialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface dialog) {
					GoogleAnalyticsManager.pageTrack("S2/Popup");
				}
			});
			popup_dialog.show();
		}
	}

	private void dismissMainPopup() {
		if (popup_dialog != null) {
			popup_dialog.dismiss();
			popup_dialog = null;
		}
	}

	private void dismissExitPopup() {
		if (mExitPopup != null) {
			mExitPopup.dismiss();
			mExitPopup = null;
		}
	}

	/**
	 * Cleared by exitApplication so a popup reply arriving during shutdown is not shown.
	 */
	boolean isActivityAlive = true;

	/**
	 * Shows the current base URL; every button only closes the dialog.
	 */
	public void setApiPopup(View v) {

		final Dialog api_popup;
		api_popup = new Dialog(this, R.style.Theme_Dialog);
		LayoutInflater in = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = in.inflate(R.layout.popup_api, null);
		TextView popup_api_title = (TextView) layout.findViewById(R.id.popup_api_title);
		popup_api_title.setText(BdtApplication.getBaseUrl());
		Button popup_api_btn1 = (Button) layout.findViewById(R.id.popup_api_btn1);
		Button popup_api_btn2 = (Button) layout.findViewById(R.id.popup_api_btn2);
		Button popup_api_btn3 = (Button) layout.findViewById(R.id.popup_api_btn3);
		Button popup_api_btn4 = (Button) layout.findViewById(R.id.popup_api_btn4);
		Button popup_api_btn5 = (Button) layout.findViewById(R.id.popup_api_btn5);
		Button popup_api_btn6 = (Button) layout.findViewById(R.id.popup_api_btn6);
		Button popup_api_btn7 = (Button) layout.findViewById(R.id.popup_api_btn7);
		Button popup_api_btn8 = (Button) layout.findViewById(R.id.popup_api_btn8);
		Button popup_api_btn9 = (Button) layout.findViewById(R.id.popup_api_btn9);
		Button popup_api_btn10 = (Button) layout.findViewById(R.id.popup_api_btn10);
		Button popup_api_btn11 = (Button) layout.findViewById(R.id.popup_api_btn11);

		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				api_popup.dismiss();
			}
		};

		popup_api_btn1.setOnClickListener(ocl);
		popup_api_btn2.setOnClickListener(ocl);
		popup_api_btn3.setOnClickListener(ocl);
		popup_api_btn4.setOnClickListener(ocl);
		popup_api_btn5.setOnClickListener(ocl);
		popup_api_btn6.setOnClickListener(ocl);
		popup_api_btn7.setOnClickListener(ocl);
		popup_api_btn8.setOnClickListener(ocl);
		popup_api_btn9.setOnClickListener(ocl);
		popup_api_btn10.setOnClickListener(ocl);
		popup_api_btn11.setOnClickListener(ocl);

		api_popup.setContentView(layout);
		api_popup.show();
	}

	/**
	 * The guide page index is the tapped view id minus the id of popup_api_btn1, which assumes the
	 * eight ids are consecutive, so the third button would open page 2.
	 */
	public void showWebPopup(View v) {
		final Dialog api_popup;
		api_popup = new Dialog(this, R.style.Theme_Dialog);
		LayoutInflater in = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = in.inflate(R.layout.popup_web, null);
		Button popup_api_btn1 = (Button) layout.findViewById(R.id.popup_api_btn1);
		Button popup_api_btn2 = (Button) layout.findViewById(R.id.popup_api_btn2);
		Button popup_api_btn3 = (Button) layout.findViewById(R.id.popup_api_btn3);
		Button popup_api_btn4 = (Button) layout.findViewById(R.id.popup_api_btn4);
		Button popup_api_btn5 = (Button) layout.findViewById(R.id.popup_api_btn5);
		Button popup_api_btn6 = (Button) layout.findViewById(R.id.popup_api_btn6);
		Button popup_api_btn7 = (Button) layout.findViewById(R.id.popup_api_btn7);
		Button popup_api_btn8 = (Button) layout.findViewById(R.id.popup_api_btn8);

		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewId = v.getId();

				Intent test = new Intent(AppDelegate.this, GuideWebPagerActivity.class);
				test.putExtra("page", viewId - R.id.popup_api_btn1);
				startActivity(test);
				BdtLocationManager.getInstance().setIsSkipFindLocation(true);

				api_popup.dismiss();
			}
		};

		popup_api_btn1.setOnClickListener(ocl);
		popup_api_btn2.setOnClickListener(ocl);
		popup_api_btn3.setOnClickListener(ocl);
		popup_api_btn4.setOnClickListener(ocl);
		popup_api_btn5.setOnClickListener(ocl);
		popup_api_btn6.setOnClickListener(ocl);
		popup_api_btn7.setOnClickListener(ocl);
		popup_api_btn8.setOnClickListener(ocl);

		api_popup.setContentView(layout);
		api_popup.show();
	}

	public void onClickNotiSetting(View v) {
		Button notiSettingButton = (Button) findViewById(R.id.btn_protocol_noti_setting);
	}

	/**
	 * Posts the stored user code (empty for guests) and reads coupon_info/totCoupon. A missing
	 * element or non-numeric text counts as 0 and hides the badge. Network failures leave the
	 * badge as it was.
	 */
	public void getCouponBadge() {
		AppDefaultCenter.defaultCenter();
		String address = "http://m.service.example/api/CouponCount.php";
		String post = "m_usrcode=" + BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "");
		ApiConnector ac = new ApiConnector(address, post, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				Element root = doc.getRootElement();
				int badge_cnt = 0;
				try {
					String cnt = root.getChild("coupon_info").getChild("totCoupon").getText();
					badge_cnt = Integer.parseInt(cnt);
				} catch (Exception e) {
				}
				TextView mainview_sidemenu_badge_coupon = (TextView) findViewById(R.id.mainview_sidemenu_badge_coupon);
				if (badge_cnt == 0) {
					mainview_sidemenu_badge_coupon.setVisibility(View.GONE);
				} else {
					mainview_sidemenu_badge_coupon.setVisibility(View.VISIBLE);
					mainview_sidemenu_badge_coupon.setText("" + badge_cnt);
				}
				calcTotalBadge();
			}

			@Override
			public void didFailedConnectionWithError(int errCode) {
			}
		});
		ac.start();
	}

	/**
	 * Shutdown path. The launcher badge is updated without the cart count, an area request is sent
	 * without a listener, and the shared center's cache is cleared. The center and this activity
	 * are then finished.
	 */
	public void exitApplication() {
		int[] cnt = getTotalBadgeCount();
		try {
			int total = cnt[0];
			updateLauncherBadge(total, cnt[1], false);
		} catch (Exception e) {
		}

		LocationInfo info = BdtLocationManager.getInstance().getLocation();
		String address = BdtApplication.getBaseUrl() + "ApiInfo2.aspx?";
		String post = String.format("sido=%s&sigugun=%s&dong=%s&device=D02", info.doName, info.siName, info.dongName);
		ApiConnector ac = new ApiConnector(address, post, true);
		ac.start();

		AppDefaultCenter defaultCenter = AppDefaultCenter.defaultCenter();
		if (defaultCenter != null) {
			defaultCenter.clearCache();
			defaultCenter.finish();
		}

		finish();
		isActivityAlive = false;
	}

	/**
	 * Lets list code move the pager to a category page by its index.
	 */
	@Override
	public void onMoveStoreCategory(int position) {
		changePage(position);
	}

	@Override
	public void onDialogCancel(int request) {
	}
}
