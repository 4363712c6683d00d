/*
 * Places a phone order for a store picked on the QuickCircle cover and reports the outcome once to
 * a RequestListener. The constructor arms a 5-second timeout. It then either sends the Check_Call
 * order request at once or first signs the device up as a non-member through Member_Join. Sign-up
 * needs a GCM registration id; when none exists yet, it waits for a local broadcast, posts the
 * push join and retries sign-up. Success, failure and timeout all arrive as Handler messages.
 * handleMessage passes the first of them to the listener and then calls release.
 */
package norsavio.baedaltong.season2.quickcircle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.AppEventsLogger;
import com.google.android.gcm.GCMRegistrar;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.RequestListener;
import norsavio.baedaltong.season2.util.YnType;

/**
 * QCircle 에서 전화 주문 요청 처리
 */
public class InitializeOrderCall implements Handler.Callback {
    private static final String TAG = "InitializeOrderCall";
    private static final int HANDLER_SUCCESS = 100;
    private static final int HANDLER_FAIL = 200;
    /**
     * Serves both as the timeout message code and as its delay in milliseconds.
     */
    private static final int HANDLER_TIMEOUT = 5000;	/* 타임아웃 5초 */
    /**
     * GCMRegisterReceiver acts only on a local broadcast with this action, so sign-up resumes only
     * when some other component sends it.
     */
    public static final String EXTRA_GCM_REGISTER = "EXTRA_GCM_REGISTER";	/* GCM broadcast intent */
    
    private Activity mActivity = null;
    private int nReqType = 0;
    private HashMap<String, String> storeItem = null;
    private Bundle bundle = null;
    private RequestListener listener = null;
    /**
     * Holds the in-flight sign-up connector so release can abort it; both connector callbacks
     * clear it first.
     */
    private ApiConnector ac = null;
    /**
     * Set to null by release; code that posts to it first copies it to a local variable and checks
     * for null, and handleMessage ignores everything once it is null.
     */
    private Handler mHandler = null;
    /**
     * Non-null only while waiting for GCM registration; release treats it as the sign to
     * unregister and call GCMRegistrar.onDestroy.
     */
    private GCMRegisterReceiver registerReceiver = null;
    
    public InitializeOrderCall(Activity activity, int nRequest, HashMap<String, String> data, Bundle bundle, RequestListener requestListener) {
    	mActivity = activity;
    	nReqType = nRequest;
    	storeItem = data;
    	this.bundle = bundle;
    	listener = requestListener;
    	
    	// Handler(this) binds to the Looper of the constructing thread, so handleMessage runs
    	// there even when the order worker thread posts. It must exist before realCall or
    	// joinNoMember, because both can call onFail synchronously.
    	mHandler = new Handler(this);
    	// If no success or failure removes this message within 5 s, the listener gets the generic
    	// order error.
    	mHandler.sendEmptyMessageDelayed(HANDLER_TIMEOUT, HANDLER_TIMEOUT);
    	
    	/* 로그인 또는 비회원 코드가 있으면 바로 주문, 없으면 비회원 가입 */
    	String noneMemberCode = BDTUtils.getNoMemberUserCode(activity);
    	BLog.d(TAG, "InitializeOrderCall noneMemberCode : " + noneMemberCode);
        // Sign-up is skipped when the user is logged in or a non-member code was saved by an
        // earlier successful sign-up.
        if(isLogin() || !TextUtils.isEmpty(noneMemberCode)) {
        	realCall(activity, storeItem);
        } else {
        	joinNoMember();
        }
    }
    
    /**
     * Can be called repeatedly, because each resource is nulled after cleanup; handleMessage calls
     * it after every outcome.
     */
    public void release() {
    	if(mHandler != null) {
    		// Removing the pending timeout and nulling the handler turns any later post into a
    		// no-op.
    		mHandler.removeMessages(HANDLER_TIMEOUT);
    		mHandler = null;
    	}
    	
		if(ac != null) {
			ac.abort();
			ac = null;
		}
		
		/* gcm broadcast receiver 해제 */
    	if(registerReceiver != null) {
    		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(registerReceiver);
    		registerReceiver = null;
    		
    		GCMRegistrar.onDestroy(mActivity);
    	}
    }
    
