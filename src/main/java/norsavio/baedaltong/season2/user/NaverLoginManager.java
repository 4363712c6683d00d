/*
 * Wraps the Naver OAuthLogin SDK as a lazily created singleton that is initialised once with the
 * app's client credentials. Login starts the SDK's login activity. Token refresh, token deletion
 * and the profile request each run on a fresh AsyncTask. The profile reply is XML; it is parsed on
 * the main thread into a NaverLoginInfo and handed to the caller's listener. Logout, refresh and
 * deletion all log the token's expiry, type and state afterwards.
 */
package norsavio.baedaltong.season2.user;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.constant.Constants;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.util.JDomUtils;

public class NaverLoginManager {
	private static final String TAG = "NaverLoginManager";
	private OAuthLogin mOAuthLoginInstance;

	private static boolean DEBUG_ERROR = false;
	private static boolean DEBUG_PARSER = false;

	/**
	 * The holder class is only initialised on the first call here, so the instance and its SDK
	 * init are created once, lazily, under the JVM's class-initialisation locking.
	 */
	public static NaverLoginManager getInstance() {
		return NaverLoginManagerHolder.sInstance;
	}
	private NaverLoginManager() {
		mOAuthLoginInstance = OAuthLogin.getInstance();
		mOAuthLoginInstance.init(BdtApplication.getContext(), Constants.NaverLogin.OAUTH_CLIENT_ID, Constants.NaverLogin.OAUTH_CLIENT_SECRET, Constants.NaverLogin.OAUTH_CLIENT_NAME);
	}
	
	public void login(Activity activity, OAuthLoginHandler handler) {
		mOAuthLoginInstance.startOauthLoginActivity(activity, handler);
	}

	public void logout() {
		Context context = BdtApplication.getContext();

		if(mOAuthLoginInstance != null) {
			// Logout is synchronous here; the token state logged afterwards reflects it.
			mOAuthLoginInstance.logout(context);

			long expiresAt = mOAuthLoginInstance.getExpiresAt(context);
			String tokenType = mOAuthLoginInstance.getTokenType(context);
			BLog.d(TAG, "expiresAt : " + expiresAt + " , tokenType : " + tokenType + " , OAuth State : " + mOAuthLoginInstance.getState(BdtApplication.getContext()).toString());
		}
	}

	public void disconnect() {
		boolean isNull = false;
		if(mOAuthLoginInstance == null) isNull = true;
		BLog.d(TAG, "call mOAuthLoginInstance is null ? " + isNull);
		if(mOAuthLoginInstance != null) {
			// Deletion goes to a background task because logoutAndDeleteToken is a blocking call.
			new DeleteTokenTask().execute();
		}
	}

	public void refreshToken() {
		if(mOAuthLoginInstance != null) {
			new RefreshTokenTask().execute();
		}
	}

	public void requestUserInfo(OnUserInfoListener listener) {
		new RequestApiTask().execute(listener);
	}

