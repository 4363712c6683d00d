/*
 * Collects the string labels and slash-separated "S2/..." page paths named in the class comment,
 * and builds more paths at run time. getLocationCode reads the current location from the
 * BdtLocationManager singleton and joins its three region names with dashes.
 * getRestaurantListLocationCode places a caller-given code under S2/RestaurantList. The other
 * builders each append one store id or URL segment to a fixed prefix, and return null when that
 * segment is null or empty. The class keeps no state of its own, so its methods can be called in
 * any order.
 */
package norsavio.baedaltong.season2.constant;

import android.text.TextUtils;

import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;

/**
 * 구글 애널리틱스 이벤트와 페이지 경로에 쓰는 상수 모음
 */
public class ConstantGoogleAnalytics {
	public static final String VIEW_COUNT						= "조회수";
	
	
	public static final String SERVICE_CENTER					= "고객센터";
	public static final String NOTICE							= "공지사항";
	public static final String COOP_AD							= "제휴/광고문의";
	public static final String INQUIRY_ERROR					= "오류/기타문의";
	public static final String HELP								= "도움말";
	public static final String AGREEMENT						= "이용약관";
	public static final String INDIVIDUAL_INFO_RULE				= "개인정보취급방침";
	public static final String RUN_APP							= "앱실행";
	
	/**
	 * The category and the two action labels after it form one group, which separates phone-order
	 * clicks from mobile-order clicks.
	 */
	public static final String CATEGORY_QCIRCLE 				= "LG큐서클"; 
	public static final String ACTION_QCIRCLE_ORDER_CALL 		= "큐서클 전화주문 클릭";
	public static final String ACTION_QCIRCLE_ORDER_MOBILE 		= "큐서클 모바일주문 클릭";
	
	public static final String MOBILE_PAYMENT					= "모바일 결제";
	public static final String AUTOSAVE_PHONE_NUMBER			= "전화번호 자동저장 설정";
	public static final String PUSH								= "푸시";
	public static final String BACK								= "Back";
	public static final String SETUP_WITH_ADDRESS				= "주소로 설정";
	public static final String SETUP_WITH_MAP					= "지도로 설정";
	public static final String SETUP_TO_DISTANCE				= "검색거리 설정";
	public static final String CHANGE_LOCATION					= "Change_Location";
	public static final String REALTIME_SEARCH_WORD				= "실시간 검색어"; 
	public static final String RECENT_SEARCH_WORD				= "최근 검색어"; 
	public static final String RECOMMEND_SEARCH_WORD			= "추천 검색어";
	public static final String FAVORITE_LIST					= "즐겨찾기리스트"; 
	/**
	 * Holds the same text as FAVORITE_STORE, so both constants yield an identical label; changing
	 * only one of them makes them differ.
	 */
	public static final String FAVORITE_RESTAURANT				= "단골가게";
	public static final String ORDER_LIST						= "주문자리스트"; 
	
	public static final String LOG_IN							= "로그인";
	public static final String LIFE								= "생활편의";
	public static final String INVITE_FRIEND					= "친구초대";
	/**
	 * B_SCORE has a hyphen and BSCORE does not, so they are different strings; the hyphenated form
	 * matches the segment that getRestaurantMenuBScore hard-codes.
	 */
	public static final String B_SCORE							= "B-Score";
	/**
	 * TOTAL_ORDER and REORDER_PERCENTAGE hold the same text that getRestaurantMenuAccumulate and
	 * getRestaurantMenuReOrder hard-code as path segments. Those builders do not read these
	 * constants, so editing one side leaves the other unchanged.
	 */
	public static final String TOTAL_ORDER						= "누적주문";
	public static final String SET_UP							= "설정";
	public static final String CART								= "Cart";
	public static final String INSTALL_BAEDALTONG				= "배달통 설치";
	public static final String DROP_OUT							= "회원탈퇴";
	public static final String LOG_OUT							= "로그아웃";
	
	public static final String REORDER_PERCENTAGE				= "재주문율";	
	public static final String ORDER_HISTORY					= "주문내역";	
	
