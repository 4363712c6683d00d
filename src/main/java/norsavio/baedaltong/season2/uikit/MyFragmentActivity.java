/*
 * Base activity that registers each fresh instance in AppDefaultCenter.task_arr2 and with the
 * observer center, reports its lifecycle to ActivityImportanceManager, and undoes the registration
 * in onDestroy. loginAction sends the stored id and password. If the reply command is "ok", it
 * rewrites the login preferences, fetches member info and notifies login observers. Any other
 * command shows a notice and clears the login cache through removeLoginCache. Other helpers post
 * the push token, read the mytalk badge count, open the market page and place a pending call from
 * onActivityResult. Show and dismiss helpers keep at most one waiting dialog and one alert dialog
 * per activity. The empty observer callbacks are hooks for subclasses.
 */
package norsavio.baedaltong.season2.uikit;

import android.app.AlertDialog;
import norsavio.baedaltong.season2.util.UriUtils;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.MyInterfaces;
import norsavio.baedaltong.season2.analytics.ActivityImportanceManager;
import norsavio.baedaltong.season2.call.CallOrderManager;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.CommonAlertDialog;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.ListenerAlertDialog;
import norsavio.baedaltong.season2.util.ListenerWaitingDialog;
import norsavio.baedaltong.season2.util.ToastManager;
import norsavio.baedaltong.season2.util.WaitingDialog;
import norsavio.baedaltong.season2.util.YnType;

/*
 * 어플리케이션 하부 클래스에 있어야 할 기능 : 인증번호 리시버, 로그인 알림처리 등 
 */

public class MyFragmentActivity extends FragmentActivity implements MyInterfaces.MyObserver {
	private static final String TAG = "MyFragmentActivity";
	public static final String EXTRA_URL = "extra_url";
	
	protected static final int REQ_LOGIN = 1000;
	
	
	/**
	 * When savedInstanceState is non-null the activity finishes at once and never joins task_arr2
	 * or the observer list, yet onDestroy still calls remove and removeObserver for it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with onActivityDestroyed in onDestroy, which runs after super.onDestroy.
		ActivityImportanceManager.getInstance().onActivityCreated();
		
		if( savedInstanceState != null ) {
			finish();
		}
		else {
			AppDefaultCenter.task_arr2.add(this);
			if (AppDefaultCenter.defaultCenter() != null) {
				AppDefaultCenter.defaultCenter().registerObserver(this);
			}

			ToastManager.debug(getClass().getSimpleName() + " instantiated");
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();

		ActivityImportanceManager.getInstance().onActivityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		ActivityImportanceManager.getInstance().onActivityPaused(this);
	}


	@Override
    public void finish() {
        super.finish();
    }

	/**
	 * Empty observer hooks; subclasses override only the callbacks they need.
	 */
	@Override
	public void didChangeLoginStatus(boolean isLogin) {
		
	}

	@Override
	public void didChangeCartStatus() {
		
	}
	
	@Override
	public void didChangeLocation(double longi, double lati) {
		
	}
	
	@Override
	public void didFailedFindingLocationWithError(Error error) {
		
	}
	
	public void recvAuthSms(String auth_number) {
		
	}
	
	/**
	 * Each field holds the currently shown dialog or null; the show helpers dismiss the old one
	 * before assigning, so only one of each kind stays open.
	 */
	private WaitingDialog waitingDialog 						= null;
	private CommonAlertDialog commonAlertDialog				= null;
	
	/**
	 * Clears every key in the login preferences with a synchronous commit, marks the app logged
	 * out, then notifies login observers. Any exception stops the remaining steps and is swallowed
	 * without a report.
	 */
	public void removeLoginCache() {
		try {
			SharedPreferences common = BdtApplication.getInstance().getLoginInfo();
			SharedPreferences.Editor et = common.edit();
			et.clear(); et.commit();

			BdtApplication.setIsLogin(false);
			
			// 소비자스트림에서 등록된 옵저버들 모두 fetch 한다. 
			AppDefaultCenter.defaultCenter().notifyLoginStatusObservers();
		}
		catch(Exception e) {}
	}
	
