/*
 * Android screen for choosing the user's delivery location in three ways: searching addresses by
 * dong name, dragging a floating marker on an NMap map, and picking a default search radius of 1
 * to 4 km. It registers itself with AppDefaultCenter as an observer in onCreate and unregisters in
 * onDestroy. Location results come back through didChangeLocation, which refreshes the address
 * label and the marker, and shows a confirmation dialog whose OK button closes the screen. The map
 * is built only when its tab is first opened, and the marker overlay is drawn 200 ms later.
 */
package norsavio.baedaltong.season2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.maps.NMapActivity;
import com.nhn.android.maps.NMapCompassManager;
import com.nhn.android.maps.NMapController;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.overlay.NMapPOIdata;
import com.nhn.android.maps.overlay.NMapPOIitem;
import com.nhn.android.mapviewer.overlay.NMapMyLocationOverlay;
import com.nhn.android.mapviewer.overlay.NMapOverlayManager;
import com.nhn.android.mapviewer.overlay.NMapPOIdataOverlay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.FindAddress_Adapter;
import norsavio.baedaltong.season2.analytics.ActivityImportanceManager;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.data.DB_FindAddress;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.ToastManager;

/**
 * Implements MyObserver so that AppDefaultCenter can push location, login and cart events into
 * this screen.
 */
public class LocationSetting extends NMapActivity implements MyInterfaces.MyObserver{

	private static final String TAG = "LocationSetting";
	
	/**
	 * Tab panels indexed by the tab buttons' integer tags: 0 is the address panel (subview2), 1 is
	 * the map panel (subview3) and 2 is the distance panel (subview1). initUI fills the list, and
	 * onStart and the tab listener depend on this order.
	 */
	private ArrayList<ViewGroup> subviews = new ArrayList<ViewGroup>();
	ArrayList<Button> innerBtns = new ArrayList<Button>();
	/**
	 * Index i of distanceBtns and distanceImgs stands for a radius of i+1 km. The two lists are
	 * parallel and hold four entries each.
	 */
	ArrayList<ImageButton> distanceBtns = new ArrayList<ImageButton>();
	ArrayList<TextView> distanceImgs = new ArrayList<TextView>();
	
	/**
	 * Shared backing list for myAdapter. It starts with the history rows loaded from
	 * DB_FindAddress and is replaced in place by search results in init_data, so the adapter must
	 * be notified after every change.
	 */
	ArrayList<HashMap<String, String>> address_arr = new ArrayList<HashMap<String, String>>();
	EditText address_et;
	ListView listview;
	FindAddress_Adapter myAdapter;
	public String url,title_str,noticeSeqno;
	/**
	 * Marks a pending user selection. It is empty when nothing is pending, the sentinel
	 * "findMyLocation" for GPS or map-marker picks, or the picked history address.
	 * didChangeLocation reads it and then resets it to empty.
	 */
	public String selectedStr = "";
	
	/**
	 * Preference keys read by restoreInstanceState from this activity's private preferences. The
	 * defaults below are used when a key is absent.
	 */
	private static final String KEY_CENTER_LONGITUDE = "NMapViewer.centerLongitudeE6";
	private static final String KEY_CENTER_LATITUDE = "NMapViewer.centerLatitudeE6";
	private static final String KEY_ZOOM_LEVEL = "NMapViewer.zoomLevel";
	private static final String KEY_VIEW_MODE = "NMapViewer.viewMode";
	private static final String KEY_TRAFFIC_MODE = "NMapViewer.trafficMode";
	private static final String KEY_BICYCLE_MODE = "NMapViewer.bicycleMode";
	
	private static final String APP_NAME = "baeDalTong";
	
	/**
	 * NGeoPoint takes longitude first, then latitude.
	 */
	private static final NGeoPoint NMAP_LOCATION_DEFAULT = new NGeoPoint(127.029238, 37.499251);
	private static final int NMAP_ZOOMLEVEL_DEFAULT = 11;
	private static final int NMAP_VIEW_MODE_DEFAULT = 0;
	private static final boolean NMAP_TRAFFIC_MODE_DEFAULT = false;
	private static final boolean NMAP_BICYCLE_MODE_DEFAULT = false;
	
	private SharedPreferences mPreferences;
	private NMapController mMapController;
	private NMapCompassManager mMapCompassManager;
	private NMapViewerResourceProvider mMapViewerResourceProvider;
	private NMapMyLocationOverlay mMyLocationOverlay;
	private MapContainerView mMapContainerView;
	private View mAddrSearchButton;
	
	// MapActivity and MapView
	private NMapView mMapView = null;
	// MapOverlay and MapOverlayManager
	private NMapOverlayManager mOverlayManager = null;
	private NMapPOIdataOverlay mFloatingPOIdataOverlay = null;
	private NMapPOIitem mFloatingPOIitem = null;
	/**
	 * Current map zoom level. restoreInstanceState sets it and onZoomLevelChange keeps it updated,
	 * and the first marker centering reuses it.
	 */
	int mapLevel;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	ActivityImportanceManager.getInstance().onActivityCreated();
    	