	public static final String REGISTER_STORE					= "배달업체등록/수정요청";
	public static final String REGISTER_STORE_MYSHOP			= "마이샵에서 등록하기";
	public static final String REGISTER_STORE_EMAIL				= "이메일로 등록하기";
	
	public static final String DETAIL_ORDER_INFO				= "주문상세내역";
	/**
	 * LATEST_ORDERLIST and RECENT_ORDER_LIST differ only by a space, so they produce two distinct
	 * labels; MOBILE_PAYMENT and MOBILE_PAY differ in the same way.
	 */
	public static final String LATEST_ORDERLIST					= "최근주문내역";
	public static final String RECENT_ORDER_LIST				= "최근 주문내역";
	public static final String SIGN_UP							= "Sign_Up";
	public static final String VERSION_INFO						= "버전정보";
	
	public static final String MEMBER_JOIN						= "회원가입";
	public static final String SHOPPING_BASKET					= "장바구니"; 
	
	public static final String INQUIRY_AD						= "광고문의";
	public static final String MOBILE_PAY						= "모바일결제";
	public static final String OUR_TOWN_MOBILE_ORDER			= "우리동네 모바일결제";

	
	/**
	 * Category labels. JAPANESE, PIGFEET and DOSIRAK contain slashes as part of their text, so
	 * appending one of them to an "S2/..." path would add extra path levels.
	 */
	public static final String CHICKEN							= "치킨"; 
	public static final String FLOWER							= "꽃배달"; 
	public static final String KOREAN							= "한식/분식"; 
	public static final String CHINESE							= "중식"; 
	public static final String NIGHT							= "야식"; 
	public static final String PIZZA							= "피자"; 
	public static final String JAPANESE							= "돈가스/일식/회";
	public static final String PIGFEET							= "족발/보쌈";
	public static final String DOSIRAK							= "도시락/죽/패스트푸드";
	
	public static final String ADD_CART							= "장바구니담기";
	public static final String ZZIM								= "찜/탕";
	public static final String FAVORITE_STORE					= "단골가게";	
	
	public static final String GIFTITONG						= "기프티통";	
	public static final String DELEVERY							= "배달대행";	
	
	public static final String CUSTOMERSERVICE					= "CustomerService";
	
	public static final String BSCORE							= "BScore";
	
	public static final String MENU_ZOOM_IN						= "메뉴확대보기";
	
	public static final String RESTAURANT_MENU					= "레스토랑메뉴";
	public static final String BOOKMARK							= "즐겨찾기";
	public static final String FAVORITE							= "Favorite";
	
	/**
	 * English screen names without the S2 prefix. Several of them have prefixed counterparts
	 * further down, such as S2_SETTING for SETTING and S2_MYLEVEL for MYLEVEL.
	 */
	public static final String SETTING							= "Setting";
	public static final String GLOBALMENU						= "GlobalMenu";
	public static final String SELECTRESTAURANT					= "SelectRestaurant";
	public static final String SELECTCATEGORY					= "SelectCategory";
	public static final String ORDERLIST						= "OrderList";
	public static final String SEARCHADDRESS					= "SearchAddress";
	public static final String SELECTADDRESS					= "SelectAddress";
	public static final String SEARCH							= "Search";
	public static final String NAVIGATION						= "Navigation";
	public static final String RESTAURANTMENU					= "RestaurantMenu";
	public static final String ONLINEPAYMENT_RESTAURANTMENU		= "OnlinePayment_RestaurantMenu";
	public static final String RESTAURANTLIST					= "RestaurantList";
	public static final String ONLINEPAYMENT_RESTAURANTLIST		= "OnlinePayment_RestaurantList";
	public static final String CALL_RESTAURANTMENU				= "Call_RestaurantMenu";
	public static final String CALL_RESTAURANTLIST				= "Call_RestaurantList";
	public static final String RESTAURANTSORT					= "RestaurantSort";
	public static final String FIRST_CALL_ORDER					= "첫 전화주문";
	public static final String MYLEVEL							= "MyLevel";
	public static final String CHANGEMYINFO						= "ChangeMyInfo";
	public static final String MY_COUPON						= "마이쿠폰함";
	public static final String MY_BAEDALTALK					= "마이배달톡";
	public static final String POPUP							= "Popup";
	public static final String EVENT							= "Event";
	
