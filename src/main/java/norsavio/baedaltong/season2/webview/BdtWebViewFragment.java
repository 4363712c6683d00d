/*
 * Hosts a BdtWebView in a fragment that loads one root URL from its arguments or saved state. It
 * keeps a loading overlay in step with page events and lets pages push settings back into the
 * stored login preferences. onCreate restores the URL and zoom flag. onCreateView reuses or
 * inflates the layout, fills the optional fixed header, binds the web view with this fragment as
 * its listener, then loads the URL. The nested subclasses differ only in how their static
 * factories build that URL from the shared prefix, the stored user code and device values; one
 * also adds a version header.
 */
package norsavio.baedaltong.season2.webview;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.ObserverFragment;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.util.ToastManager;

/**
 * Acts as the web view's own listener, so page events from mWebView are handled by the overrides
 * below.
 */
public class BdtWebViewFragment extends ObserverFragment implements BdtWebViewListener {

	private static final String TAG = "BdtWebViewFragment";
	/** login settings a page may not set: the account, its password, its session and the flags only the server grants */
	public static final List<String> SESSION_KEYS = Arrays.asList("m_usrcode", "m_usrid", "m_password", "m_sns_code", "m_skey",
			"m_certify_yn", "m_certify_adult_yn", "dormant_member_yn", "need_pw_update_yn");
	/**
	 * Bundle keys shared by the arguments and the saved state, so onCreate reads either source
	 * with the same names.
	 */
	public static final String ARG_KEY_URL = "arg_key_url";
	public static final String ARG_USE_ZOOM_CONTROL = "arg_use_zoom_control";
	public static final String REAL_BASE_URL = "https://m.delivery-app.example";
	public static final String TEST_BASE_URL = "http://mobiletest.delivery-app.example";
	private static boolean mIsDebugPrefix = false;
	/**
	 * Chosen once, when the class loads, from mIsDebugPrefix; every nested factory starts its URL
	 * with this prefix and then appends a path and query.
	 */
	private static String mPrefixUrl = mIsDebugPrefix ? TEST_BASE_URL : REAL_BASE_URL;
	
	/**
	 * Set from onCreateFixedHeaderView each time the view is created; stays null when a subclass
	 * adds no header.
	 */
	protected View mFixedHeaderView = null;
	private RelativeLayout mFixedHeaderLayout = null;
	
	/**
	 * Bound in initWebView and released in onDestroy; while it is null, loadUrl does nothing.
	 */
	private BdtWebView mWebView = null;
	private String mRootUrl = null;
	private boolean mIsUseZoomControl = false;
	
	
	public BdtWebViewFragment() {
		// Layout that onCreateView inflates; the subclasses keep it and only add a header.
		mResourceID = R.layout.bdt_webview_fragment;
	}
	