    /**
     * 로그인 정보 있는지 확인
     * 
     * @return 로그인 정보 있는지 여부
     */
    private boolean isLogin() {
    	SharedPreferences loininfo = BdtApplication.getInstance().getLoginInfo();
		String m_usrid = loininfo.getString("m_usrid", "");
		boolean isAuto = loininfo.getBoolean("autologin", false);
		
		BLog.d(TAG, "InitializeOrderCall isLogin() m_usrid : " + m_usrid + ", isAuto : " + isAuto);
		// Logged in requires both a non-empty stored user id and autologin set to true; a saved id
		// without autologin counts as not logged in.
		if(TextUtils.isEmpty(m_usrid) || !isAuto) return false;
		
    	return true;
    }
    
    /**
     * gcm regid 리턴.
     * null이면 등록 중
     * 
     * @return gcm regid 없으면 null
     */
    private String getGCMRegistrationId() {
    	/* GCM 등록 */
    	GCMRegistrar.checkDevice(mActivity);
		GCMRegistrar.checkManifest(mActivity);
		String regId = GCMRegistrar.getRegistrationId(mActivity);
		
		// With no id yet, the receiver is registered and registration started only once, even if
		// this runs again. Returning null tells the caller to stop and wait for the broadcast.
		if (TextUtils.isEmpty(regId)) {
			if(registerReceiver == null) {
				registerReceiver = new GCMRegisterReceiver();
				LocalBroadcastManager.getInstance(mActivity).registerReceiver(registerReceiver, new IntentFilter(EXTRA_GCM_REGISTER));
	    		GCMRegistrar.register(mActivity, "YOUR_GCM_SENDER_ID");
			}
			regId = null;
		}
		
		return regId;
    }
    
