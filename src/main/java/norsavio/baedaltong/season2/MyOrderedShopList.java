/*
 * Shows the stores a given user has ordered from, loaded page by page from the Favorite_Order.aspx
 * endpoint for the device's current location. connectServer builds the request, and its listener
 * turns each XML reply into attribute maps added to the lists that both ListCellStore adapters
 * read. setListView then refreshes the adapters. On page 1 it also starts a timer that moves a
 * separate premium list forward every three seconds. Pull-to-refresh and sort changes restart at
 * page 1, and reaching the last row of the main list asks for the next page, while isConnecting,
 * isRefreshing and isAllLoadede decide when another request may start.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.ListCellStore;
import norsavio.baedaltong.season2.image.ImageSyncView;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.log.BLog;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.uikit.PullToRefreshBase;
import norsavio.baedaltong.season2.uikit.PullToRefreshListView;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;

public class MyOrderedShopList extends MyFragmentActivity 
{
    private static final String TAG = "MyOrderedShopList";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_CODE = "user_code";
	private TextView main_mybaedaltalk_title_name;
	View footerView;
	RelativeLayout loadingView;
	AnimationDrawable frame;
	
	PullToRefreshListView listview;
	ListView actualListView;
	double downX;
	ListCellStore list_adapter;
	int oldPosition;
	int position;
	int mPrevPosition;
	
	ListCellStore pre_adapter;
	/**
	 * Set while a request is in flight; connectServer returns at once while it is set, so only one
	 * request runs at a time.
	 */
	boolean isConnecting;
	int parseCount = 0;
	/**
	 * True from the start of a load until its reply or failure is handled; the lazy-load check in
	 * the main list's onScroll does nothing while it is set.
	 */
	boolean isRefreshing = false;
	/**
	 * Set once a page brings fewer than 10 item_store rows, which stops further lazy loading until
	 * a page-1 reload clears it.
	 */
	boolean isAllLoadede;
	/**
	 * 1-based page number sent as pageno; a page-1 load replaces both lists, higher pages append
	 * to them.
	 */
	int pageno = 1;
	/**
	 * Rows of the main list; premium items are appended here as well, so the main list shows them
	 * among the ordinary stores.
	 */
	ArrayList<HashMap<String, String>> store_arr = new ArrayList();
	ArrayList<HashMap<String, String>> premium_arr = new ArrayList();
	ListView tab1_storelist_premium_listview;
	boolean hadScrolledPreList = false;
	int preScrollOldPosition = 0;
	AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
	ArrayList<ImageSyncView> isv_arr = new ArrayList();
	Timer premiumScheduler = null;
	boolean isScrolling = false;
    /**
     * Target row of the premium list, shared by the auto-advance timer and by the snap that
     * follows a touch scroll.
     */
    int pre_c_pos = 0;
    
    private String mUserName, mUserCode;
    
 	/**
 	 * The extras are read before initUI because the title is built from the user name, and the
 	 * first request goes out only after initUI has created the views that connectServer touches.
 	 */
 	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordered_list);
		
		Intent intent = getIntent();
		mUserName = intent.getStringExtra(KEY_USER_NAME);
		mUserCode = intent.getStringExtra(KEY_USER_CODE);
		
		initUI();
		
		connectServer();
	} 
 	
	private void initUI()
	{
		main_mybaedaltalk_title_name = (TextView)findViewById(R.id.store_detail_recommendtalk_nav_title_lb);
		main_mybaedaltalk_title_name.setText(mUserName + "님의 주문한 가게");

        loadingView = (RelativeLayout)findViewById(R.id.loading_view);
        ImageView animImg = (ImageView)findViewById(R.id.app_loadingview);
        frame = (AnimationDrawable)animImg.getBackground();
        // The loading animation stays visible until connectServer's reply, its failure or its
        // no-location branch hides it.
        frame.start();
        loadingView.setVisibility(View.VISIBLE);
		
		footerView = getLayoutInflater().inflate(R.layout.listcell_store_detail_footer, null);

    	listview = (PullToRefreshListView)findViewById(R.id.tab1_storelist_listview);
    	actualListView = listview.getRefreshableView();
    	actualListView.setSelector(R.drawable.selector_mynearlist);
    	actualListView.setDividerHeight(0);

        tab1_storelist_premium_listview = (ListView)findViewById(R.id.tab1_storelist_premium_listview);
        tab1_storelist_premium_listview.setSelector(R.drawable.selector_mynearlist);
        tab1_storelist_premium_listview.setDividerHeight(0);
    	
    	// Pulling down restarts from page 1, which makes connectServer empty both lists before
    	// loading.
    	listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() 
    	{
            public void onRefresh() 
            {            	
            	pageno = 1;
            	connectServer();
            }
        });
        // The footer is added before setAdapter, which older ListView versions require, and is
        // only made visible while a further page loads.
        actualListView.addFooterView(footerView);
        footerView.setVisibility(View.INVISIBLE);
    	list_adapter = new ListCellStore(this, store_arr);
    	list_adapter.setOnListClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each row view carries its position as an Integer tag; that index is looked up in
				// store_arr to fill the StoreDetail extras.
				int pos = (Integer) v.getTag();
				HashMap<String, String> dict = store_arr.get(pos);

                Intent i = new Intent(MyOrderedShopList.this, StoreDetail.class);
                i.putExtra("s_name", dict.get("s_name"));
                i.putExtra("s_code", dict.get("s_code"));
                i.putExtra("s_best_image", dict.get("s_best_image"));
                i.putExtra("c_category", dict.get("c_category"));
                i.putExtra("isPremium", false);
                startActivity(i);
                overridePendingTransition(R.anim.pushview, R.anim.pushedview);
                
                // Sets the location manager's skip-find-location flag once the detail screen has
                // been started.
                BdtLocationManager.getInstance().setIsSkipFindLocation(true);
			}
		});
    	actualListView.setAdapter(list_adapter);
    	actualListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	actualListView.setFocusable(false);
    	listview.setFocusable(false);
    	
        pre_adapter = new ListCellStore(this, premium_arr);
        pre_adapter.setOnListClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                int pos = (Integer) v.getTag();
                HashMap<String, String> dict = store_arr.get(pos);

                Intent i = new Intent(MyOrderedShopList.this, StoreDetail.class);
                i.putExtra("s_name", dict.get("s_name"));
                i.putExtra("s_code", dict.get("s_code"));
                i.putExtra("s_best_image", dict.get("s_best_image"));
                i.putExtra("c_category", dict.get("c_category"));
                i.putExtra("isPremium", false);
                startActivity(i);
                overridePendingTransition(R.anim.pushview, R.anim.pushedview);

                BdtLocationManager.getInstance().setIsSkipFindLocation(true);

			}
		});
        tab1_storelist_premium_listview.setAdapter(pre_adapter);
        tab1_storelist_premium_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        tab1_storelist_premium_listview.setFocusable(false);
        tab1_storelist_premium_listview.setOnScrollListener(new AbsListView.OnScrollListener() 
        {   
            @SuppressLint("NewApi")
            @Override
            public void onScrollStateChanged(AbsListView view, final int s_state) 
            {
                // A touch scroll pauses the auto-advance timer through hadScrolledPreList until
                // the list comes to rest.
                if( s_state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ) 
                {
                    hadScrolledPreList = true;
                    isScrolling = true;
                }
                
                // Snaps to pre_c_pos only when the list stops after a touch scroll; the timer's
                // own scrolls never set hadScrolledPreList, so they do not trigger this snap.
                if( s_state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && hadScrolledPreList == true )
                {
                    hadScrolledPreList = false;
                    isScrolling = false;
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() 
                        {
                            // smoothScrollToPositionFromTop does not exist before Honeycomb, so
                            // older versions jump to the row with setSelection.
                            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB )
                            {
                                tab1_storelist_premium_listview.setSelection(pre_c_pos);
                            }
                            else
                            {
                                tab1_storelist_premium_listview.smoothScrollToPositionFromTop(pre_c_pos, 0);
                            }
                        }
                    });
                }
            }
            
            @Override 
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) 
            {
                // Picks the snap target from the scroll direction: when the first visible row
                // moves from 2 to 3, pre_c_pos becomes 4; when it moves from 3 back to 2,
                // pre_c_pos becomes 2.
                if( preScrollOldPosition != firstVisibleItem )
                {
                    if( preScrollOldPosition < firstVisibleItem )
                    {
                        pre_c_pos = firstVisibleItem + 1;
                    }
                    else
                    {
                        pre_c_pos = firstVisibleItem;
                    }
                    preScrollOldPosition = firstVisibleItem;
                }
            }
        });
        
        listview.setOnScrollListener(new AbsListView.OnScrollListener() 
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) 
            {
                isScrolling = (scrollState != SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView scrollview, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                
                // With 3 premium items, first visible rows 0 to 2 keep the premium list invisible
                // and row 3 or beyond shows it; with no premium items its visibility is left
                // unchanged.
                if( premium_arr.size() > 0 )
                {
                    if( firstVisibleItem < premium_arr.size() )
                    {
                        tab1_storelist_premium_listview.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        tab1_storelist_premium_listview.setVisibility(View.VISIBLE);
                    }
                }
                
                //레이지로딩
                if (totalItemCount > 0 && 
                        (firstVisibleItem + visibleItemCount) == totalItemCount && isAllLoadede == false && isRefreshing == false 
                        && store_arr.size() > 0 ) 
                {
                    // Fires when the last adapter row is on screen, e.g. first row 15 plus 6
                    // visible equals a total of 21; isRefreshing is set before the call so further
                    // scroll events cannot ask for the same page again.
                    footerView.setVisibility(View.VISIBLE);
                    pageno ++;
                    isRefreshing = true;
                    connectServer();
                }
            }
        });   
	}
	
	/**
	 * Called after each parsed reply: onRefreshComplete ends any pull-to-refresh indicator, page 1
	 * rebuilds the premium ticker, and every page notifies the main adapter of the added rows.
	 */
	void setListView()
	{
		listview.onRefreshComplete();
		if( pageno == 1 )
		{
			pre_adapter.notifyDataSetChanged();
			
			// Any earlier timer is cancelled first so that only one ticker advances pre_c_pos.
			if( premiumScheduler != null )
			{
				premiumScheduler.cancel();
				premiumScheduler = null;
			}
			
			if( premium_arr.size() > 0 )
			{
			    tab1_storelist_premium_listview.setSelection(0);
				premiumScheduler = new Timer();
				// Runs on the Timer's background thread every 3000 ms after a first delay of 3000
				// ms, so the list itself is only touched inside runOnUiThread.
				premiumScheduler.scheduleAtFixedRate(new TimerTask() {
					@SuppressLint("NewApi")
					@Override
					public void run() 
					{
						if (hadScrolledPreList == false && premium_arr.size() != 0) 
	                    {
	                        // Advances cyclically: with 4 premium items, 3 becomes 4 % 4 = 0; the
	                        // size check above keeps the modulo from dividing by zero.
	                        pre_c_pos ++;
	                        pre_c_pos = pre_c_pos % premium_arr.size();
	                        runOnUiThread(new Runnable() {
	                            
	                            @Override
	                            public void run() 
	                            {
	                                if( Build.VERSION.SDK_INT < 16 )
	                                {
                                        tab1_storelist_premium_listview.setSelection(pre_c_pos);
	                                }
	                                else
	                                {
	                                    // Wrapping back to row 0 jumps there with setSelection
	                                    // instead of smooth-scrolling back across every row; below
	                                    // API 16 each step is a plain jump.
	                                    if( pre_c_pos == 0 )
	                                    {
	                                        tab1_storelist_premium_listview.setSelection(0);
	                                    }
	                                    else
	                                    {
	                                        tab1_storelist_premium_listview.smoothScrollToPositionFromTop(pre_c_pos, 0);
	                                    }
	                                }
	                            }
	                        });
	                    }
					}
				}, 3000, 3000);
			}
		}
		
		list_adapter.notifyDataSetChanged();
	}
	
	/**
	 * Reloads from page 1 for the new sort order, then passes the notification on to the
	 * superclass.
	 */
	public void didChangeSortingType()
	{
		pageno = 1;
		connectServer();
		super.didChangeSortingType();
	}

    /**
     * Returns early when there is no location or a request is already running, resets the screen
     * on page 1, then sends an asynchronous request whose listener either parses the reply or
     * rolls back the page number.
     */
    void connectServer()
    {
    	LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
    	
    	// Any coordinate below 1, including a negative one, counts as no location. In that case no
    	// request is sent and the loading view that initUI showed goes.
    	if( locationInfo.latitude < 1 || locationInfo.longitude < 1 ) { loadingView.setVisibility(View.GONE); return; }
    	if( isConnecting == true ) { return; }
    	
		// A page-1 load scrolls to the top, hides the premium list, empties both lists and
		// notifies both adapters, so no stale rows show while the request runs.
		if( pageno == 1 )
		{
			//reset view
			actualListView.setSelectionFromTop(0, 0);
			tab1_storelist_premium_listview.setVisibility(View.INVISIBLE);
			store_arr.clear();
			premium_arr.clear();
			footerView.setVisibility(View.INVISIBLE);
			list_adapter.notifyDataSetChanged();
			pre_adapter.notifyDataSetChanged();
			
			// The ticker stops because premium_arr has just been emptied; setListView starts a new
			// one if the reply brings premium items.
			if( premiumScheduler != null )
			{
				premiumScheduler.cancel();
				premiumScheduler = null;
			}
			
			isAllLoadede = false;
	    	isRefreshing = true;
	    	loadingView.setVisibility(View.VISIBLE);
		}
		isConnecting = true;

		// Falls back to "4" when the login info holds no m_grade value.
		String grade = BdtApplication.getInstance().getLoginInfo().getString("m_grade", "4");
		
		String Api_Address = BdtApplication.getBaseUrl()+"Favorite_Order.aspx?";
        // Locale.KOREAN fixes how %f writes the coordinates, six decimals with a dot, whatever the
        // device locale; the three address parts go through encode and are empty when missing.
        String params = String.format(Locale.KOREAN,
                                      "m_usrcode=%s&gubun=G01&s_latitude=%f&s_longitude=%f&m_grade=%s&gw_yn=%s&pa_sido=%s&pa_sigugun=%s&pa_dong=%s&pageno=%s", 
                                      mUserCode,
                                      locationInfo.latitude,
                                      locationInfo.longitude,
                                      grade,
                                      BdtApplication.getGatewayYN(),
                                      encode(locationInfo.doName), encode(locationInfo.siName), encode(locationInfo.dongName),
                                      pageno);
		
		// Reset for each request; only top-level item_store rows are counted, premium items are
		// not.
		parseCount = 0;

		ApiConnector ac = new ApiConnector(Api_Address+params, null, true);

		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
		
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
			
				// onDestroy sets both lists to null, so a reply arriving after it gets fresh lists
				// instead of a NullPointerException.
				if(store_arr==null){
					store_arr = new ArrayList<HashMap<String, String>>();
				}
				if(premium_arr==null){
					premium_arr = new ArrayList<HashMap<String, String>>();
				}

				Element root = doc.getRootElement();
				
				List<Element> childElements_root = root.getChildren();
				
				for (Element element_root : childElements_root) {
					
					String tag = element_root.getName();
					
					// Each top-level item_store element becomes one attribute map; a premium
					// element's item children are marked best_yn=premium and added to both lists;
					// other elements are ignored.
					if("item_store".equals(tag)){
						HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement(element_root);
						store_arr.add(dict);
						parseCount++;
						
					}else if("premium".equals(tag)){
						List<Element> childElements_premium = element_root.getChildren();
						
						for (Element element_premium : childElements_premium) {
							if("item".equals(element_premium.getName())){
								HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement(element_premium);
								dict.put("best_yn", "premium");
								
								premium_arr.add(dict);
								store_arr.add(dict);
							}
						}
					}
				}
				

				// setListView runs while isRefreshing is still true, so scroll callbacks fired by
				// the adapter refresh cannot start another page before this reply is fully
				// handled.
				loadingView.setVisibility(View.GONE);
				setListView();
				
				isConnecting = false;
				
				// A page with fewer than 10 item_store rows is taken as the last one; e.g. 7 rows
				// sets isAllLoadede and lazy loading stops.
				if( parseCount < 10 )
				{
					isAllLoadede = true;
				}

                isRefreshing = false;
                footerView.setVisibility(View.INVISIBLE);
                actualListView.setEnabled(true);
			}
		
			@Override
			public void didFailedConnectionWithError(int error) {
				
				loadingView.setVisibility(View.GONE);
				isConnecting = false;
				// A failed later page steps pageno back so that the next scroll to the bottom asks
				// for the same page again; page 1 stays 1.
				if( pageno > 1 ) pageno--;
				isRefreshing = false;
				footerView.setVisibility(View.INVISIBLE);
				// Ends the pull-to-refresh indicator here because setListView is not reached on
				// failure.
				listview.onRefreshComplete();
			}
		});
		ac.start();
    }

	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
	}
	
	/**
	 * Takes a View, the signature a handler named in a layout's onClick attribute needs, and
	 * closes with the same pop animation as onBackPressed.
	 */
	public void backAction(View v)
    {
		finish();
		overridePendingTransition(R.anim.popedview, R.anim.popview);
    }
	
	@Override
	public void onDestroy() 
	{
		store_arr.clear();
		store_arr = null;
		
		premium_arr.clear();
		premium_arr = null;
		
		// Cancelling the timer stops its task from posting premium-list scrolls after the activity
		// is gone.
		if( premiumScheduler != null )
		{
			premiumScheduler.cancel();
			premiumScheduler = null;
		}
		
		super.onDestroy();
	}
	 /**
	  * Percent-encodes a value as UTF-8 for the query string, turning spaces into "+"; null or
	  * empty input, or an encoding exception, yields an empty string.
	  */
	 private String encode(String str) {
	        String estr = "";
	        try {
	            if (!TextUtils.isEmpty(str)) {
	                estr = URLEncoder.encode(str, "UTF-8");
	            }
	        } catch (UnsupportedEncodingException e) {
	            BLog.printStackTrace(TAG, e);
	        }
	        return estr;
	    }
}