	/**
	 * A null or empty URL is stored as an empty string, which onCreateView then skips loading;
	 * zoom is always off in this overload.
	 */
	public static BdtWebViewFragment instantiate(String url) {
		Bundle args = new Bundle();
		
		if(TextUtils.isEmpty(url)) {
			url = "";
			BLog.d(TAG, "url is empty!");
		}
		
		args.putString(ARG_KEY_URL, url);
		args.putBoolean(ARG_USE_ZOOM_CONTROL, false);
		BdtWebViewFragment fragment = new BdtWebViewFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	public static BdtWebViewFragment instantiate(String url, boolean isUseZoomControl) {
		Bundle args = new Bundle();
		
		if(TextUtils.isEmpty(url)) {
			url = "";
			BLog.d(TAG, "url is empty!");
		}
		
		args.putString(ARG_KEY_URL, url);
		args.putBoolean(ARG_USE_ZOOM_CONTROL, isUseZoomControl);
		BdtWebViewFragment fragment = new BdtWebViewFragment();
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Saved state takes precedence over the arguments, so after recreation the URL and flag
		// come from onSaveInstanceState.
		Bundle savedData = null;
		if(savedInstanceState != null) {
			savedData = savedInstanceState;
		} else {
			savedData = getArguments();
		}
		if(savedData != null) {
			mRootUrl = savedData.getString(ARG_KEY_URL);
			// Defaults to false when missing; the nested factories store only the URL, so their
			// pages run without zoom controls.
			mIsUseZoomControl = savedData.getBoolean(ARG_USE_ZOOM_CONTROL, false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null) {
			outState.putString(ARG_KEY_URL, mRootUrl);
			outState.putBoolean(ARG_USE_ZOOM_CONTROL, mIsUseZoomControl);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BLog.d(TAG, "mResourceID : " + mResourceID);
		// A view kept from an earlier creation is reused, but it is first detached from its old
		// parent, since adding a view that still has a parent to another container throws.
		if(view != null) {
			View p = (View) view.getParent();
			if(p != null && p != container) {
				((ViewGroup) p).removeView(view);
			}
		} else {
			// attachToRoot is false because the fragment manager adds the returned view to
			// container itself.
			view = inflater.inflate(mResourceID, container, false);
			if(view == null) {
				BLog.w(TAG, "onCreateView() rootView is null!");
				return null;
			}		
		}
		
		// The header is rebuilt on every call; addFixedHeaderView clears the layout first, so a
		// reused view does not collect duplicate headers.
		mFixedHeaderLayout = (RelativeLayout)view.findViewById(R.id.header_layout);
		mFixedHeaderView = onCreateFixedHeaderView(inflater);
		addFixedHeaderView(mFixedHeaderView);
		
		onAfterCreateFixedHeaderView(inflater, mFixedHeaderView);
		
		// Must come after view is set, because it looks up the web view inside that view.
		initWebView();
		
		// Starts with the overlay hidden until onLoadStart shows it.
		showLoadingImage(false);
		
		if(!TextUtils.isEmpty(mRootUrl)) {
			mWebView.loadUrl(mRootUrl);
		} else {
			BLog.d(TAG, "url is empty");
		}
		
		return view;
	}
	
	/**
	 * Hook for subclasses; the returned view is placed in header_layout, and null leaves that
	 * layout empty.
	 */
	protected View onCreateFixedHeaderView(LayoutInflater inflater) {
		return null;
	}
	private void addFixedHeaderView(View view) {
		if(mFixedHeaderLayout != null) {
			mFixedHeaderLayout.removeAllViews();
			BLog.d(TAG, "exist fixed Header layout");
			
			if(view == null) {
				BLog.d(TAG, "empty Fixed HeaderView, headerView is null");
			} else {
				BLog.d(TAG, "add Fixed HeaderView");
				mFixedHeaderLayout.addView(view);
			}
		} else {
			BLog.d(TAG, "empty Fixed HeaderView, mFixedHeaderLayout is null");
		}
	}
	/**
	 * Runs after the header is attached, with the same view, for subclasses that need it already
	 * in place.
	 */
	protected void onAfterCreateFixedHeaderView(LayoutInflater inflater, View viewHeader) {}
	
	public void initWebView() {
		BdtWebView webView = (BdtWebView) view.findViewById(R.id.bdtWebview);
		// A re-inflated layout yields a new web view, so the old one is destroyed before being
		// replaced; a reused layout returns the same instance, which is kept.
		if(mWebView != null && mWebView != webView) {
			mWebView.destroy();
		}
		mWebView = webView;
		mWebView.initialize(mIsUseZoomControl);
		mWebView.setWebViewListener(this);
        mWebView.requestFocus(View.FOCUS_DOWN);
	}
	
	/**
	 * Ignores empty URLs and calls made before the web view exists, without remembering them.
	 */
	public void loadUrl(String url) {
		if(!TextUtils.isEmpty(url)) {
			if(mWebView != null) {
				mWebView.loadUrl(url);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		BLog.d(TAG, "onDestroy()");
		if(mWebView != null) {
			// Released before being cleared, so any later loadUrl becomes a no-op.
			mWebView.release();
			mWebView = null;
		}
		// Clearing view makes the next onCreateView inflate a fresh layout and web view instead of
		// reusing this one.
		view = null;
		super.onDestroy();
	}
	
	/**
	 * Returns without effect when there is no view or the fragment is detached; otherwise the
	 * change runs on the UI thread, directly when already there, as runOnUiThread does.
	 */
	public void showLoadingImage(final boolean isShow) {
		if(view == null) {
			BLog.d(TAG, "view is null");
		} else if(!isAdded()) {
			BLog.d(TAG, "view is not added");
		} else {
			FragmentActivity activity = getActivity();
			if(activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final View loadingLayout = view.findViewById(R.id.loading_layout);
						final View loadingImage = view.findViewById(R.id.loading_animation_image_view);
						// The layout must give this image an AnimationDrawable background, or the
						// cast throws.
						final AnimationDrawable animation = (AnimationDrawable)loadingImage.getBackground();
						if(isShow) {
							loadingLayout.setVisibility(View.VISIBLE);
							animation.start();
						} else {
							// The animation is stopped before the overlay is hidden, so it does
							// not keep running out of sight.
							animation.stop();
							loadingLayout.setVisibility(View.GONE);
						}
					}
				});				
			}
		}
	}
	
	// user listener ---------------------
	@Override
	public void onLoadStart(WebView view) {
		BLog.d(TAG, "onLoadStart");
		// Page started loading, so the overlay is shown.
		showLoadingImage(true);
	}

	@Override
	public void onLoadComplete(WebView view) {
		BLog.d(TAG, "onLoadComplete");
		showLoadingImage(false);
	}

	@Override
	public void onLoadError(WebView view, String errorString) {
		BLog.d(TAG, errorString);
		showLoadingImage(false);
		// After hiding the overlay, the error text is shown to the user as a short toast.
		ToastManager.showShort(errorString);
	}

	@Override
	public void onScheme(WebView view, Object... param) {}

	@Override
	public void onLoadingImageChange(boolean isShow) {
		BLog.d(TAG, "isShow : " + isShow);
		// Lets the web view drive the overlay directly through the same path as the load
		// callbacks.
		showLoadingImage(isShow);
	}

	@Override
	public void onMessageDialog(WebView view, boolean isCloseDialog) {}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		DebugNotification debugNotification = new DebugNotification();
		debugNotification.show(url, "");
		// Returning false lets the web view go on loading the URL itself; the notification only
		// reports it.
		return false;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult jsResult) {
		BLog.d(TAG, "view : " + view + " , url : " + url + " , message : " + message + " , jsResult : " + jsResult);
		// Returns false to report that this listener did not handle the alert.
		return false;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult jsResult) {
		BLog.d(TAG, "view : " + view + " , url : " + url + " , message : " + message + " , jsResult : " + jsResult);
		return false;
	}

	/**
	 * Reads data as a query string, e.g. "m_usrcode=A1&m_name=x&m_skey=k". With a stored code of
	 * "a1" the codes match ignoring case, so m_name is written if it already exists, while
	 * m_usrcode and m_skey are skipped as SESSION_KEYS. With a different or empty stored code
	 * nothing is written.
	 */
	@Override
	public void onUpdateUserInfo(String data) {
		if(TextUtils.isEmpty(data)) {
			BLog.e(TAG, "data is null");
		} else {
			
			BdtApplication application = BdtApplication.getInstance();
			SharedPreferences pref = application.getLoginInfo();
			String loginUserCode = pref.getString("m_usrcode", "");
			
			HashMap<String, String> paramMap = new HashMap<String, String>();
	        String [] params = data.split("&");
			if(params.length > 0) {
				for (String param : params) {
					// A part with no '=' maps to an empty value; for "a=b=c" only "b" is kept.
					String [] pairs = param.split("=");
					
					if(pairs == null) {
						continue;
					}
					
					String key = pairs[0];
					// For a duplicate key, the last value wins.
					paramMap.put(key, pairs.length > 1 ? pairs[1] : "");
				}
				
				Editor edit = null;
				
				if(paramMap.size() > 0) {
					BLog.d(TAG, "have server data!");
					
					// only overwrite stored values when the data belongs to the logged-in user
					String userCode = paramMap.get("m_usrcode");
					// With no stored user code, nobody is logged in and the data is ignored.
					if(!TextUtils.isEmpty(loginUserCode)) {
						if(loginUserCode.equalsIgnoreCase(userCode)) {
							BLog.d(TAG, "same usrcode , loginUserCode : " + loginUserCode + " , userCode " + " : " + userCode);
							
							edit = pref.edit();
							
							Set<String> keys = paramMap.keySet();
							for (String key : keys) {
								String value = paramMap.get(key).toString();
								// Only keys already present can change, so a page cannot add new
								// settings.
								if(pref.contains(key) && !SESSION_KEYS.contains(key)) {
									if(edit == null) {
										edit = pref.edit();
									}
									edit.putString(key, value);
								}
							}
						}
					}
				}
				
				if(edit != null) {
					// commit writes synchronously before the log line.
					edit.commit();
					BLog.d(TAG, "change user login Info");
				}
			}
		}
	}
	
	/******************************************
	 * 기프트통
	 ******************************************/
	// 기프트통 미리보기
	public static class GiftitongInfoFragment extends BdtWebViewFragment {
		/**
		 * Builds the URL from the shared prefix, the stored user code (empty when there are no
		 * login preferences) and the device and version values, which are appended as they are.
		 */
		public static GiftitongInfoFragment instantiate() {
			Bundle args = new Bundle();
			
			BdtApplication application = BdtApplication.getInstance();
			SharedPreferences pref = application.getLoginInfo();
			String user_code = "";
			if(pref == null) {
				user_code = "";
			} else {
				user_code = pref.getString("m_usrcode", "");
			}
			String name = "";
			if(pref!=null) {
				name = pref.getString("m_name", "");
			}
			
			StringBuilder stringBuilder = new StringBuilder(BdtWebViewFragment.mPrefixUrl);
			stringBuilder.append("/appview/giftytong.php").append("?").
			append("m_usrcode").append("=").append(user_code).append("&").
			append("identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("m_identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("device_kind").append("=").append("D02").append("&").
			append("app_version").append("=").append(BdtApplication.getAppVersion());
			
			String url = stringBuilder.toString();
			args.putString(ARG_KEY_URL, url);
			GiftitongInfoFragment fragment = new GiftitongInfoFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
	
	// 기프트통 노출
	public static class GiftitongDetailFragment extends BdtWebViewFragment {
		/**
		 * Unlike its siblings, this query carries no user code, only the device and version
		 * values.
		 */
		public static GiftitongDetailFragment instantiate() {
			Bundle args = new Bundle();
			
			BdtApplication application = BdtApplication.getInstance();
			SharedPreferences pref = application.getLoginInfo();
			String user_code = "";
			if(pref!=null) {
				user_code = pref.getString("m_usrcode", "");
			}
			
			String name = "";
			if(pref!=null) {
				name = pref.getString("m_name", "");
			}
			
			StringBuilder stringBuilder = new StringBuilder(BdtWebViewFragment.mPrefixUrl);
			stringBuilder.append("/appview/giftytong_fund.php").append("?").
			append("identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("m_identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("device_kind").append("=").append("D02").append("&").
			append("app_version").append("=").append(BdtApplication.getAppVersion());
			
			String url = stringBuilder.toString();
			args.putString(ARG_KEY_URL, url);
			GiftitongDetailFragment fragment = new GiftitongDetailFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
	
	// 기프트통 도움말
	public static class GiftitongHelpFragment extends BdtWebViewFragment {
		/**
		 * Same query as the preview page, sent to the help path.
		 */
		public static GiftitongHelpFragment instantiate() {
			Bundle args = new Bundle();
			
			BdtApplication application = BdtApplication.getInstance();
			SharedPreferences pref = application.getLoginInfo();
			String user_code = "";
			if(pref == null) {
				user_code = "";
			} else {
				user_code = pref.getString("m_usrcode", "");
			}
			String name = "";
			if(pref!=null) {
				name = pref.getString("m_name", "");
			}
			
			StringBuilder stringBuilder = new StringBuilder(BdtWebViewFragment.mPrefixUrl);
			stringBuilder.append("/appview/giftytong_help.php").append("?").
			append("m_usrcode").append("=").append(user_code).append("&").
			append("identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("m_identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("device_kind").append("=").append("D02").append("&").
			append("app_version").append("=").append(BdtApplication.getAppVersion());
			
			String url = stringBuilder.toString();
			args.putString(ARG_KEY_URL, url);
			GiftitongHelpFragment fragment = new GiftitongHelpFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
	
	/******************************************
	 * help
	 ******************************************/
	public static class HelpWebViewFragment extends BdtWebViewFragment {
		/**
		 * cat is appended last, exactly as given.
		 */
		public static HelpWebViewFragment instantiate(final String cat) {
			Bundle args = new Bundle();
			
			BdtApplication application = BdtApplication.getInstance();
			SharedPreferences pref = application.getLoginInfo();
			String user_code = "";
			if(pref == null) {
				user_code = "";
			} else {
				user_code = pref.getString("m_usrcode", "");
			}
			
			StringBuilder stringBuilder = new StringBuilder(BdtWebViewFragment.mPrefixUrl);
			stringBuilder.append("/appview/help.php").append("?").
			append("m_usrcode").append("=").append(user_code).append("&").
			append("identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("m_identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("device_kind").append("=").append("D02").append("&").
			append("app_version").append("=").append(BdtApplication.getAppVersion()).append("&").
			append("cat").append("=").append(cat);
			
			String url = stringBuilder.toString();
			args.putString(ARG_KEY_URL, url);
			HelpWebViewFragment fragment = new HelpWebViewFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
	
	
	/******************************************
	 * notice
	 ******************************************/
	public static class NoticeWebViewFragment extends BdtWebViewFragment {
		/**
		 * Query carries the user code plus the device and version values.
		 */
		public static NoticeWebViewFragment instantiate() {
			Bundle args = new Bundle();
			
			BdtApplication application = BdtApplication.getInstance();
			SharedPreferences pref = application.getLoginInfo();
			String user_code = "";
			if(pref == null) {
				user_code = "";
			} else {
				user_code = pref.getString("m_usrcode", "");
			}
			
			StringBuilder stringBuilder = new StringBuilder(BdtWebViewFragment.mPrefixUrl);
			stringBuilder.append("/appview/notice.php").append("?").
			append("m_usrcode").append("=").append(user_code).append("&").
			append("identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("m_identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("device_kind").append("=").append("D02").append("&").
			append("app_version").append("=").append(BdtApplication.getAppVersion());
			
			String url = stringBuilder.toString();
			args.putString(ARG_KEY_URL, url);
			NoticeWebViewFragment fragment = new NoticeWebViewFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
	
	
	/******************************************
	 * version_info
	 ******************************************/
	public static class VersionInfoWebViewFragment extends BdtWebViewFragment {
		/**
		 * The web page sits under a fixed header that compares the installed version with the
		 * latest one.
		 */
		public static VersionInfoWebViewFragment instantiate() {
			Bundle args = new Bundle();
			
			BdtApplication application = BdtApplication.getInstance();
			SharedPreferences pref = application.getLoginInfo();
			String user_code = "";
			if(pref == null) {
				user_code = "";
			} else {
				user_code = pref.getString("m_usrcode", "");
			}
			
			StringBuilder stringBuilder = new StringBuilder(BdtWebViewFragment.mPrefixUrl);
			stringBuilder.append("/appview/version_info.php").append("?").
			append("m_usrcode").append("=").append(user_code).append("&").
			append("identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("m_identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("device_kind").append("=").append("D02").append("&").
			append("app_version").append("=").append(BdtApplication.getAppVersion());
			
			String url = stringBuilder.toString();
			args.putString(ARG_KEY_URL, url);
			VersionInfoWebViewFragment fragment = new VersionInfoWebViewFragment();
			fragment.setArguments(args);
			return fragment;
		}
		
		/**
		 * Bound in onCreateFixedHeaderView each time the header is built.
		 */
		private TextView mCurrentVersionTextView;
		private TextView mNewVersionTextView;
		private TextView mDescriptionTextView;
		private Button mUpdateButton;
		
		@Override
		protected View onCreateFixedHeaderView(LayoutInflater inflater) {
			BLog.d(TAG, "VersionInfoWebViewFragment");
			
			// Inflated without a parent; addFixedHeaderView later attaches it to header_layout.
			View viewVersionInfo = inflater.inflate(R.layout.setting_version_info_header_layout, null, false);
			
			mCurrentVersionTextView = (TextView)viewVersionInfo.findViewById(R.id.setting_view_current_version);
			mNewVersionTextView = (TextView)viewVersionInfo.findViewById(R.id.setting_view_new_version);
	    	mDescriptionTextView = (TextView)viewVersionInfo.findViewById(R.id.setting_view_des);
	    	mUpdateButton = (Button)viewVersionInfo.findViewById(R.id.setting_view_update_btn);
	    	mUpdateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					BLog.d(TAG, "call");
			    	// Only a MyFragmentActivity host can run goMarket; with any other host, the
			    	// button does nothing.
			    	if(getActivity() != null && getActivity() instanceof MyFragmentActivity) {
			    		BLog.d(TAG, "getActivity instanceof MyFragmentActivity");
			    		((MyFragmentActivity)getActivity()).goMarket();
			    	}
				}
			});
	    	
	    	String newVersionNo = BdtApplication.getLastVersion();
	    	// Dots are removed so the two versions can be compared as integers.
	    	String liveVersionNo = BdtApplication.getAppVersion().replace(".", "");
	    	
	    	// Both fields show the raw values, before any padding.
	    	mCurrentVersionTextView.setText(BdtApplication.getAppVersion());
	    	mNewVersionTextView.setText(newVersionNo);
	    	
	    	// With no known latest version, the live one stands in, so the comparison finds them
	    	// equal and hides the button.
	    	if(TextUtils.isEmpty(newVersionNo)) {
	    		newVersionNo = liveVersionNo;
	    	}

	    	// pad both version numbers to at least three digits before comparing
	    	newVersionNo = newVersionNo.replace(".", "");
	    	// Example: app version "1.2" becomes "12" and then "120", and latest "1.2.1" becomes
	    	// "121"; since 120 < 121, the update button is shown.
	    	if(newVersionNo.length() < 3) {
	    		while (newVersionNo.length() < 3) {
	    			newVersionNo += "0";
				}
	    	}

	    	if(liveVersionNo.length() < 3) {
	    		while (liveVersionNo.length() < 3) {
	    			liveVersionNo += "0";
				}
	    	}
	    	
	    	// Equal or greater live versions both hide the button with the same text.
	    	if(Integer.parseInt(liveVersionNo) < Integer.parseInt(newVersionNo)) {
	    		mDescriptionTextView.setText( "최신 버전의 배달통을 사용해보세요" );
	    		mUpdateButton.setVisibility(View.VISIBLE);
	    	} else if(Integer.parseInt(liveVersionNo) == Integer.parseInt(newVersionNo)) {
	    		mDescriptionTextView.setText( "현재 최신 버전을 사용하고 있습니다." );
	    		mUpdateButton.setVisibility(View.GONE);
	    	} else {
	    		mDescriptionTextView.setText( "현재 최신 버전을 사용하고 있습니다." );
	    		mUpdateButton.setVisibility(View.GONE);
	    	}
	    	
			return viewVersionInfo;
		}
	}
	
	
	/******************************************
	 * 회원등급보기
	 ******************************************/
	public static class MemberGradeFragment extends BdtWebViewFragment {
		/**
		 * Of all the factories, only this one URI-encodes a value: the stored name.
		 */
		public static MemberGradeFragment instantiate() {
			Bundle args = new Bundle();
			
			BdtApplication application = BdtApplication.getInstance();
			SharedPreferences pref = application.getLoginInfo();
			String user_code = "";
			if(pref == null) {
				user_code = "";
			} else {
				user_code = pref.getString("m_usrcode", "");
			}
			String name = "";
			if(pref == null) {
				name = "";
			} else {
				name = pref.getString("m_name", "");
			}
			
			StringBuilder stringBuilder = new StringBuilder(BdtWebViewFragment.mPrefixUrl);
			stringBuilder.append("/appview/member_grade.php").append("?").
			append("m_usrcode").append("=").append(user_code).append("&").
			append("name").append("=").append(Uri.encode(name)).append("&").
			append("identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("m_identifier").append("=").append(BdtApplication.getDeviceId_2()).append("&").
			append("device_kind").append("=").append("D02").append("&").
			append("app_version").append("=").append(BdtApplication.getAppVersion());
			
			String url = stringBuilder.toString();
			args.putString(ARG_KEY_URL, url);
			MemberGradeFragment fragment = new MemberGradeFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}

}
