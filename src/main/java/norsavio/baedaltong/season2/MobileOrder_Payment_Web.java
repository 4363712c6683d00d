package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import norsavio.baedaltong.season2.util.UriUtils;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.mobileapptracker.MATEvent;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.user.LoginBaseActivity;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.BdtongInterface;
import norsavio.baedaltong.season2.webview.BdtWebViewFragment;

/**
 * 모바일 주문시 결제페이지를 웹으로 처리한다.
 */
public class MobileOrder_Payment_Web extends MyFragmentActivity {
	private static final String TAG = "MobileOrder_Payment_Web";
	/**
	 * Cart filled by the caller before launch and shared by parent and child through the static
	 * field. Each entry holds string values for s_code, s_menu_name, s_menu_price, s_menu_seqno
	 * and s_menu_selected_cnt, plus "size" and "option" lists whose maps are selected when
	 * isSelect is "1".
	 */
	public static ArrayList<HashMap<String, Object>> selectedMenu_arr;
	private WebView webView;
	public static final String KEY_CATEGORY = "category";
	/**
	 * goPay sets KEY_URL and KEY_PARAM for the child instance; their presence is what switches
	 * initUI and onStart into the second-step mode.
	 */
	public static final String KEY_URL = "url";
	public static final String KEY_PARAM = "param";

	private String mCategory;
	private String mUrl;
	private String mParam;

	/**
	 * Guard flags that keep a repeated redirect from stacking the same dialog; each is cleared
	 * again in its dialog's button handler.
	 */
	private boolean isShownOkAlert;
	private boolean isShownErrorAlert;

	private PayWebClient mywc;
	/**
	 * Static so that the child's showOkAlert can set it and the parent's onActivityResult can read
	 * it after the child finishes.
	 */
	private static boolean isFriend;

