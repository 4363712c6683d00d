/*
 * Shows an event web page in a WebView and turns the page's navigations into app actions. initUI
 * reads the URL and title from the launching intent, adds the user code and device identifiers
 * when UriUtils.isOwnPage accepts the URL, and loads the page. MyWebClient then catches each
 * navigation, copies its query parameters into this activity's fields and acts on the cmd value:
 * it opens other screens, sends mail, copies text, picks an image or closes. An image pick runs
 * through onActivityResult, resultGetFile and a worker thread in readFile, then returns to the UI
 * thread through sHandler so setPictureData can hand the file name and Base64 JPEG to the page's
 * script. ProxyWebChromeClient shows script alerts and confirms as native dialogs, and finish
 * clears the shared AppDefaultCenter flags and any pending messages.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.constant.ConstantGoogleAnalytics;
import norsavio.baedaltong.season2.image.ImageUtils;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.user.LoginBaseActivity;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.BdtongInterface;
import norsavio.baedaltong.season2.util.ListenerWaitingDialog;
import norsavio.baedaltong.season2.util.ToastManager;
import norsavio.baedaltong.season2.util.UriUtils;

/**
 * 이벤트 웹뷰
 *
 */
public class EventWebView extends MyFragmentActivity implements ListenerWaitingDialog{
	private static final String TAG = "EventWebView";
	
	/**
	 * Intent extra key. When it is true, initUI hides the page layout and shows a waiting dialog
	 * until the page finishes loading or a script dialog appears, and onStart skips the analytics
	 * page track.
	 */
	public static final String EXIT_POLL = "is_exitpoll";

	/**
	 * Container for the page, made visible again in onPageFinished, onJsAlert and onJsConfirm.
	 */
	private RelativeLayout Rel_Event_Webview = null;
	WebView mWeb;
	public String event_url;
	/**
	 * Passed to ImageUtils.getBitmap when a picked image is decoded in readFile.
	 */
	public static final int MAX_IMAGE_SIZE = 1280;

	boolean keypadopen = false;
	/**
	 * These fields are overwritten by every navigation caught in shouldOverrideUrlLoading. A
	 * parameter that is missing from that URL leaves its field null, not "".
	 */
	String cmd = "";
	String p_code = "";
	String name = "";
	String s_url = "";
	String market = "";
	String range = "";
	String s_code = "";
	String msg = "";
	String email = "";
	String email_cc = "";
	String subject = "";
	String marketUrl = "";
	String saveLogNeedYn = "";
	String m_identifier = "";
	String app_no = "";
	String m_subject = "";
	String addParam = "";
	
	ProgressBar progressbar;
	/**
	 * Request code sent with the chooser intent and matched in onActivityResult.
	 */
	private static int REQ_FILE = 500;
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes. resultGetFile rejects any picked file longer than this.
	 */
	private final int MAX_FILE_LEN = 5 * 1024 * 1024;
	private static final int MSG_READ_IMG = 100;
	private static final int MSG_END_IMG = 101;
	
	/**
	 * Set by resultGetFile and read by setPictureData. onActivityResult resets it to "" before
	 * each pick.
	 */
	private String mFileName = "";
	/**
	 * Base64 JPEG text written by the readFile worker thread and read by setPictureData on the UI
	 * thread after MSG_END_IMG.
	 */
	private String mFileData = "";
	
