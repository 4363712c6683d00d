/*
 * Hosts a three-tab favorites screen: a SegmentView3 picks which of three fragments fills the
 * single favorite_store_fragment frame, and an event banner is shown or hidden as those fragments'
 * lists scroll. The first fragment is built in initUI. The second and third are built the first
 * time their tab is chosen and reused after that, and each gets the same frame id and the shared
 * scroll listener. editAction toggles edit mode on every fragment built so far, and while edit
 * mode is on it detaches the tab listener so the shown tab cannot change.
 */
package norsavio.baedaltong.season2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;

import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.banner.BannerList;
import norsavio.baedaltong.season2.banner.BannerView;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.uikit.MyFragmentActivity;
import norsavio.baedaltong.season2.uikit.SegmentView3;

public class FavoriteStore extends MyFragmentActivity {
	
	private static final String TAG = "FavoriteStore";
	
	SegmentView3 segmentView1;
	FrameLayout favorite_store_fragment;
	TextView    segview_title1, segview_title2, segview_title3;
	FavoriteStore_seg1 seg1;
	FavoriteStore_seg2 seg2;
	FavoriteStore_seg3 seg3;
	int oldPosition;
	int mPrevPosition;
	/**
	 * Last tab index passed to segListener; it stays 0 until the user switches tabs.
	 */
	int type = 0;
	/**
	 * Container id given to each fragment as parentViewID and used as the target of every replace
	 * transaction.
	 */
	int res_id = R.id.favorite_store_fragment;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		seg2 = null;
		seg3 = null;
		
		setContentView(R.layout.favorite_store);
		
		
		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
		
