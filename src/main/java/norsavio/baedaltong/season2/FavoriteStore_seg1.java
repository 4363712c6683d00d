/*
 * Shows the logged-in user's favorite stores and saved map places in a list, loaded from the
 * Favorite_Read2 endpoint for the current location. onCreateView inflates the layout once and
 * keeps it across fragment replacements, and initUI wires the adapter, the delete and click
 * handlers and starts the first load. connectServer fills store_arr from the XML reply, and the
 * adapter and both handlers read and change that same list by row index. isConnecting stops a
 * second load from starting while one is still running.
 */
package norsavio.baedaltong.season2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import norsavio.baedaltong.season2.adapter.ListCellStore;
import norsavio.baedaltong.season2.analytics.GoogleAnalyticsManager;
import norsavio.baedaltong.season2.location.BdtLocationManager;
import norsavio.baedaltong.season2.location.LocationInfo;
import norsavio.baedaltong.season2.util.ApiConnector;
import norsavio.baedaltong.season2.util.JDomUtils;

public class FavoriteStore_seg1 extends ObserverFragment {

	RelativeLayout loadingView;
	ListView listview;
	/**
	 * Backs list_adapter; rows are found here by index, so each removal is followed by
	 * notifyDataSetChanged to keep the list and adapter aligned.
	 */
	ArrayList<HashMap<String, String>> store_arr = new ArrayList<HashMap<String,String>>();
	ListCellStore list_adapter;
	/**
	 * True from the start of a load until its success or failure callback runs.
	 */
	boolean isConnecting;
	AnimationDrawable frame;

	boolean isEditMode;
	int k = 0;
	
