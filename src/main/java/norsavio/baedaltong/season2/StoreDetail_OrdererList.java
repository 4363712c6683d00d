/*
 * Shows the customers who ordered from one store as a paged list fetched from Store_order.aspx,
 * where pull-to-refresh reloads page 1 and scrolling to the bottom asks for the next page.
 * onCreate wires the views and listeners and then calls connectServer, which builds the request
 * from s_code and pageno. The completion callback appends each item element's attributes as a map
 * to item_arr, and the adapter displays that list. pageno, isRefreshing, isAllLoadede, parseCount
 * and requestSeq are shared by the scroll listener, the refresh listener and both callbacks, and
 * they keep one page load in step with the list. Tapping a member row opens that member's order
 * list.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.OrdererListAdapter;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.constant.ConstantGoogleAnalytics;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.uikit.PullToRefreshBase;
import norsavio.baedaltong.season2.uikit.PullToRefreshListView;
import norsavio.baedaltong.season2.util.ApiConnector;

public class StoreDetail_OrdererList extends MyFragmentActivity {
    
	private static final String TAG = "StoreDetail_OrdererList";
	
	/**
	 * Both values come from the launching intent; s_code keys the request and the analytics page,
	 * and s_name is shown as the title.
	 */
	String s_code = "";
	String s_name = "";
	
	boolean isRefreshing = false;
	/**
	 * 1-based page number of the next request; refresh resets it to 1, the scroll listener raises
	 * it, and a failed later page steps it back.
	 */
	int pageno = 1;
	/**
	 * All rows loaded so far, one attribute map per item element, in response order. The adapter
	 * holds this same list, so every change must be followed by notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, String> > item_arr = new ArrayList<>();
	/**
	 * Number of item elements in the current response only; fewer than 20 is taken as the last
	 * page.
	 */
	int parseCount = 0;
	/** Numbers each request, so that only the latest response is applied. */
	int requestSeq = 0;

	RelativeLayout loadingView;
	RelativeLayout RelativeLayout_root_navi;
	RelativeLayout relativelayout_content_sum;
	TextView main_mybaedaltalk_title_name;
	PullToRefreshListView listview;
    ListView actualListView;
    View footerView;
	AnimationDrawable frame;
	
	OrdererListAdapter adapter;
	private TextView mListLabel;

	/**
	 * Set once a short page arrives, which stops scroll-triggered loads until a refresh starts
	 * again at page 1.
	 */
	boolean isAllLoadede;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storedetail_orderer_list);
		
		Intent intent = getIntent();
        s_code = intent.getStringExtra("s_code");
        s_name = intent.getStringExtra("s_name");

		
		main_mybaedaltalk_title_name = (TextView)findViewById(R.id.store_detail_recommendtalk_nav_title_lb);
		main_mybaedaltalk_title_name.setText(s_name); 
		mListLabel = (TextView) findViewById(R.id.text_period);
		listview = (PullToRefreshListView)findViewById(R.id.storedetail_recommendtalk_listview); 
    	actualListView = listview.getRefreshableView();
    	actualListView.setSelector(R.drawable.selector_mynearlist);
    	actualListView.setDividerHeight(0);
		
    	listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener(){
			@Override
			public void onRefresh() {
				pageno = 1;
				connectServer();
			}
		});
    	
    	adapter = new OrdererListAdapter(getLayoutInflater(), item_arr);
    	actualListView.setAdapter(adapter);
		
		actualListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		actualListView.setFocusable(false);
		actualListView.setEmptyView(findViewById(R.id.emptyView));
		listview.setFocusable(false); 
		
		loadingView = (RelativeLayout)findViewById(R.id.loading_view);
		ImageView animImg = (ImageView) findViewById(R.id.app_loadingview);
		frame = (AnimationDrawable) animImg.getBackground();
		frame.start();
		
		footerView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listcell_store_detail_footer, null);
		
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				
				// The click position is one ahead of the row's index in item_arr, so the first
				// data row arrives as position 1.
				HashMap<String, String> dic = item_arr.get(position-1);
				 
				String user_name = dic.get("m_name");
				String user_code = dic.get("m_usrcode");
				
				// A row with no name or with the non-member label has no order history to open, so
				// an alert is shown instead of starting MyOrderedShopList.
				if(TextUtils.isEmpty(user_name) || user_name.equals("비회원")) { 
					String noti = "비회원인 경우 주문내역을 확인할 수 없습니다.";
					new AlertDialog.Builder(StoreDetail_OrdererList.this)
					.setTitle("배달통 알림")
					.setMessage(noti)
					.setPositiveButton("확인", null)
					.show();
					return;
				}
				
				Intent intent = new Intent(StoreDetail_OrdererList.this, MyOrderedShopList.class);
				intent.putExtra("user_code", user_code);
				intent.putExtra("user_name", user_name);
				startActivity(intent);  
				overridePendingTransition(R.anim.pushview, R.anim.pushedview);  
			}
		});
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				
			}
			
			@SuppressLint("NewApi")
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
				// The next page loads only when the last row is visible, no request is in flight,
				// more pages remain and item_arr already has rows. isRefreshing is set before the
				// request so that further scroll events cannot fire the same page twice.
				if(totalItemCount>0 && (firstVisibleItem+visibleItemCount==totalItemCount) &&!isAllLoadede && !isRefreshing && item_arr.size()>0) {
					actualListView.addFooterView(footerView); 
                    pageno++;
                    isRefreshing = true; 
                    connectServer(); 
				}
				
			}
		});

		connectServer();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsManager.pageTrack(ConstantGoogleAnalytics.getRestaurantMenuAccumulate(s_code));
	}
	
	public void connectServer() { 
		
		// Page 1 starts over: the rows are cleared, the list is redrawn empty, the end flag is
		// reset and the full-screen loading view is shown.
		if(pageno ==1) {
			item_arr.clear();

            actualListView.removeFooterView(footerView);
            adapter.notifyDataSetChanged();
            isAllLoadede = false;
            isRefreshing = true; 
            loadingView.setVisibility(View.VISIBLE);
		}

		parseCount = 0;
		// Tags this request. If the user pulls to refresh during a page-3 load, requestSeq becomes
		// 4, so the page-3 callback carrying seq 3 returns early and cannot append to the fresh
		// list.
		final int seq = ++requestSeq;
		
		String s = String.format("%sStore_order.aspx?s_code=%s&pageno=%s", 
				BdtApplication.getBaseUrl(),
				s_code,
				pageno);
		
		ApiConnector ac = new ApiConnector(s, null, true);
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				if(seq != requestSeq) {
					return;
				}
				
				Element root = doc.getRootElement();
				List<Element> childElements_root = root.getChildren();

				for(Element element_root : childElements_root) {
					
					String elementname_root = element_root.getName(); 
					if("item".equals(elementname_root)) { 
						
						List<Attribute> attibutes = element_root.getAttributes();
						
						HashMap<String, String> item_dic = new HashMap<>();
						
						for(Attribute a : attibutes) {
							item_dic.put(a.getName(), a.getValue());
						}
						
						item_arr.add(item_dic);
						
						parseCount++;
					}
				}

				// For example, a response with 20 items leaves paging open, while one with 7 items
				// ends it.
				if(parseCount<20) {
					isAllLoadede = true;
				}
				
				if(item_arr.size() > 0) {
					mListLabel.setVisibility(View.VISIBLE);
				} else {
					mListLabel.setVisibility(View.GONE);
				}
				
				// Both callbacks undo the same in-flight state: they remove the footer, enable the
				// list, hide the loading view and close the pull-to-refresh header.
				isRefreshing = false;
				actualListView.removeFooterView(footerView);
				actualListView.setEnabled(true);
				adapter.notifyDataSetChanged();
				loadingView.setVisibility(View.GONE);
				
				listview.onRefreshComplete();
			}
			
			@Override
			public void didFailedConnectionWithError(int error) {
				if(seq != requestSeq) {
					return;
				}
				// The failed page number is given back, so the next scroll to the bottom asks for
				// the same page again; page 1 stays at 1.
				if(pageno > 1) {
					pageno--;
				}
				isRefreshing = false;
				actualListView.removeFooterView(footerView);
				actualListView.setEnabled(true);
				loadingView.setVisibility(View.GONE);
				listview.onRefreshComplete();
			}
		});
		ac.start();
		// The list stays disabled while a request is in flight, because rows may be cleared or
		// appended under a tap. It is enabled again when the request ends.
		actualListView.setEnabled(false);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.popedview , R.anim.popview);
	}
	
	/**
	 * This is a layout click handler, and it leaves the screen with the same pop transition as the
	 * back key.
	 */
	public void backAction(View v) {
		finish();
		overridePendingTransition(R.anim.popedview , R.anim.popview);
	}
}