	/**
	 * Request code for the child launched by goPay; onActivityResult ignores any other code.
	 */
	private static final int REQ_PAY = 10101;

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.mobileorder_payment_web);
		super.onCreate(arg0);
		mCategory = getIntent().getStringExtra(KEY_CATEGORY);
		mUrl = getIntent().getStringExtra(KEY_URL);
		mParam = getIntent().getStringExtra(KEY_PARAM);

		BLog.d(TAG, mCategory + " ,\n " + mUrl + " ,\n " + mParam);

		isShownOkAlert = false;
		isShownErrorAlert = false;
		initUI();
		// Reset here, so a newly created child starts as a normal payment until the page reports a
		// friend payment.
		isFriend = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// url이나 param이 없으면 처음 여는 결제 입력 페이지다.
		if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mParam)) {
			GoogleAnalyticsManager.pageTrack("S2/Checkout");
		}
	}

	/**
	 * A null listener, as used by initUI, makes the button simply dismiss the dialog.
	 */
	public void showAlertWithMessage(String msg,
			DialogInterface.OnClickListener dOnClick) {
		(new AlertDialog.Builder(this)).setTitle("배달통 알림").setMessage(msg)
				.setNeutralButton("확인", dOnClick).show();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initUI() {
		final AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
		// Without the default center nothing is loaded and the activity closes at once.
		if (adc == null) {
			finish();
		} else {
			if (BdtApplication.isLogin() == false) {
				TextView tv = (TextView) findViewById(R.id.mobileorder_payment_nav_title);
				tv.setText("비회원 결제하기");
			}
			this.webView = (WebView) findViewById(R.id.mobileorder_payment_webview);

			mywc = new PayWebClient(this);
			PayProxyWebChromeClient mycc = new PayProxyWebChromeClient();

			webView.setWebViewClient(mywc);
			webView.setWebChromeClient(mycc);

			ProgressBar spinner = (ProgressBar) findViewById(R.id.progressBar1);
			// Must be assigned before the first load below, because onPageStarted and
			// onPageFinished use it directly.
			mywc.progressbar = spinner;

			webView.requestFocus();

			WebSettings set = webView.getSettings();
			// 자바스크립트를 실행가능하게 설정함
			set.setJavaScriptEnabled(true);
			// 줌 컨트롤은 사용하지 않음
			set.setBuiltInZoomControls(false);
			set.setSupportMultipleWindows(true);

			set.setDomStorageEnabled(true);
			// No cache, so every checkout page is fetched again from the server.
			set.setCacheMode(WebSettings.LOAD_NO_CACHE);

			set.setJavaScriptCanOpenWindowsAutomatically(true);
			// 스크롤바 안보이도록.
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);

			BdtongInterface.add(webView);

			// 터치 시 소프트 키보드를 내리고 웹뷰가 포커스를 가져오도록 한다.
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					// ACTION_DOWN hides the keyboard and then falls through into the ACTION_UP
					// case, so both events take focus for the view. Returning false leaves the
					// touch for the WebView's own handling.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
					}
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
						break;
					}
					return false;
				}
			});

			// 실제로 페이지의 내용을 얻어오는 부분
			try {
				if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mParam)) {
					String paymentUrl = BdtApplication.getInstance()
							.getWebPaymentUrl();
					// Cleared so a user code from an earlier order cannot reach onActivityResult;
					// goPay fills it in again.
					sUserCode = null;
					// Only the first-step page gets the "bdtong" bridge, so goPay and
					// toBdtUpdateUserInfo cannot be called from the child's page.
					webView.addJavascriptInterface(new PayInterface(),
							PayInterface.NAME);
					// getPostData runs once here and again for the debug notification; each run
					// rebuilds the same string and sets sCode again.
					webView.postUrl(paymentUrl, getPostData().getBytes("utf-8"));

					new DebugNotification().show(paymentUrl, getPostData());

					BLog.d(TAG, "모바일 결제 입력 :: url : " + paymentUrl);
				} else {
					// The page's param is sent as is, with device fields in front; for example
					// "a=1" becomes "device_kind=D02&app_version=<version>&a=1".
					mParam = "device_kind=D02&app_version="
							+ BdtApplication.getAppVersion() + "&" + mParam;
					webView.postUrl(mUrl, mParam.getBytes("utf-8"));

					new DebugNotification().show(mUrl, mParam);

					BLog.d(TAG, "모바일 결제 back::url : " + mUrl);

				}
			} catch (Exception ex) {
				// Any failure while building or posting the data, such as a null cart or a
				// non-numeric count, ends here. The alert shows but the activity stays open.
				BLog.printStackTrace(TAG, ex);
				showAlertWithMessage(
						"주문 데이터에 오류가 발생하였습니다. 나중에 다시 시도해 주세요.", null);
			}
		}
	}

	@Override
	protected void onResume() {
		AppEventsLogger.activateApp(this, getString(R.string.app_id));
		super.onResume();
	}

	/**
	 * sUserCode is taken from the goPay param and used for guest order lists. sCode is the first
	 * item's store code, later sent as fb_content_id.
	 */
	private static String sUserCode;
	private static String sCode;

	// 결제 페이지로 보낼 POST 데이터를 만든다.
	private String getPostData() {
		sCode = "S000000";
		try {
			// An empty or null cart, or a missing s_code, throws here and is caught; the fallback
			// store code is kept.
			sCode = selectedMenu_arr.get(0).get("s_code").toString();
		} catch (Exception e) {
			sCode = "S000000";
		}
		if (TextUtils.isEmpty(sCode)) {
			sCode = "S000000";
		}

		String phone = BDTUtils.getMyPhoneNumber(BdtApplication
				.getDevicePhoneNumber());

		LocationInfo locationInfo = BdtLocationManager.getInstance()
				.getLocation();

		// 사용자 정보
		String post = "m_usrcode="
				+ BdtApplication.getInstance().getLoginInfo()
						.getString("m_usrcode", "") + "&m_name="
				+ UriUtils.encodeParam(BdtApplication.getInstance().getLoginInfo()
						.getString("m_name", "")) + "&phone=" + phone
				+ "&s_latitude=" + locationInfo.latitude + "&s_longitude="
				+ locationInfo.longitude + "&sigudong=" + UriUtils.encodeParam(locationInfo.doName
				+ "|" + locationInfo.dongName) + "&identifier="
				+ BdtApplication.getDeviceId_2() + "&m_identifier="
				+ BdtApplication.getDeviceId_2() + "&app_version="
				+ BdtApplication.getAppVersion() + "&s_code=" + sCode
				+ "&c_category=" + mCategory + "&gw_yn="
				+ BdtApplication.getGatewayYN() + "&device_kind=D02";

		StringBuilder orderData = new StringBuilder();

		// Each cart entry becomes one item element holding its quantity, code, name, price,
		// sequence number, the selected size and the selected options. For example, count "2" with
		// size "L" at 500 gives
		// <item><menu_quantity>2</menu_quantity>...<size_nm>L</size_nm><size_price>500</size_price>...</item>.
		for (HashMap<String, Object> dict : selectedMenu_arr) {
			// 키는 미리 하드코딩해서 들고 있는다, 오브젝트를 가져와서 형변환한다.
			int cnt = Integer.parseInt((String) dict.get("s_menu_selected_cnt"));
			orderData.append("<item>");
			orderData.append("<menu_quantity>" + cnt + "</menu_quantity>");
			orderData.append("<s_code>" + dict.get("s_code").toString()
					+ "</s_code>");

			orderData.append("<s_menu_name>" + dict.get("s_menu_name").toString()
					+ "</s_menu_name>");
			orderData.append("<s_menu_price>"
					+ dict.get("s_menu_price").toString() + "</s_menu_price>");
			orderData.append("<s_menu_seqno>"
					+ dict.get("s_menu_seqno").toString() + "</s_menu_seqno>");

			// A missing "size" or "option" list is null and makes the loop below throw, which also
			// ends in initUI's catch.
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, String>> size_arr = (ArrayList<HashMap<String, String>>) dict
					.get("size");

			for (HashMap<String, String> size_dict : size_arr) {
				// Only entries whose isSelect is exactly "1" are written; if several sizes are
				// selected, each is appended.
				if ("1".equals(size_dict.get("isSelect"))) {
					orderData.append("<size_nm>" + size_dict.get("size_nm")
							+ "</size_nm>");
					orderData.append("<size_price>"
							+ size_dict.get("size_price") + "</size_price>");
				}
			}

			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, String>> option_arr = (ArrayList<HashMap<String, String>>) dict
					.get("option");

			for (HashMap<String, String> option_dict : option_arr) {

				if ("1".equals(option_dict.get("isSelect"))) {
					orderData.append("<option_item>");
					orderData.append("<option_name>"
							+ option_dict.get("option_name") + "</option_name>");
					orderData.append("<s_opt_seqno>"
							+ option_dict.get("s_opt_seqno") + "</s_opt_seqno>");
					orderData.append("<option_price>"
							+ option_dict.get("option_price")
							+ "</option_price>");
					orderData.append("</option_item>");
				}
			}

			orderData.append("</item>");
		}
		// The whole order text is URL-encoded as a single value so its tags survive the form body.
		post += "&order=" + UriUtils.encodeParam(orderData.toString());

		BLog.d(TAG, "모바일 웹 파라미터" + post);
		return post;
	}

	/**
	 * Sums, for each item, (menu price + selected size prices + selected option prices) × count.
	 * For example, price 8000, size 1000, option 500 and count 2 give 19000. A non-numeric value
	 * throws NumberFormatException to the caller.
	 */
	private int calcTotalPrice() {
		int total = 0;
		for (int i = 0; i < selectedMenu_arr.size(); i++) {
			HashMap<String, Object> dict = selectedMenu_arr.get(i);

			int menu_price = Integer.parseInt((String) selectedMenu_arr.get(i)
					.get("s_menu_price"));
			menu_price = Integer.parseInt((String) selectedMenu_arr.get(i).get(
					"s_menu_price"));
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, String>> size_arr = (ArrayList<HashMap<String, String>>) dict
					.get("size");

			for (HashMap<String, String> size_dict : size_arr) {
				if ("1".equals(size_dict.get("isSelect"))) {
					int val = Integer.parseInt(size_dict.get("size_price"));
					menu_price += val;
				}
			}

			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, String>> option_arr = (ArrayList<HashMap<String, String>>) dict
					.get("option");

			for (HashMap<String, String> option_dict : option_arr) {

				if ("1".equals(option_dict.get("isSelect"))) {
					int val = Integer.parseInt(option_dict.get("option_price"));
					menu_price += val;
				}
			}

			// The count is applied after add-ons, so size and option prices count once per unit.
			int cnt = Integer.parseInt((String) dict.get("s_menu_selected_cnt"));

			menu_price = menu_price * cnt;

			total += menu_price;

		}
		return total;
	}

	/**
	 * Records the close event, then goes through the same confirmation dialog as the back key.
	 */
	public void backAction(View v) {

		GoogleAnalyticsManager.eventTrack("Ordering", "Checkout", "Closed");

		onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The child sets RESULT_OK only through showOkAlert. A cancelled or failed payment closes
		// the child without a result, so the parent stays on the input page.
		if (requestCode == REQ_PAY && resultCode == RESULT_OK) {
			BLog.d(TAG, "call onActivityResult()");
			// Empties the shared static cart after the child has already used it for tracking.
			if (selectedMenu_arr != null) {
				selectedMenu_arr.clear();
			}

			String title = "주문내역";
			Intent it = new Intent(this, MyOrderList.class);
			// A guest has no stored login, so the order list gets the user code that goPay
			// extracted from the page's param.
			if (!BdtApplication.isLogin()) {
				title = "비회원 " + title;
				it.putExtra("m_usrcode", sUserCode);
			}
			it.putExtra("title", title);
			it.putExtra("isOrderOk", true);

			// When the child reported a friend payment, the parent also returns RESULT_OK to its
			// own caller instead of opening the order list.
			if (isFriend) {
				setResult(RESULT_OK);
			} else {
				startActivity(it);
				GoogleAnalyticsManager.pageTrack("S2/Thankyou");
			}
			finish();
		}
	}

	/**
	 * The back key never closes the page directly; the activity finishes only on the positive
	 * button, and cancel keeps the page.
	 */
	@Override
	public void onBackPressed() {
		(new AlertDialog.Builder(this)).setTitle("배달통 알림")
				.setMessage("입력하신 결제정보가 있습니다. 결제하기 페이지를 닫기 시 입력하신 정보가 사라집니다. 그래도 닫으시겠습니까?")
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();

					}
				}).setNegativeButton("취소", null).show();
	}

	/**
	 * With isTest true, it sets RESULT_OK and finishes at once, with no dialog or tracking, and
	 * the guard flag is not set. Otherwise it marks the referrer, hides the page, shows a
	 * non-cancelable completion dialog, refreshes the coupon badge and logs a Facebook purchase.
	 */
	public void showOkAlert(final boolean isTest) {
		if (!isShownOkAlert) {
			isFriend = isTest;

			if (isFriend) {

				setResult(RESULT_OK);
				finish();
			} else {

				// referrer에 저장된 송신정보를 얻어옴
				SharedPreferences sp = getSharedPreferences("referrer", 0);
				SharedPreferences.Editor e = sp.edit();
				long sourceTime = sp.getLong("source_time", 0);
				boolean isMobile = sp.getBoolean("source_mobile", false);
				// The source_mobile flag is written once, only when a source time was recorded and
				// the flag is not yet set.
				if (!isMobile && sourceTime > 0) {
					e.putBoolean("source_mobile", true);
					e.commit();
				}

				if (AppDefaultCenter.isEventPageOn) {
					BLog.d(TAG, "mobile order web::광고 - 구매전환 - "
							+ AppDefaultCenter.sEventTitle);
				}
				if (AppDefaultCenter.isRunByPush) {
					BLog.d(TAG, "mobile order web::푸시 - 구매전환 - "
							+ AppDefaultCenter.sPushMsg);
				}

				// The page is hidden before the dialog, so only the dialog remains to act on.
				webView.setVisibility(View.GONE);
				isShownOkAlert = true;
				(new AlertDialog.Builder(this))
						.setTitle("주문접수 완료")
						.setMessage(
								"결제하신 상품은 1분 안에 취소를 하셔야 취소가 되며 1분이 지난 주문은 취소가 불가능합니다.")
						.setNeutralButton("확인",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichbutton) {
										// 결제 완료 확인 시 화면을 닫는다
										setResult(RESULT_OK);
										finish();

										// The flag is reset after finish(), since finish() does
										// not stop the rest of this handler.
										isShownOkAlert = false;
									}
								}).setCancelable(false).show();

				// 쿠폰 배지 갱신
				AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
				adc.app.getCouponBadge();
				AppEventsLogger logger = AppEventsLogger.newLogger(this);
				Bundle params = new Bundle();
				params.putString("fb_currency", "KRW");
				params.putString("fb_content_type", "mobile_order");
				params.putString("fb_content_id", sCode);

				// The purchase value comes from the local cart through calcTotalPrice, not from
				// the amounts the page returned.
				logger.logEvent("fb_mobile_purchase",
						calcTotalPrice(), params);
			}
		}
	}

	/**
	 * Closes without setting a result, so the parent's onActivityResult receives RESULT_CANCELED
	 * and does nothing.
	 */
	public void showErrorAlert() {
		if (!isShownErrorAlert) {
			isShownErrorAlert = true;
			(new AlertDialog.Builder(this)).setTitle("배달통 알림")
					.setMessage("결제가 취소 되었습니다.")
					.setNeutralButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichbutton) {
							MobileOrder_Payment_Web.this.finish();
							isShownErrorAlert = false;
						}
					}).setCancelable(false).show();
		}
	}

	/**
	 * It has no guard flag, so each call opens another dialog, and confirming one finishes the
	 * activity.
	 */
	public void showNoAppAlert() {
		(new AlertDialog.Builder(this)).setTitle("배달통 알림")
				.setMessage("실행 가능한 앱이 없습니다. 다시 확인해 주세요.")
				.setNeutralButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichbutton) {
						MobileOrder_Payment_Web.this.finish();
					}
				}).setCancelable(false).show();
	}

	/**
	 * Reports a purchase to the tracker with one item per cart entry. Every item's revenue is the
	 * whole realPayAmt, so "15000" with two items gives 15000.0 on each item and on the event. An
	 * empty or null amount becomes 0.0; orderTelno is only logged.
	 */
	public void sendTuneMeasureEvent(String orderNo, String totalPrice,
			String realPayAmt, String orderTelno) {
		BLog.d(TAG, "orderNo : " + orderNo + " , totalPrice : " + totalPrice
				+ " , realPayAmt : " + realPayAmt + " , orderTelno"
				+ " orderTelno : " + orderTelno);

		Double realPaymentPrice = 0.0;
		try {
			realPaymentPrice = Double.parseDouble(realPayAmt);
		} catch (NumberFormatException e) {
			realPaymentPrice = 0.0;
			BLog.printStackTrace(TAG, e);
		} catch (NullPointerException e) {
			realPaymentPrice = 0.0;
			BLog.printStackTrace(TAG, e);
		}

		// Location object built from the app's stored coordinates; the provider name is only a
		// label.
		Location location = new Location("Bdt_User_Location");
		LocationInfo info = BdtLocationManager.getInstance().getLocation();
		location.setLatitude(info.latitude);
		location.setLongitude(info.longitude);

		ArrayList<MATEventItem> list = new ArrayList<MATEventItem>();

		for (HashMap<String, Object> menuItem : selectedMenu_arr) {
			String itemName = menuItem.get("s_menu_name").toString();
			Double unitPrice = 0.0;
			int quantity = 0;
			try {
				unitPrice = Double.parseDouble(menuItem.get("s_menu_price")
						.toString());
				// A bad price or count sets both values of that item to zero, and the item is
				// still added.
				quantity = Integer.parseInt((String) menuItem
						.get("s_menu_selected_cnt"));
			} catch (NumberFormatException e) {
				BLog.printStackTrace(TAG, e);
				unitPrice = 0.0;
				quantity = 0;
			} catch (NullPointerException e) {
				BLog.printStackTrace(TAG, e);
				unitPrice = 0.0;
				quantity = 0;
			}
			MATEventItem matEventItem = new MATEventItem(itemName);
			matEventItem.unitPrice = unitPrice;
			matEventItem.quantity = quantity;
			matEventItem.revenue = realPaymentPrice;
			matEventItem.attribute_sub1 = orderNo;
			matEventItem.attribute_sub2 = totalPrice;
			list.add(matEventItem);

		}

		SharedPreferences loginInfo = BdtApplication.getInstance()
				.getLoginInfo();
		String userId = loginInfo.getString("m_usrid", "");
		// "D01" is the default when no SNS code is stored; only F01 and G01 set an extra id.
		String snsCode = loginInfo.getString("m_sns_code", "D01");

		MobileAppTracker mobileAppTracker = BdtApplication.getInstance()
				.getMobileAppTracker();
		mobileAppTracker.setUserId(userId);

		if ("F01".equals(snsCode)) {
			// 로그인 유저가 페이스북 로그인
			mobileAppTracker.setFacebookUserId("facebookUserId");
		} else if ("G01".equals(snsCode)) {
			// 로그인 유저가 구글 로그인
			mobileAppTracker.setGoogleUserId("googleUserId");
		}

		mobileAppTracker.setLocation(location);
		mobileAppTracker.measureEvent(new MATEvent("purchase")
				.withEventItems(list).withRevenue(realPaymentPrice)
				.withCurrencyCode("KRW").withAdvertiserRefId("YOUR_ADVERTISER_REF_ID"));

	}

	// ===========================================================
	// JavascriptInterface
	// ===========================================================
	private class PayInterface {

		private static final String NAME = "bdtong";

		@JavascriptInterface
		public void goPay(String url, String param) {
			BLog.d(TAG, "PayInterface::call goPay().\nurl:" + url
					+ "\nparam:" + param);
			try {
				String userCode = param.split("<m_usrcode>")[1]
						.split("</m_usrcode>")[0];
				sUserCode = userCode.trim();
				BLog.d(TAG, "PayInterface::userCode : " + sUserCode);
			} catch (Exception e) {
				sUserCode = null;
			}
			Intent web = new Intent(MobileOrder_Payment_Web.this, MobileOrder_Payment_Web.class);
			web.putExtra(KEY_URL, url);
			web.putExtra(KEY_PARAM, param);
			startActivityForResult(web, REQ_PAY);
		}

		@JavascriptInterface
		public void toBdtUpdateUserInfo(String data) {
			if (TextUtils.isEmpty(data)) {
				BLog.e(TAG, "data is null");
				return;
			}
			SharedPreferences loginInfo = BdtApplication.getInstance()
					.getLoginInfo();
			String loginUserCode = loginInfo.getString("m_usrcode", "");
			HashMap<String, String> map = new HashMap<String, String>();
			String[] array = data.split("&");
			if (array.length > 0) {
				for (String child : array) {
					String[] item = child.split("=");
					if (item != null) {
						String key = item[0];
						map.put(key, item.length > 1 ? item[1] : "");
					}
				}

				SharedPreferences.Editor editor = null;
				if (map.size() > 0) {
					BLog.d(TAG, "have server data!");
					String userCode = map.get("m_usrcode");
					if (!TextUtils.isEmpty(loginUserCode)
							&& loginUserCode.equalsIgnoreCase(userCode)) {
						BLog.d(TAG, "same usrcode , loginUserCode : "
								+ loginUserCode + " , userCode " + " : "
								+ userCode);
						// The editor is created whenever the codes match, so commit runs even if
						// no key qualified.
						editor = loginInfo.edit();
						Iterator<String> iterator = map.keySet().iterator();
						while (iterator.hasNext()) {
							String k = iterator.next();
							String v = map.get(k).toString();
							if (loginInfo.contains(k) && !BdtWebViewFragment.SESSION_KEYS.contains(k)) {
								if (null == editor) {
									editor = loginInfo.edit();
								}
								editor.putString(k, v);
							}
						}
					}
				}
				if (null != editor) {
					editor.commit();
					BLog.d(TAG, "change user login Info");
				}
			}

		}
	}

	/**
	 * Shows page alert() and confirm() as native dialogs. Returning true tells the WebView the app
	 * handles them, so each path must call confirm or cancel on the JsResult; a thrown exception
	 * cancels it.
	 */
	public class PayProxyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {

			try {
				BLog.d(TAG, "======= web alert =======::url : " + url + ", message : "
						+ message);
				Context con = view.getContext();
				if (null != con) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(con)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (result != null) {
												result.confirm();
											}
										}
									})
							.setCancelable(true)
							.setOnCancelListener(
									new DialogInterface.OnCancelListener() {
										public void onCancel(
												DialogInterface dialog) {
											if (result != null) {
												result.cancel();
											}
										}
									});
					dialog.show();
				}
			} catch (Exception e) {
				BLog.printStackTrace(TAG, e);
				if (result != null) {
					result.cancel();
				}
			}
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {

			try {
				Context con = view.getContext();
				if (null != con) {
					BLog.d(TAG, "======= web alert =======::url : " + url
							+ ", message : " + message);
					// OK makes the page's confirm() return true; the cancel button or a back-key
					// cancel makes it return false.
					AlertDialog.Builder dialog = new AlertDialog.Builder(con)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (result != null) {
												result.confirm();
											}
										}
									})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (result != null) {
												result.cancel();
											}
										}
									})
							.setOnCancelListener(
									new DialogInterface.OnCancelListener() {
										public void onCancel(
												DialogInterface dialog) {
											if (result != null) {
												result.cancel();
											}
										}
									});
					dialog.show();
				}
			} catch (Exception e) {
				BLog.printStackTrace(TAG, e);
				if (result != null) {
					result.cancel();
				}
			}
			return true;
		}
	}

	/**
	 * Decides where each navigation goes and shows the spinner during loads; the context argument
	 * is not kept.
	 */
	class PayWebClient extends WebViewClient {

		ProgressBar progressbar;

		public PayWebClient(Context context) {

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			BLog.d(TAG, "shouldOverrideUrlLoading. url : " + url);
			BLog.d(TAG,
					"shouldOverrideUrlLoading. current url : " + view.getUrl());
			try {
				Uri uri = Uri.parse(url);
				if (url.startsWith("about")) {
					return true;
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					// cmd=C04 opens the link in an outside browser; if no app can take it,
					// returning false lets the WebView load it.
					String tgtegUrl = uri.getQueryParameter("cmd");
					if (tgtegUrl != null && tgtegUrl.equals("C04")) {

						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);

						try {
							startActivity(intent);
						} catch (Exception e) {
							return false;
						}
						return true;
					}
					// Loaded here in the same view, then true is returned, since the load has
					// already started.
					view.loadUrl(url);

					new DebugNotification().show(url, "");
					return true;
				} else if ("baedaltong".equals(uri.getScheme())
						|| url.startsWith("baedaltong")) { // baedaltong

					BLog.d(TAG, "uri.getAuthority() = " + uri.getAuthority());
					// 결제 완료
					if (uri.getAuthority().startsWith("result=pay_ok")) {

						BLog.d(TAG, url + " : OK !");
						// The dialog waits for a tap before finishing, so the cart is still there
						// for the tracking calls below.
						showOkAlert(false);
						String orderNo = uri.getQueryParameter("orderNo");
						String totalPrice = uri.getQueryParameter("totalPrice");
						String realPayAmt = uri.getQueryParameter("realPayAmt");
						String orderTelno = uri.getQueryParameter("orderTelno");

						BLog.d(TAG, "orderNo : " + orderNo
								+ " , totalPrice : " + totalPrice
								+ " , realPayAmt : " + realPayAmt
								+ " , orderTelno" + " orderTelno : "
								+ orderTelno);
						// Missing values become "" so the reporters get non-null strings;
						// sendTuneMeasureEvent then turns an empty realPayAmt into 0.0.
						if (TextUtils.isEmpty(orderNo)) {
							orderNo = "";
							BLog.d(TAG, "orderNo is null!");
						}
						if (TextUtils.isEmpty(totalPrice)) {
							totalPrice = "";
							BLog.d(TAG, "totalPrice is null!");
						}
						if (TextUtils.isEmpty(realPayAmt)) {
							realPayAmt = "";
							BLog.d(TAG, "realPayAmt is null!");
						}
						if (TextUtils.isEmpty(orderTelno)) {
							orderTelno = "";
							BLog.d(TAG, "orderTelno is null!");
						}

						AdWordsConversionReporter.reportWithConversionId(
								BdtApplication.getContext(), "YOUR_CONVERSION_ID",
								"YOUR_CONVERSION_LABEL", totalPrice, true);

						sendTuneMeasureEvent(orderNo, totalPrice, realPayAmt,
								orderTelno);

					} else if ("baedaltong://errcode=-1".equals(url)) {
						showErrorAlert();
					} else if ("baedaltong://login".equals(url)) {
						MobileOrder_Payment_Web.this.startActivity(new Intent(
								MobileOrder_Payment_Web.this,
								LoginBaseActivity.class));
						MobileOrder_Payment_Web.this.overridePendingTransition(
								R.anim.modalviewopen, android.R.anim.fade_out);
						MobileOrder_Payment_Web.this.finish();
					} else if ("baedaltong://join".equals(url)) {
						Intent it = new Intent(MobileOrder_Payment_Web.this,
								LoginBaseActivity.class);
						it.putExtra("shouldSignup", true);
						MobileOrder_Payment_Web.this.startActivity(it);
						MobileOrder_Payment_Web.this.overridePendingTransition(
								R.anim.modalviewopen, android.R.anim.fade_out);
						MobileOrder_Payment_Web.this.finish();
					} else if (url.startsWith("baedaltong://terms")) {
						Uri bdt = Uri.parse(url);
						// A missing or non-numeric type stays 0; the payment page stays open under
						// the terms screen.
						String typeStr = bdt.getQueryParameter("type");
						int type = 0;
						try {
							type = Integer.parseInt(typeStr);
						} catch (Exception e) {
						}

						Intent i = new Intent(MobileOrder_Payment_Web.this,
								Setting_Stipulation.class);
						i.putExtra("type", type);
						MobileOrder_Payment_Web.this.startActivity(i);
						MobileOrder_Payment_Web.this.overridePendingTransition(
								R.anim.pushview, R.anim.pushedview);
						return true;
					} else if (url.contains("baedaltong://friend=ok")) {
						showOkAlert(true);
						return true;

					}
					// Any other baedaltong link is consumed and not loaded.
					return true;
				} else {

					// 웹페이지 로딩하다가, 다른 app을 실행시키는 intent
					Intent intent1;
					try {
						// URLs that cannot be parsed as intents return false, so the WebView tries
						// to load them.
						intent1 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					} catch (Exception ex) {
						return false;
					}

					// Plain app schemes open with ACTION_VIEW; if no app handles them, the no-app
					// alert closes the page.
					if (!url.startsWith("intent")) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									uri);
							MobileOrder_Payment_Web.this
									.startActivity(intent);
						} catch (Exception e) {
							showNoAppAlert();
						}
						return true;
					}

					// 실행할 앱이 없으면 마켓에서 찾도록 한다.
					if (getPackageManager().resolveActivity(intent1, 0) == null) {
						String packageName = intent1.getPackage();
						if (packageName != null) {
							Uri uri2 = Uri
									.parse("market://search?q=pname:"
											+ packageName);
							intent1 = new Intent(Intent.ACTION_VIEW,
									uri2);
							MobileOrder_Payment_Web.this
									.startActivity(intent1);
							return true;
						}
					}

					int runType = 43;
					if (runType == 43) {
						// Opens only the intent's data string with a plain ACTION_VIEW. A missing
						// data string or a missing target throws into the outer catch, which shows
						// the no-app alert.
						Uri uri2 = Uri.parse(intent1.getDataString());
						intent1 = new Intent(Intent.ACTION_VIEW, uri2);
						MobileOrder_Payment_Web.this.startActivity(intent1);
					} else {
						intent1.addCategory(Intent.CATEGORY_BROWSABLE);
						intent1.setComponent(null);
						try {
							if (MobileOrder_Payment_Web.this
									.startActivityIfNeeded(intent1, -1)) {
								return true;
							}
						} catch (ActivityNotFoundException ex) {
							return false;
						}
					}
					return true;
				}
			} catch (Exception e) {
				// Any failure in routing shows the no-app alert, which finishes the activity when
				// confirmed.
				BLog.printStackTrace(TAG, e);
				showNoAppAlert();
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The spinner is shown from onPageStarted and hidden here.
			progressbar.setVisibility(View.INVISIBLE);
			BLog.d(TAG, "모바일 결제 현재 페이지 로딩 끝.::url : " + url);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressbar.setVisibility(View.VISIBLE);

			BLog.d(TAG, "모바일 결제 현재 페이지::url : " + url);

			super.onPageStarted(view, url, favicon);
		}

	}

}
