/*
 * Runs the login screen, where a user signs in with email and password or through Facebook, Kakao,
 * Google+ or Naver. Each SNS path ends in joinMember, which builds a UserInfo from the provider's
 * profile. checkUser then asks the server whether that email is registered: it joins when the
 * count is "0" and logs in otherwise. Login goes through connectServer, with the email and the SNS
 * id as the password, and processResult stores the reply in the login SharedPreferences and
 * notifies observers. Progress dialogs are driven only through the static sHandler. mInfo and
 * mSnsType carry the active SNS attempt between these asynchronous steps until hideProgress clears
 * mInfo.
 */
package norsavio.baedaltong.season2.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.kakao.auth.APIErrorResult;
import com.kakao.auth.SessionCallback;
import com.kakao.usermgmt.LoginButton;
import com.kakao.usermgmt.MeResponseCallback;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.ObserverFragment;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.JDomUtils;
import norsavio.baedaltong.season2.util.YnType;

/**
 * Implements the GoogleApiClient callbacks itself, so buildGoogleApiClient registers this fragment
 * and the Google connect result arrives in onConnected or onConnectionFailed.
 */
public class LoginViewFragment extends ObserverFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Message codes handled by mCallback; each sender posts through sHandler so dialog work runs
	 * on the handler's thread.
	 */
	private static final int MSG_SHOW_PROGRESS = 100;
	private static final int MSG_HIDE_PROGRESS = 101;
	private static final int MSG_TEXT_PROGRESS = 102;
	private static final int MSG_SHOW_GOOGLE_ERROR = 103;
	/**
	 * Public so code outside this fragment can post a Google result code through sendMessage, with
	 * the activity result code in arg1.
	 */
	public static final int MSG_RESULT_GOOGLE = 104;
	/**
	 * Request code for both the Google resolution intent and the Play services error dialog;
	 * onActivityResult routes it to resultGoogleConnect.
	 */
	public static final int REQ_LOGIN_GOOGLE = 200;
	/**
	 * Local error codes passed to showGoogleError in place of a ConnectionResult code: the first
	 * when the account flow returns a non-OK result, the second when the connection is suspended
	 * or the resolution cannot be sent.
	 */
	private static final int ERROR_GOOGLE_INFO = -5471890;
	private static final int ERROR_GOOGLE_SERVICE = -4531789;

	private static final String TAG = "LoginViewFragment";
	/**
	 * Facebook read permissions requested by onClickLogin when a new session is opened.
	 */
	public static final List<String> permissions = Arrays.asList("email", "user_birthday");

	/**
	 * User id handed in through setIdField; onStart copies it into the email field once and resets
	 * it to empty.
	 */
	String foundUserID = "";
	/**
	 * Registered on the active Facebook session in onStart and removed in onStop; it is also
	 * attached to open requests.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private CheckBox mAutoLoginCheckbox;
	private LinearLayout mAutoLoginCheckLayout;
	private ProgressDialog mProgress;
	private GoogleApiClient mGoogleApiClient;
	private UserProfile mUserProfile = null;
	private LoginButton mKakaoLoginButton;
	/**
	 * Set true only when the user confirms the Kakao alert; mSessionCallback fetches the profile
	 * only while it is true and resets it, so Kakao session events outside a user-started login do
	 * nothing.
	 */
	private boolean isSnsUserOK = false;
	private static OAuthLogin mOAuthLoginInstance;
	/**
	 * Filled by mUserInfoListener just before joinMember(6); getUserInfo reads it for the Naver
	 * case.
	 */
	private NaverLoginInfo mNaverLoginInfo = null;
	/**
	 * Provider code of the current SNS attempt (0 Facebook, 1 or 2 Kakao, 5 Google, 6 Naver), used
	 * for messages and for the Naver logout in processResult.
	 */
	private int mSnsType;

	/**
	 * Created in initUI and set to null in onDestroy; every sender checks for null so late async
	 * callbacks post nothing after destruction.
	 */
	private static Handler sHandler;
	/**
	 * Kakao session listener, added in initKakaoSession and removed in onDestroy.
	 */
	private final SessionCallback mSessionCallback = new SessionCallback() {
		@Override
		public void onSessionOpened() {
			if (isSnsUserOK) {
				if (sHandler != null) {
					Message msg = new Message();
					msg.what = MSG_SHOW_PROGRESS;
					msg.obj = "카카오 계정 정보를 조회 중입니다.";
					sHandler.sendMessage(msg);
				}
				BLog.d(TAG, "======================::kakao onSessionOpened");
				// Cleared first so getUserInfo cannot pick up a profile from an earlier attempt if
				// this request fails.
				mUserProfile = null;
				UserManagement.requestMe(new MeResponseCallback() {
					@Override
					public void onSuccess(UserProfile result) {
						mUserProfile = result;
						// Type code 2 selects the Kakao branch of getUserInfo.
						joinMember(2);
					}

					@Override
					public void onNotSignedUp() {
						showFailUserInfo();
						BLog.d(TAG, "REQUEST ME::onNotSignedUp.");
					}

					@Override
					public void onSessionClosedFailure(APIErrorResult errorResult) {
						showFailUserInfo();
						BLog.d(TAG, "REQUEST ME::onSessionClosedFailure. " + errorResult.getErrorMessage() + "(" + errorResult.getErrorCodeInt() + ")");
					}

					@Override
					public void onFailure(APIErrorResult errorResult) {
						showFailUserInfo();
						BLog.d(TAG, "REQUEST ME::onFailure. " + errorResult.getErrorMessage() + "(" + errorResult.getErrorCodeInt() + ")");
					}
				});
				// Reset right after the request is issued, not in its callbacks, so a repeated
				// onSessionOpened cannot start a second profile request.
				isSnsUserOK = false;
			}
		}

		@Override
		public void onSessionClosed(KakaoException exception) {
			BLog.d(TAG, "======================::kakao onSessionClosed");
			// Runs whether or not a login was started from this screen, so any Kakao session close
			// shows the failure alert.
			showFailUserInfo();
			BLog.d(TAG, "REQUEST ME. onSessionClosed" + exception);
		}

		@Override
		public void onSessionOpening() {
		}
	};

	/**
	 * Profile of the SNS account being logged in; while non-null, processResult stores its email
	 * and id instead of the text fields and picks the SNS wording for failures.
	 */
	private UserInfo mInfo = null;

	/**
	 * Static entry point for other components; a null message, or a fragment whose handler is
	 * gone, drops the message silently.
	 */
	public static void sendMessage(Message msg) {
		if (sHandler != null) {
			if (msg != null) {
				sHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * sHandler is built in initUI from onCreateView, so these cases run on that thread's looper.
	 */
	private Handler.Callback mCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW_PROGRESS:
					showProgress((String) msg.obj);
					break;
				case MSG_HIDE_PROGRESS:
					hideProgress();
					break;
				case MSG_TEXT_PROGRESS:
					setProgressMsg((String) msg.obj);
					break;
				case MSG_SHOW_GOOGLE_ERROR:
					hideProgress();
					showGoogleError(msg.arg1);
					break;
				case MSG_RESULT_GOOGLE:
					// arg1 carries an activity result code, compared against RESULT_OK.
					resultGoogleConnect(msg.arg1);
					break;
				default:
					// Returning false for unknown codes lets the Handler fall back to its own
					// handleMessage.
					return false;
			}
			return true;
		}
	};

	/**
	 * The four SNS buttons all go through showSnsLoginAlert, so a notice is confirmed before any
	 * provider flow starts.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ImgBtn_Back) {
				onBackPressed();
			} else if (v.getId() == R.id.loginview_login_btn) {
				GoogleAnalyticsManager.eventTrack("Navigation", "Login", "Confirm");
				// Null arguments make connectServer read both credentials from the text fields.
				connectServer(null, null);
			} else if (v.getId() == R.id.loginview_findLoginInfo) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				FindLoginInfoFragment newFragment = new FindLoginInfoFragment();
				// The new screen gets the same container id so it replaces this fragment in place
				// and can navigate the same way.
				newFragment.parentViewID = parentViewID;
				ft.setCustomAnimations(R.anim.pushview, R.anim.pushedview, R.anim.popedview, R.anim.popview);
				ft.replace(parentViewID, newFragment);
				ft.addToBackStack(null);
				ft.commit();
			} else if (v.getId() == R.id.loginview_signup) {
				goSignupView();
			} else if (v.getId() == R.id.btn_google) {
				GoogleAnalyticsManager.eventTrack("Navigation", "Login", "Google");
				showSnsLoginAlert(5);
			} else if (v.getId() == R.id.btn_kakao) {
				GoogleAnalyticsManager.eventTrack("Navigation", "Login", "Kakao");
				showSnsLoginAlert(2);
			} else if (v.getId() == R.id.btn_facebook) {
				GoogleAnalyticsManager.eventTrack("Navigation", "Login", "Facebook");
				showSnsLoginAlert(0);
			} else if (v.getId() == R.id.btn_naver) {
				GoogleAnalyticsManager.eventTrack("Navigation", "Login", "Naver");
				showSnsLoginAlert(6);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, for example on return from the back
		// stack; it is detached from a stale parent and initUI runs only on the first inflate.
		if (view != null) {
			View oldParent = (View) view.getParent();
			if ((oldParent != null) && (oldParent != container)) {
				((ViewGroup) oldParent).removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.loginview, null);
			initUI();
		}
		// The Facebook and Kakao sessions are set up on every view creation, even when the view
		// itself is reused.
		Settings.addLoggingBehavior(com.facebook.LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		initFacebookSession(savedInstanceState);
		initKakaoSession();
		return view;
	}

	/**
	 * Prefers the already active session, then one restored from saved state, then a new one, and
	 * makes the result the active session.
	 */
	private void initFacebookSession(Bundle savedInstanceState) {
		Session session = Session.getActiveSession();
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(getActivity(), null, statusCallback, savedInstanceState);
			}
			if (session == null) {
				session = new Session(getActivity());
			}
			Session.setActiveSession(session);
			if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState())) {
			}
		}
	}

	private void initKakaoSession() {
		com.kakao.auth.Session.getCurrentSession().addCallback(mSessionCallback);
	}

	public void setIdField(String userid) {
		foundUserID = userid;
	}

	/**
	 * An open session goes straight to the profile request; otherwise onClickLogin opens one and
	 * statusCallback requests the profile once it opens.
	 */
	private void loginWithFacebook() {
		Session session = Session.getActiveSession();
		if (session.isOpened() == true) {
			getMeRequest(session);
		} else {
			onClickLogin();
		}
	}

	/**
	 * Codes: 0 Facebook, 1 or 2 Kakao, 5 Google, 6 Naver. Kakao is driven by clicking the SDK
	 * LoginButton, whose result arrives in mSessionCallback. Naver reports to mOAuthLoginHandler.
	 */
	private void showSnsLoginAlert(final int snsType) {
		new AlertDialog.Builder(getActivity()).setTitle("배달통 알림").setMessage(R.string.msg_sns_login).setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (snsType) {
					case 0:
						loginWithFacebook();
						break;
					case 2:
					case 1:
						isSnsUserOK = true;
						mKakaoLoginButton.performClick();
						break;
					case 5:
						loginWithGoogle();
						break;
					case 6:
						NaverLoginManager.getInstance().login(getActivity(), mOAuthLoginHandler);
						break;
				}
			}
		}).create().show();
	}

	@Override
	public void didChangeLoginStatus(boolean isLogin) {
	}

	public void goSignupView() {

		// The cast requires the host activity to be a LoginBaseActivity, which keeps the signup
		// fragment in its own field.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		((LoginBaseActivity) getActivity()).signupFragment = new SignUpFragment();
		((LoginBaseActivity) getActivity()).signupFragment.parentViewID = parentViewID;
		ft.setCustomAnimations(R.anim.pushview, R.anim.pushedview, R.anim.popedview, R.anim.popview);
		ft.replace(parentViewID, ((LoginBaseActivity) getActivity()).signupFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Clicks the matching button, so the confirmation alert is shown exactly as for a user tap.
	 */
	public void joinWithSns(int snsType) {
		if (snsType == 1 || snsType == 2) {
			view.findViewById(R.id.btn_kakao).performClick();
		} else if (snsType == 0) {
			view.findViewById(R.id.btn_facebook).performClick();
		} else if (snsType == 6) {
			view.findViewById(R.id.btn_naver).performClick();
		} else if (snsType == 5) {

			view.findViewById(R.id.btn_google).performClick();
		}
	}

	void initUI() {
		isSnsUserOK = false;
		// The handler is created here, on first inflate, before any login can post progress
		// messages.
		sHandler = new Handler(mCallback);
		mAutoLoginCheckLayout = (LinearLayout) view.findViewById(R.id.loginview_autologin_layout);
		mAutoLoginCheckbox = (CheckBox) view.findViewById(R.id.loginview_autologin_cb);
		// Auto login starts checked; the value is saved by processResult and passed to
		// FacebookLoginFragment.
		mAutoLoginCheckbox.setChecked(true);

		// Lets the whole row toggle the checkbox, not only the box itself.
		mAutoLoginCheckLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAutoLoginCheckbox != null) {
					boolean isChecked = mAutoLoginCheckbox.isChecked();
					mAutoLoginCheckbox.setChecked(!isChecked);
					BLog.d(TAG, "setChecked : " + !isChecked);
				}
			}
		});
		((Button) view.findViewById(R.id.loginview_login_btn)).setOnClickListener(mOnClickListener);
		((Button) view.findViewById(R.id.loginview_findLoginInfo)).setOnClickListener(mOnClickListener);
		((ImageButton) view.findViewById(R.id.ImgBtn_Back)).setOnClickListener(mOnClickListener);
		((Button) view.findViewById(R.id.loginview_signup)).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btn_google).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btn_kakao).setOnClickListener(mOnClickListener);
		mKakaoLoginButton = (LoginButton) view.findViewById(R.id.btn_login_kakao);
		((RelativeLayout) view.findViewById(R.id.loginview_contents)).setEnabled(false);
		((EditText) view.findViewById(R.id.loginview_pass_et)).setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN triggers, so one Enter press sends one login; returning false
				// leaves the key event to the field.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					connectServer(null, null);
				}
				return false;
			}
		});
		view.findViewById(R.id.btn_facebook).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btn_naver).setOnClickListener(mOnClickListener);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * A null map means no reply or no item element and shows a generic failure. A "command" of
	 * "ok" is success, and anything else shows the server's "msg" or a default text.
	 */
	void processResult(HashMap<String, String> resultMap) {
		if (resultMap == null) {
			new AlertDialog.Builder(getActivity()).setMessage("로그인에 실패하였습니다. 다시 시도해주세요.").setPositiveButton("확인", null).show();
		} else if ("ok".equals(resultMap.get("command"))) {
			String getId;
			// In the SNS flow the stored id is the SNS email and the stored password is the SNS
			// id, matching what loginWithSns sent.
			if (mInfo != null) {
				getId = mInfo.email;
			} else {
				EditText editText = (EditText) view.findViewById(R.id.loginview_email_et);
				getId = editText.getText().toString();
			}

			String getPass;
			if (mInfo != null) {
				getPass = mInfo.id;
			} else {
				EditText pwEditText = (EditText) view.findViewById(R.id.loginview_pass_et);
				getPass = pwEditText.getText().toString();
			}
			SharedPreferences loginInfo = BdtApplication.getInstance().getLoginInfo();
			SharedPreferences.Editor editor = loginInfo.edit();

			// 로그인 성공
			editor.putString("m_usrid", getId);
			editor.putString("m_password", getPass);

			// Every response field is stored under its own key first, so the writes below override
			// some of them.
			Set<String> keys = resultMap.keySet();
			for (String key : keys) {
				editor.putString(key, resultMap.get(key));
			}
			// The order matters: the grade text moves to m_grade_txt and m_grade is replaced by
			// m_grade_cd. For example, m_grade "A" with m_grade_cd "01" stores m_grade_txt "A" and
			// m_grade "01".
			editor.putString("m_grade_txt", resultMap.get("m_grade"));

			editor.putString("m_grade", resultMap.get("m_grade_cd"));
			editor.putString("m_facebook_yn", "N");
			editor.putString("m_sns_code", resultMap.get("m_sns_code"));
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.loginview_autologin_cb);
			editor.putBoolean("autologin", checkBox.isChecked());

			// The server's event push flag decides the local gcm_push setting.
			boolean isEventReceived = YnType.getBoolean(resultMap.get("m_event_push_yn"));
			// GCM 서비스 이용 동의
			if (isEventReceived) {
				editor.putBoolean("gcm_push", true);
			} else {
				editor.putBoolean("gcm_push", false);
			}

			// commit writes synchronously, so observers notified below already read the new login
			// values.
			editor.commit();

			BdtApplication.setIsLogin(true);
			AppDefaultCenter.defaultCenter().notifyLoginStatusObservers();
			String m_identifier = resultMap.get("m_identifier_origin");

			if (!m_identifier.equalsIgnoreCase(BdtApplication.getDeviceId_2())) {
			}

			// Leaves the login screen once the login is stored.
			onBackPressed();

		} else {
			// A failed Naver login also logs out of Naver and wipes stored login data, so the next
			// attempt starts clean.
			if (6 == mSnsType) {
				NaverLoginManager.getInstance().logout();
				removeLoginCache();
			}
			Activity activity = getActivity();
			if (activity != null) {
				String mMsg = resultMap.get("msg");
				if (TextUtils.isEmpty(mMsg)) {
					if (mInfo != null) {
						String mSnsName = BDTUtils.getLoginSNSname(mSnsType);
						// With no server message, an SNS attempt assumes the SNS email already
						// belongs to an existing member; a plain login assumes wrong credentials.
						mMsg = "회원님의 " + mSnsName + " 계정에 등록된 이메일 계정이 이미 배달통 회원으로 등록되어있습니다";
					} else {
						mMsg = "이메일과 비밀번호가 일치하지 않습니다.";
					}
				}
				new AlertDialog.Builder(activity).setMessage(mMsg).setPositiveButton("확인", null).show();
			}
		}
	}

	/**
	 * Non-null arguments override the text fields; the SNS path passes the SNS email and id. Empty
	 * values stop with an alert before any request is made.
	 */
	void connectServer(final String id, final String pw) {
		String getId;
		if (id != null) {
			getId = id;
		} else {
			EditText editText = (EditText) view.findViewById(R.id.loginview_email_et);
			getId = editText.getText().toString();
		}

		String getPass;
		if (pw != null) {
			getPass = pw;
		} else {
			EditText pwEditText = (EditText) view.findViewById(R.id.loginview_pass_et);
			getPass = pwEditText.getText().toString();
		}

		if (getId.length() == 0) {
			new AlertDialog.Builder(getActivity()).setMessage("이메일을 입력해주세요.").setPositiveButton("확인", null).show();
		} else if (getPass.length() == 0) {
			new AlertDialog.Builder(getActivity()).setMessage("패스워드를 입력해주세요.").setPositiveButton("확인", null).show();
		} else {
			String Api_Address = BdtApplication.getBaseUrl() + "Member_Check_Password2.aspx?";
			// Id and password are URL-encoded by encodeParam; the device token is appended as is.
			String params = "m_usrid=" + encodeParam(getId) + "&m_password=" + encodeParam(getPass) + "&m_device_token=" + BdtApplication.getDeviceToken();

			ApiConnector ac = new ApiConnector(Api_Address, params, true);

			ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

				@Override
				public void didFinishConnectionWithDoc(Document document) {
					// Only the last "item" child is used; a reply without one leaves result null
					// and processResult shows the generic failure.
					HashMap<String, String> result = null;
					Element root = document.getRootElement();
					List<Element> childElements_root = root.getChildren();
					for (Element element_root : childElements_root) {
						if ("item".equals(element_root.getName())) {
							result = JDomUtils.getDictionaryFromChildrenElementFromElement(element_root);
						}
					}
					// processResult must run before the hide message is handled, because
					// hideProgress clears mInfo, which processResult reads to choose the SNS
					// credentials.
					processResult(result);
					if (sHandler != null) {
						sHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
					}
				}

				@Override
				public void didFailedConnectionWithError(int error) {
					// The failure alert is shown only while the fragment is attached, because it
					// needs an activity.
					if (isAdded()) {
						processResult(null);
					}
					if (sHandler != null) {
						sHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
					}
				}
			});
			ac.start();
		}
	}

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalyticsManager.pageTrack("S2/Account/Login");
		// A prefilled id is applied once and then cleared, so later restarts keep what the user
		// typed.
		if (foundUserID.length() > 0) {
			EditText editText = (EditText) view.findViewById(R.id.loginview_email_et);
			editText.setText(foundUserID);
			foundUserID = "";
		}
		// Paired with the removal in onStop, so Facebook state changes reach this fragment only
		// while it is started.
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	@Override
	public void onActivityResult(int requestcode, int resultCode, Intent data) {
		// On RESULT_OK the profile is requested, and the result is also forwarded to the Facebook
		// session to finish its state change.
		if (requestcode == 64206) { // 1). Facebook Login
			if (resultCode == Activity.RESULT_OK) {
				Session session = Session.getActiveSession();
				getMeRequest(session);
			}
			Session.getActiveSession().onActivityResult(getActivity(), requestcode, resultCode, data);
		} else if (requestcode == REQ_LOGIN_GOOGLE) {
			resultGoogleConnect(resultCode);
		} else if (com.kakao.auth.Session.getCurrentSession().handleActivityResult(requestcode, resultCode, data)) { // 2. Kakao Login
			return;
		}
		super.onActivityResult(requestcode, resultCode, data);
	}

	// naver
	private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
		@Override
		public void run(boolean success) {
			if (success) {
				NaverLoginManager.getInstance().requestUserInfo(mUserInfoListener);
			} else {
				removeLoginCache();
				showFailUserInfo();
			}
		}
	};

	private NaverLoginManager.OnUserInfoListener mUserInfoListener = new NaverLoginManager.OnUserInfoListener() {

		@Override
		public void onReceive(NaverLoginInfo info) {
			if (info != null) {
				// A reply counts as failed only when both the code is not "00" and the message is
				// not "success"; either one alone is enough to continue to joinMember(6).
				if (!"00".equals(info.resultcode) && !"success".equals(info.message)) {
					NaverLoginManager.getInstance().logout();
					removeLoginCache();
					showFailUserInfo();
				} else {
					mNaverLoginInfo = info;
					joinMember(6);
				}
			} else {
				NaverLoginManager.getInstance().logout();
				removeLoginCache();
				showFailUserInfo();
			}
		}
	};

	/**
	 * Only CLOSED_LOGIN_FAILED clears the token; whatever the state, an open session triggers the
	 * profile request.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (state != SessionState.CLOSED) {
				if (state == SessionState.CLOSED_LOGIN_FAILED) {
					session.closeAndClearTokenInformation();
				} else if (state == SessionState.CREATED) {
				} else if (state == SessionState.CREATED_TOKEN_LOADED) {
				} else if (state == SessionState.OPENED) {
				} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
				} else if (state == SessionState.OPENING) {
				}
			}

			if (session.isOpened()) {
				getMeRequest(session);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Saved so initFacebookSession can restore the session when the fragment is recreated.
		Session.saveSession(session, outState);
	}

	private void onClickLogin() {
		Session session = Session.getActiveSession();
		// A session that is neither open nor closed can still be opened with the permissions; a
		// closed one is replaced through openActiveSession with the login UI allowed.
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(this).setPermissions(permissions).setCallback(statusCallback));
		} else {
			Session.openActiveSession(getActivity(), this, true, statusCallback);
		}
	}

	/**
	 * Requests the listed profile fields asynchronously. A returned user opens
	 * FacebookLoginFragment on top of this screen with the current auto-login choice; add keeps
	 * the login view beneath it.
	 */
	private void getMeRequest(Session session) {
		Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {

			@Override
			public void onCompleted(GraphUser user, Response response) {
				if (user != null) {
					try {
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						FacebookLoginFragment newFragment = new FacebookLoginFragment();
						newFragment.user = user;
						newFragment.parentViewID = parentViewID;
						newFragment.isAutoLogin = ((CheckBox) view.findViewById(R.id.loginview_autologin_cb)).isChecked();
						ft.add(parentViewID, newFragment);
						ft.addToBackStack(null);
						ft.commit();

					} catch (Exception e) {
					}

				}
			}
		});
		Bundle params = new Bundle();
		params.putString("fields", "name,picture,locale,gender,email,birthday");
		request.setParameters(params);
		request.executeAsync();
	}

	private void showProgress(String msg) {
		// One dialog is reused for every step of a flow; setProgressMsg only changes its text.
		if (mProgress == null) {
			mProgress = new ProgressDialog(getActivity());
		}
		if (msg == null) {
			msg = "";
		}
		mProgress.setMessage(msg);
		mProgress.show();
	}

	private void hideProgress() {
		BLog.d(TAG, "hide progress. info is null");
		if (mProgress != null) {
			mProgress.dismiss();
		}
		// Clearing mInfo ends the SNS attempt, so later plain logins use the text fields again.
		mInfo = null;
	}

	private void setProgressMsg(String msg) {
		if (mProgress != null) {
			if (msg == null) {
				msg = "";
			}
			mProgress.setMessage(msg);
		}
	}

	/**
	 * Shows progress, builds the client once and connects; the outcome arrives in onConnected or
	 * onConnectionFailed.
	 */
	private void loginWithGoogle() {
		if (sHandler != null) {
			Message msg = new Message();
			msg.what = MSG_SHOW_PROGRESS;
			msg.obj = "Google+ 계정 정보를 조회 중입니다.";
			sHandler.sendMessage(msg);
		}
		if (mGoogleApiClient == null) {
			mGoogleApiClient = buildGoogleApiClient();
		}

		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	/**
	 * With a resolution, the resolving activity is started under REQ_LOGIN_GOOGLE and the method
	 * returns. If sending fails, or there is no resolution, the error code goes to showGoogleError
	 * through the handler.
	 */
	private void connectGoogle(PendingIntent resolution, int errorCode) {
		if (resolution != null) {
			try {
				getActivity().startIntentSenderForResult(resolution.getIntentSender(), REQ_LOGIN_GOOGLE, null, 0, 0, 0);
				return;
			} catch (IntentSender.SendIntentException e) {
				errorCode = ERROR_GOOGLE_SERVICE;
			}
		}

		if (sHandler != null) {
			Message msg = new Message();
			msg.what = MSG_SHOW_GOOGLE_ERROR;
			msg.arg1 = errorCode;
			sHandler.sendMessage(msg);
		}
	}

	private void showGoogleError(int errorCode) {
		// Recoverable codes get the Play services dialog under the same request code; other codes,
		// including the local sentinels when not recognised, get a plain alert.
		if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
			GooglePlayServicesUtil.getErrorDialog(errorCode, getActivity(), REQ_LOGIN_GOOGLE, null).show();
		} else {
			new AlertDialog.Builder(getActivity()).setTitle(R.string.title_dialog_common).setMessage(R.string.play_services_error).setPositiveButton(R.string.btn_close, null).create()
					.show();
		}
	}

	private GoogleApiClient buildGoogleApiClient() {
		// Requests the Plus API with the login scope, with this fragment as both connection
		// listeners.
		return new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Plus.API, Plus.PlusOptions.builder().build())
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();
	}

	private void resultGoogleConnect(int responseCode) {

		if (responseCode == Activity.RESULT_OK) {
			// After a successful resolution the client connects again unless already connecting,
			// leading back to onConnected or onConnectionFailed.
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		} else {
			// 실패
			if (sHandler != null) {
				sHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
			}
			showGoogleError(ERROR_GOOGLE_INFO);
		}
	}

	/**
	 * Builds the profile, remembers the provider, then either checks the server or shows the
	 * failure alert; a missing Naver profile also logs out of Naver.
	 */
	private void joinMember(int snsType) {
		BLog.d(TAG, "joinMember (type : " + snsType + ")");
		mInfo = getUserInfo(snsType);
		mSnsType = snsType;
		if (mInfo == null) {
			if (6 == snsType) {
				NaverLoginManager.getInstance().logout();
				removeLoginCache();
			}
			showFailUserInfo();
		} else {
			checkUser();
		}
	}

	/**
	 * A "count" of "0" means the email is unknown, so the account is joined before login; any
	 * other count logs in directly. A reply without an item, or a parse exception, hides progress
	 * and shows the join failure.
	 */
	private void checkUser() {
		if (sHandler != null) {
			Message msg = new Message();
			msg.what = MSG_TEXT_PROGRESS;
			msg.obj = BDTUtils.getLoginSNSname(mSnsType) + " 계정을 검사 중 입니다.";
			sHandler.sendMessage(msg);
		}

		String address = BdtApplication.getBaseUrl() + "Member_Check_Usrid.aspx?";
		String params = "m_usrid=" + encodeParam(mInfo.email) + "&identifier=" + BdtApplication.getDeviceId_2();
		ApiConnector ac = new ApiConnector(address, params, false);

		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

			@Override
			public void didFinishConnectionWithDoc(Document document) {
				try {
					Element root = document.getRootElement();
					List<Element> childElements_root = root.getChildren();
					HashMap<String, String> dict = null;
					for (Element element_root : childElements_root) {
						if ("item".equals(element_root.getName())) {
							dict = JDomUtils.getDictionaryFromChildrenElementFromElement(element_root);
						}
					}
					if (dict != null) {
						if ("0".equals(dict.get("count"))) {
							sendJoinRequest();
						} else {
							loginWithSns();
						}
						return;
					}
				} catch (Exception e) {

				}
				if (sHandler != null) {
					sHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
				}
				showFailJoin(mSnsType); // 서버 오류
			}

			@Override
			public void didFailedConnectionWithError(int error) {
				// showFailJoin also hides the progress dialog.
				BLog.d(TAG, "error : " + error);
				showFailJoin(mSnsType); // 네트워크 오류
			}
		});
		ac.start();
	}

	private void sendJoinRequest() {
		if (sHandler != null) {
			Message msg = new Message();
			msg.what = MSG_TEXT_PROGRESS;
			msg.obj = BDTUtils.getLoginSNSname(mSnsType) + " 계정으로 회원 가입 중 입니다.";
			sHandler.sendMessage(msg);
		}

		String address = BdtApplication.getBaseUrl() + "Member_join.aspx?";
		// The SNS id is sent as the password, with fixed device kind and "N" flags; the same id is
		// later sent by loginWithSns, so join and login credentials match.
		String params = "app_version=" + BdtApplication.getAppVersion() + "&m_usrid=" + encodeParam(mInfo.email) + "&m_name=" + encodeParam(mInfo.name) + "&m_ssn=&m_password=" + encodeParam(mInfo.id) + "&m_gender=" + encodeParam(mInfo.gender)
				+ "&m_email_yn=N&m_tel=&m_address=&m_address1=&m_device_kind=D02&m_identifier=" + BdtApplication.getDeviceId_2() + "&m_birth_year=&m_birth_md=&m_device_version="
				+ BdtApplication.getAppVersion() + "&m_token=" + BdtApplication.getDeviceToken() + "&m_sms_yn=N&m_certify_yn=N&m_okcashbag_id=&m_facebook_reg_yn=N&m_recommender=&m_nonmember_yn=N&m_event_push_yn=N&m_sns_code=" + mInfo.snsCode + "&m_join_image="
				+ encodeParam(mInfo.img);

		ApiConnector ac = new ApiConnector(address, params, true);

		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {

			@Override
			public void didFinishConnectionWithDoc(Document document) {
				HashMap<String, String> result = null;
				try {
					Element root = document.getRootElement();
					List<Element> childElements_root = root.getChildren();
					for (Element element_root : childElements_root) {
						if ("item".equals(element_root.getName())) {
							result = JDomUtils.getDictionaryFromChildrenElementFromElement(element_root);
						}
					}
					// Exceptions thrown while parsing or processing the reply are caught below and
					// reported as a join failure.
					processSignupResult(result);
				} catch (Exception e) {
					if (sHandler != null) {
						sHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
					}
					showFailJoin(mSnsType); // 서버 오류
				}
			}

			@Override
			public void didFailedConnectionWithError(int error) {
				if (sHandler != null) {
					sHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
				}
				showFailJoin(mSnsType); // 네트워크 오류
			}
		});

		ac.start();
	}

	/**
	 * Hides progress first, then alerts only while attached, since the alert needs the activity.
	 */
	private void showFailUserInfo() {
		if (sHandler != null) {
			sHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
		}
		if (isAdded()) {
			new AlertDialog.Builder(getActivity()).setTitle(R.string.title_dialog_common).setMessage(R.string.msg_fail_userinfo).setPositiveButton(R.string.btn_close, null).create().show();
		}
	}

	private void processSignupResult(HashMap<String, String> result) {
		boolean isSuccess = false;
		if (result != null) {
			// Signup success is read from "cmd", unlike the "command" key checked by
			// processResult.
			if ("ok".equals(result.get("cmd"))) {
				isSuccess = true;
			}
		}
		if (isSuccess) {
			loginWithSns();
		} else {
			showFailJoin(mSnsType); // 서버 오류
		}
	}

	private void showFailJoin(int snsType) {
		if (sHandler != null) {
			sHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
		}
		if (isAdded()) {
			new AlertDialog.Builder(getActivity()).setMessage(BDTUtils.getLoginSNSname(snsType) + " 계정을 통한 회원가입에 실패하였습니다. 다시 시도해주세요.").setPositiveButton("확인", null).show();
		}
	}

	/**
	 * Reuses the password login with the SNS email and id as credentials.
	 */
	private void loginWithSns() {
		if (sHandler != null) {
			Message msg = new Message();
			msg.what = MSG_TEXT_PROGRESS;
			msg.obj = "로그인 중 입니다.";
			sHandler.sendMessage(msg);
		}
		connectServer(mInfo.email, mInfo.id);
	}

	private void releaseAPI() {
		// Clears the default account and disconnects only when connected; a client that never
		// connected is left as is.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onDestroy() {

		// Pending progress messages are removed and the handler dropped, so async replies after
		// this point update no dialog.
		if (sHandler != null) {
			sHandler.removeMessages(MSG_SHOW_PROGRESS);
			sHandler.removeMessages(MSG_HIDE_PROGRESS);
			sHandler.removeMessages(MSG_TEXT_PROGRESS);
		}
		sHandler = null;

		// google
		releaseAPI();

		// Clear KaKao SessionCallback
		com.kakao.auth.Session.getCurrentSession().removeCallback(mSessionCallback);

		super.onDestroy();
	}

	// Google Start
	@Override
	public void onConnected(Bundle paramBundle) {
		BLog.d(TAG, "Google onConnected");
		// Type code 5 selects the Google branch of getUserInfo, which reads the connected account.
		joinMember(5);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		if (sHandler != null) {
			Message msg = new Message();
			msg.what = MSG_SHOW_GOOGLE_ERROR;
			msg.arg1 = ERROR_GOOGLE_SERVICE;
			sHandler.sendMessage(msg);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		BLog.d(TAG, "Google onConnectionFailed");
		connectGoogle(result.getResolution(), result.getErrorCode());
	}

	private UserInfo getUserInfo(int snsType) {
		UserInfo userInfo = null;
		try {
			if (snsType == 5) {
				String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				Person p = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
				if (p == null) {
					return userInfo;
				}
				userInfo = new UserInfo();
				userInfo.id = p.getId();
				userInfo.name = getGoogleName(p.getName());
				userInfo.email = email;
				userInfo.gender = p.getGender() == Person.Gender.MALE ? "M" : "W";
				userInfo.img = p.getUrl();
				if (userInfo.img == null)
					userInfo.img = "";
				userInfo.snsCode = "G01";
				BLog.d(TAG, userInfo.toString());
			} else if (snsType == 2 || snsType == 1) {
				if (mUserProfile != null) {
					userInfo = new UserInfo();
					userInfo.id = "" + mUserProfile.getId();
					userInfo.name = mUserProfile.getNickname();
					userInfo.email = userInfo.id + "@kakao.login";
					String gender = mUserProfile.getProperty("gender");
					if (gender == null)
						gender = "";
					userInfo.gender = "male".equals(gender.toLowerCase(Locale.ENGLISH)) ? "M" : "W";
					userInfo.img = mUserProfile.getProfileImagePath();
					if (userInfo.img == null)
						userInfo.img = "";
					userInfo.snsCode = "K01";
				}
			} else if (snsType == 6) {
				userInfo = new UserInfo();
				userInfo.id = "" + mNaverLoginInfo.id;
				// 닉네임이 비어 있거나 '**'로 가려져 있으면 이름을 사용한다.
				String nickname = mNaverLoginInfo.nickname;
				if (TextUtils.isEmpty(nickname))
					nickname = mNaverLoginInfo.name;
				else if (nickname.contains("**")) {
					nickname = mNaverLoginInfo.name;
				}
				userInfo.name = nickname;
				userInfo.email = mNaverLoginInfo.email;
				String gender = mNaverLoginInfo.gender;
				if (gender == null)
					gender = "";
				userInfo.gender = gender;
				userInfo.img = mNaverLoginInfo.profile_image;
				if (userInfo.img == null)
					userInfo.img = "";
				userInfo.snsCode = "N01";
			}
		} catch (Exception e) {
			BLog.printStackTrace(TAG, e);
			userInfo = null;
		}
		return userInfo;
	}

	/**
	 * Joins family, middle and given names with no separator; family "Family" and given "Given"
	 * give "FamilyGiven". A null name gives "".
	 */
	private String getGoogleName(Person.Name name) {
		String result = "";
		if (name == null)
			return result;
		if (name.hasFamilyName()) {
			result += name.getFamilyName();
		}
		if (name.hasMiddleName()) {
			result += name.getMiddleName();
		}
		if (name.hasGivenName()) {
			result += name.getGivenName();
		}
		return result;
	}

	/**
	 * Profile handed from getUserInfo to checkUser, sendJoinRequest and processResult; id doubles
	 * as the login password and snsCode names the provider.
	 */
	private class UserInfo {
		private String id;
		private String name;
		private String email;
		private String gender;
		private String img;
		private String snsCode;

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			// id is sent as the login password, so it is masked here
			sb.append("id : " + (id == null ? null : "****") + "\n");
			sb.append("name : " + name + "\n");
			sb.append("email : " + email + "\n");
			sb.append("gender : " + gender + "\n");
			sb.append("img : " + img + "\n");
			sb.append("snsCode : " + snsCode + "\n");
			return sb.toString();
		}
	}

	/**
	 * Delegates to the activity only while attached and not finishing, so late callbacks cannot
	 * act on a closing screen.
	 */
	private void onBackPressed() {
		FragmentActivity activity = getActivity();
		if (activity != null && (!activity.isFinishing())) {
			BLog.d(TAG, "start Action");
			activity.onBackPressed();
		}
	}

	/**
	 * Wipes every stored login value, marks the app logged out and notifies observers; failures
	 * are only logged.
	 */
	private void removeLoginCache() {
		try {
			SharedPreferences loginInfo = BdtApplication.getInstance().getLoginInfo();
			SharedPreferences.Editor editor = loginInfo.edit();
			editor.clear();
			editor.commit();

			BdtApplication.setIsLogin(false);
			AppDefaultCenter.defaultCenter().notifyLoginStatusObservers();
		} catch (Exception e) {
			BLog.printStackTrace(TAG, e);
		}
	}
}