	AbsListView.OnScrollListener mEventListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A view built on an earlier visit is reused; if it is still attached to a different
		// parent it is detached first so it can be returned again.
		if(view != null) {
			View p = (View)view.getParent();
			if(p != null && p != container) {
				ViewGroup parent  = (ViewGroup)p;
				parent.removeView(view);					
			}
		} else {
			view = inflater.inflate(R.layout.favoritestore_seg1, null);
			
			initUI();
			
			// A second connectServer runs 150 ms later. If the load that initUI started is still
			// running, the isConnecting check makes it do nothing; otherwise it clears and reloads
			// the list.
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
			    public void run() {
			    	connectServer();
			    }
			}, 150);			
		}
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		GoogleAnalyticsManager.pageTrack("S2/RestaurantList/Favorite/즐겨찾기");
	}
	
	/**
	 * Relies on list_adapter, which initUI assigns, so it only works after the view has been
	 * created.
	 */
	public void setEditMode(boolean isEdit) {
		isEditMode = isEdit;
		list_adapter.setEditMode(isEditMode);
	}
	@SuppressLint("DefaultLocale")
	void initUI()
	{

		loadingView = (RelativeLayout)view.findViewById(R.id.loading_view);

		ImageView animImg = (ImageView) view.findViewById(R.id.app_loadingview);		
		frame = (AnimationDrawable) animImg.getBackground();
		frame.start();		
		loadingView.setVisibility(RelativeLayout.VISIBLE);


		listview = (ListView)view.findViewById(R.id.favoritestore_seg1_listview);
		listview.setSelector(R.drawable.selector_mynearlist);
		listview.setDividerHeight(0);


		TextView emptyView = (TextView)view.findViewById(R.id.favoritestore_seg1_noarr);
		// The empty message switches to the logged-out text only when AppDefaultCenter.adc is set
		// and the user is not logged in.
		if ((AppDefaultCenter.adc!=null)) {
			if(!BdtApplication.isLogin())
				emptyView.setText(R.string.empty_msg_favarite_logout);
		}
		listview.setEmptyView(emptyView);
		
		
		
		
		list_adapter = new ListCellStore(this, store_arr);
		list_adapter.setOnDeleteListener(new ListCellStore.OnDeleteListener() {

			@Override
			public void didClickdeleteWithRow(int row) {
				// The row is removed locally right after the delete request starts, without
				// waiting for its result; f_seqno names the favorite on the server.
				HashMap<String, String> dict = store_arr.get(row);
				String address = BdtApplication.getBaseUrl()+"Favorite_Delete.aspx";
				String post = String.format("f_seqno=%s", dict.get("f_seqno"));
				ApiConnector ac = new ApiConnector(address, post ,true);
				ac.start();
				store_arr.remove(row);
				list_adapter.notifyDataSetChanged();
			}
		});
		
		
		list_adapter.setOnListClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row index is read from the clicked view's tag.
				int position = (Integer) v.getTag();
				HashMap<String, String> dict = store_arr.get(position);
				// Rows marked map by connectServer change the current location instead of opening
				// a store; s_longitude is passed first, then s_latitude, both parsed as floats.
				if ("map".equals(dict.get("best_yn"))) {
					AppDefaultCenter.defaultCenter().findPlacemarkAtLocation(Float.parseFloat(dict.get("s_longitude")), Float.parseFloat(dict.get("s_latitude")));
					
					new AlertDialog.Builder(getActivity())
					.setTitle("배달통 알림")
					.setMessage("현재 위치를 "+dict.get("f_name")+"로 변경하였습니다.")
					.setNeutralButton("확인", null)
					.show();
				} else {
					Intent i = new Intent(getActivity(), StoreDetail.class);
					
					i.putExtra("s_name" , dict.get("s_name"));
					i.putExtra("s_code" , dict.get("s_code"));
					
					i.putExtra("s_best_image" , dict.get("s_best_image"));
					
					i.putExtra("c_category" , dict.get("c_category"));
					i.putExtra("c_category_sub", dict.get("c_category_sub"));

					i.putExtra("isPremium", false);
					getActivity().startActivity(i);
					getActivity().overridePendingTransition(R.anim.pushview, R.anim.pushedview);					
				}
			}
		});

		// 리스트 하단에 빈 FooterView 추가
		int itemHeight = (int) (getResources().getDimension(R.dimen.sub_banner_height)*1.3f);
		// The blank footer is 1.3 times sub_banner_height in pixels, so 100 px becomes 130 px of
		// empty space below the last row.
		TextView tv = new TextView(getActivity());
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
		tv.setLayoutParams(lp);
		// The footer is added before setAdapter, as ListView on older Android versions requires.
		listview.addFooterView(tv);

		listview.setAdapter(list_adapter);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setFocusable(false);
		
		//리스트 focus를 삭제한다
		listview.setFocusable(false);
		
		//리스트 스크롤시 이벤트베너 보일수 있도록
		listview.setOnScrollListener(mEventListener);
		
		// initUI ends by loading data, so the first request starts as soon as the view is built.
		connectServer();
		
		
	}
	
	void connectServer()
	{
		AppDefaultCenter adc = AppDefaultCenter.defaultCenter();
		
		// Logged-out users, or a missing AppDefaultCenter, get no request; the loader is hidden
		// and the empty view shows.
		if ((adc == null) || (!BdtApplication.isLogin())){
			loadingView.setVisibility(RelativeLayout.GONE);
			
		}
		else
		{
		
			LocationInfo locationInfo = BdtLocationManager.getInstance().getLocation();
			
			// A latitude or longitude below 1.0 counts as no location yet, so nothing is requested
			// and the loader stays as initUI left it.
			if ( (locationInfo.latitude < 1.0 ) || (locationInfo.longitude < 1.0)) {
				
			} else {
			
				loadingView.setVisibility(RelativeLayout.VISIBLE);
				
				if (!isConnecting) 
				{
					// Before a new load the list scrolls to the top and is emptied, so a failed
					// request leaves it empty rather than showing old rows.
					listview.setSelectionFromTop(0, 0);
					store_arr.clear();
					list_adapter.notifyDataSetChanged();
					((RelativeLayout)view.findViewById(R.id.loading_view)).setVisibility(RelativeLayout.VISIBLE);
					isConnecting = true;
					
					// Without a stored user code the device id is sent, and the grade defaults to
					// 4.
					String m_usrcode = BdtApplication.getInstance().getLoginInfo().getString("m_usrcode", BdtApplication.getDeviceId_2());
					String grade = BdtApplication.getInstance().getLoginInfo().getString("m_grade", "4");
					
					String address = BdtApplication.getBaseUrl()+"Favorite_Read2.aspx";
					// Each %f prints six decimals under Locale.KOREAN, so latitude 37.5 is sent as
					// 37.500000; pa_sido takes doName and pa_sigugun takes siName.
					String post = String.format(Locale.KOREAN, "f_usrcode=%s&gubun=G01&s_latitude=%f&s_longitude=%f&m_grade=%s&gw_yn=%s&pa_sido=%s&pa_sigugun=%s&pa_dong=%s", m_usrcode,locationInfo.latitude,locationInfo.longitude,grade, BdtApplication.getGatewayYN(),locationInfo.doName, locationInfo.siName, locationInfo.dongName);

					ApiConnector ac = new ApiConnector(address, post ,true);
					ac.setOnCompleteListener(new ApiConnector.OnCompleteListener() {
						@Override
						public void didFinishConnectionWithDoc(Document doc) {
							

							Element root = doc.getRootElement();
							List<Element> childElements_root = root.getChildren();
							
							for(Element element_root: childElements_root)
							{
								// Only item_store and item_map children are kept, in document
								// order; item_map rows get best_yn set to map so the click handler
								// can tell them apart, and other elements are ignored.
								if ("item_store".equals(element_root.getName())) {
									HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement(element_root);
									store_arr.add(dict);
								} else if ("item_map".equals(element_root.getName())) {
									HashMap<String, String> dict = JDomUtils.getDictionaryByAttributeFromElement(element_root);
									dict.put("best_yn", "map");
									store_arr.add(dict);
								}

							}
							loadingView.setVisibility(View.GONE);
							list_adapter.notifyDataSetChanged();
							isConnecting = false;	
							listview.setEnabled(true);
							loadingView.setVisibility(RelativeLayout.GONE);
							
						}

						@Override
						public void didFailedConnectionWithError(int error) {
							// On failure the list stays empty from the earlier clear, and the flag
							// is reset so a later call can try again.
							loadingView.setVisibility(View.GONE);
							isConnecting = false;
						}
					});
					
					ac.start();
					
					loadingView.setVisibility(RelativeLayout.VISIBLE);
					
				}
				
			}
			
		}
	}

}
