/*
 * Lists stores near the user's current location for one partner event, page by page, and opens
 * StoreDetail for a tapped store. connectServer posts the event name, partner code, range,
 * location and login data to the search API. It appends each returned item's attributes to
 * store_arr, which backs the list adapter. Page 1 is requested 150 ms after creation and again on
 * pull-to-refresh, sort change or location change, each time clearing the list first. Scrolling to
 * the bottom requests the next page. requestSeq drops replies from superseded requests, and a page
 * with fewer than 20 items ends paging.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.ListCellStore;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.uikit.PullToRefreshBase;
import norsavio.baedaltong.season2.uikit.PullToRefreshListView;
import norsavio.baedaltong.season2.util.ApiConnector;

public class EventWebView_Partner extends MyFragmentActivity {
	private static final String TAG = "EventWebView_Partner";

	AnimationDrawable frame;
	RelativeLayout loadingView;

	ListView actualListView;
	PullToRefreshListView listview;

	/*리스트뷰 관련*/
	ListCellStore list_adapter;
	int position; double downX;
	
	/*서버 접속 결과*/
	boolean isAllLoadede, isConnecting;

	/*추가 변수들*/
	String range = "", p_code = "", name = "", type = "";
	String addParam = null;
	/**
	 * Items parsed from the current response. It is reset before each request and compared with
	 * the page size of 20.
	 */
	int parseCount = 0;
	/**
	 * True while page 1 or a further page is loading; it blocks more scroll-triggered page
	 * requests.
	 */
	boolean isRefreshing = false;
	int pageno = 1;
	/**
	 * Incremented for every request sent. A response whose captured number no longer matches is
	 * stale and is dropped.
	 */
	int requestSeq = 0;
	View footerView;
	
	ArrayList<HashMap<String, String>> store_arr = new ArrayList<HashMap<String, String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.eventwebview_partner);
		super.onCreate(savedInstanceState);
		range = getIntent().getStringExtra("range");
		p_code = getIntent().getStringExtra("p_code");
		name = getIntent().getStringExtra("name");
		type = getIntent().getStringExtra("type");
		addParam = getIntent().getStringExtra("addParam");

		TextView nav_title = (TextView)findViewById(R.id.eeventwebview_partner_nav_title);
		nav_title.setText(name);
		
		this.initUI();
		
		/*150ms 지연 후 서버 호출*/
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				connectServer();
			}
		}, 150);

	}

	@SuppressLint("DefaultLocale")
	void initUI() {
		/*파트너 이벤트 로딩 뷰*/
		loadingView = (RelativeLayout) findViewById(R.id.loading_view);
		ImageView animImg = (ImageView) findViewById(R.id.app_loadingview);
		frame = (AnimationDrawable) animImg.getBackground();
		frame.start();
		loadingView.setVisibility(View.VISIBLE);
		
		footerView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listcell_store_detail_footer, null);

		listview= (PullToRefreshListView) findViewById(R.id.eventwebview_partner_listview);
		actualListView = listview.getRefreshableView();

		actualListView.setSelector(R.drawable.selector_mynearlist);
		actualListView.setDividerHeight(0);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override public void onRefresh() {pageno = 1;connectServer();}
		});
		
		list_adapter = new ListCellStore(this, store_arr);
		list_adapter.setOnListClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's tag is read as an Integer index into store_arr.
				int pos = (Integer)v.getTag();
				HashMap<String, String> dict = store_arr.get(pos);
				
				Intent i = new Intent(EventWebView_Partner.this, StoreDetail.class);
				i.putExtra("s_name", dict.get("s_name"));
            	i.putExtra("s_code", dict.get("s_code"));
            	i.putExtra("s_best_image", dict.get("s_best_image"));
            	i.putExtra("c_category", dict.get("c_category"));
            	i.putExtra("c_category_sub", dict.get("c_category_sub"));
            	i.putExtra("isPremium", false);
            	startActivity(i);
				overridePendingTransition(R.anim.pushview, R.anim.pushedview);
			}
		});
		actualListView.setAdapter(list_adapter);
		actualListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		actualListView.setFocusable(false);
		listview.setFocusable(false);
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView scrollview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible. store_arr.size() > 0 keeps an empty list,
				// including one just cleared by a page-1 reload, from requesting page 2.
				// isRefreshing keeps repeated scroll events from requesting the same page twice.
				// Example: 20 rows, first visible 14, 6 visible: 14 + 6 = 20, so page 2 is
				// requested.
				if (totalItemCount > 0
						&& (firstVisibleItem + visibleItemCount == totalItemCount)
						&& !isAllLoadede && !isRefreshing
						&& store_arr.size() > 0) {
					actualListView.addFooterView(footerView);
					// The page number advances before the request; the failure callback steps it
					// back so the next scroll retries the same page.
					pageno++;
					isRefreshing = true;
					connectServer();
				}
			}
		});
	}
	
	void setListView(){
		listview.onRefreshComplete();
		
		/*최초 로딩시 값이 없을때 알림창을 띄워줌*/
		if (pageno == 1) {
			if (store_arr.size() == 0 ) {
				new AlertDialog.Builder(this).setTitle("배달통 알림").setMessage("내 주변에 ["+name+"] 매장이 없습니다.").setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
			}else{listview.setVisibility(View.VISIBLE);} 
		}
		list_adapter.notifyDataSetChanged();
	}

	@Override
	public void didChangeSortingType() {
		pageno = 1;
		connectServer();
		
		super.didChangeSortingType();
	}
	
	void connectServer() {
		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
		// Without the AppDefaultCenter instance the screen closes instead of sending a request.
		if (adc == null) {finish();} 
		else {
			// A call made while a request is running does nothing unless it reloads page 1,
			// in which case the running request's response is ignored.
			if (!isConnecting || pageno == 1) {
				if (pageno == 1) {
					// A reload scrolls to the top, empties the list and resets paging. Setting
					// isRefreshing blocks scroll paging until the response arrives, and the
					// loading view covers the empty list.
					actualListView.setSelectionFromTop(0, 0);
					store_arr.clear();
					actualListView.removeFooterView(footerView);
					list_adapter.notifyDataSetChanged();
					isAllLoadede = false; isRefreshing = true;
					loadingView.setVisibility(View.VISIBLE);
				}
				isConnecting = true;
				
				LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
				String Api_Address = BdtApplication.getBaseUrl() + "Searching3.aspx?";
				// m_grade defaults to "4" and m_usrcode to empty when the login info lacks them.
				// orderby is fixed at 1, and a null addParam is sent as empty.
				String params = "command=C01&msg=" + name + "&s_latitude=" + String.valueOf(locationInfo.latitude)
						+ "&s_longitude=" + String.valueOf(locationInfo.longitude)
						+ "&p_code=" + p_code + "&pageno=" + pageno + "&m_grade="
						+ BdtApplication.getInstance().getLoginInfo().getString("m_grade", "4")
						+ "&range=" + range + "&orderby=1&m_usrcode="
						+ BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", "")
						+ "&gw_yn=" + BdtApplication.getGatewayYN()
						+ "&addParam=" + (addParam != null ? addParam : "")
						+ "&pa_sido=" + locationInfo.doName
						+ "&pa_dong=" + locationInfo.dongName
						+ "&pa_sigugun=" + locationInfo.siName;
				parseCount = 0;
				// Example: page 2 goes out with seq 5, then a pull-to-refresh sends page 1 with
				// seq 6. When the page-2 reply arrives, 5 != 6, so it is dropped and its stores
				// never land in the freshly cleared list.
				final int seq = ++requestSeq;
				ApiConnector ac = new ApiConnector(Api_Address, params, true);
				ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
					@Override
					public void didFinishConnectionWithDoc(Document doc) {
						if (seq != requestSeq) return;
						Element rootElement = doc.getRootElement();
						Element store = rootElement.getChild("store");
						if (store != null) {
							final List<Element> childElements_store = store.getChildren();
							for (Element element_root : childElements_store) {
								if ("item".equals(element_root.getName())) {
									final List<Attribute> attrs = element_root.getAttributes();
									HashMap<String, String> dict = new HashMap<String, String>();
									// Each item's XML attributes become one map keyed by attribute
									// name, such as s_name and s_code, which the click handler
									// reads.
									for (Attribute attr : attrs) {dict.put(attr.getName(), attr.getValue());}
									store_arr.add(dict);
									parseCount++;
								}
							}
						}
						loadingView.setVisibility(View.GONE);
						setListView();
						isConnecting = false;
						// Twenty parsed items leave paging open, and fewer mark the list complete.
						// With exactly 20 stores in total, page 2 returns 0 items and that ends
						// paging.
						if(parseCount<20){
							isAllLoadede = true;
						}
						isRefreshing = false;
						actualListView.removeFooterView(footerView);
						actualListView.setEnabled(true);
						
					}
					@Override
					public void didFailedConnectionWithError(int error) {
						// On failure the list keeps what it has. The page counter steps back,
						// never below 1, so the failed page is requested again on the next scroll.
						if (seq != requestSeq) return;
						loadingView.setVisibility(View.GONE);
						listview.onRefreshComplete();
						isConnecting = false;
						if (pageno > 1) pageno--;
						isRefreshing = false;
						actualListView.removeFooterView(footerView);
					}
				});
				ac.start();
			}
		}
	}


	/**
	 * Formats with comma grouping every three digits and no fraction digits, using DecimalFormat's
	 * default half-even rounding; for example, 1234567.8 gives "1,234,568". Turning the double
	 * into a string and parsing it back yields the same value before formatting.
	 */
	public static String makeMoneyType(double moneystring) {
		String money = new Double(moneystring).toString();
		String format = new String("#,##0");
		DecimalFormat df = new DecimalFormat(format);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setGroupingSeparator(',');
		df.setGroupingSize(3);
		df.setDecimalFormatSymbols(dfs);
		return df.format(Double.parseDouble(money)).toString();
	}
	
	@Override
	public void didChangeLocation(double longi, double lati) {
		// A location change reloads from page 1 against the new coordinates before the superclass
		// handles it.
		pageno = 1;
		connectServer();
	
		super.didChangeLocation(longi, lati);
	}
	
	public void backAction(View v) {
		finish();
	}
	
	@Override
	public void didChangeLoginStatus(boolean isLogin) {
		super.didChangeLoginStatus(isLogin);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
}