	/**
	 * An empty or null reply yields a NaverLoginInfo with every field still empty. A parse failure
	 * is logged and returns whatever fields were set before it. Keys missing from result or
	 * response leave their fields null, since HashMap.get returns null.
	 */
	private NaverLoginInfo setNaverLoginInfo(String content) {
		NaverLoginInfo loginInfo = new NaverLoginInfo();
		Element result = null;
		Element response = null;
		if (TextUtils.isEmpty(content)) {
			BLog.d(TAG, "content is empty");
		}

		else {
			try {
				SAXBuilder builder = new SAXBuilder();
				// leave entity references unexpanded
				builder.setExpandEntities(false);
				Document document = builder.build(new StringReader(content));
				Element root = document.getRootElement();
				if(root!=null)
					result = root.getChild("result");
				if(root!=null)
					response = root.getChild("response");

				if(result != null) {
					// Turns the child elements of result into a name-to-text map, from which
					// resultcode and message are read.
					HashMap<String, String> map = JDomUtils.getDictionaryFromChildrenElementFromElement(result);
					loginInfo.resultcode = map.get("resultcode");
					loginInfo.message = map.get("message");
				}

				if(response != null) {
					HashMap<String, String> map = JDomUtils.getDictionaryFromChildrenElementFromElement(response);
					loginInfo.email = map.get("email");
					loginInfo.nickname = map.get("nickname");
					loginInfo.enc_id = map.get("enc_id");
					loginInfo.profile_image = map.get("profile_image");
					loginInfo.age = map.get("age");
					loginInfo.gender = map.get("gender");
					loginInfo.id = map.get("id");
					loginInfo.name = map.get("name");
					loginInfo.birthday = map.get("birthday");
				}
			} catch (IllegalArgumentException e) {
				BLog.printStackTrace(TAG, e);
			} catch (ClassCastException e) {
				BLog.printStackTrace(TAG, e);
			} catch (IOException e) {
				BLog.printStackTrace(TAG, e);
			} catch (NullPointerException e) {
				BLog.printStackTrace(TAG, e);
			} catch (Exception e) {
				BLog.printStackTrace(TAG, e);
			}
			BLog.d(TAG, loginInfo.toString());
		}
		return loginInfo;
	}

	private static class NaverLoginManagerHolder {
		public final static NaverLoginManager sInstance  = new NaverLoginManager();
	}

	public interface OnUserInfoListener {
		void onReceive(NaverLoginInfo info);
	}

	/**
	 * Carries one listener from execute into onPostExecute: the blocking API call runs in the
	 * background, and parsing and the callback run on the main thread.
	 */
	private class RequestApiTask extends AsyncTask<OnUserInfoListener, Void, String> {
		private OnUserInfoListener mListener = null;
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(OnUserInfoListener... params) {
			// Only the first listener is used; calling execute with none throws here.
			mListener = params[0];

			Context context = BdtApplication.getContext();
			String url = "https://openapi.naver.com/v1/nid/getUserProfile.xml";
			String at = mOAuthLoginInstance.getAccessToken(context);

			// The access token is read fresh on each request, so a refresh beforehand takes effect
			// on the next call.
			return mOAuthLoginInstance.requestApi(context, at, url);
		}

		protected void onPostExecute(String content) {
			NaverLoginInfo loginInfo = setNaverLoginInfo(content);

			if(mListener != null)
				mListener.onReceive(loginInfo);
		}
	};

	private class RefreshTokenTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Context context = BdtApplication.getContext();
			return mOAuthLoginInstance.refreshAccessToken(context);

		}

		protected void onPostExecute(String res) {
			Context context = BdtApplication.getContext();
			long expiresAt = mOAuthLoginInstance.getExpiresAt(context);
			String tokenType = mOAuthLoginInstance.getTokenType(context);
			BLog.d(TAG, "expiresAt : " + expiresAt + " , tokenType : " + tokenType + " , OAuth State : " + mOAuthLoginInstance.getState(BdtApplication.getContext()).toString());
		}
	};

	private class DeleteTokenTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			Context context = BdtApplication.getContext();
			boolean isSuccessDeleteToken = mOAuthLoginInstance.logoutAndDeleteToken(context);

			return isSuccessDeleteToken;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			Context context = BdtApplication.getContext();
			// Comparing with Boolean.TRUE also treats a null result as failure and logs the SDK's
			// last error code and description.
			if (!Boolean.TRUE.equals(isSuccess)) {
				Log.d(TAG, "errorCode:" + mOAuthLoginInstance.getLastErrorCode(context));
				Log.d(TAG, "errorDesc:" + mOAuthLoginInstance.getLastErrorDesc(context));
			}

			long expiresAt = mOAuthLoginInstance.getExpiresAt(context);
			String tokenType = mOAuthLoginInstance.getTokenType(context);
			BLog.d(TAG, "expiresAt : " + expiresAt + " , tokenType : " + tokenType + " , OAuth State : " + mOAuthLoginInstance.getState(BdtApplication.getContext()).toString());
		}
	};
}
