/*
 * Shows a home screen of food-category buttons, footer links and a slide-in event banner, and
 * reloads its server data whenever the observed location changes. didChangeLocation calls
 * getMainInfo, which sends two ApiConnector requests with the same location snapshot. The first
 * response fills banner slot 2, the order banners, member grades, region-data version, emergency
 * flag, payment URL, score dates, service times and footer text, and then initEventBanner rebuilds
 * the banner. The second fills banner slot 1 and notifies observers under "subeventarr". Dragging
 * the scroll view hides the banner until the finger lifts, and category buttons hand a page number
 * from 1 to 12 to the host activity.
 */
package norsavio.baedaltong.season2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.ListenerMoveStoreCategory;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.banner.BannerList;
import norsavio.baedaltong.season2.banner.BannerView;
import norsavio.baedaltong.season2.constant.ConstantGoogleAnalytics;
import norsavio.baedaltong.season2.data.MemberGradeInfoBean;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.GetRangeData;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.StoreUtils;
import norsavio.baedaltong.season2.util.ToastManager;

/**
 * The host activity must implement ListenerMoveStoreCategory, because onAttach casts it and
 * onClick forwards category pages through it.
 */
public class StoreCategory extends ObserverFragment implements View.OnClickListener
{
	private final static String TAG = "StoreCategory";
	/**
	 * Length in milliseconds of the window in which a second back press on the emergency popup
	 * exits the app.
	 */
	private final static int EXIT_TIME_OUT = 2500;
	/**
	 * Message codes handled by mEmergencyHandler; EXIT opens the double-back window and CLEAR
	 * closes it.
	 */
	private final static int MSG_EMERGENCY_EXIT = 717;
	private final static int MSG_EMERGENCY_CLEAR = 718;
	private final static int MSG_TUTO_2 = 719;
	/**
	 * Stops getMainInfo from starting a new pair of requests while the main request is still
	 * outstanding; success and failure both reset it.
	 */
	private boolean isMainInfoConnecting;

	private BannerView mBannerView = null;
	private ScrollView mScrollView;
	/**
	 * Set once a drag moves more than 5 pixels from startY, and cleared on ACTION_UP; the banner
	 * stays hidden while it is true.
	 */
	private boolean isScrolling = false;
	private float startY;
	
	ArrayList <HashMap<String, String>> store_arr = new ArrayList <HashMap<String, String>>();

	
	/**
	 * Creates the fragment with an empty argument bundle.
	 */
	public static StoreCategory newInstance(String category)
	{
		StoreCategory f = new StoreCategory();

		Bundle b = new Bundle();

		f.setArguments(b);

		return f;
	}
	
	private ListenerMoveStoreCategory listenerMoveStoreCategory = null;
	
	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the activity doesn't implement the listener, so
		// the failure shows at attach time rather than at the first category click.
		listenerMoveStoreCategory = (ListenerMoveStoreCategory)activity;
		super.onAttach(activity);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept and reused, so on a repeat call it is detached from its old
        // parent first; a view can have only one parent, and adding it elsewhere would throw
        // IllegalStateException. initUI runs only on first inflation, so listeners are never
        // registered twice.
        if (view != null) {
            View oldParent = (View) view.getParent();
            if ((oldParent != null) && (oldParent != container)) {
                ((ViewGroup) oldParent).removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.store_category, container, false);
            initUI();
        }

