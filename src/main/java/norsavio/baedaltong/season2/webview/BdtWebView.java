/*
 * Wraps an Android WebView with fixed settings and routes page events, JavaScript dialogs and a
 * JavaScript bridge to one listener set through setWebViewListener. After construction, initialize
 * must be called to install the chrome and page clients, apply the settings and register the
 * bridge object under the name "bdtong"; release then stops and destroys the view. The page
 * callbacks share a load-error flag, so the listener gets onLoadComplete only for loads that
 * raised no error. The bridge keeps string pairs in a static map on AppDefaultCenter, so stored
 * values outlive a page and are seen by every instance. With no listener set, alerts and confirms
 * are cancelled and other events are dropped.
 */
package norsavio.baedaltong.season2.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Hashtable;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;

public class BdtWebView extends WebView {
	
	private static final String TAG = BdtWebView.class.getSimpleName();
	
	/**
	 * BdtWebViewListener
	 */
	private BdtWebViewListener mWebViewListener = null;
	
	protected static JsResult mJsResult = null;
	protected static Hashtable<Integer, JsResult> mJsResultHashtable = new Hashtable<Integer, JsResult>();
	
	/**
	 * constructor
	 * @param context
	 */
	public BdtWebView(Context context) {
		super(context);
		// Every constructor calls init, so each construction path, in code or from a layout, gets
		// the same layer setting.
		init(context);
	}
	
	public BdtWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
		