	/**
	 * Set to null in finish, so a worker thread that finishes after the activity has closed skips
	 * its sendEmptyMessage call.
	 */
	private Handler sHandler;
	private ProgressDialog mProgressDialog;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_webview);
		// The Handler is built on the UI thread, so mCallback runs there even when a message comes
		// from readFile's worker thread.
		sHandler = new Handler(mCallback);
		initUI();
		
		// Runs after initUI, so the page load has already started when the activity closes here.
		if(AppDefaultCenter.defaultCenter() == null){
			finish();
		}
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		try{
			// Exit poll launches are not tracked. The title extra chooses the tracked event page
			// name.
			if(!getIntent().getBooleanExtra(EXIT_POLL, false)) {
				GoogleAnalyticsManager.pageTrack(ConstantGoogleAnalytics.getEventPage(getIntent().getStringExtra("title")));
			}
		}catch (Exception e) {
			BLog.printStackTrace(TAG, e);
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {

		/* 웹뷰 띄우기 */
		Rel_Event_Webview = (RelativeLayout) findViewById(R.id.Rel_Event_Webview);
		// In exit poll mode the page stays hidden behind a waiting dialog. Cancelling that dialog
		// calls onDialogCancel, which closes the activity.
		if (getIntent().getBooleanExtra(EXIT_POLL, false)) {
			Rel_Event_Webview.setVisibility(View.INVISIBLE);
			showWaitingDialog(this);
		}
		progressbar = (ProgressBar) findViewById(R.id.progressBar);
		event_url = getIntent().getStringExtra("event_url");
		// Shared flags that mark an event page as open. finish resets both.
		AppDefaultCenter.isEventPageOn = true;
		AppDefaultCenter.sEventTitle = getIntent().getStringExtra("title");
		
		((TextView) findViewById(R.id.eventwebview_nav_title)).setText(AppDefaultCenter.sEventTitle);
		
		mWeb = (WebView) findViewById(R.id.eventwebview_webview);
		MyWebClient mywc = new MyWebClient();
		mywc.progressbar = progressbar;
		mywc.context = this;
		// The client needs the progress bar and context fields set by hand because it reads them
		// when it starts intents.
		mWeb.setWebViewClient(mywc);

		WebSettings set = mWeb.getSettings();
		
		ProxyWebChromeClient mycc = new ProxyWebChromeClient();
		mWeb.setWebChromeClient(mycc);
		
		mWeb.requestFocus();
		set.setJavaScriptEnabled(true);
		set.setSupportMultipleWindows(true);
		set.setDomStorageEnabled(true);
		mWeb.setHorizontalScrollBarEnabled(false);
		mWeb.setVerticalScrollBarEnabled(false);

		// The cache is cleared on every open, so each launch fetches the event page fresh.
		mWeb.clearCache(true);

		BdtongInterface.add(mWeb);
		
		// Falls back to the non-member user code when there is no login code, and to "" if reading
		// either one throws.
		String userCode;
		try {
			userCode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "");
			if (TextUtils.isEmpty(userCode))
				userCode = BDTUtils.getNoMemberUserCode(this);
		} catch (Exception e) {
			userCode = "";
		}

		
		// When the base URL equals this fixed address, the intent's URL is replaced by the fixed
		// test page, and the parameters are always added to it.
		if("http://203.0.113.10/bs2/".equals(BdtApplication.getBaseUrl())) {
			/*
			 * 로컬 테스트
			 */
			event_url = "http://wwwtest.delivery.example/mobile/event/test/event_test.php";

			String add1 = "&identifier=" + BdtApplication.getDeviceId_2() + "&m_identifier=" + BdtApplication.getDeviceId_2() + "&device_kind=D02&app_version=" + BdtApplication.getAppVersion();
			String add_param = "m_usrcode=" + userCode + add1;

			// Picks the separator by whether a query already exists. For example "page?id=3"
			// becomes "page?id=3&m_usrcode=U&identifier=D&...", while "page" becomes
			// "page?m_usrcode=U&...".
			if (event_url.contains("?"))
				event_url = event_url + "&" + add_param;
			else
				event_url = event_url + "?" + add_param;

			mWeb.loadUrl(event_url);
			new DebugNotification().show(event_url, "");

		} else {
			// With no event_url extra, the default site loads without any added parameters.
			if (TextUtils.isEmpty(event_url)) {
				mWeb.loadUrl("http://www.delivery.example");
				new DebugNotification().show("http://www.delivery.example", "");
			} else {
				String add1 = "&identifier=" + BdtApplication.getDeviceId_2() + "&m_identifier=" + BdtApplication.getDeviceId_2() + "&device_kind=D02&app_version=" + BdtApplication.getAppVersion();
				String add_param = "m_usrcode=" + userCode + add1;

				// 회원 코드와 기기 식별자는 앱의 서버 호스트로만 보낸다 (배너의 외부 페이지는 그대로 연다)
				if (UriUtils.isOwnPage(event_url)) {
					if (event_url.contains("?"))
						event_url = event_url + "&" + add_param;
					else
						event_url = event_url + "?" + add_param;
				}

				BLog.d(TAG, "EventWebView event_url : " + event_url);
				mWeb.loadUrl(event_url);
				new DebugNotification().show(event_url, "");
			}

			BLog.d(TAG, "event webview::url : " + event_url);
		}

	}

	/**
	 * The dialog is created once and reused. setCancelable(false) keeps it open until
	 * hideProgressDialog runs from setPictureData.
	 */
	private void showProgressDialog(String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCancelable(false);
		}
		
		if (msg == null) msg = "";
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
		
	}

	private void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}	
	
	
	//메시지 처리 콜백(UI 스레드임 주의)
	private Handler.Callback mCallback = new Handler.Callback() {
	
			@Override
			public boolean handleMessage(Message msg) {
				// MSG_READ_IMG opens the progress dialog before decoding starts. MSG_END_IMG hands
				// the result to the page. Any other message is reported as not handled.
				if(msg.what == MSG_READ_IMG) {
					showProgressDialog("이미지를 선택 중 입니다.");
				}
				else if(msg.what == MSG_END_IMG) {				
					setPictureData();
				}
				else return false;
				
				return true;
			}
		};	
		
	protected void setPictureData() {
		// 파일명을 자바스크립트 문자열 안에 안전하게 넣기 위해 이스케이프
		String safeFileName = mFileName == null ? "" : mFileName.replace("\\", "\\\\").replace("'", "\\'");
		// The path is sent first and the data second, as two separate script calls. If decoding
		// failed, mFileData is still "" and setPicdata gets an empty string.
		mWeb.loadUrl("javascript:setPicPath('" + safeFileName + "');");
		mWeb.loadUrl("javascript:setPicdata('" + mFileData + "');");
		
		new DebugNotification().show("javascript:setPicPath('" + safeFileName + "'); , "   + "javascript:setPicdata('" + mFileData + "');" , "");
		
		hideProgressDialog();		
	}

	/**
	 * Only openable content of image MIME types is offered. The result comes back to
	 * onActivityResult with REQ_FILE.
	 */
	private void openFileChooser()  
	{  
	    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	    i.addCategory(Intent.CATEGORY_OPENABLE);
	    i.setType("image/*");
	    startActivityForResult(Intent.createChooser(i, "파일을 선택하세요."), REQ_FILE);
	    
	}  
	
	/**
	 * A null URI or an empty resolved path does nothing. A missing file or one over MAX_FILE_LEN
	 * shows an alert. Only a file that passes checkImageFile goes on to readFile.
	 */
	private void resultGetFile(Uri result) {
		if(result != null) {
			String path = BDTUtils.getFilePath(result, this);
			if(TextUtils.isEmpty(path) == false) {
				File f = new File(path);
				if(f.exists() == false) {
					BDTUtils.showDoneAlertDialog(this, "배달통 알림", "파일이 존재하지 않습니다.", "확인");
				}
				else if(f.length() > MAX_FILE_LEN) {
					BDTUtils.showDoneAlertDialog(this, "배달통 알림", "파일은 최대 5MB까지 허용됩니다. 파일의 용량을 확인해 주세요.", "확인");
				}
				else {
					try {							
						// The name is stored before the image check, so a rejected file still
						// leaves its name in mFileName. No END message follows in that case,
						// though.
						mFileName = f.getName();
						
						if(BDTUtils.checkImageFile(mFileName, EventWebView.this)) {
							readFile(f);
						}
					}
					catch (Exception e) {
					}
				}
			}
		}
	}
	
	private void readFile(final File f) {
		
		if(sHandler != null) {
			// Opens the progress dialog through the handler before the worker thread starts.
			sHandler.sendEmptyMessage(MSG_READ_IMG);
		}
		
		Thread th = new Thread() {					
			
			@Override
			public void run() {
			
				try {
					Bitmap bm = ImageUtils.getBitmap(f, MAX_IMAGE_SIZE);
					// If the bitmap cannot be decoded, the end message is still sent so the
					// non-cancelable progress dialog closes.
					if(bm == null) {
						// 진행 다이얼로그가 닫히도록 종료 메시지는 보낸다
						if(sHandler != null) {
							sHandler.sendEmptyMessage(MSG_END_IMG);
						}
						return;
					}
					
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					// The image is re-encoded as JPEG at quality 100, whatever its source format.
					// The bitmap is recycled only after its bytes are in the stream.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, bao);
					bao.close();
					bm.recycle();
					
					mFileData = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);
				}
				catch (Exception e) {
				}
				
				// Reached after success and also after a swallowed exception, so setPictureData
				// always runs and closes the dialog.
				if(sHandler != null) {
					sHandler.sendEmptyMessage(MSG_END_IMG);
				}
				
			}
		};
		
		th.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    try {
	    	if (requestCode == REQ_FILE) {
	    		
	    		// Clears the last pick first, so a cancelled or failed pick cannot send stale data
	    		// to the page.
	    		mFileName = "";
	    		mFileData = "";
	    					    		
	    		// A cancelled chooser or a missing intent gives a null URI, and resultGetFile then
	    		// does nothing.
	    		Uri data_uri = (data != null && resultCode == RESULT_OK) ? data.getData() : null;
	    		resultGetFile(data_uri);
	    	}
	    }
	    catch (Exception e) {
		}
	}	
	
	/**
	 * Each navigation the page starts comes through here. A URL that has a cmd parameter is
	 * treated as an app command, and any other URL is loaded in this same view.
	 */
	class MyWebClient extends WebViewClient {
		
		 Context context;
		 ProgressBar progressbar;

		@Override
		@SuppressLint("NewApi")
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			BLog.d(TAG, "EventPage :: url : " + url);
			try {
				// Every parameter is read again on every navigation, so a value from an earlier
				// command never carries over. It is replaced by the new value or by null.
				cmd = Uri.parse(url).getQueryParameter("cmd");
				p_code = Uri.parse(url).getQueryParameter("p_code");
				name = Uri.parse(url).getQueryParameter("name");
				s_url = Uri.parse(url).getQueryParameter("url");
				marketUrl = Uri.parse(url).getQueryParameter("marketUrl");
				market = Uri.parse(url).getQueryParameter("market");
				range = Uri.parse(url).getQueryParameter("range");
				s_code = Uri.parse(url).getQueryParameter("s_code");
				email = Uri.parse(url).getQueryParameter("email");
				email_cc = Uri.parse(url).getQueryParameter("email_cc");
				subject = Uri.parse(url).getQueryParameter("subject");
				saveLogNeedYn = Uri.parse(url).getQueryParameter("saveLogNeedYn");
				m_identifier = Uri.parse(url).getQueryParameter("m_identifier");
				app_no = Uri.parse(url).getQueryParameter("app_no");
				msg = Uri.parse(url).getQueryParameter("msg");
				addParam = Uri.parse(url).getQueryParameter("addParam");
				
				 if (cmd != null) { 
					 if ("C01".equals(cmd)) { //단체주문 리스트 이벤트 페이지
						 // CLEAR_TOP brings an existing partner screen to the front and clears the
						 // screens above it, instead of stacking another one. addParam is passed
						 // only when it is present.
						 Intent intent = new Intent(EventWebView.this, EventWebView_Partner.class);
						 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 intent.putExtra("p_code", p_code);
						 intent.putExtra("range", range);
						 intent.putExtra("name", name);
						 intent.putExtra("type", "partner");
						 
						 if(addParam != null) {
							intent.putExtra("addParam", addParam);
						 }
						 startActivity(intent);
					 }
					 else if ("C02".equals(cmd)) { //가게 상세보기
						Intent i = new Intent(EventWebView.this, StoreDetail.class);
						i.putExtra("s_name", name);
						i.putExtra("s_code", s_code);
						i.putExtra("c_category", "user");
						i.putExtra("isPremium", false);
						i.putExtra("isMobileOrder", false);
						startActivity(i);
						overridePendingTransition(R.anim.pushview, R.anim.pushedview);
					}
					 else if ("C03".equals(cmd)) { //이벤트 페이지 연결
						 Intent it = new Intent(EventWebView.this, EventWebView.class);
						 // Opens a new event screen with the whole command URL. That URL, cmd
						 // included, becomes the new page's event_url.
						 it.putExtra("event_url", url);
						 startActivity(it);
					}
					 else if ("C04".equals(cmd)) { //페이스북 또는 외부 링크 연결
						 try {
							 // For "facebook", the market parameter is opened in a new in-app
							 // event screen. Any other name opens it with ACTION_VIEW, so a
							 // missing handler app lands in the ActivityNotFoundException catch.
							 if("facebook".equals(name)) {
								 Intent it = new Intent(EventWebView.this, EventWebView.class);
								 it.putExtra("event_url", market);
								 startActivity(it);
							 }
							 else {
								 Uri uri = Uri.parse(market);
								 Intent i = new Intent(Intent.ACTION_VIEW, uri);
			
								 context.startActivity(i);
							 }
						 } catch (ActivityNotFoundException anfe) {
							 BLog.printStackTrace(TAG, anfe);
						 } catch(Exception e) {
							 BLog.printStackTrace(TAG, e);
						 }
						 
					}
					 else if ("C05".equals(cmd)) { //별도 처리 없음
					 }
					 else if ("C06".equals(cmd)) { //이메일 연결
						sendEmailOrMessage("");
					}
					 else if ("C07".equals(cmd)) { //마켓 연결
						// The log URL is built by appending straight onto marketUrl with no
						// separator. For example marketUrl "log?" with values Y, X and 3 gives
						// "log?saveLogNeedYn=Y&m_identifier=X&app_no=3".
						StringBuffer sb = new StringBuffer();
						sb.append(marketUrl);
						sb.append("saveLogNeedYn").append("=").append(saveLogNeedYn).append("&");
						sb.append("m_identifier").append("=").append(m_identifier).append("&");
						sb.append("app_no").append("=").append(app_no);
	
						final String logUrl = sb.toString();
						// The log request runs on its own thread because network calls are not
						// allowed on the UI thread. Its response is opened and closed unread, and
						// the market intent below starts without waiting for it.
						new Thread() {
							@Override
							public void run() {
								try {
									
									URL url_1 = new URL(logUrl);
									
									URLConnection con = url_1.openConnection();
						            con.connect();
						            con.getInputStream().close();
									
								} catch (MalformedURLException e) {
									BLog.printStackTrace(TAG, e);
								} catch (IOException e) {
									BLog.printStackTrace(TAG, e);
								}
							}
						}.start();
	
		                Uri uri = Uri.parse(market);
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(i);
					}
					 else if ("C08".equals(cmd)) { //별도 처리 없음
					 }
					 else if ("C09".equals(cmd)) { //기프티통 화면 연결
						 // Without a login, a non-cancelable alert leads to the login screen. With
						 // a login, the gift screen opens.
						 if(BdtApplication.isLogin() == false) {
							 AlertDialog.Builder b = new AlertDialog.Builder(EventWebView.this);
							 b.setTitle("배달통 알림");
							 b.setMessage("기프티통 서비스는 로그인 후 이용 가능합니다.");
							 b.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(new Intent(EventWebView.this, LoginBaseActivity.class));
									 overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
								}
							 });
							 b.setCancelable(false);
							 b.show();
						 }
						 else {
							 Intent it = new Intent(EventWebView.this,
										GiftitongView.class);
								startActivity(it);
						 }
						 
					 }	
					 else if ("C10".equals(cmd)) { //톡 상담 이벤트
						 if(BdtApplication.isLogin() == false) {
							 AlertDialog.Builder b = new AlertDialog.Builder(EventWebView.this);
							 b.setTitle("배달통 알림");
							 b.setMessage("배달톡 서비스는 로그인 후 이용 가능합니다.");
							 b.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(new Intent(EventWebView.this, LoginBaseActivity.class));
									 overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
								}
							 });
							 b.setCancelable(false);
							 b.show();
						 }
						 else {
							 Intent i = new Intent(EventWebView.this,
										Talk_User.class);
							 	// Passes the logged-in user's own code and name from the stored
							 	// login info. C16 instead takes these values from the URL.
							 	i.putExtra("m_usrcode", BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", ""));								
								i.putExtra("m_name", BdtApplication.getInstance().getLoginInfo().getString("m_name", ""));
								startActivity(i);
						 }
					 }
					 else if ("C11".equals(cmd)) { //별도 처리 없음

					 }
					 else if ("C12".equals(cmd)) { //로그인
						 startActivity(new Intent(EventWebView.this, LoginBaseActivity.class));
						 overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
					 } 
					 else if ("C13".equals(cmd)) { //배달톡페이 참가업소 리스트
						 Intent i = new Intent(EventWebView.this, MobilePayShopActivity.class);
						 String category = Uri.parse(url).getQueryParameter("category");
						 i.putExtra("category", category);
						 startActivity(i);
						 overridePendingTransition(R.anim.pushview, R.anim.pushedview);
					 }
					 else if ("C14".equals(cmd)) { //파일선택 다이얼로그
						 openFileChooser();
					 } 
					 else if ("C15".equals(cmd)) { //웹뷰 종료
						 finish();
					 } 
					 else if ("C16".equals(cmd)) { //톡 상담 이벤트(1:1문의 파라미터 링크용)
						 if(BdtApplication.isLogin() == false) {
							 AlertDialog.Builder b = new AlertDialog.Builder(EventWebView.this);
							 b.setTitle("배달통 알림");
							 b.setMessage("배달톡 서비스는 로그인 후 이용 가능합니다.");
							 b.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(new Intent(EventWebView.this, LoginBaseActivity.class));
									 overridePendingTransition(R.anim.modalviewopen, android.R.anim.fade_out);
								}
							 });
							 b.setCancelable(false);
							 b.show();
						 }
						 else {
							 Intent i = new Intent(EventWebView.this,
										Talk_User.class);
							 	// These values come from the command URL's m_usrcode and m_name
							 	// parameters. They are null when the URL leaves them out.
							 	i.putExtra("m_usrcode", Uri.parse(url).getQueryParameter("m_usrcode"));								
								i.putExtra("m_name", Uri.parse(url).getQueryParameter("m_name"));
								startActivity(i);
						 }
					 }
					 else if ("C17".equals(cmd)) { //클립보드 복사
						 // Copies the name parameter to the clipboard. ClipData is used from
						 // Honeycomb on and the older setText before that. An empty name does
						 // nothing and shows no toast.
						 if(!TextUtils.isEmpty(name)) {
							 ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						    	
						    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									ClipData data = ClipData.newPlainText(name, name);
									cm.setPrimaryClip(data);
							    	
						    	} else {
					                cm.setText(name);
						    	}
						    	
						    	// Shows the msg parameter when it is given, and otherwise the
						    	// default copy message.
						    	ToastManager.showShort(TextUtils.isEmpty(msg) ? "텍스트를 복사하였습니다." : msg);
						}
					 } 
				 } 
				 else { 
					 // A URL with no cmd is loaded in this same view, not handed to another app.
					 view.loadUrl(url);
					 new DebugNotification().show(url, "");
				 }

			} catch (NullPointerException e) {  
				BLog.printStackTrace(TAG, e);
			} catch(UnsupportedOperationException e) {
				BLog.printStackTrace(TAG, e);
			} catch(Exception ex) {
				BLog.printStackTrace(TAG, ex);
			}
			
			
			// Always returns true, so the WebView never loads the URL itself. Loading happens only
			// through the loadUrl above, and command URLs are never shown as pages.
			return true;
		}
		
		/**
		 * Builds a plain-text send intent from the subject, email and email_cc fields set by the
		 * last navigation. Each address list holds one entry, which may be null.
		 */
		void sendEmailOrMessage(String msg)
		{
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");

			i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			i.putExtra(android.content.Intent.EXTRA_TEXT, "");

			String emails[] = { email };
			i.putExtra(android.content.Intent.EXTRA_EMAIL, emails);

			String emails_cc[] = { email_cc };
			i.putExtra(android.content.Intent.EXTRA_CC, emails_cc);

			context.startActivity(i);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// Shows the page and closes the waiting dialog that initUI opened in exit poll mode.
			Rel_Event_Webview.setVisibility(View.VISIBLE);
			dismissWaitingDialog();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
		}
	}
	
	public void backAction(View view){
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void finish() {
		// Resets the shared event page flags and drops any image messages still queued. sHandler
		// is set to null so the readFile thread stops posting.
		AppDefaultCenter.isEventPageOn = false;
		AppDefaultCenter.sEventTitle = "";
		
		if (sHandler != null){
			sHandler.removeMessages(MSG_READ_IMG);
			sHandler.removeMessages(MSG_END_IMG);
		}
		sHandler = null;
		super.finish();
	}
	
	@Override
	public void onDialogCancel(int nRequest) {
		finish();
	}
	
	/**
	 * Both handlers return true and finish the JsResult themselves. The page's script stays
	 * blocked until confirm or cancel is called on the result, and an exception cancels it.
	 */
	public class ProxyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			try {
				// A script dialog may come before onPageFinished, so the hidden exit poll layout
				// is shown and the waiting dialog closed here too.
				Rel_Event_Webview.setVisibility(View.VISIBLE);
				dismissWaitingDialog();
				new AlertDialog.Builder(EventWebView.this).setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (result != null)
											result.confirm();
									}
								}).setCancelable(true)
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								if (result != null)
									result.cancel();
							}
						}).create().show();
			} catch (Exception e) {
				BLog.printStackTrace(TAG, e);

				if (result != null)
					result.cancel();
			}

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			try {
				Rel_Event_Webview.setVisibility(View.VISIBLE);
				dismissWaitingDialog();

				// OK confirms. Cancel, back or an outside tap cancels, so the page's confirm()
				// returns true only for OK.
				new AlertDialog.Builder(EventWebView.this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (result != null)
											result.confirm();
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (result != null)
											result.cancel();
									}
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										if (result != null)
											result.cancel();
									}
								}).create().show();
			} catch (Exception e) {
				BLog.printStackTrace(TAG, e);

				if (result != null)
					result.cancel();
			}

			return true;
		}
	}
	
}
