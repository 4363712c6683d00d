/*
 * Shows a web page for an ad keyword and closes itself on the first of three outcomes: a back key
 * press, a touch on the page, or a 6000 ms timer. Each outcome pops the fragment back stack and
 * tells the listener which one happened. Back and touch clear the shared flag, so later back
 * presses, touches or the timer then do nothing. dict and the listener must be set before the view
 * is created, because initUI reads dict and every outcome calls the listener without a null check.
 */
package norsavio.baedaltong.season2.uikit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.HashMap;

import norsavio.baedaltong.season2.ObserverFragment;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.log.DebugNotification;

public class Searching_adView extends ObserverFragment{
    private static final String TAG = "Searching_adView";
    /**
     * Read in initUI for the keys "k_keyword" and "sa_changeimage_url", and passed whole to
     * didClickAdView on a touch.
     */
    public HashMap<String,String> dict;
    private String ad_keyword = "";
    private String url = "";
    private OnActionAdViewListener mOnActionAdViewListener = null;

    public void setOnActionAdViewListener ( OnActionAdViewListener listener ) {
        mOnActionAdViewListener = listener;
    }
    public interface OnActionAdViewListener {
        void didCancelAdView(String keyword);
        void didTimeOverAdView(String keyword);
        void didClickAdView(HashMap<String,String> dict );
    }

    View view;
    WebView webView;
    ProgressBar progressbar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused. It is detached from any other parent so
        // that the new container can add it. flag is reset so that back and touch work again.
        // initUI is not rerun, so no second timer is posted.
        if (view != null) {
            flag = true;
            View parent = (View) view.getParent();
            if (parent != null && parent != container) {
                ((ViewGroup) parent).removeView(view);
            }
        } else {
            // Inflated with no root; the framework attaches the returned view to the container.
            view = inflater.inflate(R.layout.searching_adview, null);
            initUI();

        }
        return view;
    }

    /**
     * True while the ad is open and no back or touch has been handled; the first of those sets it
     * to false.
     */
    boolean flag = true;
    @SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
    public void initUI(){
        ad_keyword = dict.get("k_keyword");
        url = dict.get("sa_changeimage_url");
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_DOWN ) {
                    if( keyCode == KeyEvent.KEYCODE_BACK ) {
                        // After the first back press the key is still consumed, so a repeat press
                        // does nothing instead of popping another entry.
                        if( !flag ) return true;
                        flag = false;
                        getFragmentManager().popBackStack();
                        mOnActionAdViewListener.didCancelAdView(ad_keyword);
                        return true;

                    }
                }
                return false;
            }
        } );
        // Close the ad on its own if the user has neither tapped it nor gone back
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timer only checks flag and never clears it.
                if( flag) {
                    try {
                        getFragmentManager().popBackStack();
                        mOnActionAdViewListener.didTimeOverAdView(ad_keyword);
                    }
                    catch(Exception e){

                    }
                }
            }
        }, 6000);
        webView = (WebView) view.findViewById(R.id.search_webview_flash);
        progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The progress bar is handed over before the client is installed, because both page
        // callbacks dereference it.
        MyWebClient mywc = new MyWebClient();
        mywc.progressbar = progressbar;
        webView.setWebViewClient(mywc);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setBuiltInZoomControls(true);
        set.setLoadsImagesAutomatically(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Loaded after the client is set, so onPageStarted can show the progress bar for this
        // load.
        webView.loadUrl(url);

        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN acts. Returning false lets the WebView still receive the event.
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if( !flag ) break;
                        flag = false;
                        getFragmentManager().popBackStack();
                        mOnActionAdViewListener.didClickAdView(dict);
                        break;
                }
                return false;
            }
        });
        new DebugNotification().show(url,"");
    }
    /**
     * Shows the progress bar when a page starts loading and hides it when the page finishes.
     */
    class MyWebClient extends WebViewClient {
        ProgressBar progressbar;
        @Override
        public void onPageFinished(WebView view, String url) {
            progressbar.setVisibility(View.INVISIBLE);
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressbar.setVisibility(View.VISIBLE);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }
    }
}