	public BdtWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
     * KITKAT 이상에서는 소프트웨어 레이어로 그리도록 한다.
	 * @param context
	 */
    @SuppressLint("InlinedApi")
	private void init(Context context) {
    	// Below API 19 the layer type is left at its default.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
    		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	}
    }

    /**
     * initialize webview
     */
    public void initialize(boolean isUseZoomControl){

    	this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    	// Both clients are inner classes that read mWebViewListener at callback time, so a
    	// listener set after initialize still takes effect.
    	BdtWebViewClient client = new BdtWebViewClient();
    	this.setWebViewClient(client);

    	BdtWebChromeClient chromClient = new BdtWebChromeClient();		
    	this.setWebChromeClient(chromClient);
    	
    	// Scale is given in percent, so 100 starts the page at its natural size.
    	this.setInitialScale(100);
    	this.setSaveEnabled(true);
    	
        WebSettings webSet = this.getSettings();
        webSet.setJavaScriptEnabled(true); 	// 자바스크립트 인식
        webSet.setJavaScriptCanOpenWindowsAutomatically(true); // JS 팝업창 지원
        webSet.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSet.setSupportMultipleWindows(true);
        webSet.setSupportZoom(isUseZoomControl);
        webSet.setBuiltInZoomControls(isUseZoomControl);
        webSet.setLoadsImagesAutomatically(true);

        
        webSet.setUseWideViewPort(true);
        // With LOAD_NO_CACHE every resource is fetched from the network, never from the cache.
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSet.setLightTouchEnabled(false);
        webSet.setUseWideViewPort(true);
        
        webSet.setLoadWithOverviewMode(true);
        
        // 웹상 데이타를 스토리지화 한다.
        webSet.setDomStorageEnabled(true);
        
        // android :  safe javaScript bridge
        this.addBdtJavaScriptInterface();
    }
    
    /**
     * BDTong 브릿지를 추가 한다.(javascript에서 bdtong.[js_method] 형태로 호출한다.)
     */
    private void addBdtJavaScriptInterface() {
        // Pages reach the bridge as window.bdtong; only methods marked @JavascriptInterface are
        // callable from script.
        this.addJavascriptInterface(new BdtInterface(), BdtInterface.NAME);
    }

	/**
	 * setWebViewListener
	 * @param webViewListener
	 */
	public void setWebViewListener(BdtWebViewListener webViewListener) {
		mWebViewListener = webViewListener;
	}
		
	/**
	 * 리소스 반환.
	 */
	public void release() {
		BLog.d(TAG, "release()");
		
		// Loading is stopped before the view is destroyed, and destroy comes last because the view
		// cannot be used afterwards; the instance must not be reused after release.
		this.stopLoading();
		this.setVisibility(View.GONE);
		this.removeAllViews();
		
		this.destroy();
	}
		
	@Override
	public void loadUrl(String url) {
		// Only this one-argument overload is logged here; loadUrl with a header map goes straight
		// to the WebView.
		new DebugNotification().show(url, "");
		BLog.d(TAG, url);
		
		super.loadUrl(url);
	}
	
	/************************************************************
	 * 
	 * 내부 클래스
	 * 
	 ************************************************************/
    public class BdtInterface {
    	
    	private static final String TAG = "BdtInterface"; 
    	
    	// javascript 에서 사용하는 브릿지 객체 이름
    	public static final String NAME = "bdtong";
    	
        /**
         * data store
         * @param key
         * @param value
         */
        @JavascriptInterface
        public void setData(String key, String value){
            // Bridge methods run on a WebView background thread, not the UI thread, so listener
            // calls made from them arrive off the main thread.
            BLog.d(TAG, "call setData. (key:"+key+", value:"+value+")");
            
            // init
            if(AppDefaultCenter.sWebCache == null){
            	// The shared map is created lazily on the first setData; a later put on the same
            	// key replaces the old value.
            	AppDefaultCenter.sWebCache = new HashMap<String, String>();
            }
    		
            AppDefaultCenter.sWebCache.put(key, value);
        }

        /**
         * data store
         * @param key
         * @return
         */
        @JavascriptInterface
        public String getData(String key){
            // Unknown keys, or a call made before any setData, give "" rather than null, so script
            // always receives a string.
            String value = "";
            
            if(AppDefaultCenter.sWebCache != null){
            	value = AppDefaultCenter.sWebCache.get(key);
                if(value == null) value = "";
            }
            
            BLog.d(TAG, "call getData. (key:"+key+", value:"+value+")");
            return value;
        }
        
        /**
         * 로딩 이미지 show / hide
         * @param type
         */
    	@JavascriptInterface
		public void toBdtLoading(String type) {
    		BLog.d(TAG, "type 2 : " + type);
    		
    		boolean isShow = false;
    		
    		// The match ignores case: "SHOW" shows the image, while null, "", "hide" or any other
    		// text hides it.
    		if(!TextUtils.isEmpty(type)){
    			// to lower case
    			type = type.toLowerCase();
    			isShow = "show".equals(type);
    		}
    		
    		if(mWebViewListener != null) {
    			mWebViewListener.onLoadingImageChange(isShow);
    		}
		}
    	
    	
    	/**
    	 * 로그인 유저 정보 업데이트
    	 * @param data : json 형태의 데이터
    	 */
    	@JavascriptInterface
		public void toBdtUpdateUserInfo(String data) {
    		// The data string is passed on unparsed; reading the JSON is left to the listener.
    		BLog.d(TAG, "data : " + data);
    		
    		if(mWebViewListener != null) {
    			mWebViewListener.onUpdateUserInfo(data);
    		}
		}
    }
    
    
	/************************************************************
	 * 
	 * 내부 클래스
	 * 
	 ************************************************************/
	/**
	 * WebChromeClient 
	 */
	public class BdtWebChromeClient extends WebChromeClient {
		
		private static final String TAG = "BdtWebChromeClient";
		
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// With a listener, its return value tells the WebView whether it handled the dialog
			// and it then owns the JsResult; without one the result is cancelled so the page's
			// alert call returns.
			boolean isFinish = false;
			
			if(mWebViewListener != null) {
				isFinish = mWebViewListener.onJsAlert(view, url, message, result);
			} else {
				BLog.e(TAG, "mWebViewListener is null! - setting result cancel");
				result.cancel();
			}

			return isFinish;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			boolean isFinish = false;
			
			// Cancelling makes the page's confirm call return false, as if the user had declined.
			if(mWebViewListener != null) {
				isFinish = mWebViewListener.onJsConfirm(view, url, message, result);
			} else {
				BLog.e(TAG, "mWebViewListener is null! - setting result cancel");
				result.cancel();
			}
			
			return isFinish;
		}
		
	}
	
	/************************************************************
	 * 
	 * 내부 클래스
	 * 
	 ************************************************************/
	/**
	 * WebViewClient 
	 */
	public class BdtWebViewClient extends WebViewClient {
		
		/**
		 * Set by both error callbacks and cleared on each page start and finish, so it covers one
		 * load at a time.
		 */
		private boolean isLoadError = false;
		
		/**
		 * @param view
		 * @param url
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The listener gets first say; only if it returns false does the default run, which
			// returns false and lets the WebView load the URL itself.
			BLog.d(TAG, "shouldOverrideUrlLoading() url: " + url);
			
			boolean isFinish = false;

			// 웹뷰내 로직 처리가 우선순위
			if(mWebViewListener != null) {
				isFinish = mWebViewListener.shouldOverrideUrlLoading(view, url);
			}
			
			if(!isFinish){
				isFinish = super.shouldOverrideUrlLoading(view, url);
			}

			return isFinish;
		}
		
		/**
		 * onPageStarted : 페이지 로딩 시작
		 * 
		 * @param view
		 * @param url
		 * @param favicon
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The logged flag is the value left by the previous load, before it is cleared below.
			BLog.d(TAG, "url : " + url + " , isLoadError : " + isLoadError);
			
			// init
			isLoadError = false;
			
			if(mWebViewListener != null) {
				mWebViewListener.onLoadStart(view);
			}
			
			super.onPageStarted(view, url, favicon);
		}
		
		/**
		 * onPageFinished : 페이지 로딩 종료, 에러가 없을 때만 완료를 알린다.
		 * 
		 * @param view
		 * @param url
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			BLog.d(TAG, "url : " + url + " , isLoadError : " + isLoadError);
			
			if(mWebViewListener != null) {
				// Example: a load fails, onReceivedError sets the flag, then onPageFinished skips
				// onLoadComplete and clears the flag for the next load.
				if(!isLoadError) {
					mWebViewListener.onLoadComplete(view);
				}
			}
			
			// init
			isLoadError = false;
        }
		
		/**
		 * onReceivedError : 로딩 에러
		 * 
		 * @param view
		 * @param errorCode
		 * @param description
		 * @param failingUrl
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			BLog.d(TAG, "errorCode [" + errorCode + "], failingUrl [" + failingUrl + "], description[" + description + "]");
			
			// Set before the listener is told, so the onPageFinished that follows sees the error.
			isLoadError = true; 
			
			if(mWebViewListener != null) {
				mWebViewListener.onLoadError(view, description);
			}
		}

		/**
		 * onReceivedSslError : HTTPS 사용시 서버 인증서 확인에 관련된 이벤트
		 * 
		 * @param view
		 * @param handler
		 * @param error
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// The default handler cancels the request, so the page does not load; the listener
			// receives the generic network failure string from resources rather than the
			// certificate error details.
			super.onReceivedSslError(view, handler, error);
			
			BLog.d(TAG, "SslErrorHandler [" + handler + "], SslError [" + error + "]");
			
			isLoadError = true; 
			
			if(mWebViewListener != null) {
				mWebViewListener.onLoadError(view, view.getContext().getString(R.string.msg_fail_network));
			}
		}

	}

}
