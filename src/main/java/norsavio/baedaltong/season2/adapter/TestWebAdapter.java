/*
 * Supplies a ViewPager with a fixed set of pages, each a WebView showing one remote HTML page, and
 * builds all of them up front in the constructor. The constructor picks the URL list and inflates
 * one page per URL. It loads each page with the app version and screen size as query parameters
 * and intercepts two custom-scheme links: one records agreement and starts a GPS location lookup,
 * the other opens a terms screen. instantiateItem only attaches the prebuilt views and destroyItem
 * leaves them in place, so pages are never rebuilt while the adapter lives.
 */
package norsavio.baedaltong.season2.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import norsavio.baedaltong.season2.AppDefaultCenter;
import norsavio.baedaltong.season2.BdtApplication;
import norsavio.baedaltong.season2.R;
import norsavio.baedaltong.season2.Setting_Stipulation;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.log.DebugNotification;

public class TestWebAdapter extends PagerAdapter {
    private static final String TAG = "TestWebAdapter";

    /**
     * Default page list used when isDev is true; otherwise the constructor replaces it with one of
     * the two guide lists, and getCount reports the length of whichever list is in use (8 here, 7
     * for either guide list).
     */
    private String[] urls = new String[] {
            "http://test.delivery.example/first/507/first1coding1.php",
            "http://test.delivery.example/first/507/first1coding2.php",
            "http://test.delivery.example/first/507/first1coding3.php",
            "http://test.delivery.example/first/507/first1coding4.php",
            "http://test.delivery.example/first/507/first1coding5.php",
            "http://test.delivery.example/first/507/first1coding6.php",
            "http://test.delivery.example/first/507/first1coding8.php",
            "http://test.delivery.example/first/507/first1coding8_ios.php"
    };

    private final String[] mGuideUrls = new String[] {
            "http://m.delivery.example/help/android/simple_manual_01.php",
            "http://m.delivery.example/help/android/simple_manual_02.php",
            "http://m.delivery.example/help/android/simple_manual_03.php",
            "http://m.delivery.example/help/android/simple_manual_04.php",
            "http://m.delivery.example/help/android/simple_manual_05.php",
            "http://m.delivery.example/help/android/simple_manual_06.php",
            "http://m.delivery.example/help/android/simple_manual_07.php"
    };

    private final String[] mGuideUrlsTest = new String[] {
            "http://test.delivery.example/help/android/simple_manual_01.php",
            "http://test.delivery.example/help/android/simple_manual_02.php",
            "http://test.delivery.example/help/android/simple_manual_03.php",
            "http://test.delivery.example/help/android/simple_manual_04.php",
            "http://test.delivery.example/help/android/simple_manual_05.php",
            "http://test.delivery.example/help/android/simple_manual_06.php",
            "http://test.delivery.example/help/android/simple_manual_07.php"
    };

    View view1=null;
    View view2=null;
    View view3=null;
    View view4=null;
    View view5=null;
    View view6=null;
    View view7=null;
    View view8=null;
    View view9=null;
    /**
     * Filled with the values the nine fields hold at creation, all null; the constructor stores
     * each inflated page in slot i, so with 8 or 7 URLs the last one or two slots stay null and
     * lie beyond getCount.
     */
    View[] views = {view1, view2, view3, view4, view5, view6, view7, view8, view9};
    private LayoutInflater mInflater;

    private Context ctx;
    
