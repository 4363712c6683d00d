/*
 * Shows one member's talk activity as a paged, pull-to-refresh list with four section buttons
 * choosing the list mode. connectServer posts the member code, mode and page number, then flattens
 * each returned item into item_arr as an item row followed by its comment rows. Like children are
 * gathered onto the item, marking it liked when one matches the viewer's code. Scrolling to the
 * end loads the next page until a page brings fewer than 20 items. A request counter drops replies
 * from superseded requests. Tapping another member or a store opens a new screen.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;

import norsavio.baedaltong.season2.adapter.TalkUser_Adapter;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.uikit.PullToRefreshBase;
import norsavio.baedaltong.season2.uikit.PullToRefreshListView;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.BDTUtils;
import norsavio.baedaltong.season2.util.JDomUtils;

public class Talk_User extends MyFragmentActivity {
	private final static String TAG = "Talk_User";
		
	Button talk_user_section1;
	Button talk_user_section2;
	Button talk_user_section3;
	Button talk_user_section4;
	TextView talk_user_nav_title;
	
	String m_usrcode = "";
	String m_name = "";
	
	PullToRefreshListView listview;
	ListView actualListView;
	
	TalkUser_Adapter adapter;
	
	/**
	 * True while a request is in flight; it blocks further scroll-triggered page loads.
	 */
	boolean isRefreshing = false;
	/**
	 * Set once a page returns fewer than 20 items, stopping scroll loading until a page-1 reload
	 * clears it.
	 */
	boolean isAllLoadede;
	boolean shouldCloseAnimated = false;
	int pageno = 1;
	/**
	 * Sent as mode; it is replaced by the parsed tag of whichever section button is pressed.
	 */
	int listType = 1;
	
	/**
	 * Holds mixed rows, told apart by their type key: "item" maps and the "comment" maps that
	 * follow their item.
	 */
	ArrayList<HashMap<String, Object>> item_arr = new ArrayList<HashMap<String,Object>>();
	
	RelativeLayout loadingView;
	View footerView;
	
	AnimationDrawable frame;
	
	public static final String KEY_TYPE = "talkType";
	public static final int TYPE_BEST = 1;
	public static final int TYPE_COMMENT = 2;
	public static final int TYPE_LIKE = 3;
	public static final int TYPE_RECOMMEND = 4;
	private int mTalkType;
	private boolean isTalk = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk_user);
		
		Intent intent = getIntent();
		this.m_usrcode = intent.getStringExtra("m_usrcode");
		this.m_name = intent.getStringExtra("m_name");
		this.shouldCloseAnimated = intent.getBooleanExtra("shouldCloseAnimated", false);
		this.isTalk = intent.getBooleanExtra("isTalk", true);
		this.mTalkType = intent.getIntExtra(KEY_TYPE, 0);
		
		talk_user_nav_title = (TextView) findViewById(R.id.talk_user_nav_title);
		talk_user_nav_title.setText(m_name);
		
		
		//리스트 옵션
		listview = (PullToRefreshListView)findViewById(R.id.talk_user_listview);
		actualListView = listview.getRefreshableView();
		actualListView.setSelector(R.drawable.selector_mynearlist);
		actualListView.setDividerHeight(0);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener(){

			@Override
			public void onRefresh() {
				pageno = 1;
				connectServer();
			}});
			// Captured so the listener compares against the member this screen shows, not the
			// parameter it receives.
			final String mainUserCode = m_usrcode;
		adapter = new TalkUser_Adapter(this, item_arr);
		adapter.setOnCompleteListener(new TalkUser_Adapter.OnItemSelectListener() {
			
			@Override
			public void didClickUserWithInfo(String m_usrcode, String m_name, boolean isTalk) {
				// Opens another member's page only when this screen has a real member code other
				// than "0" and the tapped member differs from it.
				if(!TextUtils.isEmpty(mainUserCode)){
					if(!"0".equals(mainUserCode)){
						if(!mainUserCode.equals(m_usrcode)){
							goTalkUser(m_usrcode, m_name, isTalk);
						}
						
					}
				}
			}
			
			@Override
			public void didClickStoreWithDictionary(HashMap<String, Object> dict) {
				goStoreDetailWithDict(dict);
			}
		});
		actualListView.setAdapter(adapter);
		actualListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		actualListView.setFocusable(false);
		listview.setFocusable(false);
		
		//로딩뷰
		loadingView = (RelativeLayout)findViewById(R.id.loading_view);
		ImageView img = (ImageView)findViewById(R.id.app_loadingview);
		frame = (AnimationDrawable)img.getBackground();
		frame.start();
		
		footerView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listcell_store_detail_footer, null);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
               
                
            }
            @SuppressLint("NewApi")
			@Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(totalItemCount>0) {
                    if((firstVisibleItem+visibleItemCount)==(totalItemCount)){
                       // At the list end, loads the next page only if more may exist, nothing is
                       // loading and something is already shown; the footer spinner is removed
                       // when the reply or failure arrives.
                       if(!isAllLoadede && !isRefreshing && item_arr.size()>0){
                    	   actualListView.addFooterView(footerView);
                    	   pageno++;
                		   isRefreshing=true;
                		   connectServer();
                       }
                    }
                }
            }
        });
		
		talk_user_section1 = (Button) findViewById(R.id.talk_user_section1);
		talk_user_section2 = (Button) findViewById(R.id.talk_user_section2);
		talk_user_section3 = (Button) findViewById(R.id.talk_user_section3);
		talk_user_section4 = (Button) findViewById(R.id.talk_user_section4);
		talk_user_section1.setSelected(true);
		
		// A non-talk launch forces the fourth section; each type branch clicks a section button
		// instead of loading directly, and only the last branch loads with the default listType of
		// 1.
		if(!isTalk){
			talk_user_section4.performClick();
		}else if(mTalkType == TYPE_BEST){
			talk_user_section2.performClick();
		}else if(mTalkType == TYPE_COMMENT){
			talk_user_section3.performClick();
		}else if(mTalkType == TYPE_LIKE){
			talk_user_section4.performClick();
		}else{
			connectServer();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsManager.pageTrack("S2/MyBaedalTalk");
	}
	
	public void goTalkUser(String m_usrcode, String m_name, boolean isTalk){
		Intent i = new Intent(this, Talk_User.class);
		i.putExtra("m_usrcode", m_usrcode);
		i.putExtra("m_name", m_name);
		i.putExtra("shouldCloseAnimated", true);
		i.putExtra("isTalk", isTalk);
        startActivity(i);
        overridePendingTransition(R.anim.pushview, R.anim.pushedview);
	}
	
	public void goStoreDetailWithDict(HashMap<String, Object> dict){
		Intent i = new Intent(this, StoreDetail.class);
        i.putExtra("s_name", (String)dict.get("s_name"));
        i.putExtra("s_code", (String)dict.get("s_code"));
        i.putExtra("s_best_image", (String)dict.get("s_best_image"));
        i.putExtra("c_category", (String)dict.get("c_category"));
        i.putExtra("c_category_sub", (String)dict.get("c_category_sub"));
        i.putExtra("isPremium", false);
        startActivity(i);
        overridePendingTransition(R.anim.pushview, R.anim.pushedview);
	}
	
	/**
	 * Resets to page 1 so connectServer clears the old section's rows before loading the new mode.
	 */
	public void talk_user_section_action(View sender){
		talk_user_section1.setSelected(false);
		talk_user_section2.setSelected(false);
		talk_user_section3.setSelected(false);
		talk_user_section4.setSelected(false);
		
		sender.setSelected(true);
		pageno = 1;
		listType = Integer.parseInt(sender.getTag().toString());
		connectServer();
	}
	
	private void connectServer(){
		((TextView)findViewById(R.id.talk_user_noarr_tv)).setVisibility(View.INVISIBLE);
		// A first-page load clears rows, footer and the all-loaded flag and shows the full loading
		// view; later pages append to what is shown.
		if(pageno==1){
    		item_arr.clear();
    		actualListView.removeFooterView(footerView);
    		adapter.notifyDataSetChanged();
    		isAllLoadede=false;
    		isRefreshing=true;
    		loadingView.setVisibility(View.VISIBLE);
    	}
		
		// Counts item elements only, not comments or likes, for the end-of-list check below.
		parseCount = 0;
		boolean isLogin = BdtApplication.isLogin();
		final String loginCode;
		// A logged-in viewer's own code, otherwise the device's non-member code, decides which
		// items show as liked.
		if(isLogin){
			BdtApplication app = BdtApplication.getInstance();
			loginCode = app.getLoginInfo().getString("m_usrcode", "");
		}else{
			loginCode = BDTUtils.getNoMemberUserCode(this);
		}
		
		String address = BdtApplication.getBaseUrl() + "BaedalTalk_Member.aspx";
		String post = String.format(Locale.KOREA, "m_usrcode=%s&mode=%d&pageno=%s", m_usrcode,listType,pageno);
		ApiConnector ac = new ApiConnector(address, post, true);
		final String userCode = loginCode;
		// Each request takes a new number; a reply whose number is no longer the latest is
		// ignored, e.g. switching sections while page 2 loads drops page 2's late reply.
		final int seq = ++requestSeq;
		ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
			
			@Override
			public void didFinishConnectionWithDoc(Document doc) {
				if(seq != requestSeq) return;
				Element root = doc.getRootElement();			
				List<Element> childElements_root = root.getChildren();
				
				for(Element element_root : childElements_root){
					if("item".equals(element_root.getName())){
						HashMap<String, Object> item_dict = JDomUtils.getObjectDictionaryByAttributeFromElement(element_root);
						
						ArrayList<HashMap<String, String>> like_arr = new ArrayList<HashMap<String,String>>();
						
						item_dict.put("type", "item");
						item_dict.put("islike", "n");
						// Copies image and talk_average under the keys image1 and average as well.
						item_dict.put("image1", item_dict.get("image"));
						item_dict.put("average", item_dict.get("talk_average"));
						
						// The item is added before its comments, so each item row sits directly
						// above its comment rows.
						item_arr.add(item_dict);
						
						List<Element> childElements_item = element_root.getChildren();
						for(Element children_item : childElements_item){
							if("like".equals(children_item.getName())){
								HashMap<String, String> like_dict = JDomUtils.getDictionaryByAttributeFromElement(children_item);				
								
								if(userCode!=null){
									if(userCode.equals(like_dict.get("m_usrcode"))){
										item_dict.put("islike", "y");
									}
								}
								
								like_dict.put("type", "like");
								
								like_arr.add(like_dict);
								continue;
							}
							if("comment".equals(children_item.getName())){
								HashMap<String, Object> comment_dict = JDomUtils.getObjectDictionaryByAttributeFromElement(children_item);
								comment_dict.put("type", "comment");
								item_arr.add(comment_dict);
							}
						}
						
						item_dict.put("like_arr", like_arr);	
						parseCount++;
					}
				}
				// A short page ends paging, e.g. 13 items on page 3 means no page 4 is requested.
				if(parseCount<20){
		    		//더이상 로딩할 데이터가 없음
		    		isAllLoadede = true;
		    	}
				// The empty message appears only when a first-page load produced no rows at all.
				if(pageno==1 && item_arr.size()==0) ((TextView)findViewById(R.id.talk_user_noarr_tv)).setVisibility(View.VISIBLE);
		    	isRefreshing=false;
		    	actualListView.removeFooterView(footerView);
				actualListView.setEnabled(true);
				adapter.notifyDataSetChanged();
				loadingView.setVisibility(View.GONE);
				listview.onRefreshComplete();
			}
			
			@Override
			public void didFailedConnectionWithError(int error) {
				if(seq != requestSeq) return;
				// Steps the page back so the next scroll retries the same page, e.g. a failed page
				// 3 leaves pageno at 2 and the next scroll asks for 3 again.
				if(pageno>1) pageno--;
				isRefreshing=false;
				actualListView.removeFooterView(footerView);
				listview.onRefreshComplete();
				loadingView.setVisibility(View.GONE);				
			}
		});
		ac.start();		
	}
	int parseCount = 0;
	int requestSeq = 0;
	
	@Override
	public void onBackPressed() {
		finish();
		// Only screens opened through goTalkUser get the pop animation, since it sets
		// shouldCloseAnimated to true.
		if(shouldCloseAnimated)
			overridePendingTransition(R.anim.popedview, R.anim.popview);//애니메이션 적용
	}
	
	public void backAction(View v){		
		onBackPressed();
	}
}