		// Without the shared AppDefaultCenter the screen closes before any view lookup. initUI
		// must run before initEventBanner, because initEventBanner uses mBannerView, which initUI
		// assigns.
		if (adc==null)
		{
			finish();
		}
		else
		{
			initUI();
			initEventBanner();
		}		
		
	}
	
	public void initUI() {
		
		segview_title1 = (TextView)findViewById(R.id.segview_title1);
		segview_title2 = (TextView)findViewById(R.id.segview_title2);
		segview_title3 = (TextView)findViewById(R.id.segview_title3);
		
		segmentView1 = (SegmentView3)findViewById(R.id.segmentView1);
		segmentView1.setOnSegmentChangeListener(segListener);
		
		favorite_store_fragment = (FrameLayout)findViewById(R.id.favorite_store_fragment);
		
		// The first tab's fragment is built and committed up front, so it shows before any tab
		// change, and its isEditMode is the value later tabs copy.
		seg1 = new FavoriteStore_seg1();
		seg1.parentViewID = res_id;
		seg1.mEventListener = mEventBannerListener;
		FragmentTransaction frag_tran1 = getSupportFragmentManager().beginTransaction();
		frag_tran1.replace(res_id, seg1);
		frag_tran1.commit();
		
		mBannerView = (BannerView) findViewById(R.id.layout_event_banner);
	}
	
	
	
	
	/**
	 * Swaps the frame's content for indexes 0 to 2 and colours the chosen title bdt_gray and the
	 * others bdt_whitegray; any other index only updates type and reshows the edit button.
	 */
	private SegmentView3.OnSegmentChangeListener segListener = new SegmentView3.OnSegmentChangeListener(){
		

		@Override
		public void didChange(SegmentView3 view, int selectedIndex) {
			
			type = selectedIndex;
			
			// The edit button is made visible for every tab and hidden again only in the index 1
			// branch, so tab 1 is the only tab without it.
			findViewById(R.id.favorite_store_nav_edit).setVisibility(View.VISIBLE);
			
			if(selectedIndex == 0)
			{
				segview_title1.setTextColor(getResources().getColor(R.color.bdt_gray));
				segview_title2.setTextColor(getResources().getColor(R.color.bdt_whitegray));
				segview_title3.setTextColor(getResources().getColor(R.color.bdt_whitegray));
				FragmentTransaction frag_tran1 = getSupportFragmentManager().beginTransaction();
				frag_tran1.replace(res_id, seg1);
				frag_tran1.commit();		
			}
			else if(selectedIndex == 1)
			{
				segview_title1.setTextColor(getResources().getColor(R.color.bdt_whitegray));
				segview_title2.setTextColor(getResources().getColor(R.color.bdt_gray));
				segview_title3.setTextColor(getResources().getColor(R.color.bdt_whitegray));
				// Built once and reused on later visits; it starts with seg1's current edit mode
				// so it matches the first tab.
				if (seg2 == null)
				{
					seg2 = new FavoriteStore_seg2();
					seg2.parentViewID = res_id;
					seg2.mEventListener = mEventBannerListener;
					seg2.setEditMode(seg1.isEditMode);
				}
				FragmentTransaction frag_tran1 = getSupportFragmentManager().beginTransaction();
				frag_tran1.replace(res_id, seg2);
				frag_tran1.commit();
				
				findViewById(R.id.favorite_store_nav_edit).setVisibility(View.GONE);
			}
			else if(selectedIndex == 2)
			{
				segview_title1.setTextColor(getResources().getColor(R.color.bdt_whitegray));
				segview_title2.setTextColor(getResources().getColor(R.color.bdt_whitegray));
				segview_title3.setTextColor(getResources().getColor(R.color.bdt_gray));
				if (seg3 == null)
				{
					seg3 = new FavoriteStore_seg3();
					seg3.parentViewID = res_id;
					seg3.mEventListener = mEventBannerListener;
					seg3.setEditMode(seg1.isEditMode);
				}
				FragmentTransaction frag_tran1 = getSupportFragmentManager().beginTransaction();
				frag_tran1.replace(res_id, seg3);
				frag_tran1.commit();
			}		
		}
	};
	
	
	
	/**
	 * Uses the button's selected state as the edit flag: one press selects it and turns edit mode
	 * on, the next clears it. While editing, the segment listener is set to null so tab taps
	 * cannot replace the fragment. Fragments not built yet are skipped and take seg1's mode when
	 * created.
	 */
	public void editAction(View v) {
		if(!v.isSelected())
		{
			segmentView1.setOnSegmentChangeListener(null);
			v.setSelected(true);
			seg1.setEditMode(true);
			
			if (seg2!=null) seg2.setEditMode(true);
			if (seg3!=null) seg3.setEditMode(true);
		}
		else
		{
			segmentView1.setOnSegmentChangeListener(segListener);
			v.setSelected(false);
			seg1.setEditMode(false);
			
			if (seg2!=null) seg2.setEditMode(false);
			if (seg3!=null) seg3.setEditMode(false);
		}			
	}
	
	public void backAction(View v) {
		finish();
	}

	
	/**
	 * 이벤트 배너 핸들링
	 */
	private AbsListView.OnScrollListener mEventBannerListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Idle clears the scrolling flag and tries to show the banner, and a touch scroll
			// hides it; a fling only marks scrolling and leaves the banner as it is until the list
			// settles to idle.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				isListScrolling = false;
				showBanner();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				isListScrolling = true;
				hideBanner();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				isListScrolling = true;
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}			
	};
	private BannerView mBannerView = null;
	/**
	 * Read by showBanner so the banner is not shown again while a scroll is still under way.
	 */
	private boolean isListScrolling = false;
	// 배너 초기화
	public void initEventBanner() {
		// Existing children are removed before setData so the banner is rebuilt rather than added
		// onto what was there.
		mBannerView.removeAllViews();
		mBannerView.setData();
		mBannerView.setOnClickListener(new BannerView.BannerClickListener() {

			@Override
			public void onClick(View view, int position) {
				// Banner group 1 is the group this screen uses. The clicked position indexes into
				// it, and that item's link and subject become the web view's URL and title.
				HashMap<String, String> banner = BannerList.getItem(1, position);
				
				Intent intent = new Intent(FavoriteStore.this, EventWebView.class);
				String link_url = banner.get("b_ad_linkurl");
				String title = banner.get("b_ad_subject"); 

				intent.putExtra("event_url" , link_url);
				intent.putExtra("title", title);
				startActivity(intent);
				
				// 로케이션 매니저 실행안함
				BdtLocationManager.getInstance().setIsSkipFindLocation(true);
				GoogleAnalyticsManager.eventTrack("Banner", "Favorite", title);
			}
		});

	}
	private void showBanner() {
		// Shows the banner only when it is hidden now, group 1 has entries and no list is
		// scrolling; otherwise does nothing.
		if (!mBannerView.isBannerShow()) {
			if(BannerList.hasList(1))
				if(!isListScrolling)
					mBannerView.show();			
		}
	}
	private void hideBanner() {		
		if (mBannerView.isBannerShow()) {
			if(BannerList.hasList(1))
				mBannerView.hide();
		}
	}
}