    @SuppressLint("SetJavaScriptEnabled")
    public TestWebAdapter(Context context, boolean isDev, int width, int height, View.OnClickListener onClickListener){
        BLog.d(TAG, "isDev : " + isDev);
        // Outside dev mode the guide pages are shown: from the test host when the base URL equals
        // the fixed test server address, and from the live host for any other base URL.
        if (!isDev) {
            if ("http://203.0.113.10/bs2/".equals(BdtApplication.getBaseUrl())) {
                urls = mGuideUrlsTest;
            } else {
                urls = mGuideUrls;
            }
        }

        mInflater = LayoutInflater.from(context);
        ctx = context;
        
        String appVersion = BdtApplication.getAppVersion();

        for(int i=0;i<urls.length;i++){

            // Each page inflates its own copy of the same layout with no parent, so the view stays
            // unattached until instantiateItem adds it to the pager.
            View v = mInflater.inflate(R.layout.intro_page1, null);
            views[i] = v;

            v.setBackgroundColor(Color.rgb(250, 208, 38));

            WebView mWeb = (WebView)v.findViewById(R.id.intro_webview);
            mWeb.setWebViewClient(new WebViewClient() {
				@Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    BLog.d(TAG, "url : " + url);

                    // 약관동의
                    if("baedaltong://agree".equals(url)){
                        SharedPreferences common = ctx.getSharedPreferences("common", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor et = common.edit();
                        et.putBoolean("isAgree4", true);
                        et.commit();
                        AppDefaultCenter.defaultCenter().findLocationFromGPS();
                        return true;
                    }
                    else if (url.contains("baedaltong://terms")) {
                        Uri uri = Uri.parse(url);
                        String typeStr = uri.getQueryParameter("type");
                        int type = 0;
                        try {
                            type = Integer.parseInt(typeStr);
                        } catch (Exception e) {
                        }

                        Intent i = new Intent(ctx, Setting_Stipulation.class);
                        i.putExtra("type", type);
                        ctx.startActivity(i);
                        ((Activity)ctx).overridePendingTransition(R.anim.pushview, R.anim.pushedview);
                        return true;
                    }

                    return false;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    BLog.d(TAG, "onPageFinished url : " + url);

					super.onPageFinished(view, url);
                }
            });

            WebSettings set = mWeb.getSettings();
            // JavaScript, multiple windows and DOM storage are enabled before loadUrl, so the page
            // script runs with them from the first load.
            mWeb.requestFocus();
            set.setJavaScriptEnabled(true);
            set.setSupportMultipleWindows(true);
            set.setDomStorageEnabled(true);
            mWeb.setHorizontalScrollBarEnabled(false);
            mWeb.setVerticalScrollBarEnabled(false);

            // Example: with width 720 and height 1280, the first default page loads
            // first1coding1.php?app_version=<version>&width=720&height=1280.
            String urlString = urls[i] + "?app_version=" + appVersion + "&width=" + width + "&height=" + height;
            mWeb.loadUrl(urlString);
            new DebugNotification().show(urlString, "");

            // views.length is always 9, so only pages 0 to 5 get the tab buttons wired; later
            // pages keep their buttons without listeners.
            if (i < views.length -3) {
                View lefeBtn = v.findViewById(R.id.View_Tab_Left);
                lefeBtn.setOnClickListener(onClickListener);
                View rightBtn = v.findViewById(R.id.View_Tab_Right);
                rightBtn.setOnClickListener(onClickListener);
            }
        }
    }
   
    /**
     * Adapter 가 관계하는 View 의 총 갯수를 돌려준다.
     */
    public int getCount() {
        return urls.length;
    }
 
    /**
     * position 위치의 View 를 ViewPager 에 붙이고 돌려준다.
     * @params view - ViewPager 의 인스턴스, position - Adapter 가 관계한 View 객체의 위치, return - 현재 인덱스( position ) 에서 보일 객체를 돌려준다.
     */     
    public Object instantiateItem(View pager, int position) {

        // position is used as a child index of the pager; when a child already sits there it is
        // left in place and the prebuilt page is still returned.
        View v = ((ViewPager)pager).getChildAt(position);
        if( v == null ){

            // A view can have only one parent and addView throws if it already has one, so the
            // page is first detached from wherever it was attached.
            View oldParent = (View)views[position].getParent();
            if(oldParent!=null){
                ((ViewGroup)oldParent).removeView(views[position]);
            }
            ((ViewPager)pager).addView(views[position]);
            v = views[position];

        }       
        return views[position];
    }
    
    /**
     * View 는 미리 만들어 두고 재사용하므로 ViewPager 에서 제거하지 않는다.
     */
    public void destroyItem(View pager, int position, Object view) {
    }
    
    /**
     * Adapter 가 보여줄 View 객체와 instantiateItem() 에서 리턴한 Object 가 1:1 관계인지를 리턴한다.
     * @params view - instantiateItem() 의 리턴 객체, object - View 객체
     */
    public boolean isViewFromObject(View pager, Object obj) {
        // The identity check works because instantiateItem returns the page View itself as the
        // key.
        return pager == obj;
    }
    
    public void startUpdate(View view) {}
    
    public void restoreState(Parcelable arg0, ClassLoader arg1) {}
    
    /**
     * No pager state is saved, so restoreState has nothing to read back.
     */
    public Parcelable saveState() { return null;}
    
    public void finishUpdate(View view) {}

}