    /**
     * 가입하지 않은 경우 비회원으로 가입하는 절차
     * 기기 전화번호로 가입, name은 비회원
     */
    private void joinNoMember() {
    	try {
    		String GCMRegId = getGCMRegistrationId();
    		// Returns without onFail, so the armed timeout reports an error after 5 s if the
    		// broadcast never comes.
    		if(TextUtils.isEmpty(GCMRegId)) return;
  
    		// The same id is saved with the returned user code once sign-up succeeds.
    		final String id = BdtApplication.getDevicePhoneNumber() + "@nonmember.example";
    		String deviceID = BDTUtils.getDeviceID(mActivity);
    		String appVersion = BdtApplication.getAppVersion();
    		String address = BdtApplication.getBaseUrl() + "Member_Join.aspx?";
    		// The form body is built by hand, and none of the values are URL-encoded.
    		String post = "app_version=" + appVersion 
		    		+ "&m_usrid=" + id
		    		+ "&m_name=비회원&m_ssn=&m_password=YOUR_NONMEMBER_PASSWORD&m_gender=&m_email_yn=N&m_tel=&m_address=&m_address1="
		    		+ "&m_device_kind=D02&m_identifier=" + deviceID
		    		+ "&m_birth_year=&m_birth_md=&m_device_version=" + appVersion
		    		+ "&m_token=" + GCMRegId	/* GCM ID 등록 */
		    		+ "&m_sms_yn=N&m_certify_yn=N&m_okcashbag_id=&m_facebook_reg_yn=N&m_recommender=&m_nonmember_yn=Y"
		    		+ "&m_sns_code=D01&m_event_push_yn=N";
		    
		    ac = new ApiConnector(address, post, false);
		    ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
		    	@Override
				public void didFinishConnectionWithDoc(Document doc) {
		    		BLog.d(TAG, "[joinNoMember] didFinishConnectionWithDoc");
		    		
					// Cleared before anything else so a later release does not abort a connector
					// that has already finished.
					ac = null;
					
					Element element = null;
					
					try {
						// A null document or a missing item element throws here and is reported
						// through onFail with the exception message.
						element = doc.getRootElement().getChild("item");
						HashMap<String, String> hash = JDomUtils.getDictionaryFromChildrenElementFromElement(element);
						
						// Only cmd "ok" continues; any other reply falls through to the generic
						// error below.
						if("ok".equals(hash.get("cmd"))) {
							/* 결과코드 획득 */
							String userCode = hash.get("m_usrcode");
							
							/* 회원정보 저장 */
							BDTUtils.setNoMemberUserCode(mActivity, userCode);
							BDTUtils.setNoMemberUserId(mActivity, id);
							
							// The code is saved before ordering, so the next InitializeOrderCall
							// finds it and skips sign-up.
							realCall(mActivity, storeItem);
							
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						
						onFail(e.getLocalizedMessage());
						
						return;
					}
					
					onFail(mActivity.getString(R.string.qc_msg_error_call_order));
				}
				
				@Override
				public void didFailedConnectionWithError(int err) {
					BLog.d(TAG, "[joinNoMember] didFailedConnectionWithError");
					
					ac = null;
					onFail("QCircle " + "joinNoMember error : " + err);
				}
		    });
		    ac.start();
    	} catch(Exception e) {
    		e.printStackTrace();
			onFail(e.getLocalizedMessage());
    	}
    }
    
    /**
     * 콜주문을 날리는 부분
     * 
     * @param activity 로그남길 액티비티
     * @param storeItem 가게정보
     */
    private void realCall(Activity activity, HashMap<String, String> storeItem) {
		String s_code = storeItem.get("s_code");
		// A missing store code becomes an empty string in both the Facebook event and the URL.
		if (s_code == null) s_code = "";

		// Only the exact value "premium" counts as premium; YnType turns the boolean into the
		// request value.
		boolean premium = "premium".equals(storeItem.get("best_yn"));
		String isPremium = YnType.getString(premium);

		SharedPreferences preferences = activity.getSharedPreferences("referrer", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		final long sourceTime = preferences.getLong("source_time", 0);
		boolean isCall = preferences.getBoolean("source_call", false);
		/* 첫 전화주문 발생시 */
		if (!isCall && sourceTime > 0) {
			editor.putBoolean("source_call", true);
			editor.commit();
			BLog.d(TAG, "StoreUtil. realCall 최초 전화 주문");
		}

		AppEventsLogger logger = AppEventsLogger.newLogger(activity);
		Bundle facebookParam = new Bundle();
		facebookParam.putString("fb_currency", "KRW");
		facebookParam.putString("fb_content_type", "call_order");
		facebookParam.putString("fb_content_id", s_code);
		// The purchase event carries value 0 and uses the store code as the content id.
		logger.logEvent("fb_mobile_purchase", 0, facebookParam);

		// url_str is final so the Runnable below can capture it; the block keeps the temporary
		// values out of scope.
		final String url_str;
		{
			String address = BdtApplication.getBaseUrl() + "Check_Call.aspx?";

			try {
				Calendar c_now = Calendar.getInstance();	// 현재시간
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
				String now = dateFormat.format(c_now.getTime().getTime());
				SharedPreferences loininfo = BdtApplication.getInstance().getLoginInfo();
				String m_addr = loininfo.getString("m_address", "") + " " + loininfo.getString("m_address1", "");
				String deviceID = BDTUtils.getDeviceID(mActivity);
				// Bundle.getDouble returns 0.0 for a missing key, so the order then carries 0.0
				// coordinates.
				double latitude = bundle.getDouble(QCircleActivity.KEY_LATITUDE);
				double longitude = bundle.getDouble(QCircleActivity.KEY_LONGITUDE);
				boolean isLogin = isLogin();

				// Only the address is URL-encoded. m_usrid carries the stored user id when logged
				// in, otherwise the device id.
				address += "app_version=" + BdtApplication.getAppVersion()
						+ "&s_code=" + s_code	/* 가게코드 */
						+ "&m_usrid=" + (isLogin ? loininfo.getString("m_usrid", "") : deviceID)	/* 회원ID */
						+ "&order_dt=" + now	/* 주문일시 */
						+ "&order_type=" + "O00"	/* 주문유형 */
						+ "&order_status=" + "S01"	/* 주문상태 */
						+ "&o_device_kind=" + "D02"	/* 기기종류 */
						+ "&latitude=" + latitude	/* 위도 */
						+ "&longitude=" + longitude	/* 경도 */
						+ "&o_version=" + "V02"	/* 버전정보(V02) */
						+ "&s_address=" + URLEncoder.encode(m_addr, "UTF-8")	/* 주소정보 */
						+ "&identifier=" + deviceID	/* 기기식별번호 */
						+ "&isPremium=" + isPremium;	/* 프리미엄 */
				// The member code and phone number are sent only for a logged-in user.
				if(isLogin) {
					address += "&m_usrcode=" + loininfo.getString("m_usrcode", "")	/* 회원코드 */
							+ "&order_telno=" + loininfo.getString("m_tel", "");	/* 전화번호 */
				}
				address += "&gw_yn=N";
			} catch(Exception e) {
				e.printStackTrace();
				onFail(e.getLocalizedMessage());

				// Returning here means no request is sent and no contact is saved; the failure
				// message has already been posted.
				return;
			}

			url_str = address;

			BLog.d(TAG, "Qcircle realCall call order : " + url_str);
		}

		/* 전화주문 연락처 저장 */
		SharedPreferences commonPref = activity.getSharedPreferences("common", Context.MODE_PRIVATE);
		boolean isAutoSaving = commonPref.getBoolean("isAutoSaving", false);
		// Off by default; saveThisStore then checks a second preference before writing anything.
		if (isAutoSaving) {
			String name = storeItem.get("s_name");
			String phone_no = storeItem.get("s_tel");
			saveThisStore(name, phone_no);
		}

		// The request runs on its own thread, because Android forbids network I/O on the main
		// thread.
		Thread threadCallOrder = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection con = null;
				try {
					DebugNotification notification = new DebugNotification();
					notification.show(url_str, "");
					URL url = new URL(url_str);
					con = (HttpURLConnection)url.openConnection();
					// Opening the input stream sends the GET and waits for the response; the body
					// is never read. Error statuses of 400 and above throw here and end in onFail.
					con.getInputStream();
					
				// The field is copied locally because release may null it on the handler thread at
				// the same moment.
				Handler handler = mHandler;
				if(handler != null) {
					handler.removeMessages(HANDLER_TIMEOUT);
					handler.sendEmptyMessage(HANDLER_SUCCESS);
				}
				} catch (Exception e) {
					e.printStackTrace();
					
					onFail(e.getLocalizedMessage());
				} finally {
					if (con != null) con.disconnect();
				}
			}
		}, "QCircle Check_Call");
		threadCallOrder.start();
    }
    
    /**
     * 주문 완료후 기기의 주소록에 번호 저장
     * @param name 가게명
     * @param phone_no 전화번호
     */
    private void saveThisStore(String name, String phone_no){

		SharedPreferences commons = mActivity.getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
		// A contact is written only when this key (default true) and the caller's isAutoSaving
		// (default false) are both true.
		boolean isSavingAuto = commons.getBoolean("isSavingAuto", true);
		if(isSavingAuto){
			/* 연락처 저장하는거 */
		    ContentValues values = new ContentValues();
		    // An empty raw contact is inserted first to obtain the id that the phone and name rows
		    // attach to.
		    Uri rawContactUri = mActivity.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
		    
		    /* 이전에 저장한 연락처 삭제하는 부분 */
			long rawContactId = commons.getLong("rawContactId", 0);
			// Only one saved store is kept. For example, with 42 stored and the new insert
			// returning 57, contact 42 is deleted and 57 is recorded.
			if(rawContactId != 0) {
				mActivity.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts._ID+"="+rawContactId, null);
			}
			rawContactId = ContentUris.parseId(rawContactUri);
		    values.clear();
		    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone_no);
		    mActivity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		    values.clear();
		    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		    values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
		    mActivity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		    
		    /* 저장한 연락처 id 기록 */
			SharedPreferences.Editor et = commons.edit();
			// The new id is recorded so the next saved store replaces this one.
			et.putLong("rawContactId", rawContactId);
			et.commit();
		}
    }

	/* (non-Javadoc)
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Because every branch calls release, which nulls mHandler, the listener is notified at
		// most once; a failure arriving after success is dropped.
		if(listener != null && mHandler != null) {
			/* 결과전달 */
			switch(msg.what) {
			case HANDLER_SUCCESS:
				BLog.d(TAG, "InitializeOrderCall success");
				listener.onSuccess(nReqType, storeItem);
				
				release();
				break;
				
			case HANDLER_FAIL:
				BLog.d(TAG, "InitializeOrderCall fail");
				listener.onError(nReqType, msg.obj);
				
				release();
				break;
				
			case HANDLER_TIMEOUT:
				BLog.d(TAG, "InitializeOrderCall timeout");
				listener.onError(nReqType, mActivity.getString(R.string.qc_msg_error_call_order));
				
				release();
				break;
			}
		}
		
		return false;
	}
	
	/**
	 * 메시지 전달
	 * 
	 * @param strMessage 에러 메시지
	 */
	private void onFail(String strMessage) {
		BLog.d(TAG, strMessage);
		
		Handler handler = mHandler;
		if(handler != null) {
			// Cancels the timeout so only this failure reaches the listener.
			handler.removeMessages(HANDLER_TIMEOUT);
			handler.obtainMessage(HANDLER_FAIL, strMessage).sendToTarget();
		}
	}
	
	/**
     * GCM Registrar broadcast 수신용 Receiver
     */
    private class GCMRegisterReceiver extends BroadcastReceiver {
		/* (non-Javadoc)
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
            if(EXTRA_GCM_REGISTER.equals(strAction)) {
            	try {
					SharedPreferences login_info = BdtApplication.getInstance().getLoginInfo();
            		String deviceID = BDTUtils.getDeviceID(mActivity);
					double latitude = bundle.getDouble(QCircleActivity.KEY_LATITUDE);
					double longitude = bundle.getDouble(QCircleActivity.KEY_LONGITUDE);
		    		String address = BdtApplication.getBaseUrl() + "Android_Push_Join.aspx";
					// Locale.ENGLISH keeps '.' as the decimal point; %f writes six decimals, for
					// example 37.5 becomes 37.500000.
					final String post = String.format(
							Locale.ENGLISH,
							"identifier=%s&auth=&registration=%s&blind_yn=N&verName=%s&s_latitude=%f&s_longitude=%f&gcm_yn=Y&m_usrcode=%s",
							deviceID, getGCMRegistrationId(), BdtApplication.getAppVersion(), latitude, longitude, 
							login_info.getString("m_usrcode", ""));
		    		
		    		// This connector is local and has no listener, so release cannot abort it and
		    		// its result is ignored.
		    		ApiConnector ac = new ApiConnector(address, post, false);
		    		ac.start();
		    		
		    		// The registration id is now stored, so this second call gets past the id
		    		// check and sends the sign-up.
		    		joinNoMember();
            	} catch(Exception e) {
            		e.printStackTrace();
        			onFail(e.getLocalizedMessage());
            	}
            }
        }
	}
}