	/**
	 * Reads m_usrid and m_password, each defaulting to an empty string, and sends them to the
	 * server asynchronously through ApiConnector. The result is handled only in the listener
	 * below.
	 */
	public void loginAction() {
		SharedPreferences common = BdtApplication.getInstance().getLoginInfo();
		final String usrid = common.getString("m_usrid", "");
		final String usrpass = common.getString("m_password", "");
		
		String Api_Address = BdtApplication.getBaseUrl() + "Member_Check_Password2.aspx?";
		String params = String.format("m_usrid=%s&m_password=%s&m_device_token=%s", UriUtils.encodeParam(usrid), UriUtils.encodeParam(usrpass), BdtApplication.getDeviceToken());
		
		
		ApiConnector ac = new ApiConnector(Api_Address, params, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override public void didFinishConnectionWithDoc(Document doc) {
				final HashMap<String, String> result = new HashMap<String, String>();
				// Only the first <item> child of the root is read. If it is absent, or it has no
				// command entry, nothing changes and no dialog appears.
				Element item = doc.getRootElement().getChild("item");
				if (item != null) {
					result.putAll(JDomUtils.getDictionaryFromChildrenElementFromElement(item));
					if (result.containsKey("command")) {						
						if ("ok".equals(result.get("command"))) {
							BdtApplication.setIsLogin(true);
							
							SharedPreferences common = BdtApplication.getInstance().getLoginInfo();
							SharedPreferences.Editor et = common.edit();
							et.putString("m_usrid", usrid);
							et.putString("m_password", usrpass);
							// Every returned field is first stored under its own name, then the
							// three puts below override some of them. Within one editor the later
							// put wins. For example, m_grade=A and m_grade_cd=02 end up stored as
							// m_grade_txt=A and m_grade=02.
							for (String str : result.keySet()) {
								et.putString(str, result.get(str));
							}
							
							et.putString("m_grade_txt", result.get("m_grade"));
							et.putString("m_grade", result.get("m_grade_cd"));
							et.putString("m_sns_code", result.get("m_sns_code"));
							
	                        // gcm_push mirrors the server's m_event_push_yn flag as converted by
	                        // YnType.getBoolean.
	                        boolean isEventReceived = YnType.getBoolean(result.get("m_event_push_yn"));
	                        if( isEventReceived ) {
	                            et.putBoolean("gcm_push", true); 
	                        }
	                        else {
	                            et.putBoolean("gcm_push", false); 
	                        }
	                        
							// Committed before getMemberInfo and the observer notice, so observers
							// read the updated preferences.
							et.commit();
							
							MyFragmentActivity.this.getMemberInfo(result.get("m_usrcode"));
							
							AppDefaultCenter.defaultCenter().notifyLoginStatusObservers();
						} 
						else {
							// Any command other than "ok" shows the notice on this activity,
							// fetches member info with code "1", and clears the cache.
							// removeLoginCache also notifies the login observers.
							AlertDialog.Builder b = new AlertDialog.Builder(MyFragmentActivity.this);
							b.setTitle("배달통 알림");
							b.setMessage("자동 로그인이 해제되었습니다. 다시 로그인 해주세요.");
							b.setNeutralButton("확인", null);
							b.show();
							
							MyFragmentActivity.this.getMemberInfo("1");
							MyFragmentActivity.this.removeLoginCache();
						}
					}
				}
			}
			
			// Connection failures are ignored, so the login state and stored credentials stay as
			// they were.
			@Override public void didFailedConnectionWithError(int errorCode) {}
		});
		ac.start();
	}

	/**
	 * Requests member info for the given user code. From the <info> element it reads only
	 * lastVersion and passes it to BdtApplication.setLastVersion. If <info> is missing, nothing is
	 * stored.
	 */
	public void getMemberInfo(String m_usrcode) {
		String address = String.format("%s/MyBaedaltong.aspx?app_version=%s&m_usrcode=%s&device_kind=D02&identifier=%s", BdtApplication.getBaseUrl(), BdtApplication.getAppVersion(),  m_usrcode, BdtApplication.getDeviceId_2());
		ApiConnector ac = new ApiConnector(address);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override public void didFinishConnectionWithDoc(Document doc) {
				final Element info = doc.getRootElement().getChild("info");
				if (info != null) {
					String mLastVersion = (String) JDomUtils.getDictionaryFromChildrenElementFromElement(info).get("lastVersion");
					BdtApplication.setLastVersion(mLastVersion);
				}
			}
			
			@Override public void didFailedConnectionWithError(int errorCode) {}
		});
		
		ac.start();
	}

	public void didChangeInfomationWithViewType(String viewType) {
	}
	
	public void didChangeSortingType() {
		
	}
	
	/**
	 * Unregisters and dismisses both dialogs before super.onDestroy, so no dialog stays attached
	 * to the destroyed window.
	 */
	@Override  protected void onDestroy() {		
		if (AppDefaultCenter.defaultCenter() != null) {
			AppDefaultCenter.defaultCenter().removeObserver(this);
		}
		if (AppDefaultCenter.task_arr2 != null) {
			AppDefaultCenter.task_arr2.remove(this);
		}
		dismissWaitingDialog();
		dismissAlertDialog();
		
		super.onDestroy();

		ActivityImportanceManager.getInstance().onActivityDestroyed();
	}
	
	/**
	 * Posts the push registration without a listener, so the reply and any failure are ignored.
	 * m_usrcode is empty when nothing is stored.
	 */
	public void sendGcmToken() {
		LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();		

		double storeLat   = locationInfo.latitude;
		double storeLon   = locationInfo.longitude;
		
		String address = BdtApplication.getBaseUrl() + "Android_Push_Join.aspx";
		// Locale.ENGLISH keeps '.' as the decimal mark in %f whatever the device locale is. %f
		// prints six decimals, so a latitude of 37.5 is sent as 37.500000.
		String post = String.format(Locale.ENGLISH,
				"identifier=%s&auth=&registration=%s&blind_yn=N&verName=%s&s_latitude=%f&s_longitude=%f&gcm_yn=Y&m_usrcode=%s",
				BdtApplication.getDeviceId_2(), BdtApplication.getDeviceToken(), BdtApplication.getAppVersion(),
				storeLat, storeLon,  BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""));
		
		ApiConnector ac = new ApiConnector(address,post,false);
		ac.start();
	}
	
	/**
	 * Returns at once when not logged in, so no request is sent.
	 */
	public void getBadgeCount() {
		if(BdtApplication.isLogin() == false)
			return;

		String my_tab_total = String.format("%s/Member_badgeSum.aspx?app_version=%s&gubun=&m_usrcode=%s&m_identifier=%s&p_type=tab_total",
				BdtApplication.getBaseUrl(), BdtApplication.getAppVersion(),
				BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""),
				BdtApplication.getDeviceId_2());
		
		ApiConnector ac = new ApiConnector(my_tab_total);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override public void didFinishConnectionWithDoc(Document doc) {
				try
				{
					Element item = doc.getRootElement().getChild("item");
					String result = item.getAttributeValue("badge");
					
					// Takes the text from the last "mytalk=" up to the first "@mypage" and strips
					// the prefix. For example, "a=1@mytalk=3@mypage=5" gives "mytalk=3", then "3",
					// then 3. A missing item, attribute or marker, or a non-numeric value, throws;
					// the catch swallows it and the badge is left unchanged.
					String mytalk	= result.substring(result.lastIndexOf("mytalk="),result.indexOf("@mypage"));
					mytalk			= mytalk.replace("mytalk=", "");
					
					AppDefaultCenter.defaultCenter().app.setMyTalkBadgeWithValue(Integer.parseInt(mytalk));
				}
				catch(Exception e) {}
			}
			
			@Override public void didFailedConnectionWithError(int errorCode) {}
		});
		ac.start();
	}
	
	/**
	 * True only for null or a zero-length string; a string of spaces returns false.
	 */
	public boolean isEmptyOrNull(String validatedStr) {
    	 if (validatedStr == null || validatedStr.length() == 0)
    		 return true;
    	 else
    		 return false;
     }
	  
	/**
	 * The previous dialog is dismissed even when the activity is finishing; in that case no new
	 * dialog is created.
	 */
	protected void showWaitingDialog(ListenerWaitingDialog mListener)
	{
		dismissWaitingDialog();
		
		if(!isFinishing())
		{
			waitingDialog = new WaitingDialog(this, mListener);
			waitingDialog.show();
		}
	}
	
	/**
	 * Same as the overload above, but also passes the request code to the dialog as the
	 * EXTRA_WAIT_REQUEST argument.
	 */
	protected void showWaitingDialog(int nReqest, ListenerWaitingDialog mListener)
	{
		dismissWaitingDialog();
		
		if(!isFinishing())
		{
			waitingDialog = new WaitingDialog(this, mListener);
			Bundle args = new Bundle();
			args.putInt("EXTRA_WAIT_REQUEST", nReqest);
			waitingDialog.setArguments(args);
			waitingDialog.show();
		}
	}
	
	/**
	 * Setting the field to null after dismissing makes repeated calls, such as the one in
	 * onDestroy, do nothing.
	 */
	protected void dismissWaitingDialog()
	{
		if(waitingDialog != null)
		{
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}
	
	/**
	 * While finishing, only the message is shown as a short toast. The title, buttons and listener
	 * are dropped.
	 */
	protected void showAlertDialogOrToast(int nRequest, String strData, String strTitle, String strMsg, String strPositive, String strNeutral, String strNegative, int nIcon, boolean isCancelable, ListenerAlertDialog mListener)
	{
		if(isFinishing())
		{
			ToastManager.showShort(strMsg);
			return;
		}
		showAlertDialog(nRequest, strData, strTitle, strMsg, strPositive, strNeutral, strNegative, nIcon, isCancelable, mListener);
	}
	
	/**
	 * Hides the keypad, then builds the dialog arguments. Null strings and an icon of 0 are left
	 * out of the bundle. EXTRA_REQUEST and EXTRA_CANCELABLE are always set.
	 */
	protected void showAlertDialog(int nRequest, String strData,String strTitle, String strMsg, String strPositive, String strNeutral, String strNegative, int nIcon, boolean isCancelable, ListenerAlertDialog mListener)
	{
		dismissAlertDialog();
		
		if(!isFinishing())
		{
			HideKeypad();
			
			Bundle args = new Bundle();
			args.putInt("EXTRA_REQUEST", nRequest);
			if(strTitle != null)
				args.putString("EXTRA_TITLE", strTitle);
			
			if(strMsg != null)
				args.putString("EXTRA_MSG", strMsg);
			
			if(strPositive != null)
				args.putString("EXTRA_POSITIVE", strPositive);
			
			if(strNeutral != null)
				args.putString("EXTRA_NEUTRAL", strNeutral);
			
			if(strNegative != null)
				args.putString("EXTRA_NEGATIVE", strNegative);
			
			if(nIcon != 0)
				args.putInt("EXTRA_IMG_RES", nIcon);
			
			if(strData != null) 
				args.putString("EXTRA_DATA", strData);
			
			args.putBoolean("EXTRA_CANCELABLE", isCancelable);
			
			commonAlertDialog = new CommonAlertDialog(this, mListener, args);			
			commonAlertDialog.show();
		}
	}
	
	/**
	 * Resource-id variant: an id of 0 omits that entry. Each text is resolved with getText and
	 * converted with toString, so any styling spans are lost.
	 */
	protected void showAlertDialog(int nRequest, String strData,int nTitle, int nMsg, int nPositive, int nNeutral, int nNegative, int nIcon, boolean isCancelable, ListenerAlertDialog mListener)
	{
		dismissAlertDialog();
		
		if(!isFinishing())
		{
			HideKeypad();
			
			Bundle args = new Bundle();
			args.putInt("EXTRA_REQUEST", nRequest);
			if(nTitle != 0)
				args.putString("EXTRA_TITLE", getText(nTitle).toString());
			
			if(nMsg != 0)
				args.putString("EXTRA_MSG", getText(nMsg).toString());
			
			if(nPositive != 0)
				args.putString("EXTRA_POSITIVE", getText(nPositive).toString());
			
			if(nNeutral != 0)
				args.putString("EXTRA_NEUTRAL", getText(nNeutral).toString());
			
			if(nNegative != 0)
				args.putString("EXTRA_NEGATIVE", getText(nNegative).toString());
			
			if(nIcon != 0)
				args.putInt("EXTRA_IMG_RES", nIcon);
			
			if(strData != null) 
				args.putString("EXTRA_DATA", strData);
			
			args.putBoolean("EXTRA_CANCELABLE", isCancelable);
			
			commonAlertDialog = new CommonAlertDialog(this, mListener, args);			
			commonAlertDialog.show();
		}
	}
	
	/**
	 * Uses the root view's window token so the soft keyboard closes whichever view has focus.
	 */
	protected void HideKeypad()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
	}
	
	protected void dismissAlertDialog()
	{
		if(commonAlertDialog != null)
		{
			commonAlertDialog.dismiss();
			commonAlertDialog = null;
		}
	}
	
	public void goMarket(){
		BLog.d("MyFragmentActivity", "call");
		
		final Uri uri = Uri.parse(BdtApplication.getInstance().getMarketUrl());
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        else {
        	intent.setData(Uri.parse("market://details?id=norsavio.baedaltong.season2"));

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
	}
	
	/**
	 * In the framework signature the first parameter carries the request code and the second the
	 * result code; here they are named resultCode and ResultCode.
	 */
	@Override
	protected void onActivityResult(int resultCode, int ResultCode, Intent intent) {
		super.onActivityResult(resultCode, ResultCode, intent );

		
		BLog.d("MyFragmentActivity", "onActivityResult::ResultCode : " + resultCode);
		


		
		// Acts only while the call-order flag is set and the request code is 1. A result of 0
		// (Activity.RESULT_CANCELED) sets the skip-location flag. Any other result clears the flag
		// and dials the phone_number extra with ACTION_CALL, but only if some activity resolves
		// the intent.
		if( CallOrderManager.getInstance().isTPhoneCallOrder() ) {
			if( resultCode == 1 ) {
				BLog.d("MyFragmentActivity", "onActivityResult::T Phone ResultCode : " + ResultCode);
				if( ResultCode == 0 ) {
					BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				}
				else {
					CallOrderManager.getInstance().setTPhoneCallOrder(false);
					
					BLog.d("MyFragmentActivity", "onActivityResult:: Action_Call");
					
					Intent new_intent 	= new Intent(Intent.ACTION_CALL);

					String telNumber 	= intent.getStringExtra("phone_number"); 
					
					Uri telUri			= Uri.parse("tel:"+telNumber);
					new_intent.setData(telUri);
		            if (new_intent.resolveActivity(getPackageManager()) != null) {
		            	startActivity(new_intent);
		            }
				}
			}
		}
		


	}
}