    	// A recreated instance, one with saved state, finishes at once instead of restoring its
    	// UI.
    	if(savedInstanceState != null){
    		this.finish();
    	}else {
    		setContentView(R.layout.location_setting);
    		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
    		// Without the central AppDefaultCenter the screen cannot get location events, so it
    		// finishes instead.
    		if(adc != null) {
    			adc.registerObserver(this);
    			if(AppDefaultCenter.task_arr1 != null)
    				AppDefaultCenter.task_arr1.add(this);
    			// initUI fills innerBtns and subviews and must run before the index accesses
    			// below. Tab 0 (address) starts selected and visible.
    			initUI();
    			innerBtns.get(0).setSelected(true);
    			innerBtns.get(0).setTextColor(getResources().getColor(R.color.section_text_default));
    			innerBtns.get(1).setSelected(false);
				innerBtns.get(1).setTextColor(getResources().getColor(R.color.section_text_selected));
    			innerBtns.get(2).setSelected(false);
				innerBtns.get(2).setTextColor(getResources().getColor(R.color.section_text_selected));
    			subviews.get(0).setVisibility(View.VISIBLE);
				ToastManager.debug(this.getClass().getSimpleName()+" instantiated");
    		} else {
    			this.finish();
    		}
    	}
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		// The size check guards against indexing when initUI never filled the list. The page
		// tracked matches whichever panel is visible.
		if(subviews != null && subviews.size() == 3) {
			if (subviews.get(0).getVisibility() == View.VISIBLE){ 
				GoogleAnalyticsManager.pageTrack("S2/Location/Address");
			}else if (subviews.get(1).getVisibility() == View.VISIBLE){
				GoogleAnalyticsManager.pageTrack("S2/Location/Map");
			}else if (subviews.get(2).getVisibility() == View.VISIBLE){
				GoogleAnalyticsManager.pageTrack("S2/Location/Distance");
			}
		}
	}
   
	@Override
    protected void onResume() {
       
		
		// 자원회수가 필요한 경우
		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
		// Finishes when the central object is gone, but still calls super.onResume as the
		// framework requires.
		if(adc == null) {
			this.finish();
		}
        super.onResume();
        ActivityImportanceManager.getInstance().onActivityResumed(this);
        
    }
	
	/**
	 * Builds the map once, on the first opening of the map tab. The controller comes from the
	 * view, the overlay manager needs the resource provider, and the my-location overlay needs
	 * both the location manager and the compass manager, so the order of these steps matters.
	 */
	void initMapView(){
		// set map view
		mMapView = (NMapView)findViewById(R.id.mapView);
		
		mMapView.setAppName(APP_NAME);
		
		// set listeners
		mMapView.setOnMapStateChangeListener(onMapViewStateChangeListener);
		mMapView.setOnMapViewDelegate(onMapViewTouchDelegate);
		
		// set map controller
		mMapController = mMapView.getMapController();
		
		// disable built in zoom control
		mMapView.setBuiltInZoomControls(false, null);
		
		// create resource provider
		mMapViewerResourceProvider = new NMapViewerResourceProvider(this);
		
		// create overlay manager
		mOverlayManager = new NMapOverlayManager(this, mMapView, mMapViewerResourceProvider);
		
		// create my location manager
		mMapLocationManager = new NMapLocationManager(this);
		mMapLocationManager.setOnLocationChangeListener(onMyLocationChangeListener);
		
		// create my location overlay
		mMapCompassManager = new NMapCompassManager(this);
		mMyLocationOverlay = mOverlayManager.createMyLocationOverlay(mMapLocationManager, mMapCompassManager);
		
	
		
		mMapView.setClickable(true);
		mMapView.setEnabled(true);
		mMapView.setFocusable(true);
		mMapView.setFocusableInTouchMode(true);
		mMapView.requestFocus();
	}
	
	/**
	 * Compiles the pattern on every call, and the result is true only when the whole string
	 * matches. For example, "123" against ^[0-9]*$ gives true, and so does the empty string.
	 */
	public boolean isValidStringWithPattern(String hex, String PATTERN)
	{
		Pattern pattern = Pattern.compile(PATTERN);
		Matcher matcher = pattern.matcher(hex);

		return matcher.matches();
	}
	void initUI() { 
		((TextView)findViewById(R.id.location_setting_subview1_disc2)).setText(Html.fromHtml("* 기본 검색거리는 <u>2"+"Km"+"</u>입니다."));
		
		// Preloads the saved search history so that it shows before any search.
		DB_FindAddress df=new DB_FindAddress(this);
		address_arr.addAll(df.SELETE());
		
		((TextView)findViewById(R.id.location_setting_address_txt)).setText(BdtLocationManager.getInstance().getLocation().toString());
		
		address_et = (EditText)findViewById(R.id.edittext_location);
		
		// The Enter key runs the same search as the search button. Returning false lets the key
		// event continue to default handling.
		address_et.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER)
				{
					findAddressList();
				}
				return false;
			}
		});
		listview=(ListView)findViewById(R.id.location_setting_listview);
		listview.setDividerHeight(0);
		
		// With no history, the list and its title are hidden.
		if(address_arr.size() == 0) {
			((TextView)findViewById(R.id.location_setting_listview_title)).setText("");
			listview.setVisibility(View.GONE);
		} else {
			((TextView)findViewById(R.id.location_setting_listview_title)).setText(R.string.title_location_setting_history);
			listview.setVisibility(View.VISIBLE);
		}
		myAdapter=new FindAddress_Adapter(this, address_arr);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(mItemClickListener);
		
		// Insertion order fixes the index mapping that the tabs' integer tags rely on.
		subviews.add(0, (LinearLayout)findViewById(R.id.location_setting_subview2));
		subviews.add(1, (RelativeLayout)findViewById(R.id.location_setting_subview3));
		subviews.add(2, (RelativeLayout)findViewById(R.id.location_setting_subview1));
		innerBtns.add(0, (Button)findViewById(R.id.location_setting_top_btn1));
		innerBtns.add(1, (Button)findViewById(R.id.location_setting_top_btn2));
		innerBtns.add(2, (Button)findViewById(R.id.location_setting_top_btn3));
		
		distanceBtns.add(0, (ImageButton)findViewById(R.id.btn_range_setting_1km));
		distanceBtns.add(1, (ImageButton)findViewById(R.id.btn_range_setting_2km));
		distanceBtns.add(2, (ImageButton)findViewById(R.id.btn_range_setting_3km));
		distanceBtns.add(3, (ImageButton)findViewById(R.id.btn_range_setting_4km));
		
		distanceImgs.add(0, (TextView)findViewById(R.id.location_setting_distance_1km_tv));
		distanceImgs.add(1, (TextView)findViewById(R.id.location_setting_distance_2km_tv));
		distanceImgs.add(2, (TextView)findViewById(R.id.location_setting_distance_3km_tv));
		distanceImgs.add(3, (TextView)findViewById(R.id.location_setting_distance_4km_tv));
		
		// All panels start hidden. onCreate then shows panel 0.
		subviews.get(0).setVisibility(View.GONE);
		subviews.get(1).setVisibility(View.GONE);
		subviews.get(2).setVisibility(View.GONE);
		
		// Resets every tab to unselected and hides every panel, then shows the panel whose index
		// equals the clicked button's tag.
		View.OnClickListener mTabClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				for( Button btn : innerBtns) {
					btn.setSelected(false);
					btn.setTextColor(getResources().getColor(R.color.section_text_selected));
				}
				v.setSelected(true);
				((Button)v).setTextColor(getResources().getColor(R.color.section_text_default));
				((ViewGroup)subviews.get(0)).setVisibility(View.GONE);
				((ViewGroup)subviews.get(1)).setVisibility(View.GONE);
				((ViewGroup)subviews.get(2)).setVisibility(View.GONE);
				// The tag must parse to 0, 1 or 2. Any other value throws while parsing or
				// indexing.
				int nTab = Integer.parseInt(v.getTag().toString());
				((ViewGroup)subviews.get(nTab)).setVisibility(View.VISIBLE);
				switch (nTab) {
				case 0:
					GoogleAnalyticsManager.eventTrack("S2/Location/Address", "Navigation", "SelectAddress", "주소로 설정");
					break;
					
				case 1:
					// First visit only: builds the map, then draws the marker 200 ms later on the
					// main thread. testFloatingPOIdataOverlay needs mMapController and
					// mOverlayManager from initMapView.
					if(mMapView == null){
						initMapView();
						Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								testFloatingPOIdataOverlay();
							}
						}, 200);
					}
					// Hides the keyboard that the address field may have left open.
					InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(address_et.getWindowToken(), 0);
					
					GoogleAnalyticsManager.eventTrack("S2/Location/Map", "Navigation", "SelectAddress", "지도로 설정");
					break;
					
				case 2:
					GoogleAnalyticsManager.eventTrack("S2/Location/Distance", "Navigation", "SelectAddress", "검색거리 설정");
					break;
					
				default:
					break;
				}
			}
		};
		
		for( Button btn : innerBtns) 
			btn.setOnClickListener(mTabClickListener);
		
		View.OnClickListener mClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is the button index, and the radius is tag+1. For example, tag 2 stores
				// 3 km, highlights the third label and shows "3Km".
				int selectedTag = Integer.parseInt(v.getTag().toString());

				for(TextView km : distanceImgs){
					km.setTextColor(getResources().getColor(R.color.bdt_whitegray));
				}
					
				for(ImageButton button : distanceBtns){
					button.setSelected(false);
				}
				
				distanceBtns.get(selectedTag).setSelected(true);
				distanceImgs.get(selectedTag).setTextColor(getResources().getColor(R.color.bdt_orange));
				
				
				BdtLocationManager.getInstance().setSearchDistance(selectedTag + 1);
				showAlertWithMessage("기본 검색 거리를 " + (selectedTag+1) + "Km로 지정하였습니다", null,null,
						"확인", null,null, null);
				// Broadcasts the change so that observers, this one included, are notified of the
				// new radius.
				AppDefaultCenter.defaultCenter().notifyLocationObservers();
			}
		};
		for(ImageButton btn : distanceBtns){
			btn.setOnClickListener(mClickListener);
		}
		
		// A stored distance of 0 highlights nothing. Otherwise the value must be 1 to 4 and maps
		// to index value-1, so 2 km highlights index 1.
		int searchDistance  = BdtLocationManager.getInstance().getSearchDistance();
		
		if(searchDistance != 0 ){
			distanceBtns.get(searchDistance-1).setSelected(true);
			distanceImgs.get(searchDistance-1).setTextColor(getResources().getColor(R.color.bdt_orange));
		}
		mAddrSearchButton = findViewById(R.id.location_setting_search_btn);
		mAddrSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analytics event is sent only for non-empty text. findAddressList still runs
				// and performs its own validation.
				if( address_et != null) {
					CharSequence str = address_et.getText();
					if(!TextUtils.isEmpty(str)) {
						GoogleAnalyticsManager.eventTrack("Navigation", "SearchAddress", str.toString());
					}
				}
				findAddressList();
			}
		});
	}
	
	/**
	 * If the user dragged the map marker, mClickPoi holds the new point. It is reverse-geocoded,
	 * and the sentinel makes didChangeLocation show the result and close the screen. Otherwise the
	 * current location is kept and confirmed straight away.
	 */
	public void selectLocationAction(View v){
		if(mClickPoi != null){
			AppDefaultCenter.defaultCenter().findPlacemarkAtLocation(mClickPoi.getPoint().longitude, mClickPoi.getPoint().latitude);
			selectedStr = "findMyLocation";
			BdtLocationManager.getInstance().setUserHasChangedLocationHimself(true);
		}else{
			DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					// The isAnimationDown extra defaults to true, which gives the modal-close
					// animation. False gives the pop animation.
					if(getIntent().getBooleanExtra("isAnimationDown", true) == true)
						overridePendingTransition(android.R.anim.fade_in, R.anim.modalviewclose);
					else
						overridePendingTransition(R.anim.popedview, R.anim.popview);
					
				}
			};
			showAlertWithMessage(BdtLocationManager.getInstance().getLocation().toString() + "(으)로 주소가 변경되었습니다.", null,null,
 					"확인", ocl, null, null);
			
			BdtLocationManager.getInstance().setUserHasChangedLocationHimself(true);
			
		}
	}
	
	/**
	 * Asks for confirmation, then sends a Favorite_Write request for the current location's name.
	 * The coordinates come from the dragged marker if there is one, otherwise from the stored
	 * location.
	 */
	public void registFavoriteLocation(View v){
		
		DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{
					// The device id is used as the user code unless a user is logged in, in which
					// case the login's m_usrcode replaces it.
					String f_usrcode = BdtApplication.getDeviceId_2();
				
					if(BdtApplication.isLogin())
						f_usrcode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "");
					
					LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
					
					double slat= mClickPoi == null? locationInfo.latitude:mClickPoi.getPoint().getLatitude();
					double slongi = mClickPoi ==null? locationInfo.longitude:mClickPoi.getPoint().getLongitude();
					
		    		// Only the location name is URL-encoded. The coordinates are appended as plain
		    		// double text.
		    		String address = BdtApplication.getBaseUrl()+"Favorite_Write.aspx?f_name="+URLEncoder.encode(BdtLocationManager.getInstance().getLocation().toString(), "utf-8")+
		    						"&gubun=G02&f_link_code=&s_latitude="+slat+"&s_longitude="+slongi+"&f_usrcode="+f_usrcode;
		    					
		    		
					ApiConnector ac = new ApiConnector(address, null, true);
					ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
						
						@Override
						public void didFinishConnectionWithDoc(Document doc) {
							// 에러가 있는 지 처리한다.
							
							Element item = doc.getRootElement().getChild("item");
							// Success requires an item element whose code is "ok". A specific
							// server message means the location is already saved. Every other
							// outcome, and a connection error, shows the generic failure dialog.
							if(item != null) {
								if("ok".equals(JDomUtils.getDictionaryFromChildrenElementFromElement(item).get("code"))) {
									showAlertWithMessage("즐겨찾기에 등록하였습니다.", null,null,
											"확인", null,null, null);
									
								} else {
									if("이미 등록된 정보 있음.".equals(JDomUtils.getDictionaryFromChildrenElementFromElement(item).get("msg"))){
										showAlertWithMessage(BdtLocationManager.getInstance().getLocation().toString() +"은(는) 이미 즐겨찾기에 등록된 위치입니다.",null,null,
									 					"확인", null, null, null);
									}else
										showAlertWithMessage("즐겨찾기에 등록에 실패하였습니다.", null,null,
												"확인", null,null, null);
									
								}
							} else {
								showAlertWithMessage("즐겨찾기에 등록에 실패하였습니다.", null,null,
										"확인", null,null, null);
								
							}
							
							
							
						}
						
						@Override
						public void didFailedConnectionWithError(int error) {
							// httpurlconnection error
							showAlertWithMessage("즐겨찾기에 등록에 실패하였습니다.", null,null,
									"확인", null,null, null);
							
						}
					});
					
					ac.start();
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		
		// "Yes" runs the request. "No" has no listener and only dismisses the dialog.
		showAlertWithMessage("선택하신 위치를 즐겨찾기에 추가하시겠습니까?", "예", ocl,
				null, null,"아니오", null);
	}
	
	/**
	 * Requests a fresh device location. The sentinel makes didChangeLocation confirm the result,
	 * and the flag records that the user did not pick the place manually.
	 */
	public void findMyLocation(View v){
		selectedStr = "findMyLocation";
		AppDefaultCenter.defaultCenter().findLocation();
		BdtLocationManager.getInstance().setUserHasChangedLocationHimself(false);
		GoogleAnalyticsManager.pageTrack("S2/Location/MyLocation");
	}
	
	void findAddressList(){
		DialogInterface.OnClickListener onClick=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				address_et.setText("");
			}
		};
		
		// Checks run in order and stop at the first failure: at least two characters once spaces
		// are removed, not digits only, only digits and the Hangul ranges in the pattern, and no
		// leading digit. For example, "12동" passes the first three checks but fails the fourth.
		// Spaces pass the first check but fail the third, because the third check uses the
		// unstripped text. The OK button of each warning clears the field.
		if(address_et.getText().toString().replaceAll(" ", "").trim().length()<2){
			showAlertWithMessage("검색어를 두 글자 이상 입력해주세요.", "확인",onClick, null, null, null,null);
			return;
		}
		else if(isValidStringWithPattern(address_et.getText().toString(), "^[0-9]*$")){
			showAlertWithMessage("검색어는 숫자만 입력할 수 없습니다.", "확인", onClick,null,null,null,null);
			return;
		}
		else if(!isValidStringWithPattern(address_et.getText().toString(), "^[0-9가-힝ㄱ-ㅎ]*$")){
			showAlertWithMessage("검색어는 한글과 숫자 입력만 가능합니다.", "확인", onClick,null,null,null,null);
			return;
		}
		else if(isValidStringWithPattern(address_et.getText().toString().substring(0, 1), "^[0-9]*$")){
			showAlertWithMessage("검색어 첫 글자에 숫자가 들어갈 수 없습니다.", "확인", onClick,null,null,null,null);
			return;
		}
		
		// The search button stays disabled until init_data's callback re-enables it, which keeps
		// searches from overlapping.
		mAddrSearchButton.setEnabled(false);
		init_data();
		InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(address_et.getWindowToken(), 0);
	}
	
	/**
	 * Clears the history or previous results at once, then asks find_address.aspx for addresses
	 * matching the typed text as the eopmyundong parameter.
	 */
	void init_data() {
		address_arr.clear();
		myAdapter.notifyDataSetChanged();
		String api_address = BdtApplication.getBaseUrl()+"find_address.aspx?";
		String parameter = String.format("eopmyundong=%s", address_et.getText().toString()); 
		ApiConnector ac = new ApiConnector(api_address, parameter, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				Element root=doc.getRootElement();
				List<Element> childElements_root=root.getChildren();
				
				// Each item element becomes one row whose keys are its attribute names. Rows are
				// tagged type "null", so mItemClickListener, which acts only on "history" rows,
				// ignores clicks on them.
				for(Element element_root : childElements_root){
					if("item".equals(element_root.getName())){
						List<Attribute> attrs=element_root.getAttributes();
						HashMap<String, String> dict=new HashMap<String, String>();
						for(Attribute attr : attrs){
							dict.put(attr.getName(), attr.getValue());
						}
						dict.put("type", "null");
						address_arr.add(dict);
					}
				}
			
				// The title shows either a "no results" message or the query in bold. The list is
				// hidden when there are no results.
				if(address_arr.size() == 0) {
					((TextView)findViewById(R.id.location_setting_listview_title)).setText(address_et.getText().toString()+"(으)로 검색된 주소가 없습니다.");
					listview.setVisibility(View.GONE);
				} else {
					((TextView)findViewById(R.id.location_setting_listview_title)).setText(Html.fromHtml("<b>'"+address_et.getText().toString()+"'</b> 검색결과"));
					listview.setVisibility(View.VISIBLE);
				}
				myAdapter.notifyDataSetChanged();
				mAddrSearchButton.setEnabled(true);
			}
			
			@Override
			public void didFailedConnectionWithError(int error) {
				// httpurlconnection error
				mAddrSearchButton.setEnabled(true);
				((TextView)findViewById(R.id.location_setting_listview_title)).setText(address_et.getText().toString()+"(으)로 검색된 주소가 없습니다.");
			}
		});
		
		ac.start();
		
	}
	
	/**
	 * Hides the list and blanks the title when the backing list is empty. Otherwise it restores
	 * the history title without changing the list's visibility.
	 */
	public void refreshListTitle() {
		if(address_arr.size() == 0) {
			((TextView)findViewById(R.id.location_setting_listview_title)).setText("");
			listview.setVisibility(View.GONE);
			
		} else {
			((TextView)findViewById(R.id.location_setting_listview_title)).setText(R.string.title_location_setting_history);
		}
	}
	
	/**
	 * Finishes this screen, then the central object's app activity if it is set, then the central
	 * object itself.
	 */
	void exitApplication() {
		this.finish(); 
		AppDefaultCenter center = AppDefaultCenter.defaultCenter();
		if(center != null){
			if(center.app != null)
				center.app.finish();
			
			center.finish();
		}
	}
	
	@Override
	protected void onPause() {
		if(getIntent().getBooleanExtra("canClose", true) == false){
		}
		super.onPause();
		ActivityImportanceManager.getInstance().onActivityPaused(this);
	}
	
	@Override
	protected void onDestroy() {
		// 자원회수
		AppDefaultCenter appDefaultCenter  = AppDefaultCenter.defaultCenter();
		if(appDefaultCenter != null){
			
			// Mirrors the registration in onCreate so that the central object stops calling into a
			// destroyed activity.
			appDefaultCenter.removeObserver(this);
			if(AppDefaultCenter.task_arr1 != null)
				AppDefaultCenter.task_arr1.remove(this);
			
		}
    	super.onDestroy();
    	ActivityImportanceManager.getInstance().onActivityDestroyed();
	}
	
	/**
	 * View click handler that routes to the same back logic as the hardware key.
	 */
	public void backAction(View v) {
		this.onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		
		// The canClose extra defaults to true, which closes the screen normally. When it is false
		// and no location is set yet (both coordinates 0), back offers to quit the whole app
		// instead of leaving the screen.
		if(getIntent().getBooleanExtra("canClose", true)){
			finish();
			if(getIntent().getBooleanExtra("isAnimationDown", true) == true)
				overridePendingTransition(android.R.anim.fade_in, R.anim.modalviewclose);
			else
				overridePendingTransition(R.anim.popedview, R.anim.popview);
		}else{
			
			LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
			if(locationInfo.latitude == 0.0f && locationInfo.longitude == 0.0f) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setTitle("배달통 알림");
	    		builder.setMessage("앱을 종료하시겠습니까?");
	    		builder.setPositiveButton("종료", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitApplication();
					}
				});
				builder.setNegativeButton("아니오", null);
				builder.setCancelable(false);
				builder.show();
			} else {
				super.onBackPressed();
				overridePendingTransition(android.R.anim.fade_in, R.anim.modalviewclose);
			}
			
		}
		
	}
	@Override
	public void didChangeInfomationWithViewType(String viewType) {}

	@Override
	public void didChangeCartStatus() {}
	
	/**
	 * Acts only on rows whose type is "history". It geocodes the row's full_address, then moves
	 * that address to the newest history entry by deleting any existing id for it and inserting it
	 * again with a 14-digit yyyyMMddHHmmss timestamp. address_arr is not reloaded here, so the
	 * visible rows stay as they were.
	 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			HashMap<String, String> item = null;
			if(myAdapter != null){
				item = (HashMap<String, String>)myAdapter.getItem(position);
			}
			
			String type = "";
			if(item != null){
				type = item.get("type");
			}
				
			
			String addr = "";
			if("history".equals(type)) {
				if(item != null){
					addr = item.get("full_address").trim();
				}
				try {
					AppDefaultCenter.defaultCenter().findGeoPointWithAddressStr(URLEncoder.encode(addr,"utf-8"));
					// Stores the picked text so that didChangeLocation can compare it with the
					// address the server resolves.
					selectedStr = addr;
					//history_db등록
					DB_FindAddress df=new DB_FindAddress(LocationSetting.this);
					String get_id=df.IDCHECK(addr);
					if(get_id != null) df.DELETE(get_id);
					
					Calendar c_now=Calendar.getInstance();
					SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
					df.INSERT(addr,date_format.format(c_now.getTime().getTime()));
					if(myAdapter != null)
						myAdapter.notifyDataSetChanged();
					
					BdtLocationManager.getInstance().setUserHasChangedLocationHimself(true);
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} 
		}
	};
	@Override
	public void didChangeLocation(double longi,double lati) {
		String address = BdtLocationManager.getInstance().getLocation().toString();
		((TextView)findViewById(R.id.location_setting_address_txt)).setText(address);
		
		if(mMapView != null){
			testFloatingPOIdataOverlay();
			
		}
		
		if(selectedStr.length() != 0){
			DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					if(getIntent().getBooleanExtra("isAnimationDown", true) == true)
						overridePendingTransition(android.R.anim.fade_in, R.anim.modalviewclose);
					else
						overridePendingTransition(R.anim.popedview, R.anim.popview);
					
				}
			};
			
			if("findMyLocation".equals(selectedStr)){
				showAlertWithMessage(address + "(으)로 주소가 변경되었습니다.", null,null,
	 					"확인", ocl, null, null);
			}else if(!address.equals(selectedStr)){
				showAlertWithMessage("법정동으로 선택시 행정동으로 자동 변경되어 위치설정됩니다. " + address + "(으)로 주소가 변경되었습니다.", null,null,
						"확인", ocl, null, null);
			}else{
				showAlertWithMessage(address + "(으)로 주소가 변경되었습니다.", null,null,
	 					"확인", ocl, null, null);
			}
			
			// Cleared so that later notifications, such as the one after a radius change, do not
			// show a dialog or close the screen.
			selectedStr = "";
		}
		
		if(subviews.get(2).getVisibility() != View.VISIBLE) {
		}
	}
	
	@Override
	public void didChangeLoginStatus(boolean isLogin) {
	}

	@Override
	public void didFailedFindingLocationWithError(Error e) {
		// The dialog cannot be cancelled, so it closes only through its single OK button.
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("배달통 알림");
		b.setMessage("위치 찾기에 실패하였습니다");
		b.setPositiveButton("확인", null);
		b.setCancelable(false);
		b.show();
	}
	
	@Override
	public void didChangeSortingType() {}
	
	// MapView delegate
	private final NMapView.OnMapStateChangeListener onMapViewStateChangeListener = new NMapView.OnMapStateChangeListener() {

		@Override
		public void onMapInitHandler(NMapView mapView, NMapError errorInfo) {
			// The saved camera and view modes are applied only when map initialization reports no
			// error.
			if (errorInfo == null) { // success
				restoreInstanceState();
			}
		}

		@Override
		public void onAnimationStateChange(NMapView mapView, int animType, int animState) {
		}

		@Override
		public void onMapCenterChange(NMapView mapView, NGeoPoint center) {
		}

		@Override
		public void onZoomLevelChange(NMapView mapView, int level) {
			// Keeps mapLevel in step so that the first marker centering uses the zoom the user
			// left.
			mapLevel = level;
		}
		
		@Override
		public void onMapCenterChangeFine(NMapView mapView) {
		}
	};
	
	private final NMapView.OnMapViewDelegate onMapViewTouchDelegate = new NMapView.OnMapViewDelegate() {

		@Override
		public boolean isLocationTracking() {
			// Reports tracking only when my-location is enabled and already has a fix.
			if (mMapLocationManager != null) {
				if (mMapLocationManager.isMyLocationEnabled()) {
					return mMapLocationManager.isMyLocationFixed();
				}
			}

			return false;
		}
	};
	
	// MyLocation delegate
	private final NMapLocationManager.OnLocationChangeListener onMyLocationChangeListener = new NMapLocationManager.OnLocationChangeListener() {

		@Override
		public boolean onLocationChanged(NMapLocationManager locationManager, NGeoPoint myLocation) {
			// Follows each new fix by animating the map there.
			if (mMapController != null) {
				mMapController.animateTo(myLocation);
			}
			return true;
		}

		@Override
		public void onLocationUpdateTimeout(NMapLocationManager locationManager) {
		}

		@Override
		public void onLocationUnavailableArea(NMapLocationManager locationManager, NGeoPoint myLocation) {
			// A fix in an unsupported area turns location tracking off.
			stopMyLocation();
		}
	};

	private final NMapPOIdataOverlay.OnStateChangeListener onPOIdataStateChangeListener = new NMapPOIdataOverlay.OnStateChangeListener() {
		@Override
		public void onCalloutClick(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item) {
		}

		@Override
		public void onFocusChanged(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item) {
			if (item != null) {
				Log.i(TAG, "onFocusChanged: " + item.toString());
			} else {
				Log.i(TAG, "onFocusChanged: ");
			}
		}
	};
	
	/**
	 * Null until the user drags the floating marker. selectLocationAction and
	 * registFavoriteLocation prefer this point over the stored location.
	 */
	private NMapPOIitem mClickPoi = null;
	private final NMapPOIdataOverlay.OnFloatingItemChangeListener onPOIdataFloatingItemChangeListener = new NMapPOIdataOverlay.OnFloatingItemChangeListener() {
		
		@Override
		public void onPointChanged(NMapPOIdataOverlay poiDataOverlay, NMapPOIitem item) {
			// Saves the dragged point and blanks the marker title, which named the location from
			// before the drag.
			mClickPoi = item;
			mFloatingPOIitem.setTitle("");
		}
	};
	
	private NMapLocationManager mMapLocationManager;
	private void stopMyLocation() {
		// Does nothing until the my-location overlay exists. When auto-rotate is on, it also hides
		// the compass heading, disables the compass and relays out the container.
		if (mMyLocationOverlay != null) {
			mMapLocationManager.disableMyLocation();

			if (mMapView.isAutoRotateEnabled()) {
				mMyLocationOverlay.setCompassHeadingVisible(false);

				mMapCompassManager.disableCompass();

				mMapView.setAutoRotateEnabled(false, false);

				mMapContainerView.requestLayout();
			}
		}
	}
	
	/**
	 * Container that centers every child. When auto-rotate is on, the map child is measured as a
	 * square whose side is the diagonal, so a rotated map still covers the corners.
	 */
	private class MapContainerView extends ViewGroup {

		public MapContainerView(Context context) {
			super(context);
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			
			final int width = getWidth();
			final int height = getHeight();
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				final View view = getChildAt(i);
				final int childWidth = view.getMeasuredWidth();
				final int childHeight = view.getMeasuredHeight();
				// A child larger than the container gets negative offsets. For a 932-pixel map in
				// a 480x800 container, left is -226 and top is -66.
				final int childLeft = (width - childWidth) / 2;
				final int childTop = (height - childHeight) / 2;
				view.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
			}

			// The overlay manager is told the new size only when the layout bounds actually
			// changed.
			if (changed) {
				mOverlayManager.onSizeChanged(width, height);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
			int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

			int sizeSpecWidth = widthMeasureSpec;
			int sizeSpecHeight = heightMeasureSpec;
			
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				final View view = getChildAt(i);

				if (view instanceof NMapView && mMapView.isAutoRotateEnabled()) {
					// The diagonal is rounded to an even size so that it splits evenly when
					// centered. For 480x800, sqrt(870400) is about 932.96, which truncates to 932,
					// and (932+1)/2*2 gives 932.
					final int diag = (((int)Math.sqrt(w*w+h*h)+1)/2)*2;
					sizeSpecWidth = MeasureSpec.makeMeasureSpec(diag, MeasureSpec.EXACTLY);
					sizeSpecHeight = sizeSpecWidth;
				}
				
				view.measure(sizeSpecWidth, sizeSpecHeight);
			}

			// Sets the container's own size from the original specs, independent of the enlarged
			// map.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Rebuilds the single marker at the stored location each time: it clears all overlays and adds
	 * one POI titled with the location text. The first call jumps straight to the point at
	 * mapLevel. Later calls animate the map there.
	 */
	private void testFloatingPOIdataOverlay() {
		mOverlayManager.clearOverlays();

		// set POI data
		NMapPOIdata poiData = new NMapPOIdata(1, mMapViewerResourceProvider);
		poiData.beginPOIdata(1);
		LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
		NGeoPoint point = new NGeoPoint(locationInfo.longitude, locationInfo.latitude);
		NMapPOIitem item = poiData.addPOIitem(point, BdtLocationManager.getInstance().getLocation().toString(),
				258, 0);

		if (item != null) {
			if (mFloatingPOIitem == null) {
				mMapController.setMapCenter(point, mapLevel);
			}else{
				mMapController.animateTo(point);
			}
			// Makes the item a floating marker. Drags report back through
			// onPOIdataFloatingItemChangeListener, which fills mClickPoi.
			item.setFloatingMode(12);
			mFloatingPOIitem = item;
		}
		poiData.endPOIdata();

		// create POI data overlay
		NMapPOIdataOverlay poiDataOverlay = mOverlayManager.createPOIdataOverlay(poiData, null);

		// show floating POI item by touch.
		if (poiDataOverlay != null) {
			// set floating POI item
			poiDataOverlay.setOnFloatingItemChangeListener(onPOIdataFloatingItemChangeListener);

			// set event listener to the overlay
			poiDataOverlay.setOnStateChangeListener(onPOIdataStateChangeListener);

			// select an item
			poiDataOverlay.selectPOIitem(0, false);
			
			if(mFloatingPOIdataOverlay == null){
				
				// show all POI data
				poiDataOverlay.showAllPOIdata(0);
				
			}
			
			mFloatingPOIdataOverlay = poiDataOverlay;

		}
	}
	
	/**
	 * Applies saved or default view mode, traffic mode, bicycle mode, center and zoom from this
	 * activity's preferences. It also sets mapLevel, which the marker code reuses.
	 */
	private void restoreInstanceState() {
		mPreferences = getPreferences(MODE_PRIVATE);

		int longitudeE6 = mPreferences.getInt(KEY_CENTER_LONGITUDE, NMAP_LOCATION_DEFAULT.getLongitudeE6());
		int latitudeE6 = mPreferences.getInt(KEY_CENTER_LATITUDE, NMAP_LOCATION_DEFAULT.getLatitudeE6());
		mapLevel  = mPreferences.getInt(KEY_ZOOM_LEVEL, NMAP_ZOOMLEVEL_DEFAULT);
		int viewMode = mPreferences.getInt(KEY_VIEW_MODE, NMAP_VIEW_MODE_DEFAULT);
		boolean trafficMode = mPreferences.getBoolean(KEY_TRAFFIC_MODE, NMAP_TRAFFIC_MODE_DEFAULT);
		boolean bicycleMode = mPreferences.getBoolean(KEY_BICYCLE_MODE, NMAP_BICYCLE_MODE_DEFAULT);

		mMapController.setMapViewMode(viewMode);
		mMapController.setMapViewTrafficMode(trafficMode);
		mMapController.setMapViewBicycleMode(bicycleMode);
		mMapController.setMapCenter(new NGeoPoint(longitudeE6, latitudeE6), mapLevel);
	}
	
	/**
	 * Adds each button only when its label is non-null. A null listener makes that button simply
	 * dismiss the dialog. The dialog stays cancelable, so pressing back closes it without running
	 * any listener, including the ones that would close the screen.
	 */
	public void showAlertWithMessage(String msg, String positiveStr, DialogInterface.OnClickListener positive,
			String neutralStr, DialogInterface.OnClickListener neutral,
			String negativeStr, DialogInterface.OnClickListener negative){

		AlertDialog.Builder b = new AlertDialog.Builder(this);

		b.setTitle("배달통 알림");
		b.setMessage(msg);
		
		if(positiveStr != null){
			b.setPositiveButton(positiveStr, positive); 
		}
		
		if(neutralStr != null){
			b.setNeutralButton(neutralStr, neutral); 
		}
		
		if(negativeStr != null){
			b.setNegativeButton(negativeStr, negative);
		}
		
		b.show();
	}
}