	/**
	 * 배달톡 관련
	 */
	public static final String TAB_MENU							= "메뉴탭";
	public static final String TAB_BDTALK						= "배달톡탭";
	public static final String TAB_STORE_INFO					= "업체정보탭";
	public static final String BDTALK_IMG_LIST					= "배달톡이미지리스트";
	public static final String RECOMMEND_TALK_LIST				= "추천톡리스트";
	

	/**
	 * LOGIN ("Login") and LOG_IN are distinct values, so the choice of constant decides which
	 * label is sent.
	 */
	public static final String LOGIN							= "Login";
	public static final String THANKYOU							= "Thankyou";
	public static final String CHECKOUT							= "Checkout";
	public static final String ADD_BAEDALTALK					= "배달톡남기기";	
	
	public static final String HOME 							= "Home";
	
	public static final String ORDERING							= "Ordering";
	public static final String BANNER1							= "Banner1";
	public static final String BANNER							= "Banner";
	public static final String BANNER2							= "Banner2";
	public static final String BANNER3							= "Banner3";
	public static final String ICON								= "Icon";
	public static final String CONFIRM							= "Confirm";
	public static final String CLOSED							= "Closed";
	public static final String TODAY							= "Today";
	public static final String SIMPLE_MANUAL					= "간편사용법";
	public static final String CLAUSE							= "서비스약관";
	/**
	 * The utm_source, utm_medium, utm_campaign, utm_term and utm_content values are the standard
	 * campaign-tracking query parameter names. The provider-name constants placed between them are
	 * plain source values.
	 */
	public static final String UTM_SOURCE						= "utm_source";
	public static final String UTM_MEDIUM						= "utm_medium";
	public static final String UTM_CAMPAIGN						= "utm_campaign";
	public static final String KAKAO							= "Kakao";
	public static final String UTM_TERM							= "utm_term";
	public static final String S2_POPUP							="S2/Popup";
	public static final String UTM_CONTENT						= "utm_content";
	public static final String GOOGLE							= "Google";
	public static final String NAVER							= "Naver";
	public static final String FACEBOOK							= "Facebook";

	public static final String LOCATION_SET						= "위치설정";
	
	/**
	 * Location
	 */
	
	public static final String S2_LOCATION_ADDRESS				= "S2/Location/Address";
	public static final String S2_LOCATION_DISTANCE				= "S2/Location/Distance";
	public static final String S2_LOCATION_MAP					= "S2/Location/Map";
	public static final String S2_LOCATION_MYLOCATION			= "S2/Location/MyLocation";

	
	/**
	 * The prefix that getRestaurantListLocationCode builds on. The Favorite and MobilePayment
	 * paths further down repeat it as literal text rather than referencing this constant.
	 */
	public static final String S2_RESTAURANTLIST					= "S2/RestaurantList";
	
	public static final String S2_HOME_SEARCH						= "S2/Home/Search";
	
	
	/**
	 * 도-시-동 형태의 지역 코드, 셋 중 하나라도 비어 있으면 빈 문자열
	 */
	public static String getLocationCode() {
		// The result of getLocation is dereferenced without a check, so this method needs the
		// manager to return a non-null LocationInfo.
		LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
		String code = "";
		// TextUtils.isEmpty is true for both null and "", so any missing part leaves code as the
		// empty string, never null. With doName "A", siName "B" and dongName "C", the result is
		// "A-B-C".
		if (!TextUtils.isEmpty(locationInfo.doName) && !TextUtils.isEmpty(locationInfo.siName) && !TextUtils.isEmpty(locationInfo.dongName)) {
			StringBuffer sb = new StringBuffer();
			sb.append(locationInfo.doName);
			sb.append("-");
			sb.append(locationInfo.siName);
			sb.append("-");
			sb.append(locationInfo.dongName);
			code = sb.toString();
		}
		
		return code;
	}
	
