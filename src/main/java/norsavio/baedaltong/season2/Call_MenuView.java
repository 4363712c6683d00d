/*
 * Web page shown while a call is in progress, with the speakerphone forced on. onCreate wires the
 * back and speaker buttons and loads the "extra_url" extra into a JavaScript-enabled WebView. It
 * then records the current speakerphone state and turns the speaker on unless a wired headset is
 * plugged in. onDestroy writes the recorded state back. Links open inside the same WebView, and
 * each loaded URL is passed to DebugNotification.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import norsavio.baedaltong.season2.log.DebugNotification;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;

public class Call_MenuView extends MyFragmentActivity {
	private static final String TAG = "Call_MenuView"; 

	WebView mWeb;
	ProgressBar progressbar;
	boolean Detail, b_full = false;
	
	String s_tel = "", s_calllink_yn = "", s_code = "", output_msg = "", s_best_image = "";
	AudioManager audioMgr;
	boolean btn_speaker_on = true;
	/**
	 * Speakerphone state from before this screen changed it, restored in onDestroy.
	 */
	boolean speaker_was_on = false;
	
	ImageButton btn_speaker;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview_menu_calling);
		
		init_top();
	    init();
	    
	    audioMgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    speaker_was_on = audioMgr.isSpeakerphoneOn();
		if(!audioMgr.isWiredHeadsetOn()) {
			audioMgr.setSpeakerphoneOn(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		audioMgr.setSpeakerphoneOn(speaker_was_on);
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	void init() {
		progressbar = (ProgressBar)findViewById(R.id.progressBar);
		// Any failure while setting up the WebView is swallowed, so the screen stays open without
		// a loaded page instead of closing.
		try {
			mWeb = (WebView)Call_MenuView.this.findViewById(R.id.webview);
			MenuWebClient_Call mywc = new MenuWebClient_Call();
			mywc.progressbar = progressbar;
			mWeb.setWebViewClient(mywc);

			WebSettings set = mWeb.getSettings();
			set.setJavaScriptEnabled(true);
			set.setBuiltInZoomControls(true);
			
			String urlString = getIntent().getStringExtra("extra_url");
			mWeb.loadUrl(urlString);
			new DebugNotification().show(urlString, "");
		
			mWeb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!b_full) {
						b_full = true;
					}
					else{
						b_full = false;
					}
				}
				
			});
		
		}catch(Exception e) {}
	}
	
	
	void init_top() {
		findViewById(R.id.ImgBtn_Back).setOnClickListener(mClickListener_Top);
		btn_speaker = (ImageButton) findViewById(R.id.btn_speaker);
		btn_speaker.setOnClickListener(mClickListener_Top);
		
	}
	
	View.OnClickListener mClickListener_Top = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ImgBtn_Back) {
				try {
					finish();	
				}catch(Exception e) {}
			}
			else if (v.getId() == R.id.btn_speaker) {
				// A selected button means the speaker is off. The first tap turns the speaker off
				// and selects the button; the next tap turns it back on and clears the selection.
				if (btn_speaker_on) {					
					audioMgr.setSpeakerphoneOn(false);
					btn_speaker_on = false;
					btn_speaker.setSelected(true);
				}else {
					audioMgr.setSpeakerphoneOn(true);			
					btn_speaker_on = true;
					btn_speaker.setSelected(false);
				}
			}
		}
	};

	class MenuWebClient_Call extends WebViewClient {
		ProgressBar progressbar;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Every link loads in this WebView rather than being handed to another app. The method
			// returns true because the load has already been started here.
			view.loadUrl(url);
			new DebugNotification().show(url, "");
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the spinner when a page finishes; nothing in this class shows it again for
			// later links.
			progressbar.setVisibility(View.INVISIBLE);
			super.onPageFinished(view, url);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;			
		}
		return false;
	}

}
