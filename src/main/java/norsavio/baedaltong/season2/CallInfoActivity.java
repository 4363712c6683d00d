/*
 * Shows a short notice before a store call, then places the call through StoreUtils.realCall.
 * onCreate reads the store code, premium flag and store item map from the intent, fills in the
 * message, and schedules MSG_END on a Handler 1500 ms later. MSG_END starts a fade-out. When the
 * fade-out ends, a non-member account may be registered, MSG_CALL is queued 500 ms later and the
 * activity finishes. Any exception during setup finishes the screen with no call.
 */
package norsavio.baedaltong.season2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.HashMap;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.StoreUtils;

public class CallInfoActivity extends MyFragmentActivity {
	private static final String TAG = "CallInfoActivity";

	public static final String KEY_SCODE = "s_code";
	public static final String KEY_PREMIUM = "isPremium";
	public static final String KEY_ITEM = "store_item";

	private String mScode;
	private String isPremium;
	private HashMap<String, String> mStoreItem;
	private TextView mMsgView;
	private View mRoot;
	/**
	 * Shared by the fade-out listener and onDestroy, which clears it. Clearing it does not remove
	 * a message already queued, because each queued Message holds its own Handler target, so
	 * MSG_CALL still fires after finish().
	 */
	private static Handler sHandler = null;
	
	private final int TIME_OUT = 1500;
	
	private static final int MSG_END = 1;
	private static final int MSG_CALL = 2;
	
	private boolean isLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callinfo);
		try {
			mScode = getIntent().getStringExtra(KEY_SCODE);
			mStoreItem = (HashMap<String, String>) getIntent().getSerializableExtra(KEY_ITEM);
			isPremium = getIntent().getStringExtra(KEY_PREMIUM);
			isLogin = BdtApplication.isLogin();
			initUI();
			
			sHandler = new Handler(mCallback);
			sHandler.sendEmptyMessageDelayed(MSG_END, TIME_OUT);
			
		} catch (Exception e) {
			finish();
		}
	}
	
	private void initUI() {
		mRoot = findViewById(R.id.root);
		mMsgView = (TextView) findViewById(R.id.message);
		String msg = null;
		if (isLogin) {
			// "point" and "okcashbag" must be numeric strings. A missing or non-numeric value
			// throws here, and the catch in onCreate turns that into finish() before the Handler
			// exists, so no call is made.
			String point = BDTUtils.makeMoneyType(Double.parseDouble(mStoreItem.get("point")));
			String cashbag = BDTUtils.makeMoneyType(Double.parseDouble(mStoreItem.get("okcashbag")));
			msg = getString(R.string.msg_call_info_log_on, 
					point,
					cashbag);
		} else {
			msg = getString(R.string.msg_call_info_log_off);
			findViewById(R.id.msg_default).setVisibility(View.GONE);
		}
		mMsgView.setText(msg);
	}
	
	private void startFadeOut() {
		Animation fadeout = AnimationUtils.loadAnimation(this, R.anim.fade_out);
	    fadeout.setFillAfter(true);
	    fadeout.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }
			@Override
			public void onAnimationRepeat(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) {
				mRoot.setVisibility(View.INVISIBLE);
				String userCode = BDTUtils.getNoMemberUserCode(CallInfoActivity.this);
				// After a successful join the stored user code is non-empty, so later logged-off
				// calls skip this step.
				if (!isLogin && TextUtils.isEmpty(userCode)) {
					joinNoMember();
				}
				// The call is queued rather than made here, so it runs after finish() has been
				// requested. The null check skips it if onDestroy has already cleared the Handler.
				if (sHandler != null) sHandler.sendEmptyMessageDelayed(MSG_CALL, 500);
				finish();
			}
		});
		mRoot.startAnimation(fadeout);
	}
	
	private Handler.Callback mCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_END:
				startFadeOut();
				break;
				
			case MSG_CALL:
				StoreUtils.realCall(CallInfoActivity.this, mScode, mStoreItem, isPremium);
				break;

			default:
				break;
			}
			return true;
		}
	};
	
	@Override
	protected void onDestroy() {
		sHandler = null;
		super.onDestroy();
	}
	
	/**
	 * Back presses are swallowed, so the notice cannot be dismissed before the fade-out and call.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Registers the device as a non-member account: the id is the device phone number with a fixed
	 * domain suffix, and the POST flags the account as non-member with the optional fields empty.
	 * The request is asynchronous, and its callback touches only AppDefaultCenter, not this
	 * activity. On a reply whose item has cmd "ok", m_usrcode and the id are stored. Any other
	 * reply, a parse error or a connection failure is ignored and leaves no stored code, so the
	 * next logged-off call tries again.
	 */
	private void joinNoMember() {
		final String id = BdtApplication.getDevicePhoneNumber() + "@nomember.example";
		String address = BdtApplication.getBaseUrl() + "Member_Join.aspx?";
		String post = "app_version="+BdtApplication.getAppVersion() + 
				"&m_usrid="+ id +
				"&m_name="+("비회원") + "&m_ssn="+("") +
				"&m_password=PASSWORD_PLACEHOLDER&m_gender="+("") +
				"&m_email_yn="+("N")+"&m_tel="+("") +
				"&m_address="+("") + "&m_address1="+("") +
				"&m_device_kind="+("D02") +
				"&m_identifier="+(BdtApplication.getDeviceId_2()) +
				"&m_birth_year="+"" + "&m_birth_md="+ "" +
				"&m_device_version="+(BdtApplication.getAppVersion()) +
				"&m_token="+(BdtApplication.getDeviceToken()) +
				"&m_sms_yn="+("N") +
				"&m_certify_yn="+("N") +
				"&m_okcashbag_id="+("") +
				"&m_facebook_reg_yn="+("N") +
				"&m_recommender="+("") +
				"&m_nonmember_yn="+("Y") + 
				"&m_sns_code="+ ("D01") +
				"&m_event_push_yn="+("N");
		
		ApiConnector ac = new ApiConnector(address, post, false);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				try {
					Element item = doc.getRootElement().getChild("item");
					HashMap<String, String> result = JDomUtils.getDictionaryFromChildrenElementFromElement(item);
					if ("ok".equals(result.get("cmd"))) {
						String userCode = result.get("m_usrcode");
						BDTUtils.setNoMemberUserCode(AppDefaultCenter.defaultCenter(), userCode);
						BDTUtils.setNoMemberUserId(AppDefaultCenter.defaultCenter(), id);
					} 
				} catch (Exception e) {}
			}
			
			@Override
			public void didFailedConnectionWithError(int error) {}
		});
		ac.start();
	}
}
