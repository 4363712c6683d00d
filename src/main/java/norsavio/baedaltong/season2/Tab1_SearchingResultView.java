/*
 * Shows store search results for a keyword and category near the device's current location, with a
 * paged main list and a rotating strip of premium stores. onCreateView builds the UI once, and the
 * first request follows 150 ms later. connectServer posts the search and fills premium_arr and
 * store_arr from the XML reply, then setListView refreshes both adapters and starts a 3-second
 * timer that advances the premium strip. Reaching the bottom of the main list requests the next
 * page. Pull-to-refresh and sort changes reload from page 1. The flags isConnecting, isRefreshing
 * and isAllLoadede decide when another request may start.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.ListCellStore;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.banner.BannerList;
import norsavio.baedaltong.season2.banner.BannerView;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.PullToRefreshBase;
import norsavio.baedaltong.season2.uikit.PullToRefreshListView;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;

public class Tab1_SearchingResultView extends ObserverFragment{
	
	private static final String TAG = "Tab1_SearchingResultView";
	
	ListView actualListView;																			//리스트뷰
	/**
	 * Adapter for the main list, built over store_arr. Every change to store_arr is followed by
	 * notifyDataSetChanged in connectServer or setListView.
	 */
	ListCellStore list_adapter;
	PullToRefreshListView listview;
	
	ListView tab1_storelist_premium_listview;															//프리미엄 리스트뷰
	LinearLayout searching_result_premium_highlighted_view;												//프리미엄리스트 하이라이트 배경
	/**
	 * Adapter for the premium strip, built over premium_arr.
	 */
	ListCellStore pre_adapter;
	
	RelativeLayout loadingView;																			//로딩뷰					
	AnimationDrawable frame;																			//로딩뷰 애니메이션 드로어블
	/**
	 * Footer that is added when the next page is requested and removed when the request succeeds
	 * or fails. It is inflated once in initUI and reused.
	 */
	View footerView;
	
	double downX;
	
	boolean hadScrolledPreList = false;																	//프리미엄 리스트 사용자 스크롤 유무(사용자 스크롤시에 자동 스크롤금지)
	boolean isScrolling = false;																		//스크롤 중 유무
	
	int preScrollOldPosition = 0;																		//프리미엄 리스트 스크롤시 롤링 방향을 구분하기 위한 변수
	Timer premiumScheduler = null;																		//프리미엄 리스트 롤링 자동화를 위한 타이머

	/**
	 * isAllLoadede stops bottom paging after a short page, isConnecting lets only one request run
	 * at a time, and isRefreshing blocks bottom paging while a load is in flight.
	 */
	boolean isAllLoadede,isConnecting,isRefreshing;
	/**
	 * 1-based page number sent to the server. It is reset to 1 for pull-to-refresh and sort
	 * changes, and decremented again when a later page fails.
	 */
	int pageno = 1;
	int position;
	
	/**
	 * On page 1 the premium entries sit at the front, as the same map objects that premium_arr
	 * holds, and store entries follow them.
	 */
	ArrayList<HashMap<String, String>> store_arr = new ArrayList<HashMap<String,String>>(); 			//리스트뷰 데이타 배열
	ArrayList<HashMap<String, String>> premium_arr = new ArrayList<HashMap<String,String>>(); 			//프리미엄 리스트뷰 데이타 배열
	
	private BannerView mBannerView = null;
	/**
	 * showBanner checks this flag, so the banner stays hidden during touch scroll and fling.
	 */
	private boolean isListScrolling = false;
	
	String keyword;																						//사용자 검색단어
	String category;																					//업종 인덱스 
	
	/**
	 * Shared by the premium scroll listener, the timer thread and the UI runnables it posts.
	 */
	int pre_c_pos = 0;																					//프리미엄 리스트뷰 데이타 배열 position
	/**
	 * Counts store items only, not premium ones. connectServer uses it to detect the last page.
	 */
	int parseCount = 0;																					//파싱한 데이타 갯수
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// When the inherited view already exists, it is detached from any other parent and
			// returned as is, so the lists keep their data and no new request is made.
			if(view != null) {
				ViewGroup p = (ViewGroup)view.getParent();
				if (p != null && p != container) {
					p.removeView(view);
				}				
			} else {
				view = inflater.inflate(R.layout.tab1_searchingresultview, null);
				initUI();
				// The first request is posted through a Handler to run 150 ms later on the main
				// thread, after the view has been returned.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						connectServer();
					}
				}, 150);				
			}

		return view;
	}
	
	/***************************************************************************
	 * Method name : initUI()
	 * Description : 전체 레이아웃 생성
	***************************************************************************/
	@SuppressLint("DefaultLocale")
	void initUI(){
		isListScrolling = false;
		
		mBannerView = (BannerView) view.findViewById(R.id.tab1_search_bottom_banner);
		
		ImageButton ImgBtn_AddWish = (ImageButton)view.findViewById(R.id.ImgBtn_Back);
		ImgBtn_AddWish.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				FragmentManager fm = getActivity().getSupportFragmentManager();
		   		fm.popBackStack();				
			}
		});
			
		TextView searchingresult_title = (TextView)view.findViewById(R.id.searchingresult_title);
		// The title shows keyword as it stands when the view is first built; it is not updated
		// afterwards.
		searchingresult_title.setText(keyword);
		
		loadingView = (RelativeLayout)view.findViewById(R.id.loading_view);
		ImageView animImg = (ImageView)view.findViewById(R.id.app_loadingview);
		// The image's background must be an AnimationDrawable, otherwise this cast throws.
		frame = (AnimationDrawable) animImg.getBackground();
		frame.start();
		loadingView.setVisibility(View.VISIBLE);
		
		//푸터 View
		LayoutInflater inf = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inf.inflate(R.layout.listcell_store_detail_footer,null);

		//리스트뷰
		listview = (PullToRefreshListView)view.findViewById(R.id.searching_result_listview);
		actualListView = listview.getRefreshableView();
		actualListView.setSelector(R.drawable.selector_mynearlist);
		actualListView.setDividerHeight(0);
		
		//프리미엄 리스트뷰
		tab1_storelist_premium_listview = (ListView)view.findViewById(R.id.tab1_storelist_premium_listview);
		tab1_storelist_premium_listview.setSelector(R.drawable.selector_mynearlist);
		tab1_storelist_premium_listview.setDividerHeight(0);

		

		// Pull-to-refresh restarts from page 1, which clears both lists inside connectServer.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {			
			@Override
			public void onRefresh() {
				pageno = 1;
				connectServer();
			}
		});
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageno = 1;
				connectServer();
			}
		});
		
		list_adapter = new ListCellStore(this,store_arr);
		//overiden onclicklistener with OnListClickListener interface
		list_adapter.setOnListClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each row's tag holds its position as an Integer, and that position is used
				// directly as an index into store_arr.
				int pos = (Integer)v.getTag();

				HashMap<String, String> dict = store_arr.get(pos);
				if(getActivity()!=null){
					// Opens the store detail screen with five fields of the row, then sets the
					// location manager's skip flag.
					Intent i = new Intent(getActivity(),StoreDetail.class);
					i.putExtra("s_name", dict.get("s_name"));
					i.putExtra("s_code", dict.get("s_code"));
					i.putExtra("s_best_image", dict.get("s_best_image"));
					i.putExtra("c_category", dict.get("c_category"));
					i.putExtra("c_category_sub", dict.get("c_category_sub"));
					i.putExtra("isPremium", false);
					startActivity(i);
					getActivity().overridePendingTransition(R.anim.pushview,R.anim.pushedview);
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				}			
			}
		});
		
		actualListView.setAdapter(list_adapter);
		actualListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		actualListView.setFocusable(false);
		listview.setFocusable(false);
		
		pre_adapter = new ListCellStore(this,premium_arr);
		//overiden onclicklistener with OnListClickListener interface
		pre_adapter.setOnListClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: tapping premium row 2 reads store_arr index 2, which on page 1 is the
				// third premium entry.
				int pos = (Integer)v.getTag();

				//프리미엄 항목은 store_arr 앞부분에 같은 순서로 들어 있음
				HashMap<String, String> dict = store_arr.get(pos);
				if(getActivity()!=null){
					Intent i = new Intent(getActivity(),StoreDetail.class);
					i.putExtra("s_name", dict.get("s_name"));
					i.putExtra("s_code", dict.get("s_code"));
					i.putExtra("s_best_image", dict.get("s_best_image"));
					i.putExtra("c_category", dict.get("c_category"));
					i.putExtra("c_category_sub", dict.get("c_category_sub"));
					i.putExtra("isPremium", false);
					startActivity(i);
					getActivity().overridePendingTransition(R.anim.pushview,R.anim.pushedview);
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				}				
				
			}
		});
		
		tab1_storelist_premium_listview.setAdapter(pre_adapter);
		tab1_storelist_premium_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		tab1_storelist_premium_listview.setFocusable(false);
		
		/***************************************************************************
		 * Listener name : tab1_storelist_premium_listview.setOnScrollListener()
		 * Description : 프리미엄 리스트 OnScroll
		 ***************************************************************************/
		tab1_storelist_premium_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			@SuppressLint("NewApi")
			public void onScrollStateChanged(AbsListView view, int s_state) {
				
				//s_state값 : 0(멈춤), 1(손으로 스크롤), 2(플링으로 자동 스크롤)
				if(s_state == 1)
					hadScrolledPreList = true;
				
				//s_state값 : 0(멈춤), 1(손으로 스크롤), 2(플링으로 자동 스크롤)
				if(s_state == 0 && hadScrolledPreList) {
					hadScrolledPreList = false;	
					
					if(getActivity()!=null){
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// smoothScrollToPositionFromTop needs API 11, so older devices
								// jump with setSelection.
								if(Build.VERSION.SDK_INT<11){
									tab1_storelist_premium_listview.setSelection(pre_c_pos);
								} else {
									tab1_storelist_premium_listview.smoothScrollToPositionFromTop(pre_c_pos,0);
								}
							}
						});						
					}
				}
			}
			
			
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				//firstVisibleItem : 가시적인 리스트 최상단 아이템 인덱스
				//visibleItemCount : 최대적으로 가시화할수 있는 아이템 갯수 (가시화 비율이 일부라고 해도)
				//totalItemCount : 총 리스트에 담긴 아이템 갯수
				
			    if(preScrollOldPosition != firstVisibleItem) {		//★롤링 방향(위,아래)이 다를경우에만 게산한다.
			    	
			    	//★스크롤 방향이 위 방향일 경우는 +1 을  시켜주어야 함.
			    	if(preScrollOldPosition < firstVisibleItem) {
			    		pre_c_pos = (firstVisibleItem+1);
			    	} else {
			    		pre_c_pos = firstVisibleItem;
			    	}
			    	
			    	preScrollOldPosition = firstVisibleItem;			//기존 position 정보 추가
			    }
				
			}
		});
		
		//리스트뷰 스크롤 이벤트
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
				case SCROLL_STATE_IDLE:
					isListScrolling = false;
					showBanner();				
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					isListScrolling = true;
					hideBanner();				
					break;
				case SCROLL_STATE_FLING:
					isListScrolling = true;
					break;
				}
			}
			@Override
			public void onScroll(AbsListView scrollview,int firstVisibleItem,int visibleItemCount,int totalItemCount){
				
				// The premium rows at the top of the main list duplicate the strip, so the strip
				// stays invisible while any of them can be first on screen. Example: with 3
				// premium items, firstVisibleItem 0 to 2 hides the strip and 3 or more shows it.
				if(premium_arr.size()>0){	
					if(firstVisibleItem<premium_arr.size()){
						tab1_storelist_premium_listview.setVisibility(View.INVISIBLE);
					}else{
						tab1_storelist_premium_listview.setVisibility(View.VISIBLE);
					}					
				}
				
				// Triggers when the last item is visible. Example: first 15 plus 5 visible equals
				// a total of 20. isRefreshing is set before the request so later scroll callbacks
				// don't request the same page again.
				if(totalItemCount>0 && firstVisibleItem+visibleItemCount==totalItemCount && !isAllLoadede && !isRefreshing){
					if(store_arr.size()>0){
						actualListView.addFooterView(footerView);
						pageno++;
						isRefreshing = true;
						connectServer();
					}
				}
			}
		});
	}
	
	/***************************************************************************
	 * Method name : setListView()
	 * Description : 파싱한 데이타로 List 구성
	 ***************************************************************************/
	void setListView(){
		listview.onRefreshComplete();
		
		// The premium strip and its timer are rebuilt only for page 1, because premium items
		// arrive only then. Later pages only refresh the main adapter below.
		if (pageno == 1) {
			
			if( store_arr.size() == 0 && premium_arr.size() == 0) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
			
			pre_adapter.notifyDataSetChanged();
			
			// Cancels any earlier timer so two tasks never advance the strip at once.
			if(premiumScheduler != null) {
				premiumScheduler.cancel();
				premiumScheduler = null;
			}
			
			if(premium_arr.size() > 0) {
				
				tab1_storelist_premium_listview.setSelection(0);
				
				//action : 프리미엄 리스트 자동화 타이머
				premiumScheduler = new Timer();
			    // TimerTask runs on a background thread, first after 3000 ms and then every 3000
			    // ms. It only changes pre_c_pos there and posts the scroll to the UI thread.
			    premiumScheduler.scheduleAtFixedRate(new TimerTask() {
			        @SuppressLint("NewApi")
					@Override
			        public void run() {
			   		
			        	if(hadScrolledPreList==false && premium_arr.size() != 0) {					//프리미엄 리스트 스크롤을 안했을경우

			        		pre_c_pos++;
			        		
			        		// Wraps to the start. Example: with 3 items, 2 becomes 3 % 3 = 0, and
			        		// position 0 is reached with setSelection instead of a smooth scroll
			        		// back up.
			        		pre_c_pos = pre_c_pos % premium_arr.size();
			        		
			        		BLog.d(TAG,"getActivity() is null ? "+(getActivity()==null));
			        		
			        		if(getActivity()!=null){
				        		getActivity().runOnUiThread(new Runnable() {									//setSelection을 0 으로 하여 강제롤링
									
									@Override
									public void run() {
										if(Build.VERSION.SDK_INT<11){
											tab1_storelist_premium_listview.setSelection(pre_c_pos);
										}	
										else {
											if(pre_c_pos == 0) {
												tab1_storelist_premium_listview.setSelection(0);
											}
											else{
												tab1_storelist_premium_listview.smoothScrollToPositionFromTop(pre_c_pos,0,200);
											}									
										}
									}
								});	
			        		}
						}
			        }
			    }, 3000, 3000);
				
			}
		}
		
		list_adapter.notifyDataSetChanged();
	}
	
	@Override
	public void didChangeSortingType(){
		this.pageno = 1;
		connectServer();
		super.didChangeSortingType();
	}
	
	/***************************************************************************
	 * Method name : connectServer()
	 * Description : 리스트 연결 로딩뷰 연결
	 ***************************************************************************/
	//검색결과 화면에서 가맹점 리스트를 만드는 server 영역
	private void connectServer(){
		LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
		// A latitude or longitude below 1 is treated as having no location fix, and nothing is
		// requested.
		if(!(locationInfo.latitude<1 || locationInfo.longitude<1)){
			loadingView.setVisibility(View.VISIBLE);
					
			// A call made while a request is running only shows the loading view.
			if(!isConnecting){
				
				// Page 1 resets everything: scroll position, both lists, the footer, the timer and
				// the end-of-data flag.
				if(pageno==1){
					actualListView.setSelectionFromTop(0,0);
					tab1_storelist_premium_listview.setVisibility(View.INVISIBLE);
					store_arr.clear();
					premium_arr.clear();
					actualListView.removeFooterView(footerView);
					list_adapter.notifyDataSetChanged();
					pre_adapter.notifyDataSetChanged();
					if(premiumScheduler != null) {
						premiumScheduler.cancel();
						premiumScheduler = null;
					}
					isAllLoadede = false;
					isRefreshing = true;
				}
				((RelativeLayout)view.findViewById(R.id.loading_view)).setVisibility(View.VISIBLE);				
				isConnecting = true;
				
				// Without stored login values, the device id serves as the user id and the grade
				// defaults to "4".
				String userId = BdtApplication.getInstance().getLoginInfo().getString("m_usrid",BdtApplication.getDeviceId_2());
				String grade = (BdtApplication.getInstance().getLoginInfo().getString("m_grade","4"));
				
				String url = BdtApplication.getBaseUrl()+"Searching3.aspx";
				// Locale.KOREA keeps the coordinate format fixed, with six decimals from %f.
				String post = String.format(
								Locale.KOREA, 
								"command=C01&msg=%s&s_latitude=%f&s_longitude=%f&range=4&m_usrid=%s&m_grade=%s&s_orderby=1&pageno=%d&pa_sido=%s&pa_dong=%s&pa_sigugun=%s&gw_yn=%s&c_category=%s",
								keyword,locationInfo.latitude,locationInfo.longitude,
								userId,grade,pageno,locationInfo.doName,locationInfo.dongName,locationInfo.siName,
								BdtApplication.getGatewayYN(),category);
				// Reset before parsing so that only this response's store items are counted.
				parseCount = 0;
				ApiConnector ac = new ApiConnector(url,post,true);
				ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
					
					@Override
					public void didFinishConnectionWithDoc(Document document) {
						try {
							Element rootElement = document.getRootElement();
							// getChild returns null when the element is absent. The resulting
							// NullPointerException falls into the catch below, which hides the
							// loading view and releases isConnecting.
							Element premium = rootElement.getChild("premium");
							Element store = rootElement.getChild("store");
				
							List<Element> childElements_premium = premium.getChildren();
							List<Element> childElements_store = store.getChildren();
							
							if(childElements_premium!=null){
								for(Element element_premium : childElements_premium){
									if("item".equals(element_premium.getName())){
										// Premium items are kept only for page 1 and tagged with
										// best_yn "premium". Each map is added to both lists, so
										// the main list starts with them.
										if(pageno == 1) {
											HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement(element_premium);
											dict.put("best_yn", "premium");
											premium_arr.add(dict);
											store_arr.add(dict);
										}
									}								
								}
							}
							
							for(Element element_store : childElements_store){
								if("item".equals(element_store.getName())){
									HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement(element_store);
									store_arr.add(dict);
									parseCount++;
								}								
							}
							loadingView.setVisibility(View.GONE);
							// Runs before the flags below are reset, so pageno still identifies
							// the page just loaded.
							setListView();
							
							isConnecting = false;
							
							// A page returning fewer than 20 store items is taken as the last one.
							// Example: 12 items set isAllLoadede, and bottom scrolling stops
							// requesting.
							if(parseCount < 20) {
								isAllLoadede = true;
							}
							
							isRefreshing = false;
							actualListView.removeFooterView(footerView);
							actualListView.setEnabled(true);
							
							// When page 1 has no results at all, a dialog is shown and its button
							// pops this fragment off the back stack.
							if(pageno == 1 && store_arr.size()==0){
								AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
								b.setTitle("배달통 알림");
								b.setMessage("검색 결과가 없습니다.");
								b.setNeutralButton("확인",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										FragmentActivity activity = getActivity();
										if(activity != null) {
											FragmentManager fm = activity.getSupportFragmentManager();
									   		fm.popBackStack();
								   		}
								   		
									}
								});
								b.show();
							}
							
							loadingView.setVisibility(View.GONE);
							listview.onRefreshComplete();
							// The event banner is rebuilt after every successful load.
							initEventBanner();
						} catch(Exception e) {
							loadingView.setVisibility(View.GONE);
							isConnecting = false;
						}	
					}
					
					@Override
					public void didFailedConnectionWithError(int error) {
						loadingView.setVisibility(View.GONE);
						isConnecting = false;
						if(pageno > 1) pageno--;
						isRefreshing = false;
						actualListView.removeFooterView(footerView);
						listview.onRefreshComplete();
					}
				});
				ac.start();	
				loadingView.setVisibility(View.VISIBLE);
			}
		}			
	}
	
	
	/***************************************************************************
	 * Method name : initEventBanner()
	 * Description : 이벤트 배너 초기 생성
	 ***************************************************************************/
	private void initEventBanner(){
		// Clears the old banner views before reloading the data, so repeated loads don't stack
		// them.
		mBannerView.removeAllViews();
		mBannerView.setData();
		
		mBannerView.setOnClickListener(new BannerView.BannerClickListener() {
			@Override
			public void onClick(View view,int position){
				// Reads from banner list 1, the same list that showBanner and hideBanner check.
				HashMap<String,String> banner = BannerList.getItem(1,position);
				String link_url = banner.get("b_ad_linkurl");
				String title = banner.get("b_ad_subject");
				FragmentActivity activity = getActivity();
				if(activity != null) {
					Intent it = new Intent(getActivity(),EventWebView.class);
					it.putExtra("event_url", link_url);
					it.putExtra("title", title);
					startActivity(it);
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				}
				// The analytics event is sent even when the activity is gone and no screen opens.
				GoogleAnalyticsManager.eventTrack("Banner","Search",title);
			}
		});
	}
	
	/***************************************************************************
	 * Method name : showBanner()
	 * Description : 이벤트 배너 보이기
	 ***************************************************************************/
	private void showBanner(){
		// The banner is shown only if it is hidden, list 1 has entries and the main list is not
		// scrolling.
		if(!mBannerView.isBannerShow()&&BannerList.hasList(1)&&!isListScrolling){
			mBannerView.show();
		}
	}
	
	/***************************************************************************
	 * Method name : hideBanner()
	 * Description : 이벤트 배너 숨기기
	 ***************************************************************************/
	private void hideBanner(){
		if(mBannerView.isBannerShow()&&BannerList.hasList(1)){
			mBannerView.hide();
		}
	}
	
	/**
	 * Formats with comma grouping every three digits and no decimals. Example: 1234567.8 gives
	 * "1,234,568".
	 */
	public static String makeMoneyType(double moneystring){
	      String money = moneystring +"";
	      String pattern = "#,##0";            
	      java.text.DecimalFormat df = new java.text.DecimalFormat(pattern);
	      java.text.DecimalFormatSymbols dfs = new java.text.DecimalFormatSymbols();
	      dfs.setGroupingSeparator(',');
	      df.setGroupingSize(3);
	      df.setDecimalFormatSymbols(dfs);
	      return df.format(Double.parseDouble(money)).toString();
	}

	@Override
	public void onDestroy() {
		
		// Stops the premium timer so its task no longer runs after the fragment is destroyed.
		if(premiumScheduler != null) {
			premiumScheduler.cancel();
			premiumScheduler = null;
		}
		
		super.onDestroy();
	}

}