        return view;
    }
	
	/**
	 * UI 초기화 
	 */
	private void initUI() {
		
		startY = 0;
		isScrolling = false;
		
		mBannerView = (BannerView) view.findViewById(R.id.tab1_rootview_event_view);
		
		// Category  UI 
		float item_body_height_navi = getResources().getDimension(R.dimen.main_banner_height) * BdtApplication.getExtendedWidthRatio();
		
		mScrollView = (ScrollView) view.findViewById(R.id.scrollview);
		
		RelativeLayout Rel_Bottom_Menu = (RelativeLayout) view.findViewById(R.id.Rel_Bottom_Menu);
		Rel_Bottom_Menu.setPadding(0, Rel_Bottom_Menu.getPaddingTop(), 0, (int) item_body_height_navi);
		
		// Returns false for every event so the ScrollView still receives and performs the scroll
		// itself.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if( event.getAction() == MotionEvent.ACTION_DOWN){
					startY = event.getY();
				}
				else if( event.getAction() == MotionEvent.ACTION_MOVE){
					
					if( isScrolling == false){
						// Example: down at y=200 and a move to y=194 give gap 6, which is over 5,
						// so the banner hides; a move to y=197 gives gap 3 and nothing happens.
						// The sign is ignored, so upward and downward drags both count.
						final float gap = startY - event.getY();
						
						if( Math.abs(gap) > 5){
							
							isScrolling = true;
							hideBanner();
						}
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					
					// isScrolling is cleared before showBanner, because showBanner refuses to show
					// while it is still true.
					if( isScrolling == true){
						
						isScrolling = false;
						
						showBanner();
					}
				}
				
				return false;
			}
		});

		view.findViewById(R.id.btn_category_c01).setOnClickListener(this);
		view.findViewById(R.id.btn_category_c02).setOnClickListener(this);
		view.findViewById(R.id.btn_category_c03).setOnClickListener(this);
		view.findViewById(R.id.btn_category_c04).setOnClickListener(this);
		view.findViewById(R.id.btn_category_c05).setOnClickListener(this);
		view.findViewById(R.id.btn_category_c06).setOnClickListener(this);
		view.findViewById(R.id.btn_category_c07s01).setOnClickListener(this);
		view.findViewById(R.id.btn_category_c07s02).setOnClickListener(this);
		view.findViewById(R.id.btn_category_c08).setOnClickListener(this);
		view.findViewById(R.id.btn_category_c10).setOnClickListener(this);
		view.findViewById(R.id.btn_category_c19).setOnClickListener(this);
		view.findViewById(R.id.btn_category_g01).setOnClickListener(this);
		
		// 이용약관, 개인정보처리방침
		view.findViewById(R.id.TxtV_Terms_Use).setOnClickListener(this);
		view.findViewById(R.id.TxtV_Terms_Privacy).setOnClickListener(this);
		
		view.findViewById(R.id.TxtV_Mobile_Order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 모바일 결제 */

				Intent i = new Intent(getActivity(), MobilePayShopActivity.class);
				startActivity(i);
				// Each screen opened from here sets the location manager's skip flag right after
				// startActivity.
				BdtLocationManager.getInstance().setIsSkipFindLocation(true);

				GoogleAnalyticsManager.eventTrack("Navigation", "Home", "모바일결제");
			}
		});
		
		//	Order 
		view.findViewById(R.id.TxtV_Recent_Order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 최근주문내역 */
				if( BdtApplication.isLogin() == true ){

					Intent it = new Intent(getActivity(), MyOrderList.class);
					it.putExtra("title", getString(R.string.btn_orderlist_on));
					startActivity(it);
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
					
					GoogleAnalyticsManager.eventTrack("Navigation", "Home", "최근주문내역");
				}
				else{
					AppDefaultCenter.defaultCenter().app.showLoginPopup();
				}
			}
		});
		
		view.findViewById(R.id.TxtV_Regular_Shop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 단골가게 */
				
				GoogleAnalyticsManager.eventTrack("Navigation", "Home", "단골가게");
				
				// The dialog appears only when the user is not logged in and the second device id
				// is empty; a non-logged-in user with a device id still reaches the favorites
				// screen.
				if( BdtApplication.isLogin() == false  && BdtApplication.getDeviceId_2().length() == 0 )
				{
					AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
					b.setTitle("배달통 알림");
					b.setMessage("단골가게 서비스는 로그인 후 이용 가능합니다.");
					b.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// 로그인 창으로 이동 
							AppDefaultCenter.defaultCenter().app.goLoginView();
						}
					});
					// Not cancelable, so the only way out is the confirm button, which moves to
					// the login view.
					b.setCancelable(false);
					b.show();
				}else{
					
					Intent it = new Intent(getActivity(), FavoriteStore.class);
					startActivity(it);
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);

				}
			}
		});
		
		ImageButton mBottomIcon01 = (ImageButton)view.findViewById(R.id.storehome_bottom_icon1);
		ImageButton mBottomIcon02 = (ImageButton)view.findViewById(R.id.storehome_bottom_icon2);
		ImageButton mBottomIcon03 = (ImageButton)view.findViewById(R.id.storehome_bottom_icon3);
		
		mBottomIcon01.setOnClickListener(onBottomBtnAction);
		mBottomIcon02.setOnClickListener(onBottomBtnAction);
		mBottomIcon03.setOnClickListener(onBottomBtnAction);
	}
	
	/**
	 * 하단 고객센터 버튼 액션 정의 
	 */
	View.OnClickListener onBottomBtnAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Dispatches on the view id; an id matching none of the three icons does nothing.
			if (v.getId() == R.id.storehome_bottom_icon1) {
				/* 간편사용법 이동 버튼 */
				GoogleAnalyticsManager.eventTrack("Navigation", "Home", "간편사용법");
				
				Intent it = new Intent(getActivity(),GuideWebPagerActivity.class);
				it.putExtra("isDev",false);
				startActivity(it);
				
				BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			}
			else if (v.getId() == R.id.storehome_bottom_icon2) {
				/* 고객센터 이동 버튼 */
				GoogleAnalyticsManager.eventTrack("Navigation", "Home", "고객센터");
				
				Intent it = new Intent(getActivity(), ServiceCenter.class);
				startActivity(it);
				
				BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			}
			else if (v.getId() == R.id.storehome_bottom_icon3) {
				/* 광고문의 이동 버튼 */
				
				GoogleAnalyticsManager.eventTrack("Navigation", "Home", "광고문의");
				
				Intent it = new Intent(getActivity(), ServiceCenter_Cooperation.class);
				// Starts through the activity so that overridePendingTransition, which must follow
				// startActivity immediately, applies to this transition.
				getActivity().startActivity(it);
				getActivity().overridePendingTransition(R.anim.pushview, R.anim.pushedview);
				
				BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			}
		}
	};
	
	private void initEventBanner(){
		
		// Old banner views are removed before setData. Clicks look up the item in slot 2 by
		// position, so the slot must hold the same list the view was built from.
		mBannerView.removeAllViews();
		mBannerView.setData();
		mBannerView.setOnClickListener(new BannerView.BannerClickListener() {
			@Override
			public void onClick(View view, int position) {
				HashMap<String, String> banner = BannerList.getItem(2, position);
				String link_url = banner.get("m_ad_linkurl");
				String title = banner.get("m_ad_subject");
				// Items without "m_ad_linkurl" fall back to the "b_ad_" keys, and the title is
				// taken from the same prefix as the link.
				if(link_url == null){
					link_url = banner.get("b_ad_linkurl");
					title = banner.get("b_ad_subject");
				}
				
				// The activity may be gone by the time of the click; the analytics event is
				// tracked either way.
				if( getActivity() != null ){
					Intent it = new Intent(getActivity(), EventWebView.class);
					it.putExtra("event_url", link_url);
					it.putExtra("title", title);
					startActivity(it);
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				}
				GoogleAnalyticsManager.eventTrack("Banner", "Home", title);
			}
		});
	}

	/**
	 * 배너 열기 
	 */
	private void showBanner(){
		
		// Shows only when the banner is hidden, slot 2 has items and no drag is in progress.
		if( mBannerView.isBannerShow() == false && BannerList.hasList(2) && isScrolling == false){
			
			mBannerView.show();
		}
	}
	
	/**
	 * 배너 닫기 
	 */
	private void hideBanner(){
		
		// Hides only when the banner is visible and slot 2 has items, so an empty banner is never
		// animated.
		if( mBannerView.isBannerShow() == true && BannerList.hasList(2)){


			mBannerView.hide();
		}
	}
	
	/**
	 * 서버에 MAIN 정보 요청     			<br/>
	 * 중심 좌표를 설정해서 요청한다.		
	 */
	private void getMainInfo() {
		
		// A call made while a main request is pending is dropped entirely, including the
		// sub-banner request below.
		if(!isMainInfoConnecting){
			
			isMainInfoConnecting = true;
			
			// Score dates are blanked before each request and filled again only if the response
			// carries a valid "bscore" element.
			AppDefaultCenter.sBscoreStartDay= "";
			AppDefaultCenter.sBscoreEndDay ="";
			
			// Both requests use this one location snapshot, so they describe the same place.
			final LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
			
			
			{
				String Api_Address = BdtApplication.getBaseUrl() 
						+ "main.aspx?";
				// Values are joined without URL encoding; "store" is sent empty, and "sigudong"
				// joins doName and dongName with "|", e.g. "A|B".
				String Parameter 
				= "s_latitude=" + locationInfo.latitude
				+ "&s_longitude=" + locationInfo.longitude
				+ "&store="
				+ "&sigudong=" + locationInfo.doName + "|" + locationInfo.dongName;
				
				ApiConnector ac = new ApiConnector(Api_Address, Parameter, true);
				
				ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
					
					@Override
					public void didFinishConnectionWithDoc(Document doc) {
						
						// Any response releases the guard so the next location change can request
						// again.
						isMainInfoConnecting = false;
						
						// The response is dropped if the fragment is detached or its activity is
						// finishing, because parsing touches the view, getActivity and dialogs.
						if( StoreCategory.this.isAdded() && StoreCategory.this.getActivity() != null 
								&& StoreCategory.this.getActivity().isFinishing() == false){
							
							AppDefaultCenter appc = AppDefaultCenter.defaultCenter();
							
							Element root = doc. getRootElement();
							
							List<Element> childElements_root = root.getChildren();
							
							//	Clear arrays storing previous contents.
							BannerList.clear(2);
							
							// Each top-level child is matched by name. Some names are lowercased
							// with Locale.ENGLISH and so match in any case; "mainad",
							// "memberGrade", "List_Category_Range_Ver" and the "cs_time" keys must
							// match exactly. Unknown names are skipped.
							for (Iterator iteratorRoot = childElements_root.iterator(); iteratorRoot.hasNext();) 
							{
								Element element_root = (Element) iteratorRoot.next();
								
								//	Main Banner
								if ("mainad".equals(element_root.getName())) 
								{
									List<Element> childElements_mainad = element_root.getChildren();
									for(Iterator iteratorMainad = childElements_mainad.iterator(); iteratorMainad.hasNext();) 
									{
										Element element_mainad = (Element) iteratorMainad.next();

										// Every attribute of an "item_main" element becomes one
										// map entry, and the map is appended to slot 2 in document
										// order.
										if("item_main".equals(element_mainad.getName())){	// Banner Info
											List<Attribute> attrs = element_mainad.getAttributes();
											HashMap<String, String> dict = new HashMap<String, String>();
											for (Attribute attr : attrs)
												dict.put(attr.getName(), attr.getValue());
											
											/* 메인 배너 추가 */
											BannerList.add(2, dict);
										}
									}
								}
								
								//	Banner for order progress views
								//	orderad
								else if ("orderad".equals(element_root.getName().toLowerCase(Locale.ENGLISH))) 
								{
									// The order banner list is cleared only when "orderad" is
									// present; otherwise the previous list is kept.
									appc.sOrderBannerList.clear();
									
									List<Element> childElements_mainad = element_root.getChildren();
									for(Iterator iteratorOrderAd = childElements_mainad.iterator(); iteratorOrderAd.hasNext();) 
									{
										Element element_mainad = (Element) iteratorOrderAd.next();

										if("item_order".equals(element_mainad.getName().toLowerCase(Locale.ENGLISH))){	// Banner Info
											// Attributes
											List<Attribute> attrs = element_mainad.getAttributes();
											
											// Attribute name, Attribute value
											HashMap<String, String> dict = new HashMap<String, String>();
											for (Attribute attr : attrs)
												dict.put(attr.getName(), attr.getValue());
											
											// Add Banner Info to (OrderBannerList) 배너 리스트에 추가
											appc.sOrderBannerList.add(dict);
										}
									}
								}
								
								//	memberGrade
								else if("memberGrade".equals(element_root.getName())) 
								{
									// Reading appc.app is wrapped so that an exception leaves app
									// null and the grade block is skipped.
									AppDelegate app = null;
									try
									{
										app = appc.app;
									}
									catch (Exception e) {
									}
									
									if(app != null){
										app.clearMemberGradeInfo();
										
										List<Element> gradeList = element_root.getChildren();
										// Grades are numbered by position, starting at 1: the
										// third child element becomes grade 3 whatever its
										// content.
										int no = 1;
										for (Iterator iteratorGrade = gradeList.iterator(); iteratorGrade.hasNext();) 
										{
											Element grade = (Element) iteratorGrade.next();
											
											MemberGradeInfoBean bean = new MemberGradeInfoBean();
											bean.setGrade(no++);
											List<Element> info = grade.getChildren();
											
											for (Iterator iteratorInfo = info.iterator(); iteratorInfo.hasNext();) 
											{
												Element data = (Element) iteratorInfo.next();
												// Tags are lowercased and each field accepts two
												// spellings, e.g. "gname" or "grade_name";
												// unrecognized tags leave that field unset.
												String tag = data.getName().toLowerCase(Locale.ENGLISH);
												if ("gname".equals(tag) || "grade_name".equals(tag)) 
												{
													bean.setName(data.getText());
												} 
												else if ("gpoint".equals(tag) || "grade_point".equals(tag)) 
												{
													bean.setCallPoint(data.getText());
												} 
												else if ("grate".equals(tag) || "grade_rate".equals(tag)) 
												{
													bean.setOrderRate(data.getText());
												} 
												else if ("gtalk_point".equals(tag) || "grade_talk_point".equals(tag)) 
												{
													bean.setTalkPoint(data.getText());
												}
											}
											
											app.addMemberGradeInfo(bean);
										}
										// Marked done only after every grade has been added.
										app.setGradeInfoDone();
									}
								}
								//	버전 목록 Version
								else if("List_Category_Range_Ver".equals(element_root.getName()))
								{
									// The server version is compared with the saved "ver" key.
									// Example: saved "3" and server "4" start a download, while
									// saved "4" and server "4" skip it. Whenever the saved key
									// doesn't hold the server's version, every main response
									// starts a download.
									String getVersion = element_root.getChild("item").getAttributeValue("version");
									
									SharedPreferences commons = BdtApplication.getContext().getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
									String getSavedVersion = commons.getString("ver", "");
									
									//	일치 시, Download하지 않음
									if(getVersion != null && !getVersion.equals(getSavedVersion)){

										GetRangeData gd = new GetRangeData(getVersion);
										gd.setOnSavedXMLData(new GetRangeData.OnSavedXMLData() {
											@Override
											public void didSaveXmlData(String parsedVer) {
												SharedPreferences commons = BdtApplication.getContext().getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
												SharedPreferences.Editor et = commons.edit();
												// Saves the version reported by the download
												// callback, so later responses with that version
												// skip the download.
												et.putString("ver", parsedVer);
												et.commit();
												
												ToastManager.showShort("지역데이터를 초기화하였습니다.");
											}
											@Override
											public void didFailToSaveXmlData(int errorCode) {
												ToastManager.showShort("지역데이터 초기화를 실패하였습니다.");
											}
										});
										gd.start();
									}
								}
								//	ErrorPopup
								else if("errorpopupyn".equals(element_root.getName().toLowerCase(Locale.ENGLISH))){
									String isEmergency = element_root.getText();
									
									// The emergency popup opens only when the text is "y" in any
									// case.
									if("y".equals(isEmergency.toLowerCase(Locale.ENGLISH))){
										showEmergencyPopup();
									}
								}
								//	payformobileweburl
								else if("payformobileweburl".equals(element_root.getName().toLowerCase(Locale.ENGLISH))){
									String url = element_root.getText();
									
									if(url != null)
										BdtApplication.getInstance().setWebPaymentUrl(url);
								}
								else if ("bscore".equals(element_root.getName().toLowerCase(Locale.ENGLISH)))
								{
									List<Element> bScoreDay = element_root.getChildren();
									
									// Needs exactly two children, the first being the start day
									// and the second the end day; any other count leaves both
									// blank from the reset above.
									if(bScoreDay != null && bScoreDay.size() == 2)
									{
										AppDefaultCenter.sBscoreStartDay= bScoreDay.get(0).getText();
										AppDefaultCenter.sBscoreEndDay =bScoreDay.get(1).getText();
									}	
								}
								else if ("cs_time1".equals(element_root.getName())) 
								{
									String cs_time1 = element_root.getText();
									
									// Each service-time value is written to the "common"
									// preferences as its own key and committed at once.
									SharedPreferences sp = BdtApplication.getContext().getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
									SharedPreferences.Editor spe = sp.edit();
									spe.putString("cs_time1", cs_time1);
									spe.commit();
								}else if ("cs_time2".equals(element_root.getName())) 
								{
									String cs_time2 = element_root.getText();
									
									SharedPreferences sp = BdtApplication.getContext().getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
									SharedPreferences.Editor spe = sp.edit();
									spe.putString("cs_time2", cs_time2);
									spe.commit();
								}
								// Footer 안내 문구
								else if("footer_guide".equals(element_root.getName().toLowerCase(Locale.ENGLISH))){
									// Footer updates need the inflated view; when view is null the
									// element is ignored.
									if( view != null ){
										TextView TxtV_Legal_Notice = null;
										TextView TxtV_Company_Address = null;
										
										List<Element> footer_guide_list = element_root.getChildren();
										for( Element footer_guide : footer_guide_list )
										{
											// Each footer child has its own try, so an error such
											// as a non-numeric font size (NumberFormatException
											// from Float.valueOf) is logged and the loop moves on.
											try{
												if( "legal_notice".equals(footer_guide.getName()) ){
													TxtV_Legal_Notice = (TextView)view.findViewById(R.id.TxtV_Legal_Notice);
													
													TxtV_Legal_Notice.setText(footer_guide.getChildText("legal_notice_text"));
													
													String ColorText = footer_guide.getChildText("legal_notice_fontcolor");
													
													int bgColor = StoreUtils.getColor(ColorText, null);
													
													TxtV_Legal_Notice.setTextColor(bgColor);
													TxtV_Legal_Notice.setTextSize(Float.valueOf(footer_guide.getChildText("legal_notice_fontsize")));
												}
												else if( "company_notice".equals(footer_guide.getName()) ){
													TxtV_Company_Address = (TextView)view.findViewById(R.id.TxtV_Company_Address);
													
													TxtV_Company_Address.setText(footer_guide.getChildText("company_notice_text"));
													
													String ColorText = footer_guide.getChildText("company_notice_fontcolor");
													
													int bgColor = StoreUtils.getColor(ColorText , null);
													
													TxtV_Company_Address.setTextColor(bgColor);
													TxtV_Company_Address.setTextSize(Float.valueOf(footer_guide.getChildText("company_notice_fontsize")));
												}
											}catch(Exception ex){
												BLog.printStackTrace(TAG, ex);
											}
										}
									}
								}
							}
							
							// initEventBanner runs only after every element is parsed, so the
							// banner is rebuilt from the complete slot 2 list.
							isMainInfoConnecting = false;
							
							initEventBanner();

						}
					}
					
					@Override
					public void didFailedConnectionWithError(int error) {
						// Failure only releases the guard; banners and settings from the previous
						// response stay as they were.
						isMainInfoConnecting = false;
					}
				});
				
				ac.start();
			}
			
			// 서브 배너 정보 가져오기 
			{
				// API 연결 
				String address = BdtApplication.getBaseUrl() + "RecentViewStoreAd.aspx";

				// 가져오기 위한 parameter
				String post = String.format(Locale.KOREA,
						"s_latitude=%f&s_longitude=%f&pa_sido=%s&pa_dong=%s&pa_sigugun=%s", locationInfo.latitude,
						locationInfo.longitude, locationInfo.doName, locationInfo.dongName, locationInfo.siName);

				ApiConnector ac = new ApiConnector(address, post, true);
				ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

					@Override
					public void didFinishConnectionWithDoc(Document doc) {

						if (StoreCategory.this.isAdded() && StoreCategory.this.getActivity() != null
								&& StoreCategory.this.getActivity().isFinishing() == false) {

							Element root = doc.getRootElement();

							List<Element> childElements_root = root.getChildren();

							// Slot 1 is cleared, then refilled with the attributes of each
							// "banneradinfo" child in order.
							BannerList.clear(1);

							for (Iterator iteratorRoot = childElements_root.iterator(); iteratorRoot.hasNext();) {

								Element element_root = (Element) iteratorRoot.next();

								// banneradinfo 서브 이벤트 정보
								
								if ("banneradinfo".equals(element_root.getName())) {

									BannerList.add(1, JDomUtils.getDictionaryByAttributeFromElement(element_root));
								}
							}

							// Observers are told under "subeventarr" only after slot 1 has been
							// rebuilt.
							AppDefaultCenter.defaultCenter().notifyInfoChangingObservers("subeventarr");
						}
					}

					@Override
					public void didFailedConnectionWithError(int error) {

					}
				});

				ac.start();
			}
			
			
		}
	}
	
	/**
	 * Stays true for EXIT_TIME_OUT milliseconds after the first back press on the emergency popup.
	 */
	private boolean isEmergencyExit = false;
	private Handler mEmergencyHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			
				// The first back press sets the flag and schedules CLEAR 2500 ms later; a second
				// press inside that window exits the app.
				case MSG_EMERGENCY_EXIT: {
					isEmergencyExit = true;

					mEmergencyHandler.sendEmptyMessageDelayed(MSG_EMERGENCY_CLEAR, EXIT_TIME_OUT);
				}
					break;

				case MSG_EMERGENCY_CLEAR: {
					isEmergencyExit = false;
				}
					break;
					
				default:
					break;
			}

			// Every message is reported as handled.
			return true;
		}
	});
	
	/**
	 * 긴급 공지 팝업 표시
	 */
	private void showEmergencyPopup(){
		
		// Walks task_arr2 from the top, finishing and removing each activity until it reaches an
		// AppDelegate, which is flagged and ends the loop. Removing entry i while counting down
		// leaves the lower indices unchanged.
		int size = AppDefaultCenter.task_arr2.size();
		
		/* 스택의 마지막 -> 첫번째 순서로 정리 */
		for( int i = size -1 ; i>= 0; i--){
			
			Activity act = AppDefaultCenter.task_arr2.get(i);
			
			if( act instanceof AppDelegate ){
				
				((AppDelegate)act).setEmergency(true);
				break;
			}else{
				
				AppDefaultCenter.task_arr2.remove(act);
				act.finish();
			}
		}

		/* 팝업을 연다.*/
		final Dialog emergencyPopup = new Dialog(getActivity(), R.style.Theme_Dialog);
		
		LayoutInflater factory = getActivity().getLayoutInflater();
		// Inflated without a parent because the dialog supplies its own container through
		// setContentView.
		View layout = factory.inflate(R.layout.dialog_emergency, null);
		emergencyPopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				
				// Only the back key's ACTION_UP counts. Every key event is consumed, and together
				// with setCancelable(false) this means no key can dismiss the popup.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
					if(isEmergencyExit){

						emergencyPopup.dismiss();
						// exitApplication is called only when the host is an AppDelegate;
						// otherwise the popup simply closes.
						FragmentActivity activity = getActivity();
						if( activity instanceof AppDelegate ){
							((AppDelegate)activity).exitApplication();
						}
					}
					else{
						
						mEmergencyHandler.sendEmptyMessage(MSG_EMERGENCY_EXIT);
						ToastManager.showShort("뒤로 버튼을 한번 더 누르면 앱이 종료됩니다.");
					}
				}
				
				return true;
			}
		});
		
		emergencyPopup.setContentView(layout);
		emergencyPopup.setCancelable(false);
		emergencyPopup.show();

	}

	@Override
	public void didChangeLocation(double longi, double lati) {

		// The data request is started before the parent class handles the location change.
		getMainInfo();
		super.didChangeLocation(longi, lati);
	}
	
	@Override
	public void onDestroy() {
		// The list is cleared and dropped before the parent's teardown runs.
		store_arr.clear();
		store_arr = null;
		
		mEmergencyHandler.removeMessages(MSG_TUTO_2);
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
		// The default -1 fails the range check below, so ids without a case send no analytics
		// event and don't navigate.
		int page = -1;
		String strAction = "";

		switch (v.getId()) {
		// Page numbers don't follow the button ids: c02 maps to 1 and c01 to 2; the mapping must
		// match the host's page order.
		case R.id.btn_category_c02: 
			page = 1;
			strAction = "치킨";
			break;
		case R.id.btn_category_c03: 
			page = 3;
			strAction = "피자";
			break;
		case R.id.btn_category_c07s01:
			page = 5;
			strAction = "야식";
			break;

		case R.id.btn_category_c08:
			page = 7;
			strAction = "한식/분식";
			break;

		case R.id.btn_category_c05:
			page = 9;
			strAction = "도시락/죽/패스트푸드";
			break;

		case R.id.btn_category_c19: 
			page = 11;
			strAction = "배달대행";
			break;
			

		case R.id.btn_category_c01: 
			page = 2;
			strAction = "중식";
			break;
		case R.id.btn_category_c04: 
			page = 4;
			strAction = "족발/보쌈";
			break;
		case R.id.btn_category_c07s02: 
			page = 6;
			strAction = "찜/탕";
			break;

		case R.id.btn_category_c06: 
			page = 8;
			strAction = "돈가스/일식/회";
			break;

		case R.id.btn_category_c10:
			page = 10;
			strAction = "꽃배달";
			break;

		case R.id.btn_category_g01:
			page = 12;		
			strAction = "생활편의";
			break;

		// Terms open with type 0 and privacy with type 1; both return early, so the category move
		// below is skipped.
		case R.id.TxtV_Terms_Use:
		{
			/* 하단 이용약관 */
			GoogleAnalyticsManager.eventTrack("Navigation", "Home", "이용약관");
			
			Intent intent = new Intent(getActivity(), Setting_Stipulation.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			BdtLocationManager.getInstance().setIsSkipFindLocation(true);
		}
		return;
		
		case R.id.TxtV_Terms_Privacy:
		{
			/* 하단 개인정보 취급방침 */
			GoogleAnalyticsManager.eventTrack("Navigation", "Home", "개인정보취급방침");
			
			Intent intent = new Intent(getActivity(), Setting_Stipulation.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			BdtLocationManager.getInstance().setIsSkipFindLocation(true);
		}
		return;
		}
		

		// Only pages 1 to 12 are passed on; the event label comes from the location code.
		if( page > 0 && page < 13 ){
			
			GoogleAnalyticsManager.eventTrack("SelectCategory", strAction, ConstantGoogleAnalytics.getLocationCode());
			
			// The listener was set in onAttach and moves the host to the chosen category page.
			listenerMoveStoreCategory.onMoveStoreCategory(page);
		}
	}
}