	/**
	 * Checks only for null, not for empty. "A-B-C" gives "S2/RestaurantList/A-B-C" and null gives
	 * null. The empty string that getLocationCode returns for an incomplete location gives
	 * "S2/RestaurantList/", with a trailing slash.
	 */
	public static String getRestaurantListLocationCode(String code){
		String restaurantListCode  = null;
		if(code!=null){
			StringBuffer sb = new StringBuffer();
			sb.append(S2_RESTAURANTLIST);
			sb.append("/");
			sb.append(code);
			restaurantListCode = sb.toString();
		}else{
			restaurantListCode  = null;
		}
		return restaurantListCode;
	}
		
	/**
	 * The url value is appended verbatim with no encoding, so "123" yields
	 * "S2/RestaurantMenu/Menu/123", and any slash inside it adds path levels. Null or "" yields
	 * null, which callers must handle.
	 */
	public static String getRestaurantMenuMenu(String url) {
		String menuUtmUrl = null;
		if (!TextUtils.isEmpty(url)) {
			StringBuffer sb = new StringBuffer();
			sb.append("S2/RestaurantMenu/Menu/");
			sb.append(url);
			menuUtmUrl = sb.toString();
		}
		
		return menuUtmUrl;
	}
	
	/**
	 * Follows the same null-on-empty rule as getRestaurantMenuMenu with the BaedalTalk prefix;
	 * "55" gives "S2/RestaurantMenu/BaedalTalk/55".
	 */
	public static String getRestaurantMenuBaedaltalk(String url) {
		String menuUtmUrl = null;
		if (!TextUtils.isEmpty(url)) {
			StringBuffer sb = new StringBuffer();
			sb.append("S2/RestaurantMenu/BaedalTalk/");
			sb.append(url);
			menuUtmUrl = sb.toString();
		}
		
		return menuUtmUrl;
	}
	
	/**
	 * Event paths keep the same rule: null or "" returns null, and "spring" gives
	 * "S2/Event/spring".
	 */
	public static String getEventPage(String url) {
		String menuUtmUrl = null;
		if (!TextUtils.isEmpty(url)) {
			StringBuffer sb = new StringBuffer();
			sb.append("S2/Event/");
			sb.append(url);
			menuUtmUrl = sb.toString();
		}
		
		return menuUtmUrl;
	}
	
	/**
	 * The four store-id builders share one shape: a null or empty storeId returns null, and
	 * otherwise the id follows the prefix, so "7" gives "S2/RestaurantMenu/Point/7".
	 */
	public static String getRestaurantMenuPoint(String storeId){
		String menuUtmUrl = null;
		if(!TextUtils.isEmpty(storeId)){
			StringBuffer sb = new StringBuffer();
			sb.append("S2/RestaurantMenu/Point/");
			sb.append(storeId);
			menuUtmUrl = sb.toString();
		}
		return menuUtmUrl;
	}
	/**
	 * With storeId "7", this returns "S2/RestaurantMenu/누적주문/7", whose middle segment is the same
	 * text as TOTAL_ORDER.
	 */
	public static String getRestaurantMenuAccumulate(String storeId){
		String menuUtmUrl = null;
		if(!TextUtils.isEmpty(storeId)){
			StringBuffer sb = new StringBuffer();
			sb.append("S2/RestaurantMenu/누적주문/");
			sb.append(storeId);
			menuUtmUrl = sb.toString();
		}
		return menuUtmUrl;
	}
	
	/**
	 * With storeId "7", this returns "S2/RestaurantMenu/재주문율/7", whose middle segment is the same
	 * text as REORDER_PERCENTAGE.
	 */
	public static String getRestaurantMenuReOrder(String storeId){
		String menuUtmUrl = null;
		if(!TextUtils.isEmpty(storeId)){
			StringBuffer sb = new StringBuffer();
			sb.append("S2/RestaurantMenu/재주문율/");
			sb.append(storeId);
			menuUtmUrl = sb.toString();
		}
		return menuUtmUrl;
	}
	
	/**
	 * With storeId "7", this returns "S2/RestaurantMenu/B-Score/7", using the hyphenated form
	 * rather than BSCORE.
	 */
	public static String getRestaurantMenuBScore(String storeId){
		String menuUtmUrl = null;
		if(!TextUtils.isEmpty(storeId)){
			StringBuffer sb = new StringBuffer();
			sb.append("S2/RestaurantMenu/B-Score/");
			sb.append(storeId);
			menuUtmUrl = sb.toString();
		}
		return menuUtmUrl;
	}
	
	
	/**
	 * Fixed S2 paths. S2_SETTING_NOTICE and S2_CUSTOMERSERVICE_NOTICE end in different segments,
	 * so they are distinct strings even though their names look alike.
	 */
	public static final String S2_ORDERLIST_GUEST		="S2/OrderList/Guest";
	public static final String S2_ORDERLIST_MEMBER		="S2/OrderList/Member";
	public static final String S2_SETTING_VERSION		="S2/Setting/버전정보";
	public static final String S2_SETTING_NOTICE 		="S2/Setting/알림설정";
	public static final String S2_CUSTOMERSERVICE_COOP_AD	="S2/CustomerService/제휴광고문의";
	public static final String S2_CUSTOMERSERVICE_INQUIRY_ERROR ="S2/CustomerService/오류기타문의";
	public static final String S2_CUSTOMERSERVICE_REGISTER_STORE ="S2/CustomerService/배달업체등록수정요청";
	/**
	 * The three Favorite paths share "S2/RestaurantList/Favorite/" and differ only in their last
	 * segment.
	 */
	public static final String S2_RESTAURANTLIST_FAVORITE_FAVORITE ="S2/RestaurantList/Favorite/즐겨찾기";
	public static final String S2_RESTAURANTLIST_FAVORITE_ORDERED_STORE ="S2/RestaurantList/Favorite/주문한가게";
	public static final String S2_RESTAURANTLIST_FAVORITE_VISITED_STORE ="S2/RestaurantList/Favorite/최근본가게";
	public static final String S2_RESTAURANTLIST_MOBILEPAYMENT 			="S2/RestaurantList/MobilePayment";
	public static final String S2_ACCOUNT_LOGIN			="S2/Account/Login";
	public static final String S2_ACCOUNT_SIGNUP 		="S2/Account/Signup";
	public static final String S2_MYLEVEL				="S2/MyLevel";
	public static final String S2_CHANGEMYINFO			="S2/ChangeMyInfo";
	public static final String S2_CUSTOMERSERVICE_HELP	="S2/CustomerService/도움말";
	public static final String S2_CUSTOMERSERVICE_NOTICE="S2/CustomerService/공지사항";
	/**
	 * These are S2-prefixed forms of constants such as CHECKOUT, THANKYOU and HOME, written as
	 * separate literals, so changing one form does not change the other.
	 */
	public static final String S2_CHECKOUT			 	= "S2/Checkout";
	public static final String S2_THANKYOU				 = "S2/Thankyou";
	public static final String S2_HOME 					 = "S2/Home";
	public static final String S2_CUSTOMERSERVICE		 = "S2/CustomerService";
	public static final String S2_MANUAL 				 = "S2/Manual";
	public static final String S2_GIFTITONG 			 = "S2/Giftitong";
	public static final String S2_CART 					 = "S2/Cart";
	public static final String S2_SETTING_DROP_OUT 		 = "S2/Setting/회원탈퇴";
	public static final String S2_SETTING_CLAUSE 		 = "S2/Setting/서비스약관";
	public static final String S2_SETTING 				 = "S2/Setting";
	public static final String S2_MYBAEDALTALK 			 = "S2/MyBaedalTalk";
	public static final String S2_MYCOUPON 				 = "S2/MyCoupon";
    
}
